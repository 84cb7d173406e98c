/*
 * A recycler adapter lists share targets as rows of three kinds: user cards, contacts, and an
 * empty placeholder. onRegister pairs each kind with a factory that inflates its layout and a
 * binder that builds a presenter for the row. Presenters fill a recycled row from its item. For
 * items not yet shared, they subscribe to clicks on the share control and pass the item and its
 * position to the callback given to the constructor. Each presenter keeps the dispose action of
 * its last subscription and runs it at the start of the next bind, so a reused row reports clicks
 * only for the item it currently shows.
 */
package lantaren.member.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.user.click.ViewClicks
import com.facebook.drawee.view.SimpleDraweeView
import com.melvabex.gs.repository.data.common.GSCommon
import com.melvabex.gsbasecomponent.multyAdapter.CommonAdapter
import com.melvabex.common.recycler.binder.ItemBinder
import com.melvabex.base.recycler.binder.ViewCreator
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import com.melvabex.gscommoncomponent.widget.SGAvatarPortraitView
import com.melvabex.gsvoiceroomcomponent.R

/**
 * The share callback gets the clicked item and the row position read at click time; being a var,
 * it can be swapped after construction.
 */
class GSVoiceShareUserAdapter(var share: (GSCommon, Int) -> Unit)
    : CommonAdapter<GSCommon>() {

    override fun onRegister() {
        super.onRegister()

        // Each registration ties a GSCommon subclass to the factory that inflates its row and the
        // binder that creates its presenter.
        registerType(GSCommon.UserCard::class.java, UserViewFactory, object : ItemBinder<KtConstraintLayout, SGShareUserPresenter> {
            override fun createPresenter(it: KtConstraintLayout): SGShareUserPresenter {
                return SGShareUserPresenter(it)
            }

        })

        registerType(GSCommon.Contact::class.java, FamilyViewFactory, object : ItemBinder<KtConstraintLayout, SGShareFamilyPresenter> {
            override fun createPresenter(it: KtConstraintLayout): SGShareFamilyPresenter {
                return SGShareFamilyPresenter(it)
            }

        })

        registerType(GSCommon.EmptyItem::class.java, EmptyViewFactory, EmptyPresenterFactory)

    }

    private object EmptyViewFactory : ViewCreator<KtConstraintLayout> {
        override fun createView(it: ViewGroup): KtConstraintLayout {
            val view = LayoutInflater.from(it.context).inflate(R.layout.voice_item_empty, it, false)
            // The cast requires the layout's root to be a KtConstraintLayout; any other root
            // throws ClassCastException when the row is created.
            return view as KtConstraintLayout
        }
    }

    private object EmptyPresenterFactory : ItemBinder<KtConstraintLayout, EmptyPresenter> {
        override fun createPresenter(it: KtConstraintLayout): EmptyPresenter {
            return EmptyPresenter(it)
        }
    }

    /**
     * Placeholder row whose layout is static, so bind has nothing to fill.
     */
    class EmptyPresenter(view: KtConstraintLayout) : BasePresenter<KtConstraintLayout, GSCommon.EmptyItem>(view) {
        override fun bind(data: GSCommon.EmptyItem) {

        }

    }


    private object UserViewFactory : ViewCreator<KtConstraintLayout> {
        override fun createView(it: ViewGroup): KtConstraintLayout {
            val view = LayoutInflater.from(it.context).inflate(R.layout.voice_item_share_user, it, false)
            return view as KtConstraintLayout
        }
    }

    /**
     * Declared inner so bind can reach the adapter's share callback.
     */
    inner class SGShareUserPresenter(view: KtConstraintLayout) : BasePresenter<KtConstraintLayout, GSCommon.UserCard>(view) {
        /**
         * Dispose action for the click subscription made by the previous bind; it is null before
         * the first bind and after binding a shared item.
         */
        private var shareClick: (() -> Unit)? = null

        override fun bind(data: GSCommon.UserCard) {
            // Recycling reuses this presenter for another item, so the old subscription is
            // disposed first. Without this, a tap could call share with the previous item's data,
            // or fire twice.
            shareClick?.invoke()
            shareClick = null
            view.findViewById<SGAvatarPortraitView>(R.id.prv_user).loadPortrait(data.portrait)
            view.findViewById<TextView>(R.id.tv_item_name).text = data.nickname

            // Only gender 1 gets the first icon; 0 or any other value falls to the second.
            if (data.gender == 1) {
                view.findViewById<ImageView>(R.id.iv_item_gender).setImageResource(R.drawable.common_icon_nan)
            } else {
                view.findViewById<ImageView>(R.id.iv_item_gender).setImageResource(R.drawable.common_icon_nv)
            }

            //在线状态
            if (data.onlineStatus == 0) {
                view.findViewById<ImageView>(R.id.iv_member_state).setImageResource(R.drawable.voice_shape_state_off)
                view.findViewById<TextView>(R.id.tv_item_sub_title).text = "离线"
            } else {
                view.findViewById<ImageView>(R.id.iv_member_state).setImageResource(R.drawable.voice_shape_state_on)
                view.findViewById<TextView>(R.id.tv_item_sub_title).text = "在线"
            }

            // Shared items get the grey label and no click subscription, so tapping them does
            // nothing.
            if (data.isShared) {
                view.findViewById<ImageView>(R.id.iv_share_state).setImageResource(R.drawable.voice_shape_share_off)
                view.findViewById<TextView>(R.id.tv_share_state).text = "已分享"
                view.findViewById<TextView>(R.id.tv_share_state).setTextColor(Color.parseColor("#B9B8B6"))
            } else {
                view.findViewById<ImageView>(R.id.iv_share_state).setImageResource(R.drawable.voice_shape_share_on)
                view.findViewById<TextView>(R.id.tv_share_state).text = "分享"
                view.findViewById<TextView>(R.id.tv_share_state).setTextColor(Color.parseColor("#FC7D05"))

                // Only unshared items subscribe, and shareClick stays null otherwise, which keeps
                // the dispose at the next bind consistent.
                val clicks = ViewClicks.clicks(view.findViewById<ImageView>(R.id.iv_share_state))
                        .subscribe {
                            // position() is evaluated when the click happens, so it reflects the
                            // row's placement at that moment rather than at bind time.
                            share(data, position())

                        }
                // Saved so the next bind on this recycled row tears the subscription down.
                shareClick = { clicks.dispose() }

            }

        }

    }


    private object FamilyViewFactory : ViewCreator<KtConstraintLayout> {
        override fun createView(it: ViewGroup): KtConstraintLayout {
            val view = LayoutInflater.from(it.context).inflate(R.layout.voice_item_share_family, it, false)
            return view as KtConstraintLayout
        }
    }


    /**
     * Mirrors the user presenter, with the same dispose-on-rebind handling, but shows a contact's
     * portrait URL and name.
     */
    inner class SGShareFamilyPresenter(view: KtConstraintLayout) : BasePresenter<KtConstraintLayout, GSCommon.Contact>(view) {
        private var shareClick: (() -> Unit)? = null

        override fun bind(data: GSCommon.Contact) {
            shareClick?.invoke()
            shareClick = null

            view.findViewById<SimpleDraweeView>(R.id.portraitView).setImageURI(data.portraitUrl)
            view.findViewById<TextView>(R.id.tv_item_fm_name).text = data.familyName

            if (data.isShared) {
                view.findViewById<ImageView>(R.id.iv_share_fm_state).setImageResource(R.drawable.voice_shape_share_off)
                view.findViewById<TextView>(R.id.tv_share_fm_state).text = "已分享"
                view.findViewById<TextView>(R.id.tv_share_fm_state).setTextColor(Color.parseColor("#B9B8B6"))
            } else {
                view.findViewById<ImageView>(R.id.iv_share_fm_state).setImageResource(R.drawable.voice_shape_share_on)
                view.findViewById<TextView>(R.id.tv_share_fm_state).text = "分享"
                view.findViewById<TextView>(R.id.tv_share_fm_state).setTextColor(Color.parseColor("#FC7D05"))
                // Unlike the user row, which listens on the share icon, clicks here are taken from
                // the text label.
                val clicks = ViewClicks.clicks(view.findViewById<TextView>(R.id.tv_share_fm_state))
                        .subscribe {
                            share(data, position())
                        }
                shareClick = { clicks.dispose() }
            }

        }

    }

}
