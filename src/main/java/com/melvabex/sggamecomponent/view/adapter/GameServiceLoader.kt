package com.melvabex.sggamecomponent.view.adapter

import com.melvabex.gscommoncomponent.service.SGGameService
import i.b.a.a.c.a_2

object GameServiceLoader: ()->SGGameService {
    override fun invoke(): SGGameService {
        // Each call does a new lookup; this object keeps no reference to the service it returns.
        return a_2.f().a(SGGameService::class.java)
    }
}
