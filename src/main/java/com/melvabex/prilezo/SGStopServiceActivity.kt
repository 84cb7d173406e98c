/*
 * Shows a screen whose message comes from the routed "content" string, and copies fixed strings to
 * the clipboard when certain views are tapped. ARouter injection has to run after setContentView
 * and before the message view is filled, because content only holds the routed value once inject
 * has set it. Each tapped label and the icon beside it copy the same string, so tapping either
 * gives the same result.
 */
package com.melvabex.prilezo

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter

import com.melvabex.base.rx.view.RxViewClicks
import com.melvabex.common.ui.util.StatusBarUtil

import kotlin.jvm.JvmField

@Route(path = "/tab/close")
class SGStopServiceActivity : AppCompatActivity() {

    /**
     * Set by injection from the intent's "content" extra; if that extra is absent, getStringExtra
     * yields null and the message view shows no text.
     */
    @JvmField
    @Autowired(name = "content")
    var content: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBarMode(this@SGStopServiceActivity.window, true)
        setContentView(R.layout.activity_stop_service)
        // Must stay before the next line, since until injection content still holds its empty
        // default.
        ARouter.getInstance().inject(this)
        findViewById<TextView>(R.id.tv_content).text = content

        RxViewClicks.clicks(findViewById<TextView>(R.id.tv_gzh)).subscribe {
            copy("examplechannel")
        }

        RxViewClicks.clicks(findViewById<ImageView>(R.id.iv_gzh_right)).subscribe {
            copy("examplechannel")
        }

        RxViewClicks.clicks(findViewById<TextView>(R.id.tv_qq)).subscribe {
            copy("10000000")
        }

        RxViewClicks.clicks(findViewById<ImageView>(R.id.tv_qq_right)).subscribe {
            copy("10000000")
        }
    }

    /**
     * Replaces the clipboard's primary clip with the given string as plain text under an empty
     * label, then shows a short toast.
     */
    private fun copy(content: String) {
        val cbm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cbm.setPrimaryClip(ClipData.newPlainText("", content))
        Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show()
    }
}
