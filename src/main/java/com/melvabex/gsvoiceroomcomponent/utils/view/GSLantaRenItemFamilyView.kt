/*
 * Renders a voice-room family card from a GSVoice.FamilyCard. When the user has a family, it fills
 * in the avatar, name, level icon, today's contribution and online count, and sends clicks to that
 * family's detail page. Otherwise it shows a placeholder icon and title and sends clicks to the
 * find-family flow. The layout is inflated once in init, and its views are reached through Kotlin
 * synthetic properties. All navigation goes through one SGJumpService resolved from Koin. bindData
 * can run again on the same view, and each branch clears click listeners that the other branch may
 * have set.
 */
package com.melvabex.gsvoiceroomcomponent.utils.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.facebook.drawee.generic.RoundingParams
import com.melvabex.family.FamilyEntrance
import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.gscommoncomponent.image.loadResource
import com.melvabex.gscommoncomponent.rx.view.clicks
import com.melvabex.gscommoncomponent.service.SGJumpService
import com.melvabex.gsvoiceroomcomponent.R

import io.reactivex.rxjava3.functions.Consumer

import kotlinx.android.synthetic.main.voice_item_family.*

import org.koin.java.KoinJavaComponent.inject

/**
 * 【语聊房】家族view
 */
class GSLantaRenItemFamilyView : KtConstraintLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        // Attaches the inflated layout to this view itself, so the synthetic view ids used below
        // resolve against it.
        View.inflate(context, R.layout.voice_item_family, this)

        // Reuses the avatar's existing rounding settings when present and otherwise starts from
        // new ones, so only the value set next changes.
        val roundingParams: RoundingParams = sdv_family?.hierarchy?.roundingParams ?: RoundingParams()

        roundingParams.b(resources.getDimension(R.dimen.dimens_dip_12))

        sdv_family?.hierarchy?.setRoundingParams(roundingParams)
    }


    fun bindData(data: GSVoice.FamilyCard) {

        // hasFamily is nullable, so a true flag and a non-null family are both needed; a true flag
        // with no family falls to the placeholder branch.
        if (data.hasFamily == true && data.family != null) {
            sdv_family.setImageURI(data.family?.avatar)
            tv_title.text = data.family?.name
            sdv_level.setImageURI(data.family?.levelIcon)
            // A null count leaves the text null rather than showing a number.
            today_contribution_num.text = data.todayContribution?.toString()
            tv_online_num.text = data.onlineNum?.toString()
            sdv_level.setImageURI(data.family?.levelIcon)
            tv_find_family.visibility = View.GONE
            group_family.visibility = View.VISIBLE
            // Drops listeners left from an earlier placeholder binding before the family handlers
            // are attached.
            tv_find_family.setOnClickListener(null)
            sdv_family.setOnClickListener(null)

            // Handlers are attached only when the family id is present; the avatar and the whole
            // card both open the same family detail page.
            data.family?.id?.toLong()?.apply {
                sdv_family.clicks().i(FamilyDetailClick(this, this@GSLantaRenItemFamilyView))
                this@GSLantaRenItemFamilyView.clicks().i(FamilyInfoClick(this, this@GSLantaRenItemFamilyView))
            }
        } else {
            // Placeholder branch: the avatar and the find-family text both run the same
            // find-family entry and navigation.
            sdv_family.loadResource(R.drawable.icon_no_family)
            tv_title.text = "暂无家族"
            tv_find_family.visibility = View.VISIBLE
            group_family.visibility = View.GONE
            sdv_family.clicks().i {
                FamilyEntrance.onFindFamily()
                jumpService.jumpToFindFamily(context)
            }
            tv_find_family.clicks().i {
                FamilyEntrance.onFindFamily()
                jumpService.jumpToFindFamily(context)
            }
            // Drops the whole-card listener from an earlier family binding.
            setOnClickListener(null)

        }

    }

    companion object {
        /**
         * Resolved lazily from Koin on first use and shared by every instance and both click
         * consumers.
         */
        private val jumpService: SGJumpService by inject(SGJumpService::class.java)
    }

    /**
     * Holds only the id and the view, and opens the detail page with the view's context on each
     * emitted click.
     */
    class FamilyDetailClick(private val familyId: Long, private val view: GSLantaRenItemFamilyView) : Consumer<Unit> {
        override fun accept(t: Unit) {
            jumpService.jumpToFamilyDetail(view.context, familyId)
        }

    }

    /**
     * Does the same navigation as FamilyDetailClick; it is used for clicks on the whole card.
     */
    class FamilyInfoClick(private val familyId: Long, private val view: GSLantaRenItemFamilyView) : Consumer<Unit> {
        override fun accept(t: Unit) {
            jumpService.jumpToFamilyDetail( view.context, familyId)
        }
    }
}
