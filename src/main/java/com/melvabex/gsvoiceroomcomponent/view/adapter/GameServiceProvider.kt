package com.melvabex.gsvoiceroomcomponent.view.adapter

import com.melvabex.gscommoncomponent.service.SGGameService

object GameServiceProvider: () -> SGGameService? {
    /**
     * The result is nullable, so callers must check it before use.
     */
    override fun invoke(): SGGameService?
            = i.b.a.a.c.a_2.f().a(SGGameService::class.java)
}
