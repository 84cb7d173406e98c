package com.melvabex.gsvoiceroomcomponent.utils.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.common.ui.ToastUtils
import com.melvabex.gs.repository.source.api.PropList
import com.melvabex.gs.repository.source.api.rx.transformer.ResponseTransformers
import game.social.api.GameFleetApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.koin.java.KoinJavaComponent

/**
 * The room's prop panel: the props a user on a seat can play, as the server lists them, one tap
 * each.
 */
class GSLantaRenPropView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /** A prop: [propId] is the code its pictures are found by. */
    data class Prop(val propId: Int, val name: String)

    private var itemClickCallBack: ((Prop) -> Unit)? = null

    private val api: GameFleetApi by KoinJavaComponent.inject(GameFleetApi::class.java)
    private var loading: Disposable? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        setBackgroundColor(Color.parseColor("#CC000000"))
    }

    /** The props, one tap each. */
    fun setProps(props: List<Prop>) {
        removeAllViews()
        for (prop in props) {
            val item = TextView(context)
            item.text = prop.name
            item.setTextColor(Color.WHITE)
            item.gravity = Gravity.CENTER
            val size = (resources.displayMetrics.density * 64).toInt()
            item.setOnClickListener { itemClickCallBack?.invoke(prop) }
            addView(item, LayoutParams(size, size))
        }
    }

    fun setItemClickCallBack(callback: (Prop) -> Unit) {
        itemClickCallBack = callback
    }

    /** Opened for the first time, or after a failed load, the panel loads the props from the server (SG_LIVE_VOICE_PROP_LIST). */
    fun show(isShow: Boolean) {
        if (isShow && childCount == 0 && loading == null) {
            loading = api.getVoicePropList().compose(ResponseTransformers.transformer<PropList>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { loading = null }
                .subscribe({ list -> setProps(list.prop_list.orEmpty().map { Prop(it.prop_id, it.prop_name ?: "") }) }, { ToastUtils.show(it.message) })
        }
        visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        loading?.dispose()
    }
}
