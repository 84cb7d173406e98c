/*
 * Shows one CoupleCardInfo as a card: avatar header, nickname with a gender icon, manifesto,
 * online dot, a flow of label images with an optional love-count badge, a two-column grid of game
 * labels, and add-friend and add-CP buttons. The init block inflates the layout and sets up the
 * grid once. Each bindData call then fills every part from the record and stores coupleData and
 * hasVoice, which playVoice, stopVoice and track read later. Label images come from a per-card
 * cache of SimpleDraweeViews reused by index, and each one resizes itself through
 * LabelImageListener when Fresco delivers the image. Button clicks log a tracking event, then hand
 * off to GSFindCoupleActivity when the view sits directly in one.
 */
package com.melvabex.gsusercomponent.view.homepage.couple.view

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gscommoncomponent.service.SGJumpService
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.model.InviteParams
import com.melvabex.gsusercomponent.R
import com.melvabex.gsusercomponent.view.homepage.couple.GSFindCoupleActivity
import com.melvabex.track.UserTrack
import com.melvabex.track.page.TrackPageParams
import common.util.DensityUtils
import kotlinx.android.synthetic.main.layout_couple_card_view.*
import org.koin.java.KoinJavaComponent
import kotlin.math.abs

/**
 * Card for one PelneFen.CoupleCardInfo. Call bindData again to rebind. Voice playback and tracking
 * depend on the most recent bind.
 */
class CoupleCardView : ConstraintLayout {

    companion object {
        /**
         * Resolved lazily from Koin on first access and shared by every card; HeaderClickListener
         * reads it to open the user card.
         */
        val jumpService: SGJumpService by KoinJavaComponent.inject(SGJumpService::class.java)
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    )

    /**
     * Label views kept across binds and indexed by label position, so a rebind reuses the first N
     * views instead of allocating new ones; the list only grows.
     */
    private val userLabelCaches = ArrayList<SimpleDraweeView>()

    /**
     * Backs rv_game; each card has one adapter, which setData refills on every bind.
     */
    private val gameLabelAdapter = GameLabelAdapter()

    /**
     * Runs before any bind, and inflate must come first because the synthetic accessors such as
     * rv_game need the inflated layout. The grid's span count of 2 must match the count given to
     * GameLabelItemDecoration, which uses it to work out each item's column.
     */
    init {
        inflate(context, R.layout.layout_couple_card_view, this)
        rv_game.layoutManager = GridLayoutManager(context, 2)
        rv_game.addItemDecoration(
            GameLabelItemDecoration(
                2,
                context.resources.getDimensionPixelOffset(R.dimen.dimens_dip_8)
            )
        )
        rv_game.adapter = gameLabelAdapter
        fl_label.setHorizontalSpacing(context.resources.getDimension(R.dimen.dimens_dip_8))
    }

    /**
     * The last bound record; while it is null, before the first bind, track does nothing.
     */
    private var coupleData: PelneFen.CoupleCardInfo? = null
    fun bindData(data: PelneFen.CoupleCardInfo) {
        coupleData = data
        header.setNameInfo(data.headerTitle, context.resources.getDimensionPixelOffset(R.dimen.dimens_dip_3), "#FFFFFF")
        header.setFrameImageURI(data.avatarUrl)
        header.setOnClickListener(
            HeaderClickListener(
                data
            )
        )
        // TextUtils.isEmpty is true for both null and empty, so either case hides the player and
        // calls clearData on it.
        hasVoice = !TextUtils.isEmpty(data.voiceUrl)
        if (hasVoice) {
            voice_view.visibility = View.VISIBLE
            voice_view.bindData(data.voiceUrl, data.voiceDuration)
        } else {
            voice_view.visibility = View.GONE
            voice_view.clearData()
        }

        tv_nick.text = data.nick
        // gender 1 is male
        val drawable: Drawable = if (data.gender == 1) {
            context.resources.getDrawable(R.drawable.common_icon_nan)
        } else {
            context.resources.getDrawable(R.drawable.common_icon_nv)
        }
        // setCompoundDrawables draws with the drawable's own bounds, so without this 14dp square
        // the icon would have zero size.
        drawable.setBounds(
            0,
            0,
            DensityUtils.dp2px(context, 14f),
            DensityUtils.dp2px(context, 14f)
        )
        tv_nick.setCompoundDrawables(null, null, drawable, null)


        tv_manifesto_content.text = data.manifesto

        online.visibility = if (data.isOnline()) View.VISIBLE else View.GONE

        // Clearing first detaches the cached label views and the previous love badge, so the
        // cached views can be added again without already having a parent.
        fl_label.removeAllViews()
        data.labels.forEachIndexed { index, labelUrl ->
            val imageView = getUserLabelView(index)
            val controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(LabelImageListener(imageView, this))
                .setUri(labelUrl)
                .build()
            imageView.controller = controller
            fl_label.addView(imageView)
        }

        // A fresh badge is built on every bind with a positive count and appended after all label
        // images; a count of zero or less adds no badge.
        if (data.loveCount > 0) {
            val lovedView = TextView(context)
            lovedView.setTextColor(resources.getColor(R.color.white))
            lovedView.textSize = 10f
            lovedView.text = data.loveCount.toString()
            lovedView.gravity = Gravity.CENTER
            lovedView.background = resources.getDrawable(R.drawable.shape_ff9edf_23dp)
            val drawable = resources.getDrawable(R.drawable.heart)
            drawable.setBounds(0, 0, context.resources.getDimensionPixelOffset(R.dimen.dimens_dip_10), context.resources.getDimensionPixelOffset(R.dimen.dimens_dip_10))
            lovedView.setCompoundDrawablesRelative(drawable, null, null, null)
            lovedView.compoundDrawablePadding = context.resources.getDimensionPixelOffset(R.dimen.dimens_dip_5)
            lovedView.setPadding(context.resources.getDimensionPixelOffset(R.dimen.dimens_dip_7), 0, context.resources.getDimensionPixelOffset(R.dimen.dimens_dip_7), 0)
            lovedView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, context.resources.getDimensionPixelOffset(R.dimen.dimens_dip_16))
            fl_label.addView(lovedView)
        }

