/*
 * Before the application is created, registers a NullMessageSender with the ServiceLocator under
 * the ServiceMarker key, so lookups by that key receive this sender.
 */
package com.melvabex.imbizcomponent

import android.app.Application
import sdk.platform.component.app.AppComponent as Component
import app.service.ServiceLocator
import app.service.contract.ServiceMarker
import app.chat.sender.NullMessageSender

class DalmeLiaComponent:Component {
    override fun beforeAppCreate(application: Application?) {
        super.beforeAppCreate(application)
        //Im业务相关服务注册application
        val msgSender = NullMessageSender()
        ServiceLocator.getInstance().register(ServiceMarker::class.java, msgSender)
    }

}
