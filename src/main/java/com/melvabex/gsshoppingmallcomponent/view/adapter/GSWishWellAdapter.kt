/*
 * Shows mall wish-well items in a list, each with a title, an SVGA animation or a static image
 * fallback, and a countdown whose look depends on the item's state. The adapter registers one item
 * type, and its presenter binds the views. During bind the adapter hands its shared timer list and
 * reference time to each running countdown, so setLastTime should be called before binding and
 * clearCountDown cancels those timers together. Reattached rows restart their animation from the
 * item now at their position, and taps go to the supplied callback.
 */
package com.melvabex.gsshoppingmallcomponent.view.adapter

import android.content.Context
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.melvabex.gs.repository.data.mall.GSMall
import com.melvabex.gsbasecomponent.multyAdapter.CommonAdapter
import com.melvabex.gsbasecomponent.multyAdapter.ViewHolder
import com.melvabex.common.recycler.binder.ItemBinder
import com.melvabex.base.recycler.binder.ViewCreator
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import com.melvabex.gsbasecomponent.view.CountDownView
import com.melvabex.gsshoppingmallcomponent.R
import java.net.URL

class GSWishWellAdapter(private val onItem: (GSMall.GSMallWishWell, Int) -> Unit) : CommonAdapter<GSMall>() {
    /**
     * Given to each countdown view bound in state 1; clearCountDown cancels every timer held here
     * but leaves them in the list.
     */
    var countDownList = arrayListOf<CountDownTimer>()
    /**
     * Read only in bind, so a new value from setLastTime reaches only rows bound afterwards.
     */
    private var lastTime = 0L

    override fun onRegister() {
        super.onRegister()
        // Only GSMallWishWell items get a view type; the binder builds one UserWishWellPresenter
        // per inflated root.
        this.registerType(
            GSMall.GSMallWishWell::class.java, WishWellViewCreator,
            object : ItemBinder<ConstraintLayout, UserWishWellPresenter> {
                override fun createPresenter(root: ConstraintLayout): UserWishWellPresenter {
                    return UserWishWellPresenter(root)
                }
            })
    }

    fun clearCountDown() {
        for (countDown in countDownList) {
            countDown.cancel()
        }
    }

    fun setLastTime(lastTimes: Long) {
        lastTime = lastTimes
    }

