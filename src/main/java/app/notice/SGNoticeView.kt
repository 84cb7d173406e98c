/*
 * Builds the floating notice views that slide down over the current screen: online friends, gift
 * rings, resident messages and game invitations, each with an in-game variant where one exists.
 * Each factory inflates a layout with no parent and fills it from a notice message. Rich content
 * is built as HTML segments and rendered by RichText. A translationY animation slides the view in
 * from 80dp above, holds it, then slides it out, and on end NoticeManager removes the view from
 * its parent. The regular invite notice differs: a one-second countdown closes it, and
 * accept/refuse requests go through NoticeManager's shared subscribeInvitation and may wait on the
 * room-close subscription held here.
 */
package app.notice

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melvabex.gscommoncomponent.ext.rx.clicks
import app.common.ui.SpanUtils
import app.common.ui.ToastUtils
import app.common.util.RxSchedulersHelper
import app.main.TrackReporter
import app.ui.dialog.TwoButtonDialog
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import app.log.Logger
import com.facebook.drawee.view.SimpleDraweeView
import com.melvabex.gs.repository.data.common.GSCommon.SGGameInvitationNotice
import com.melvabex.gs.repository.data.common.GSCommon.SGGameOnlineNotice
import com.melvabex.gs.repository.data.common.GSCommon.SGGameResidentNotice
import com.melvabex.gs.repository.data.common.GSCommon.SGGiftRingNotice
import app.voice.api.GSVoiceRepository
import com.melvabex.gscommoncomponent.routerparam.ChatComeParams
import com.melvabex.gscommoncomponent.scheme.SGSchemeManage
import com.melvabex.gscommoncomponent.service.SGJumpService
import com.melvabex.gscommoncomponent.view.TextViewWithMarqueeListener
import com.melvabex.gscommoncomponent.widget.SGPortraitView
import com.melvabex.gsvoiceroomcomponent.view.room.GSLantaRenActivity
import com.melvabex.web.R
import com.zzhoujay.richtext.ImageHolder
import com.zzhoujay.richtext.RichText
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.koin.java.KoinJavaComponent

/**
 * Holds no per-notice state: each factory keeps its animators and subscriptions in locals captured
 * by listeners. The only mutable field is the pending room-close subscription used by the invite
 * accept path. The factories inflate views and start animators, so they belong on a thread with a
 * Looper.
 */
object SGNoticeView {

    /**
     * Log tag for the errors logged from gift-ring clicks and from the do-not-disturb request.
     */
    const val TAG = "SGNoticeView"

    /** 注入获取跳转模块的服务 */
    val jumpService: SGJumpService by KoinJavaComponent.inject(SGJumpService::class.java)

    /**
     * Resolved lazily from Koin on first access, like jumpService. The wolf-room branch of the
     * invite accept handler reads mGSVoiceRepository from the GSLantaRenActivity instance instead.
     */
    val mGSVoiceRepository: GSVoiceRepository by KoinJavaComponent.inject(GSVoiceRepository::class.java)

    /**
     * Shared across all invite notices, so a second accept disposes the earlier wait before
     * replacing it, leaving at most one pending. It is also disposed inside its own handler after
     * the first emission, so the room is entered only once.
     */
    var globalForceCloseRoomResultSubscribe: Disposable? = null

