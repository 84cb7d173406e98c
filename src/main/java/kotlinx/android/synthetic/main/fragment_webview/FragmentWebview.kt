/*
 * Fragment extension properties for a WebView, a title bar, a root ConstraintLayout and four
 * ImageViews, each looked up by id in the fragment's view on every read.
 */
package kotlinx.android.synthetic.main.fragment_webview

import android.webkit.WebView
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.melvabex.gsbasecomponent.commontitlebarlib.CommonTitleBar2
import com.melvabex.prilezo.R

/**
 * WebView methods must be called on the main thread, so read and use this property there.
 */
val Fragment.webView: WebView get() = requireView().findViewById(R.id.webView)
val Fragment.commonTitleBar: CommonTitleBar2 get() = requireView().findViewById(R.id.commonTitleBar)
val Fragment.cons_main: ConstraintLayout get() = requireView().findViewById(R.id.cons_main)
val Fragment.iv_close: ImageView get() = requireView().findViewById(R.id.iv_close)
val Fragment.iv_bg: ImageView get() = requireView().findViewById(R.id.iv_bg)
val Fragment.iv_right: ImageView get() = requireView().findViewById(R.id.iv_right)
val Fragment.iv_no_title_back: ImageView get() = requireView().findViewById(R.id.iv_no_title_back)
