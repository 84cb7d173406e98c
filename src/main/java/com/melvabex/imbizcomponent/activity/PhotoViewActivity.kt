package com.melvabex.imbizcomponent.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.common.ui.ContextUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.facebook.drawee.view.SimpleDraweeView

/**
 * A chat picture on its own, as large as the screen; a tap closes it.
 * Opened by route "/im/photoView" (RouterNavigator.openPhotoView) or by [start], the url under "url".
 */
@Route(path = "/im/photoView")
class PhotoViewActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_URL = "url"

        fun start(context: Context, url: String) {
            ContextUtils.startSafely(context, Intent(context, PhotoViewActivity::class.java).putExtra(EXTRA_URL, url))
        }

        fun show(context: Context, url: String) = start(context, url)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val photo = SimpleDraweeView(this)
        photo.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        photo.setImageURI(intent.getStringExtra(EXTRA_URL))
        photo.setOnClickListener { finish() }
        setContentView(photo)
    }
}
