/*
 * A drop-down menu panel that hides by shifting itself up by its own height with translationY and
 * slides back to 0 to show. animateMenu drives both moves and keeps bModelShow in step, and a
 * touch on the outer container while shown hides the menu again. Item clicks run the matching
 * callback property. Some items also close the menu.
 */
package com.melvabex.gsvoiceroomcomponent.utils.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.melvabex.gsvoiceroomcomponent.R

import app.device.DensityUtil
import app.base.AppContext

import app.user.rx.RxView

import kotlinx.android.synthetic.main.voice_room_menu_view.view.*

class GSLantaRenMenuView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // Starts at 264dp converted to pixels (at density 3 that is 792px) and is replaced by the
    // measured height once onSizeChanged runs.
    private var gridHeight = DensityUtil.dp2px(AppContext.getContext(), 264F)

    /**
     * 菜单是否出现
     *     是否是model的方式显示
     */
    var bModelShow = false

    private fun isModelShowing() = bModelShow
    init {
        // Must run before initListeners, because the synthetic view references used there resolve
        // against this inflated layout.
        inflate(context, R.layout.voice_room_menu_view, this)
    }

    /**
     * 布局完成后将菜单移到上方（隐藏位置）并设为可见
     */
    private fun positionAndShow() {
        // Posted so it runs on a later main-thread pass than init, giving layout a chance to set
        // gridHeight before the menu is parked fully above its slot.
        post {
            translationY = -gridHeight.toFloat()
            visibility = View.VISIBLE

        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The hide offset always tracks the real height, so a taller menu still moves fully out of
        // view.
        gridHeight = h

    }

    private fun initListeners() {
        // While shown, any touch reaching the container hides the menu and is consumed. Otherwise
        // it returns false so the touch passes on.
        menu_container?.setOnTouchListener { v, event ->
            if (isModelShowing()) {
                animateMenu(false)
                true
            } else {
                false
            }
        }
        RxView.clicks(tv_voice_share).subscribe {
            menuShareCallback.invoke()
            animateMenu(false)
        }
        // Report and quit only fire their callbacks and leave the menu open, unlike share, rename
        // and notice.
        RxView.clicks(tv_voice_report).subscribe {
            reportShareCallback.invoke()
        }
        RxView.clicks(tv_voice_quit).subscribe {
            quitRoomShareCallback.invoke()
        }
        RxView.clicks(tv_room_rename).subscribe {
            roomRenameCallback.invoke()
            animateMenu(false)
        }
        RxView.clicks(tv_room_notice).subscribe {
            roomNoticeCallback.invoke()
            animateMenu(false)
        }
        // The empty listener makes the content clickable, so taps inside it are consumed there
        // instead of reaching the container's hide-on-touch listener.
        menu_content.setOnClickListener {
            // 点中间，什么都不做
        }
        positionAndShow()
    }

    /**
     * 回调设置
     */
    var menuShareCallback: () -> Unit = {}
    var reportShareCallback: () -> Unit = {}
    var quitRoomShareCallback: () -> Unit = {}
    var roomRenameCallback: () -> Unit = {}
    var roomNoticeCallback: () -> Unit = {}

    fun setRoomActionsVisible(visible: Boolean) {
        if (visible) {
            tv_room_rename.visibility = View.VISIBLE
            tv_room_notice.visibility = View.VISIBLE
        } else {
            tv_room_rename.visibility = View.GONE
            tv_room_notice.visibility = View.GONE
        }
    }

    /**
     * 菜单显示/隐藏动画，通过translationY位移实现
     */
    @SuppressLint("ObjectAnimatorBinding")
    fun animateMenu(show: Boolean) {
        if (show) {
            val aniShow = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat(
                    "translationY", 0f))
            aniShow.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                    // Set at the start, so a touch during the slide-in already counts as shown and
                    // closes the menu.
                    bModelShow = true
                }

                override fun onAnimationEnd(animation: Animator?) {
                    // The dim overlay appears only after the menu reaches 0.
                    menu_container.setBackgroundColor(Color.parseColor("#99000000"))
                }

            })
            aniShow.start()
        } else {
            val aniShow = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat(
                    "translationY", -gridHeight.toFloat()))
            aniShow.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                    // The overlay is cleared before sliding, while bModelShow stays true until the
                    // end.
                    menu_container.setBackgroundColor(Color.parseColor("#00000000"))
                }

                override fun onAnimationEnd(animation: Animator?) {
                    bModelShow = false
                }

            })
            aniShow.start()
        }
    }

    // Declared after the callback properties, so their defaults are initialized before the
    // listeners are attached.
    init {
        initListeners()
    }
}