    /**
     * A row scrolled back into view restarts its SVGA animation; other presenter types are
     * ignored.
     */
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val presenter = holder.binder
        if (presenter is UserWishWellPresenter) {
            presenter.startSVGA()
        }
    }

    object WishWellViewCreator : ViewCreator<ConstraintLayout> {
        override fun createView(parent: ViewGroup): ConstraintLayout {
            return LayoutInflater.from(parent.context)
                .inflate(R.layout.mall_item_wish_well, parent, false) as ConstraintLayout
        }
    }

    /**
     * Inner so it can read the adapter's countDownList, lastTime and onItem.
     */
    inner class UserWishWellPresenter(view: ConstraintLayout) : BasePresenter<ConstraintLayout, GSMall.GSMallWishWell>(view) {
        /**
         * URL of the latest SVGA request; the async callbacks compare against it and drop a result
         * that arrives after the row was rebound.
         */
        private var svgaRequestUrl: String? = null

        fun startSVGA(){
            // Looks up the item now at this position rather than a stored copy; a non-wish-well
            // item gives null and nothing starts.
            val data = getItemAt(position()) as? GSMall.GSMallWishWell
            if (data != null) {
                showSVGA(context, data.svgaUrl, view.findViewById(R.id.iv_wish_well_svg))
            }
        }
        override fun bind(data: GSMall.GSMallWishWell) {
            view.findViewById<TextView>(R.id.title).text = data.title

            if (data.svgaUrl.isNullOrEmpty()){
                // Clearing the request URL makes a decode still pending for the previous item
                // ignore its result.
                svgaRequestUrl = null
                view.findViewById<SVGAImageView>(R.id.iv_wish_well_svg).visibility = View.GONE
                view.findViewById<SimpleDraweeView>(R.id.iv_wish_well_image).setImageURI(data.imageUrl)
            } else {
                showSVGA(context, data.svgaUrl, view.findViewById(R.id.iv_wish_well_svg))
            }

            //倒计时
            if (view.findViewById<CountDownView>(R.id.tv_down_time) != null) {
                // Stops a countdown left over from the item this holder showed before.
                view.findViewById<CountDownView>(R.id.tv_down_time).stopCountDown()
            }
            // 0 shows only the state badge, 1 runs the countdown and 2 shows the ended text and
            // background; any other value leaves visibility as the last bind set it.
            when (data.state) {
                0 -> {
                    view.findViewById<CountDownView>(R.id.tv_down_time).visibility = View.GONE
                    view.findViewById<ImageView>(R.id.wish_well_state).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.wish_well_activity_over).visibility = View.GONE
                    view.findViewById<ImageView>(R.id.iv_wish_well_bg).visibility = View.GONE

                }
                1 -> {
                    view.findViewById<CountDownView>(R.id.tv_down_time).visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.wish_well_state).visibility = View.GONE
                    view.findViewById<TextView>(R.id.wish_well_activity_over).visibility = View.GONE
                    view.findViewById<ImageView>(R.id.iv_wish_well_bg).visibility = View.GONE
                    view.findViewById<CountDownView>(R.id.tv_down_time).setCountDownList(countDownList)
                    view.findViewById<CountDownView>(R.id.tv_down_time).setLastTime(lastTime)
                    view.findViewById<CountDownView>(R.id.tv_down_time).startCountDown(data.countDownTime)
                    // When the countdown ends, the item itself becomes state 2, so a later rebind
                    // takes the ended branch, and the row switches to the ended look at once.
                    view.findViewById<CountDownView>(R.id.tv_down_time).completeCallBack = {
                        data.state = 2
                        view.findViewById<CountDownView>(R.id.tv_down_time).visibility = View.GONE
                        view.findViewById<ImageView>(R.id.wish_well_state).visibility = View.GONE
                        view.findViewById<TextView>(R.id.wish_well_activity_over).visibility = View.VISIBLE
                        view.findViewById<ImageView>(R.id.iv_wish_well_bg).visibility = View.VISIBLE
                    }
                }
                2 -> {
                    view.findViewById<CountDownView>(R.id.tv_down_time).visibility = View.GONE
                    view.findViewById<ImageView>(R.id.wish_well_state).visibility = View.GONE
                    view.findViewById<TextView>(R.id.wish_well_activity_over).visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.iv_wish_well_bg).visibility = View.VISIBLE
                }

            }
            view.setOnClickListener {
                // position() is evaluated when the click happens, not when the row is bound.
                onItem.invoke(data, position())
            }
        }

        private fun showSVGA(context:Context,url:String?,svgaImageView: SVGAImageView){
            // Set before decoding starts, so only the latest call's callbacks may change the view.
            svgaRequestUrl = url
            if (url.isNullOrEmpty()){
                svgaImageView.stopAnimation()
                svgaImageView.clear()
                svgaImageView.visibility = View.GONE
                return
            }
            val mSVGAParser = SVGAParser(context)
            // Decoding from the URL finishes later through these callbacks.
            mSVGAParser.decodeFromURL(URL(url), object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    if (svgaRequestUrl != url) return
                    svgaImageView.visibility = View.VISIBLE
                    val drawable = SVGADrawable(videoItem)
                    svgaImageView.setImageDrawable(drawable)
                    svgaImageView.startAnimation()
                }

                override fun onError() {
                    // A failed decode hides the animation only if no newer request replaced this
                    // one.
                    if (svgaRequestUrl != url) return
                    svgaImageView.visibility = View.GONE
                }
            })
        }
    }
}
