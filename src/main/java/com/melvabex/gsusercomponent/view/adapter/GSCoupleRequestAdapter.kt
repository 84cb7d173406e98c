package com.melvabex.gsusercomponent.view.adapter

import android.view.View
import android.widget.TextView
import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gsbasecomponent.multyAdapter.CommonAdapter
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtLinearLayout
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import com.melvabex.gscommoncomponent.widget.SGPortraitView
import com.melvabex.gsusercomponent.R

/**
 * The rows of the couple request page: a request received (who sent it and the letter; [click]
 * with its position when tapped), the row of an empty list and the list's last row ([loadMore]
 * asks again for a page that failed).
 */
class GSCoupleRequestAdapter(
    private val click: (Int, PelneFen.CoupleRequestItemInfo) -> Unit,
    private val loadMore: () -> Unit
) : CommonAdapter<PelneFen>() {

    override fun onRegister() {
        super.onRegister()
        registerType(PelneFen.CoupleRequestItemInfo::class.java, UserGuardCreator.instance) { view: KtConstraintLayout ->
            RequestPresenter(view) { click(items.indexOf(it), it) }
        }
        registerType(PelneFen.EmptyItem::class.java, UserGuardEmptyCreator.instance) { view: KtConstraintLayout -> EmptyPresenter(view) }
        registerType(PelneFen.LoadMoreItem::class.java, UserLoadMoreCreator.instance) { view: KtLinearLayout ->
            GSPageRecordAdapter.LoadMorePresenter(view, loadMore)
        }
    }

    fun refreshItems(list: Collection<PelneFen>?) = replaceAll(list)

    fun insertItems(position: Int, list: Collection<PelneFen>?) = addAll(position, list)

    fun getItem(position: Int): PelneFen? = getItemAt(position)

    /** A request: the sender, the letter, and whether the user took it. */
    class RequestPresenter(view: KtConstraintLayout, private val click: (PelneFen.CoupleRequestItemInfo) -> Unit) :
        BasePresenter<KtConstraintLayout, PelneFen.CoupleRequestItemInfo>(view) {
        override fun bind(data: PelneFen.CoupleRequestItemInfo) {
            view.findViewById<View>(R.id.tv_confession).visibility = View.GONE
            view.findViewById<SGPortraitView>(R.id.item_portrait_view).setAvatarURI(data.avatar)
            view.findViewById<TextView>(R.id.tv_item_name).text = data.nickName
            view.findViewById<TextView>(R.id.tv_item_sub_title).text = "${data.title} ${data.content}".trim()
            view.findViewById<TextView>(R.id.tv_item_value).text = if (data.isAgree) "已同意" else "同意"
            view.setOnClickListener { click(data) }
        }
    }

    class EmptyPresenter(view: KtConstraintLayout) : BasePresenter<KtConstraintLayout, PelneFen.EmptyItem>(view) {
        override fun bind(data: PelneFen.EmptyItem) {
            view.findViewById<TextView>(R.id.tv_empty).text = "还没有人向你申请"
        }
    }
}