        // The list is copied into the adapter, so later changes to data.gameLabels do not reach
        // the grid.
        gameLabelAdapter.setData(data.gameLabels)
        tv_add_friend.visibility = if (data.canAddFriend()) View.VISIBLE else View.GONE
        // These listeners capture this bind's data and are replaced on rebind. Tracking fires on
        // every click, but the invite only opens when the view's context is GSFindCoupleActivity
        // itself; a wrapped context skips it.
        tv_add_friend.setOnClickListener {
            val uid = PelneFenSdk.getInstance().uid
            UserTrack.trackAddFriend(uid, data.uid, TrackPageParams.get())
            if (context is GSFindCoupleActivity) {
                (context as GSFindCoupleActivity).showInvite(
                    it,
                    InviteParams(
                        data.avatarUrl,
                        data.nick,
                        data.headerTitle,
                        data.uid,
                        null
                    )
                )
            }
        }
        // Tracks the CP request, then asks the hosting GSFindCoupleActivity to send it with this
        // record's uid and relationName.
        tv_add_cp.setOnClickListener {
            val uid = PelneFenSdk.getInstance().uid
            UserTrack.trackAddCp(uid, data.uid, TrackPageParams.get())
            if (context is GSFindCoupleActivity) {
                (context as GSFindCoupleActivity).sendCpInvite(data.uid, data.relationName)
            }
        }

    }

    /**
     * Set only by bindData; playVoice and stopVoice do nothing while it is false, including before
     * the first bind.
     */
    private var hasVoice = false

    fun hasVoice(): Boolean {
        return hasVoice
    }

    fun playVoice() {
        if (!hasVoice) {
            return
        }
        voice_view.startPlay()
    }

    fun stopVoice() {
        if (!hasVoice) {
            return
        }
        voice_view.stopPlay()

    }

    /**
     * Logs a card event that pairs the signed-in user's uid with the bound record's uid.
     */
    fun track() {
        coupleData?.let {
            val uid = PelneFenSdk.getInstance().uid
            UserTrack.trackCard(uid, it.uid, TrackPageParams.get())
        }
    }

    /**
     * bindData asks for indices 0, 1, 2 and so on in order, so a view created here is appended at
     * exactly that index, and later binds find it in the cache.
     */
    private fun getUserLabelView(index: Int): SimpleDraweeView {
        return if (index >= 0 && userLabelCaches.size > index) {
            userLabelCaches[index]
        } else {
            val simpleDraweeView = SimpleDraweeView(context)
            simpleDraweeView.scaleType = ImageView.ScaleType.CENTER_INSIDE
            userLabelCaches.add(simpleDraweeView)
            simpleDraweeView
        }
    }

    class GameLabelAdapter : RecyclerView.Adapter<GameLabelViewHolder>() {

        val labels = ArrayList<PelneFen.GameLabel>()

        /**
         * Replaces the whole list and redraws every row; it keeps a copy, not the caller's list.
         */
        fun setData(data: ArrayList<PelneFen.GameLabel>) {
            labels.clear()
            labels.addAll(data)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameLabelViewHolder {
            return GameLabelViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.layout_couple_card_game_label_view,
                    parent,
                    false
                )
            )
        }

        override fun onBindViewHolder(holder: GameLabelViewHolder, position: Int) {
            holder.bind(labels[position])
        }

        override fun getItemCount(): Int {
            return labels.size
        }
    }

    class GameLabelViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon = view.findViewById<SimpleDraweeView>(R.id.icon)
        val nameView = view.findViewById<TextView>(R.id.name)

        fun bind(data: PelneFen.GameLabel) {
            icon.setImageURI(data.iconUrl)
            nameView.text = data.name
        }
    }

    /**
     * For two columns with spacing 8px: position 0 gets right 4 and position 1 gets left 4, so the
     * gap between the columns is 8 and the outer edges get none. Every item gets 8 below it.
     */
    class GameLabelItemDecoration : RecyclerView.ItemDecoration {

        val spanCount: Int
        val spacing: Int

        constructor(spanCount: Int, spacing: Int) {
            this.spacing = spacing
            this.spanCount = spanCount
        }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // With one column there is no gap to split, so the offsets stay as super left them.
            if (spanCount <= 1) {
                return
            }
            val position = parent.getChildAdapterPosition(view) // item position
            val column = position % spanCount // item column
            if (column == 0) {
                outRect.left = 0
                outRect.right = spacing / 2
            } else {
                outRect.left = spacing / 2
                outRect.right = 0
            }
            outRect.bottom = spacing
        }
    }

    /**
     * The body takes the value as it is, while header_group follows its own rule. Values from 0.5
     * to 1.0 pass through, magnitudes above 3 hide it fully, and anything else, such as 0.2, -1 or
     * 2, pins it at 0.5. For example, 0.8 gives both 0.8, but 0.2 gives a body of 0.2 and a header
     * of 0.5.
     */
    fun setTransparent(transparent: Float) {
        group.alpha = transparent
        if (transparent >= 0.5 && transparent <= 1.0) {
            header_group.alpha = transparent
        } else {
            if (abs(transparent) > 3) {
                header_group.alpha = 0f
            } else {
                header_group.alpha = 0.5f
            }
        }
    }

}
