/*
 * Binds one recommended-family card: setData fills the avatar, name, member count, ranking text,
 * bulletin and level icon from a GameFamilyRecommend, and picks the join button's state from the
 * member count and the user's GameFamilyApplyInfo. Tapping the card opens the family page and
 * reports the click. Tapping join sends an apply request through the injected repository and, on
 * success, shows the applied look and updates the apply object in place. While attached, the view
 * listens on EventBus, so an application for the same family id made elsewhere also flips this
 * card to applied.
 */
package com.melvabex.sggamecomponent.view.viewPagerChild

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.melvabex.gs.repository.source.api.GameFamilyApplyInfo
import com.melvabex.gs.repository.source.api.GameFamilyRecommend
import com.melvabex.sggamecomponent.R

import com.lib.common.base.app.AppContext
import app.device.DensityUtil
import com.melvabex.gs.repository.data.family.source.GSFamilyRepository
import com.melvabex.gs.repository.model.family.request.ApplyFamilyAction
import com.melvabex.gsbasecomponent.eventbus.bean.EventBusGameFamilyApply
import app.common.ui.ToastUtils
import com.melvabex.gscommoncomponent.service.SGJumpService
import com.melvabex.gscommoncomponent.utils.rx.RxView
import app.track.GameTrackReporter

import l.b.c1.g.g_2
import l.b.d1.b
import l.b.q0.d.a_2

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.java.KoinJavaComponent

