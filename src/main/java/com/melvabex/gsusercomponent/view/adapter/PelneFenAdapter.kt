package com.melvabex.gsusercomponent.view.adapter

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gsbasecomponent.multyAdapter.CommonAdapter
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtLinearLayout
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import com.melvabex.gscommoncomponent.widget.SGPortraitView
import com.melvabex.gsusercomponent.R
import com.melvabex.gsusercomponent.view.homepage.couple.dialog.GSConfessionDialog
import app.tracking.TrackReporter

/**
 * The rows of the guard and couple pages: guards and the gifts a user received (one row type,
 * [PelneFen.GuardUser]), the row of an empty list and a list's last row. [loadMore] asks for the
 * next page again after a page failed; [fragmentManager] is the page's, for the dialogs its rows open.
 */
class PelneFenAdapter(val fragmentManager: FragmentManager, private val loadMore: (() -> Unit)?) : CommonAdapter<PelneFen>() {

    override fun onRegister() {
        super.onRegister()
        registerType(PelneFen.GuardUser::class.java, UserGuardCreator.instance) { view: KtConstraintLayout ->
            UserItemHolderFactory.instance.createHolder(view).also { it.fragmentManager = fragmentManager }
        }
        registerType(PelneFen.GiftRecord::class.java, UserCoupleGiftCreator.instance, UserRecordHolderFactory.instance)
        registerType(PelneFen.Empty::class.java, UserGuardEmptyCreator.instance) { view: KtConstraintLayout -> EmptyPresenter(view) }
        registerType(PelneFen.EmptyItem::class.java, UserGuardEmptyCreator.instance) { view: KtConstraintLayout -> EmptyPresenter(view) }
        registerType(PelneFen.GuardTip::class.java, UserGuardEmptyCreator.instance) { view: KtConstraintLayout -> EmptyPresenter(view) }
        registerType(PelneFen.Placeholder::class.java, UserFooterCreator.instance) { view: KtConstraintLayout -> EmptyPresenter(view) }
        registerType(PelneFen.LoadMoreItem::class.java, UserLoadMoreCreator.instance) { view: KtLinearLayout ->
            GSPageRecordAdapter.LoadMorePresenter(view, loadMore)
        }
    }

    /** Inserts [list] before the row at [position]. */
    fun addAllAt(position: Int, list: Collection<PelneFen>?) = addAll(position, list)

    /** A guard (what the guard gave) or a gift received (the gift, how many, when). */
    class ItemPresenter(view: KtConstraintLayout) : BasePresenter<KtConstraintLayout, PelneFen.GuardUser>(view) {
        /** The page's, for the confession letter a guard row offers (canProposal 1: the server lets the user confess to this one). */
        var fragmentManager: FragmentManager? = null

        override fun bind(data: PelneFen.GuardUser) {
            view.findViewById<View>(R.id.tv_confession).run {
                visibility = if (data.canProposal == 1 && fragmentManager != null) View.VISIBLE else View.GONE
                setOnClickListener {
                    TrackReporter.reportCpwallConfessionClick(data.uid)
                    GSConfessionDialog.newInstance(data.uid, data.nick).showAllowingStateLoss(fragmentManager!!)
                }
            }
            view.findViewById<SGPortraitView>(R.id.item_portrait_view).run {
                setAvatarURI(data.portrait)
                setFrameImageURI(data.portraitFrame)
            }
            view.findViewById<TextView>(R.id.tv_item_name).text = data.nick
            val gift = data.giftInfo
            view.findViewById<TextView>(R.id.tv_item_sub_title).text =
                if (gift != null) "送出 ${gift.giftName ?: ""} x${gift.giftNum}" else data.time
            view.findViewById<TextView>(R.id.tv_item_value).text = if (gift != null) data.time else "守护值 ${data.guardValue}"
        }
    }

    /** A gift between a couple's two (the couple page): who gave it, which and how many, when. */
    class RecordPresenter(view: KtConstraintLayout) : BasePresenter<KtConstraintLayout, PelneFen.GiftRecord>(view) {
        override fun bind(data: PelneFen.GiftRecord) {
            view.findViewById<SGPortraitView>(R.id.item_portrait_view).run {
                setAvatarURI(data.portrait)
                setFrameImageURI(data.portraitFrame)
            }
            view.findViewById<TextView>(R.id.tv_item_name).text = data.nick
            view.findViewById<TextView>(R.id.tv_item_sub_title).text = "送出 ${data.gift_name} x${data.gift_num}"
            view.findViewById<TextView>(R.id.tv_item_value).text = data.createAt
        }
    }

    /** The row of an empty list: its own text, or the layout's. */
    class EmptyPresenter(view: KtConstraintLayout) : BasePresenter<KtConstraintLayout, PelneFen>(view) {
        override fun bind(data: PelneFen) {
            when (data) {
                is PelneFen.Empty -> view.findViewById<TextView>(R.id.tv_empty).text = data.text
                is PelneFen.GuardTip -> view.findViewById<TextView>(R.id.tv_empty).text = data.text
                else -> {}
            }
        }
    }
}
