package com.melvabex.gscommoncomponent.push

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import com.melvabex.gscommoncomponent.scheme.SGSchemeManage

/**
 * Opened over the main screen by a push click while the app was not running (PushRouter): runs
 * the push's link ("link") once the main screen stands, then closes.
 */
class SGPushRouterActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getStringExtra("link")?.let { SGSchemeManage.execute(this, Uri.parse(it)) }
        finish()
    }
}
