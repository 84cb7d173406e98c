/*
 * Shows a list of couple rings, with an empty slot type and a line type, and lets the user pick a
 * ring to wear. Each PelneFen subtype is registered in onRegister with a view creator, which
 * inflates its layout, and a binder, which builds the presenter that fills that view. A tap on an
 * unworn ring passes its id to onItem. The caller then calls updateRingStatus to move the worn
 * flag. That method changes the PelneFen.CoupleRingInfo objects in place, so the presenters and
 * the click handlers read the same instances.
 */
package app.user.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import app.user.rx.RxView
import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gsbasecomponent.multyAdapter.CommonAdapter
import com.melvabex.common.recycler.binder.ItemBinder
import com.melvabex.base.recycler.binder.ViewCreator
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import app.common.ui.ToastUtils
import com.melvabex.gsusercomponent.R

/**
 * onItem may be null, and then a tap on an unworn ring does nothing.
 */
class GSCoupleRingAdapter(val onItem: ((id: Int) -> Unit)?) : CommonAdapter<PelneFen>() {
    override fun onRegister() {
        super.onRegister()

        // CoupleRingPresenter is an inner class that needs this adapter's onItem, so its binder is
        // an anonymous object made per adapter rather than a shared object like the other two.
        registerType(PelneFen.CoupleRingInfo::class.java, CoupleRingViewCreator, object : ItemBinder<KtConstraintLayout, CoupleRingPresenter> {
            override fun createPresenter(view: KtConstraintLayout) = CoupleRingPresenter(view)
        })

        registerType(PelneFen.CoupleRingEmpty::class.java, CoupleRingEmptyViewCreator, CoupleRingEmptyPresenterFactory)

        registerType(PelneFen.CoupleRingLine::class.java, CoupleRingLineViewCreator, CoupleRingLinePresenterFactory)

    }


    // Marks the ring with the given id as worn and refreshes its item.
    fun updateRingStatus(ringId: Int) {
        // An id of 0 returns at once, so no ring is set and no worn ring is cleared.
        if (ringId == 0) return
        // Sets isWearing to true on matching rings and clears it on any other worn ring, which is
        // redrawn too. Every item with a matching id is updated and redrawn.
        dataList.forEachIndexed { index, ring ->
            if (ring is PelneFen.CoupleRingInfo) {
                // For example, with ring 3 worn and ring 5 not, updateRingStatus(5) sets ring 5,
                // clears ring 3 and redraws both items, two notifyItemChanged calls in all.
                if (ringId == ring.id) {
                    ring.isWearing = true
                    notifyItemChanged(index)
                } else if (ring.isWearing) {
                    ring.isWearing = false
                    notifyItemChanged(index)
                }
            }
        }

    }


    object CoupleRingViewCreator : ViewCreator<KtConstraintLayout> {
        override fun createView(parent: ViewGroup): KtConstraintLayout {
            // The cast needs the root of the layout to be a KtConstraintLayout, or createView
            // throws ClassCastException; the same holds for the other two creators.
            return LayoutInflater.from(parent.context).inflate(R.layout.user_item_couple_ring, parent, false) as KtConstraintLayout
        }
    }

    object CoupleRingEmptyViewCreator : ViewCreator<KtConstraintLayout> {
        override fun createView(parent: ViewGroup): KtConstraintLayout {
            return LayoutInflater.from(parent.context).inflate(R.layout.user_item_couple_ring_empty, parent, false) as KtConstraintLayout
        }
    }

    object CoupleRingEmptyPresenterFactory : ItemBinder<KtConstraintLayout, CoupleRingEmptyPresenter> {
        override fun createPresenter(view: KtConstraintLayout) = CoupleRingEmptyPresenter(view)
    }

    object CoupleRingLineViewCreator : ViewCreator<KtConstraintLayout> {
        override fun createView(parent: ViewGroup): KtConstraintLayout {
            return LayoutInflater.from(parent.context).inflate(R.layout.user_item_couple_ring_line, parent, false) as KtConstraintLayout
        }
    }

    object CoupleRingLinePresenterFactory : ItemBinder<KtConstraintLayout, CoupleRingLinePresenter> {
        override fun createPresenter(view: KtConstraintLayout) = CoupleRingLinePresenter(view)
    }


    inner class CoupleRingPresenter(view: KtConstraintLayout) : BasePresenter<KtConstraintLayout, PelneFen.CoupleRingInfo>(view) {
        override fun bind(data: PelneFen.CoupleRingInfo) {
            val mTvStatus = view.findViewById<TextView>(R.id.tv_status)
            // The status label and the alternate background both show only while isWearing is
            // true.
            mTvStatus.visibility = if (data.isWearing) View.VISIBLE else View.GONE
            view.findViewById<SimpleDraweeView>(R.id.iv_ring).setImageURI(data.imageUrl)
            view.findViewById<ImageView>(R.id.iv_ring_bg).setImageResource(if (data.isWearing) R.drawable.icon_ring_bg_w else R.drawable.icon_ring_bg)

            // The handler keeps the data object bound here, and updateRingStatus changes that same
            // object, so it reads the current isWearing value even before the item is rebound.
            RxView.clicks(view).subscribe {
                if (!data.isWearing) {
                    onItem?.invoke(data.id)
                } else {
                    // If the ring is already worn, a toast is shown and onItem is not called.
                    ToastUtils.show("不可重复佩戴")
                }
            }


        }
    }


    class CoupleRingEmptyPresenter(view: KtConstraintLayout) : BasePresenter<KtConstraintLayout, PelneFen.CoupleRingEmpty>(view) {
        override fun bind(data: PelneFen.CoupleRingEmpty) {
            // An empty slot hides the status label and the ring image and keeps the plain
            // background.
            view.findViewById<TextView>(R.id.tv_status).visibility = View.GONE
            view.findViewById<SimpleDraweeView>(R.id.iv_ring).visibility = View.GONE
            view.findViewById<ImageView>(R.id.iv_ring_bg).setImageResource(R.drawable.icon_ring_bg)
        }
    }

    /**
     * A line item binds no data; its layout is shown as inflated.
     */
    class CoupleRingLinePresenter(view: KtConstraintLayout) : BasePresenter<KtConstraintLayout, PelneFen.CoupleRingLine>(view) {
        override fun bind(data: PelneFen.CoupleRingLine) {

        }
    }
}