class RecomFamilyView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Resolved lazily through Koin on first use; JoinRequestConsumer reaches familyRepository
     * through its view reference.
     */
    private val jumpService: SGJumpService by KoinJavaComponent.inject(SGJumpService::class.java)
    private val familyRepository: GSFamilyRepository by KoinJavaComponent.inject(GSFamilyRepository::class.java)
    /**
     * Set by setData and read later by the event handler and getDesc, so both see the most recent
     * bind.
     */
    var mData: GameFamilyRecommend? = null
    /**
     * Holds the same object the caller passed in, so status and family_id written here or by
     * JoinResultConsumer change that caller's object too.
     */
    var mApply: GameFamilyApplyInfo? = null

    init {
        View.inflate(context, R.layout.game_view_pager_family_layout, this)
        // Registers at construction and again on each reattach; the matching unregister is in
        // onDetachedFromWindow.
        EventBus.getDefault().register(this)
    }

    /**
     * Re-registers after a detach/attach cycle; the isRegistered check keeps the first attach
     * after init from registering twice.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventBusGameFamilyApply) {
        // Only events whose value equals the bound family's id change this card; with no data
        // bound, family_id is null and nothing matches.
        if (mData?.family_id == event.value) {
            setAppliedState(findViewById<TextView>(R.id.join))
            mApply?.status = 1
            // family_id is stored as Int here, while setData compares it after widening back with
            // toLong.
            mApply?.family_id = mData?.family_id?.toInt() ?: 0
        }
    }

    @SuppressLint("SetTextI18n")
    fun setData(
        data: GameFamilyRecommend?,
        apply: GameFamilyApplyInfo?,
        position: Int,
        gameType: Int
    ) {
        mData = data
        mApply = apply
        // Subscribes a click on the whole card; joinFlag is read at click time, so the report
        // reflects the join button's current visibility.
        RxView.clicks(this).i {
            jumpService.openFamilyManagerById(context, data?.family_id ?: 0L)
            GameTrackReporter.reportRecommendedFamilyClick(
                data?.family_id ?: 0L,
                position, data?.sort_result_contents?.getOrNull(0)?.desc ?: "",
                joinFlag(), gameType
            )
        }
        findViewById<SimpleDraweeView>(R.id.header_image).setImageURI(data?.portrait)
        findViewById<TextView>(R.id.family_name).text = data?.family_name

        // Null counts default to 0, so missing data shows as full (0 >= 0); e.g. 30 members with
        // limit 30 is full, while 12 with limit 30 shows "12/30" in bold.
        if ((data?.member_count ?: 0) >= (data?.limits ?: 0)) {
            findViewById<TextView>(R.id.family_num).text = "已满员"
            findViewById<TextView>(R.id.family_num).setTextColor(
                context.resources.getColor(
                    R.color.color_B6B5B6
                )
            )
            findViewById<TextView>(R.id.family_num).setTypeface(null, Typeface.NORMAL)
        } else {
            findViewById<TextView>(R.id.family_num).setTextColor(
                context.resources.getColor(
                    R.color.color_565656
                )
            )
            findViewById<TextView>(R.id.family_num).text =
                data?.member_count.toString() + "/" + data?.limits
            findViewById<TextView>(R.id.family_num).setTypeface(null, Typeface.BOLD)
        }

        // With no ranking entries the game_rank text is not touched and keeps whatever it already
        // showed.
        if (!data?.sort_result_contents.isNullOrEmpty()) {
            findViewById<TextView>(R.id.game_rank).text = data?.sort_result_contents?.get(0)?.desc
        }

        findViewById<TextView>(R.id.family_bulletin).text = data?.desc
        // Status 2 hides the join button entirely, so joinFlag then reports "off".
        if (apply != null && apply.status == 2) {
            findViewById<TextView>(R.id.join).visibility = View.GONE
        } else {
            // A full family keeps the button visible but in the full look, and a tap only shows a
            // toast.
            if ((data?.member_count ?: 0) >= (data?.limits ?: 0)) {
                findViewById<TextView>(R.id.join).visibility = View.VISIBLE
                RxView.clicks(findViewById<TextView>(R.id.join)).i(FullToastConsumer.INSTANCE)
                setFullState(findViewById<TextView>(R.id.join))
            } else {
                // Join is offered when there is no apply info, status is 0, or the pending
                // application (status 1) is for a different family.
                if (apply == null || apply.status == 0 || (apply.status == 1 && apply.family_id.toLong() != data?.family_id)) {
                    findViewById<TextView>(R.id.join).visibility = View.VISIBLE
                    setJoinState(findViewById<TextView>(R.id.join))
                    RxView.clicks(findViewById<TextView>(R.id.join))
                        .i(JoinRequestConsumer(this, data, position, gameType, apply))
                } else if (apply.status == 1 && apply.family_id.toLong() == data?.family_id) {
                    setAppliedState(findViewById<TextView>(R.id.join))
                }
            }
        }
        // Levels 1 to 6 put the matching icon to the right of the name; null or other levels leave
        // the existing compound drawables unchanged.
        when (data?.level) {
            1 -> {
                findViewById<TextView>(R.id.family_name).setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.family_icon_level_1, 0
                )
            }
            2 -> {
                findViewById<TextView>(R.id.family_name).setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.family_icon_level_2, 0
                )
            }
            3 -> {
                findViewById<TextView>(R.id.family_name).setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.family_icon_level_3, 0
                )
            }
            4 -> {
                findViewById<TextView>(R.id.family_name).setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.family_icon_level_4, 0
                )
            }
            5 -> {
                findViewById<TextView>(R.id.family_name).setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.family_icon_level_5, 0
                )
            }
            6 -> {
                findViewById<TextView>(R.id.family_name).setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.family_icon_level_6, 0
                )
            }
        }
    }

    fun getDesc(): String {
        return mData?.sort_result_contents?.getOrNull(0)?.desc ?: ""
    }

    /**
     * Reports "on" whenever the button is visible, which includes the full and applied looks, not
     * only the join look.
     */
    fun joinFlag(): String {
        return if (findViewById<TextView>(R.id.join).visibility == View.VISIBLE) "on" else "off"
    }

    private fun setFullState(textView: TextView) {
        textView.text = "已满员"
        textView.setTextColor(context.resources.getColor(R.color.color_B6B5B6))
        textView.setBackgroundResource(R.drawable.shape_fafafa_14dp)
        // Full and applied use 11dp horizontal padding and join uses 18dp, all with 3.5dp
        // vertical, converted to pixels by toPx.
        textView.setPadding(toPx(11F), toPx(3.5F), toPx(11F), toPx(3.5F))
    }

    private fun setJoinState(textView: TextView) {
        textView.text = "加入"
        textView.setTextColor(Color.parseColor("#FC7D05"))
        textView.setBackgroundResource(R.drawable.shape_f6f6f6_14dp)
        textView.setPadding(toPx(18F), toPx(3.5F), toPx(18F), toPx(3.5F))
    }

    private fun setAppliedState(textView: TextView) {
        textView.text = "已申请"
        textView.setTextColor(context.resources.getColor(R.color.color_B6B5B6))
        textView.setBackgroundResource(R.drawable.shape_fafafa_14dp)
        findViewById<TextView>(R.id.join).setPadding(toPx(11F), toPx(3.5F), toPx(11F), toPx(3.5F))
    }

    /**
     * Converts a dp value to whole pixels through DensityUtil.dip2px, using the application
     * context.
     */
    fun toPx(value: Float): Int {
        return DensityUtil.dip2px(AppContext.getContext(), value)
    }

    /**
     * Stateless, so one shared INSTANCE serves every full card.
     */
    private class FullToastConsumer private constructor() : g_2<Unit> {
        override fun accept(t: Unit) {
            ToastUtils.show("该家族已经满员")
        }

        companion object {
            val INSTANCE = FullToastConsumer()
        }
    }

    /**
     * Captures the data, position, game type and apply object at bind time, so a tap acts on the
     * family bound when the listener was set.
     */
    private class JoinRequestConsumer(
        private val view: RecomFamilyView,
        private val data: GameFamilyRecommend?,
        private val pos: Int,
        private val gameType: Int,
        private val apply: GameFamilyApplyInfo?
    ) : g_2<Unit> {

        override fun accept(t: Unit) {
            GameTrackReporter.reportRecommendedFamilyJoinClick(
                data?.family_id ?: 0L, pos,
                data?.sort_result_contents?.getOrNull(0)?.desc ?: "", gameType
            )
            // On a true result JoinResultConsumer marks the card applied, and any error goes to
            // JoinErrorConsumer, which toasts the throwable's message.
            view.familyRepository.applyFamily(ApplyFamilyAction(data?.family_id ?: 0L))//申请加入家族
                .b(b.b())
                .a(a_2.a())
                .a(JoinResultConsumer(this), JoinErrorConsumer.INSTANCE)
        }

        private class JoinErrorConsumer : l.b.v0.g_2<Throwable?> {
            override fun accept(e: Throwable?) {
                ToastUtils.show(e?.message)
            }

            companion object {
                val INSTANCE = JoinErrorConsumer()
            }
        }

        private class JoinResultConsumer(private val request: JoinRequestConsumer) : l.b.v0.g_2<Boolean> {
            override fun accept(success: Boolean) {
                if (success) {
                    request.view.setAppliedState(request.view.findViewById<TextView>(R.id.join))
                    // Clearing the click listener makes later taps on the applied button do
                    // nothing.
                    request.view.findViewById<TextView>(R.id.join).setOnClickListener(null)
                    // Mirrors the event handler, so a later setData with this apply object takes
                    // the applied branch.
                    request.apply?.status = 1
                    request.apply?.family_id = request.data?.family_id?.toInt() ?: 0
                } else {
                    // A false result leaves the join button and its listener as they were, so the
                    // user can tap again.
                    ToastUtils.show("申请失败")
                }
            }
        }
    }
}