    /**
     * Builds the friend-online card: portrait, relation tag, optional charm level badge, nickname
     * and gender icon. Tapping it opens a chat with that user. It slides in, stays about
     * data.duration seconds, then slides out and removes itself.
     */
    @SuppressLint("InflateParams")
    fun createOnlineNotice(context: Context, data: SGGameOnlineNotice): View {
        val layout = LayoutInflater.from(context).inflate(R.layout.global_friends_online_layout, null)
        // anim1 is the slide-out, moving from 0 up to minus 80dp. anim2 is the slide-in, the
        // reverse. Both last 500 ms.
        val anim1 = ObjectAnimator.ofFloat(layout, "translationY", 0.0f, -NoticeManager.instance.dp2px(80).toFloat()).setDuration(500)
        val anim2 = ObjectAnimator.ofFloat(layout, "translationY", -NoticeManager.instance.dp2px(80).toFloat(), 0.0f).setDuration(500)
        val animatorSet = AnimatorSet()

        val headerImage = layout.findViewById<SGPortraitView>(R.id.notice_header_image)
        val cpTag = layout.findViewById<SimpleDraweeView>(R.id.sip_user_cp)
        val levelView = layout.findViewById<SimpleDraweeView>(R.id.sip_user_level)
        val name = layout.findViewById<TextView>(R.id.notice_name)
        val iconGender = layout.findViewById<ImageView>(R.id.iv_gender)

        headerImage.load(data.portrait)
        cpTag.setImageURI(data.relation_tag)
        name.text = data.nick

        // The let only runs when charm_rank_info and hall_url are both non-null. So the badge is
        // hidden only for an empty URL; a missing URL leaves the layout's default visibility.
        data.charm_rank_info?.hall_url?.let {
            if (it.isNullOrEmpty()) {
                levelView.visibility = View.GONE
            } else {
                levelView.setImageURI(data.charm_rank_info?.hall_url)
            }
        }

        // Only codes 1 and 2 set an icon. Any other value, including null, keeps whatever the
        // layout declares.
        when (data.gender) {
            1 -> iconGender.setImageResource(R.drawable.common_icon_nan)
            2 -> iconGender.setImageResource(R.drawable.common_icon_nv)
        }

        // anim1 waits for both anim2 and a delay animator of duration×1000 ms, and both start at
        // time 0. With duration 3, the slide-in ends at 500 ms, the slide-out runs from 3000 to
        // 3500 ms, and then the end listener fires. With a null duration the delay is 0, so the
        // slide-out follows right after the slide-in, at 500 to 1000 ms.
        animatorSet.play(anim1).after(anim2).after(data.duration?.times(1000)?.toLong() ?: 0)
        // Fires once, after the whole set (anim1 included) has finished. This is the normal
        // removal path.
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                NoticeManager.instance.removeFromParent(layout)
            }
        })

        // Opens chat only when NoticeManager has a current activity, passing uid 0 and empty
        // strings for missing fields. The notice is removed right away rather than waiting for the
        // animation. Errors from the click stream are ignored.
        layout.clicks().subscribe({
            NoticeManager.instance.currActivity?.let {
                jumpService.openChat(it, ChatComeParams(data.uid ?: 0, 1, data.nick ?: "", data.portrait ?: ""))
                NoticeManager.instance.removeFromParent(layout)
            }
        }, {

        })

        layout.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View?) {

            }

            // Listeners are removed before cancel. AnimatorSet.cancel notifies onAnimationEnd,
            // which would otherwise call removeFromParent on a view that is already detached.
            override fun onViewDetachedFromWindow(v: View?) {
                animatorSet.removeAllListeners()
                animatorSet.cancel()
            }

        })

        // Started before the caller attaches the view, so the slide-in time partly overlaps
        // attachment. The translation still applies once the view is laid out.
        animatorSet.start()

        return layout
    }

    /**
     * In-game version of the online notice. It shows a single marquee line of the nickname
     * followed by the notice text, with no click handling.
     */
    @SuppressLint("InflateParams")
    fun createOnlineNoticeInGame(context: Context, data: SGGameOnlineNotice): View {
        val layout = LayoutInflater.from(context).inflate(R.layout.global_in_game_notice_layout, null)
        val anim1 = ObjectAnimator.ofFloat(layout, "translationY", 0.0f, -NoticeManager.instance.dp2px(80).toFloat()).setDuration(500)
        val anim2 = ObjectAnimator.ofFloat(layout, "translationY", -NoticeManager.instance.dp2px(80).toFloat(), 0.0f).setDuration(500)
        val animatorSet = AnimatorSet()

        val headerImage = layout.findViewById<SGPortraitView>(R.id.in_game_header)
        val content = layout.findViewById<TextView>(R.id.in_game_content)
        // 设置跑马灯
        content.ellipsize = TextUtils.TruncateAt.MARQUEE
        content.setSingleLine(true)
        // A marquee only scrolls on a single-line TextView with MARQUEE ellipsize that is selected
        // or focused. Setting isSelected starts it without taking focus from the game.
        content.isSelected = true
        content.isFocusable = true
        content.isFocusableInTouchMode = true
        // end

        headerImage.load(data.portrait)
        val contentStr = data.nick + " " + data.text
        // Builds "nick text" and passes data.text as the part to colour orange (#FC7D05), so only
        // the text after the space stands out.
        content.text = SpanUtils.highlightText(contentStr, data.text, Color.parseColor("#FC7D05"), false)

        // Same timing as the regular online notice: a hold of about data.duration seconds, at
        // least the 500 ms slide-in, then a 500 ms slide-out.
        animatorSet.play(anim1).after(anim2).after(data.duration?.times(1000)?.toLong() ?: 0)
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                NoticeManager.instance.removeFromParent(layout)
            }
        })

        layout.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View?) {

            }

            override fun onViewDetachedFromWindow(v: View?) {
                animatorSet.removeAllListeners()
                animatorSet.cancel()
            }

        })

        animatorSet.start()
        return layout
    }

    /**
     * In-game invite notice. It shows the inviter's portrait and a marquee line of their nickname
     * followed by the rich content segments. It closes either after remaining_time seconds or as
     * soon as the marquee reports completion, whichever comes first.
     */
    @SuppressLint("InflateParams")
    fun createGameInviteNoticeInGame(context: Context, data: SGGameInvitationNotice): View {
        val layout = LayoutInflater.from(context).inflate(R.layout.global_in_game_notice_layout, null)
        val anim1 = ObjectAnimator.ofFloat(layout, "translationY", 0.0f, -NoticeManager.instance.dp2px(80).toFloat()).setDuration(500)
        val anim2 = ObjectAnimator.ofFloat(layout, "translationY", -NoticeManager.instance.dp2px(80).toFloat(), 0.0f).setDuration(500)
        val animatorSet = AnimatorSet()

        val headerImage = layout.findViewById<SGPortraitView>(R.id.in_game_header)
        val content = layout.findViewById<TextViewWithMarqueeListener>(R.id.in_game_content)
        headerImage.load(data.user?.portrait)
        val contentBuilder = StringBuilder()
        // The nickname goes through htmlEncode, so characters such as < or & show as text instead
        // of being parsed as markup. The &nbsp; keeps a visible gap before the first segment.
        contentBuilder.append("<font color=\"#ffffff\">${data.user?.nick?.let { TextUtils.htmlEncode(it) }}&nbsp;</font>");
            data.content?.forEach {
                // Type 1 is a coloured text segment. Every other type is treated as an image,
                // drawn as a square of NoticeManager.iconSize on each side.
                val append = when (it.type) {
                    1 -> {
                        // A bold flag of 0 means plain text. Any other value wraps the message in
                        // <b>.
                        if (it.`is_bold`() == 0) {
                            "<font color=\"${it.cl}\">${it.msg}</font>"
                        } else {
                            "<font color=\"${it.cl}\"><b>${it.msg}</b></font>"
                        }
                    }
                    else -> "<img src=\"${it.img}\" height=\"${NoticeManager.instance.iconSize}\" width=\"${NoticeManager.instance.iconSize}\"/>"
                }
                contentBuilder.append(append)
            }

        // 设置跑马灯
        content.ellipsize = TextUtils.TruncateAt.MARQUEE
        content.setSingleLine(true)
        content.isSelected = true
        content.isFocusable = true
        content.isFocusableInTouchMode = true
        // end
        RichText
                .fromHtml(contentBuilder.toString())
                .scaleType(ImageHolder.ScaleType.center_inside)
                .autoFix(true)
                .singleLoad(false)
                .clickable(false)
                .into(content)

        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                NoticeManager.instance.removeFromParent(layout)
            }
        })

        layout.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View?) {

            }

            override fun onViewDetachedFromWindow(v: View?) {
                animatorSet.removeAllListeners()
                animatorSet.cancel()
            }

        })

        // Lets the notice leave as soon as the text has scrolled through, instead of waiting out
        // remaining_time.
        content.setOnMarqueeCompleteListener(object : TextViewWithMarqueeListener.OnMarqueeCompleteListener{
            override fun onMarqueeComplete() {
                // Pausing the set freezes the timed sequence, so its delayed anim1 cannot start as
                // well. anim1 is then run on its own, and its own listener handles removal,
                // because the paused set will not reach its end callback.
                animatorSet.pause()
                anim1.addListener(object :Animator.AnimatorListener{
                    override fun onAnimationRepeat(animation: Animator?) {

                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        NoticeManager.instance.removeFromParent(layout)
                    }

                    override fun onAnimationCancel(animation: Animator?) {

                    }

                    override fun onAnimationStart(animation: Animator?) {
                    }

                })
                anim1.start()
            }

        })

        // The hold time comes from remaining_time, not duration. The sequence is wired after the
        // marquee listener, but before start, so the set is complete when it begins.
        animatorSet.play(anim1).after(anim2).after(data.remaining_time?.times(1000)?.toLong() ?: 0)

        animatorSet.start()
        return layout
    }

    /**
     * In-game gift-ring notice. It shows the sender's portrait and a marquee of their nickname
     * followed by the rich segments, held for about data.duration seconds. There is no click
     * handling and no early close on marquee completion.
     */
    @SuppressLint("InflateParams")
    fun createGiftRingNoticeInGame(context: Context, data: SGGiftRingNotice): View {
        val layout = LayoutInflater.from(context).inflate(R.layout.global_in_game_notice_layout, null)
        val anim1 = ObjectAnimator.ofFloat(layout, "translationY", 0.0f, -NoticeManager.instance.dp2px(80).toFloat()).setDuration(500)
        val anim2 = ObjectAnimator.ofFloat(layout, "translationY", -NoticeManager.instance.dp2px(80).toFloat(), 0.0f).setDuration(500)
        val animatorSet = AnimatorSet()

        val headerImage = layout.findViewById<SGPortraitView>(R.id.in_game_header)
        val content = layout.findViewById<TextView>(R.id.in_game_content)

        val contentBuilder = StringBuilder()
        contentBuilder.append("<font color=\"#ffffff\">${data.user?.nick?.let { TextUtils.htmlEncode(it) }}&nbsp;</font>")
            data.content?.forEach {
                val append = when (it.type) {
                    1 -> {
                        if (it.`is_bold`() == 0) {
                            "<font color=\"${it.cl}\">${it.msg}</font>"
                        } else {
                            "<font color=\"${it.cl}\"><b>${it.msg}</b></font>"
                        }
                    }

                    else ->
                        // 拼接img
                        "<img src=\"${it.img}\" height=\"${NoticeManager.instance.iconSize}\" width=\"${NoticeManager.instance.iconSize}\"/>"

                }
                contentBuilder.append(append)
            }

        // 设置跑马灯
        content.ellipsize = TextUtils.TruncateAt.MARQUEE
        content.setSingleLine(true)
        content.isSelected = true
        content.isFocusable = true
        content.isFocusableInTouchMode = true
        // end
        RichText
                .fromHtml(contentBuilder.toString())
                .scaleType(ImageHolder.ScaleType.center_inside)
                .autoFix(true)
                .singleLoad(false)
                .clickable(false)
                .into(content)

        // The portrait is loaded after the text is built. Nothing here depends on that order.
        headerImage.load(data.user?.portrait)

        // With duration 5, the slide-out starts at 5000 ms and removal follows at 5500 ms.
        animatorSet.play(anim1).after(anim2).after(data.duration?.times(1000)?.toLong() ?: 0)

        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                NoticeManager.instance.removeFromParent(layout)
            }
        })

        layout.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View?) {

            }

            override fun onViewDetachedFromWindow(v: View?) {
                animatorSet.removeAllListeners()
                animatorSet.cancel()
            }

        })

        animatorSet.start()
        return layout
    }

    /**
     * In-game resident notice. It shows only the rich content segments, with no portrait or
     * nickname, on a separate layout. It uses the same slide-in, hold for data.duration seconds,
     * slide-out lifecycle.
     */
    @SuppressLint("InflateParams")
    fun createResidentNoticeInGame(context: Context, data: SGGameResidentNotice): View {
        val layout = LayoutInflater.from(context).inflate(R.layout.global_resident_in_game_notice_layout, null)
        val anim1 = ObjectAnimator.ofFloat(layout, "translationY", 0.0f, -NoticeManager.instance.dp2px(80).toFloat()).setDuration(500)
        val anim2 = ObjectAnimator.ofFloat(layout, "translationY", -NoticeManager.instance.dp2px(80).toFloat(), 0.0f).setDuration(500)
        val animatorSet = AnimatorSet()

        val content = layout.findViewById<TextView>(R.id.in_game_resident_content)

        // 设置跑马灯
        content.ellipsize = TextUtils.TruncateAt.MARQUEE
        content.setSingleLine(true)
        content.isSelected = true
        content.isFocusable = true
        content.isFocusableInTouchMode = true
        // end
        val contentBuilder = StringBuilder()

        data.content?.forEach {
            val append = when (it.type) {
                1 -> {
                    if (it.`is_bold`() == 0) {
                        "<font color=\"${it.cl}\">${it.msg}</font>"
                    } else {
                        "<font color=\"${it.cl}\"><b>${it.msg}</b></font>"
                    }
                }

                else ->
                    // 拼接img
                    "<img src=\"${it.img}\" height=\"${NoticeManager.instance.iconSize}\" width=\"${NoticeManager.instance.iconSize}\"/>"

            }
            contentBuilder.append(append)
        }
        // 设置跑马灯
        content.ellipsize = TextUtils.TruncateAt.MARQUEE
        content.setSingleLine(true)
        content.isSelected = true
        content.isFocusable = true
        content.isFocusableInTouchMode = true

        RichText
                .fromHtml(contentBuilder.toString())
                .scaleType(ImageHolder.ScaleType.center_inside)
                .autoFix(false)
                .singleLoad(false)
                .clickable(false)
                .into(content)

        // A null duration gives a zero delay, so the notice leaves right after its 500 ms
        // slide-in.
        animatorSet.play(anim1).after(anim2).after(data.duration?.times(1000)?.toLong() ?: 0)

        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                NoticeManager.instance.removeFromParent(layout)
            }
        })

        layout.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View?) {

            }

            override fun onViewDetachedFromWindow(v: View?) {
                animatorSet.removeAllListeners()
                animatorSet.cancel()
            }

        })

        animatorSet.start()
        return layout
    }

    /**
     * Receipt form of the in-game invite notice. It builds the same content as
     * createGameInviteNoticeInGame and then appends fixed text after all segments, outside any
     * font tag, so that text takes the view's default colour. Closing also matches: remaining_time
     * seconds, or earlier when the marquee completes.
     */
    @SuppressLint("InflateParams")
    fun createGameInviteReceiptNoticeInGame(context: Context, data: SGGameInvitationNotice): View {
        val layout = LayoutInflater.from(context).inflate(R.layout.global_in_game_notice_layout, null)
        val anim1 = ObjectAnimator.ofFloat(layout, "translationY", 0.0f, -NoticeManager.instance.dp2px(80).toFloat()).setDuration(500)
        val anim2 = ObjectAnimator.ofFloat(layout, "translationY", -NoticeManager.instance.dp2px(80).toFloat(), 0.0f).setDuration(500)
        val animatorSet = AnimatorSet()

        val headerImage = layout.findViewById<SGPortraitView>(R.id.in_game_header)
        val content = layout.findViewById<TextViewWithMarqueeListener>(R.id.in_game_content)
        headerImage.load(data.user?.portrait)
        val contentBuilder = StringBuilder()
        contentBuilder.append("<font color=\"#ffffff\">${data.user?.nick?.let { TextUtils.htmlEncode(it) }}&nbsp;</font>");
        data.content?.forEach {
            val append = when (it.type) {
                1 -> {
                    if (it.`is_bold`() == 0) {
                        "<font color=\"${it.cl}\">${it.msg}</font>"
                    } else {
                        "<font color=\"${it.cl}\"><b>${it.msg}</b></font>"
                    }
                }
                else -> "<img src=\"${it.img}\" height=\"${NoticeManager.instance.iconSize}\" width=\"${NoticeManager.instance.iconSize}\"/>"
            }
            contentBuilder.append(append)
        }
        // 追加 记得联系TA哦
        contentBuilder.append("  记得联系TA哦")

        // 设置跑马灯
        content.ellipsize = TextUtils.TruncateAt.MARQUEE
        content.setSingleLine(true)
        content.isSelected = true
        content.isFocusable = true
        content.isFocusableInTouchMode = true
        // end
        RichText
                .fromHtml(contentBuilder.toString())
                .scaleType(ImageHolder.ScaleType.center_inside)
                .autoFix(true)
                .singleLoad(false)
                .clickable(false)
                .into(content)

        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                NoticeManager.instance.removeFromParent(layout)
            }
        })

        layout.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View?) {

            }

            override fun onViewDetachedFromWindow(v: View?) {
                animatorSet.removeAllListeners()
                animatorSet.cancel()
            }

        })

        // Same early exit as the invite notice: pause the timed set and run the slide-out
        // directly, removing the view when it ends.
        content.setOnMarqueeCompleteListener(object : TextViewWithMarqueeListener.OnMarqueeCompleteListener{
            override fun onMarqueeComplete() {
                animatorSet.pause()
                anim1.addListener(object :Animator.AnimatorListener{
                    override fun onAnimationRepeat(animation: Animator?) {

                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        NoticeManager.instance.removeFromParent(layout)
                    }

                    override fun onAnimationCancel(animation: Animator?) {

                    }

                    override fun onAnimationStart(animation: Animator?) {
                    }

                })
                anim1.start()
            }

        })

        // The hold uses remaining_time. A null value means the slide-out follows the slide-in
        // immediately.
        animatorSet.play(anim1).after(anim2).after(data.remaining_time?.times(1000)?.toLong() ?: 0)

        animatorSet.start()
        return layout
    }

    /**
     * Full-screen-style gift-ring card with portrait, tag, nickname, rich message and an optional
     * action image. When has_button is set, tapping runs the button's scheme and records a click
     * report.
     */
    @SuppressLint("InflateParams")
    fun createGiftRingNotice(context: Context, data: SGGiftRingNotice): View {
        val layout = LayoutInflater.from(context).inflate(R.layout.global_gift_ring_layout, null)
        val anim1 = ObjectAnimator.ofFloat(layout, "translationY", 0.0f, -NoticeManager.instance.dp2px(80).toFloat()).setDuration(500)
        val anim2 = ObjectAnimator.ofFloat(layout, "translationY", -NoticeManager.instance.dp2px(80).toFloat(), 0.0f).setDuration(500)
        val animatorSet = AnimatorSet()

        val headerImage = layout.findViewById<SGPortraitView>(R.id.notice_header_image)
        val cpTag = layout.findViewById<SimpleDraweeView>(R.id.sip_user_cp)
        val name = layout.findViewById<TextView>(R.id.notice_name)
        val contentTv = layout.findViewById<TextView>(R.id.notice_content)
        val ivAction = layout.findViewById<SimpleDraweeView>(R.id.iv_action)

        headerImage.load(data.user?.portrait)
        cpTag.setImageURI(data.tag)
        name.text = data.user?.nick

        // The animation is wired here but only started at the end of the method, after all content
        // and listeners are set.
        animatorSet.play(anim1).after(anim2).after(data.duration?.times(1000)?.toLong() ?: 0)

        ivAction.setImageURI(data.button_info?.img)
        // has_button alone decides visibility. The image URI is set even when the button is
        // hidden.
        ivAction.visibility = if (data.has_button) View.VISIBLE else View.GONE

        val contentBuilder = StringBuilder()
        data.content?.forEach {
            val append = when (it.type) {
                1 -> {
                    if (it.`is_bold`() == 0) {
                        "<font color=\"${it.cl}\">${it.msg}</font>"
                    } else {
                        "<font color=\"${it.cl}\"><b>${it.msg}</b></font>"
                    }
                }

                else ->
                    // 拼接img
                    "<img src=\"${it.img}\" height=\"${NoticeManager.instance.iconSize}\" width=\"${NoticeManager.instance.iconSize}\"/>"
            }
            contentBuilder.append(append)
        }
        // 设置跑马灯
        contentTv.ellipsize = TextUtils.TruncateAt.MARQUEE
        contentTv.setSingleLine(true)
        contentTv.isSelected = true
        contentTv.isFocusable = true
        contentTv.isFocusableInTouchMode = true

        RichText
                .fromHtml(contentBuilder.toString())
                .scaleType(ImageHolder.ScaleType.center_inside)
                .autoFix(true)
                .singleLoad(false)
                .clickable(false)
                .into(contentTv)

        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                NoticeManager.instance.removeFromParent(layout)
            }
        })

        // Taps do nothing unless has_button is true.
        layout.clicks().subscribe({
            if (data.has_button) {
                NoticeManager.instance.currActivity?.let {
                    // The scheme runs, and the notice is removed, only when a current activity
                    // exists.
                    SGSchemeManage.instance.execute(it, Uri.parse(data.button_info?.schema))
                    NoticeManager.instance.removeFromParent(layout)
                }
                // The report is sent whenever has_button is true, even if there was no activity to
                // run the scheme. It carries the sender's uid, the current user's uid from the SDK
                // and the prop id.
                TrackReporter.instance.trackPushButtonClick(data.user?.uid?.toLong(), PelneFenSdk.getInstance().uid, data.props_id)
            }
        }, {
            // Errors in the click stream are logged under TAG rather than dropped.
            Logger.error(TAG, it.message)
        })

        layout.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View?) {

            }

            override fun onViewDetachedFromWindow(v: View?) {
                animatorSet.removeAllListeners()
                animatorSet.cancel()
            }

        })

        animatorSet.start()
        return layout
    }

    /**
     * Invite card with accept and refuse buttons and a per-second countdown on the accept label.
     * Unlike the other factories it does not use its AnimatorSet. anim2 slides it in, and the
     * countdown, a button response or detachment ends its life.
     */
    @SuppressLint("InflateParams")
    fun createGameInviteNotice(context: Context, data: SGGameInvitationNotice): View {
        val layout = LayoutInflater.from(context).inflate(R.layout.global_game_invite_layout, null)
        val anim1 = ObjectAnimator.ofFloat(layout, "translationY", 0.0f, -NoticeManager.instance.dp2px(80).toFloat()).setDuration(500)
        val anim2 = ObjectAnimator.ofFloat(layout, "translationY", -NoticeManager.instance.dp2px(80).toFloat(), 0.0f).setDuration(500)
        val animatorSet = AnimatorSet()

        val headerImage = layout.findViewById<SGPortraitView>(R.id.invite_header_image)
        val acceptTxt = layout.findViewById<TextView>(R.id.accept_invite)
        val contentTv = layout.findViewById<TextView>(R.id.invite_content)
        val name = layout.findViewById<TextView>(R.id.invite_name)
        val refusedTxt = layout.findViewById<TextView>(R.id.accept_refused)
        val ivTag = layout.findViewById<SimpleDraweeView>(R.id.invite_tag_img)

        // Missing nickname or portrait become empty strings, not the text null.
        name.text = data.user?.nick ?: ""
        headerImage.load(data.user?.portrait ?: "")
        val contentBuilder = StringBuilder()
        ivTag.setImageURI(data.tag)

        data.content?.forEach {
            val append = when (it.type) {
                1 -> {
                    if (it.`is_bold`() == 0) {
                        "<font color=\"${it.cl}\">${it.msg}</font>"
                    } else {
                        "<font color=\"${it.cl}\"><b>${it.msg}</b></font>"
                    }
                }
                else -> "<img src=\"${it.img}\" height=\"${NoticeManager.instance.iconSize}\" width=\"${NoticeManager.instance.iconSize}\"/>"
            }
            contentBuilder.append(append)
        }

        RichText
                .fromHtml(contentBuilder.toString())
                .scaleType(ImageHolder.ScaleType.center_inside)
                .autoFix(true)
                .singleLoad(false)
                .clickable(false)
                .into(contentTv)

        // Only the slide-in runs here, with no hold timer. The countdown below decides when anim1
        // slides the card out.
        anim2.start()

        // A missing remaining_time defaults to 5. seconds is one less because the label already
        // shows the full value before the first tick.
        val duration = data.remaining_time ?: 5
        val seconds = duration - 1
        // With remaining_time 5, the label starts at "接受 5s".
        acceptTxt.text = "接受 ${seconds + 1}s"
        // Declared before assignment so the tick lambda can dispose its own subscription. The
        // first tick comes after one second, by which time the variable is set.
        var timeSubscription: Disposable? = null
        // 每秒刷新倒计时, 结束后收起通知
        timeSubscription = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // interval emits 0, 1, 2, … one second apart. With seconds 4, ticks 0 through
                    // 4 show 4s down to 0s, and tick 5 at six seconds gives -1 and closes the
                    // card. With remaining_time 0, the first tick already gives -1.
                    val current = (seconds - it)
                    if (current < 0) {
                        // Stops further ticks before sliding out, so anim1 and its listener are
                        // added and started only once.
                        timeSubscription?.dispose()
                        anim1.addListener(object :Animator.AnimatorListener{
                            override fun onAnimationRepeat(animation: Animator?) {

                            }

                            override fun onAnimationEnd(animation: Animator?) {
                                NoticeManager.instance.removeFromParent(layout)
                            }

                            override fun onAnimationCancel(animation: Animator?) {

                            }

                            override fun onAnimationStart(animation: Animator?) {
                            }

                        })
                        anim1.start()
                        // Skips the label update for the closing tick, so the label never shows a
                        // negative count.
                        return@subscribe
                    }
                    acceptTxt.text = "接受 ${current}s"
                }

        // Accept sends action 1 for this invitation id, using an empty string when the id is
        // missing.
        acceptTxt.clicks().subscribe {
            // NoticeManager keeps a single in-flight invitation request for all invite cards. Any
            // earlier request is disposed first, so only the latest response is handled.
            NoticeManager.instance.subscribeInvitation?.dispose()
            val subscribe = NoticeManager.instance.getGameInvitation(1, data.invitation_id
                    ?: "").subscribeOn(RxSchedulersHelper.io()).subscribe({
                // On success the request, the card and the countdown are all torn down before any
                // navigation.
                NoticeManager.instance.subscribeInvitation?.dispose()
                NoticeManager.instance.removeFromParent(layout)
                timeSubscription?.dispose()
                // Navigation happens only when the response carries a schema. Otherwise accepting
                // just closes the card.
                it?.schema?.let { url ->
                    val uri = Uri.parse(url)
                    val path = uri.path
                    val gType = uri.getQueryParameter("g_type")?.toInt()
                    val roomIdS = uri.getQueryParameter("m_roomId")
                    // Only the /wolf/game path with g_type 2001 gets room-aware handling. Every
                    // other schema is opened directly with SGSchemeManage.start on the current
                    // activity.
                    if (path == "/wolf/game" && gType != null && gType == 2001) {
                        // 狼人杀路由跳转
                        NoticeManager.instance.currActivity?.let {
                            if (it is GSLantaRenActivity){
                                // The target room is compared with the roomId of the room activity
                                // already in front. An identical id shows a toast instead of
                                // reopening it.
                                if (roomIdS == it.roomId) {
                                    // 同一个房间
                                    ToastUtils.show("你已经在房间里了")
                                } else {
                                    // To switch rooms, the code waits for the room activity's
                                    // repository to emit on globalForceCloseRoomSubject, and only
                                    // then starts the new room's scheme. Any earlier pending wait
                                    // is cancelled first.
                                    globalForceCloseRoomResultSubscribe?.dispose()
                                    // 首先要退出当前房间
                                    globalForceCloseRoomResultSubscribe = it.mGSVoiceRepository.globalForceCloseRoomSubject
                                            .observeOn(RxSchedulersHelper.mainThread())
                                            .subscribe({ _ ->
                                                //进入房间
                                                SGSchemeManage.instance.start(it, url)
                                                // Disposed after the first emission, so a later
                                                // force-close signal does not start the same room
                                                // again.
                                                globalForceCloseRoomResultSubscribe?.dispose()
                                            },{})
                                    // Called right after the wait is registered, on the room
                                    // activity currently shown.
                                    it.unMute()
                                }
                            } else {
                                // When the front activity is not a room activity, the scheme is
                                // opened directly.
                                NoticeManager.instance.currActivity?.let {
                                    SGSchemeManage.instance.start(it, url)
                                }
                            }
                        }
                    } else {
                        NoticeManager.instance.currActivity?.let {
                            SGSchemeManage.instance.start(it, url)
                        }
                    }
                }
            }, {
                // On failure the card is closed the same way, and the error message is shown as a
                // toast.
                NoticeManager.instance.subscribeInvitation?.dispose()
                NoticeManager.instance.removeFromParent(layout)
                timeSubscription?.dispose()
                ToastUtils.show(it?.message)
            })
            // Stored after subscribe returns, so the next accept or refuse, on this card or
            // another, can cancel it.
            NoticeManager.instance.subscribeInvitation = subscribe
        }

        // Refuse sends action 2, using the same shared request slot and the same teardown as
        // accept.
        refusedTxt.clicks().subscribe {
            NoticeManager.instance.subscribeInvitation?.dispose()
            val subscribe = NoticeManager.instance.getGameInvitation(2, data.invitation_id
                    ?: "").subscribeOn(RxSchedulersHelper.io()).subscribe({
                NoticeManager.instance.subscribeInvitation?.dispose()
                NoticeManager.instance.removeFromParent(layout)
                timeSubscription?.dispose()

                // 展示不要再打扰
                if (it?.refusedShowDialog == true){
                    // The do-not-disturb dialog is offered only when the response sets
                    // refusedShowDialog. A null response skips it.
                    TwoButtonDialog(NoticeManager.instance.currActivity).apply {
                        setTitle("游戏邀请免打扰")
                        setContentText("游戏邀请太多？是否需要屏蔽邀请")
                        // The confirm button label comes from the response's timeText.
                        setConfirmText(it?.timeText)
                        setConfirmTextColor(Color.parseColor("#FC7D05"))

                        setOnBtnClickListener(object : TwoButtonDialog.DialogActionListener {
                            override fun onConfirm(dialog: TwoButtonDialog?) {
                                dialog?.dismiss()
                                // Confirming dismisses the dialog and fires the do-not-disturb
                                // request on the io scheduler. Success is ignored and errors are
                                // logged under TAG.
                                NoticeManager.instance.gameInvitationDontDis.subscribeOn(RxSchedulersHelper.io()).subscribe({}, { e ->
                                    Logger.error(TAG, e.message)
                                })
                            }

                            // Cancel only dismisses the dialog; no request is sent.
                            override fun onCancel(dialog: TwoButtonDialog?) {
                                dialog?.dismiss()
                            }

                            override fun onStateChanged(dialog: TwoButtonDialog?, state: Boolean) {

                            }

                        })
                    }.show()
                }
            }, {
                NoticeManager.instance.subscribeInvitation?.dispose()
                NoticeManager.instance.removeFromParent(layout)
                timeSubscription?.dispose()
                ToastUtils.show(it?.message)
            })
            NoticeManager.instance.subscribeInvitation = subscribe
        }

        // This card has no running AnimatorSet to cancel. Detaching only stops the countdown, so
        // ticks no longer touch a view that is gone.
        layout.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View?) {

            }

            override fun onViewDetachedFromWindow(v: View?) {
                timeSubscription?.dispose()
            }
        })

        // The card is returned unattached, with the slide-in and countdown already running.
        return layout
    }
}
