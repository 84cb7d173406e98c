/*
 * Binds the rows of a family screen list to their views, with one presenter class for each
 * GSFamily subtype registered in onRegister. The rows cover family recommendations, the family
 * header, member and applicant rows, the join review switch, task rows and the top reward boxes.
 * Each presenter fills its views in bind and wires click handlers that either navigate through the
 * shared jumpService or push MviIntent values onto intentPublisher for whatever subscribes to it.
 * Inner presenters need this adapter instance for intentPublisher, fragmentManager, getItemAt and
 * isShowZLSetLevel, while nested ones only use the companion's jumpService. When a member row is
 * attached to the window, its presenter reloads the portrait and frame through startSVGA.
 */
package com.melvabex.gs.family.view.adapter

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentManager
import app.device.DensityUtil
import app.base.AppContext
import com.facebook.drawee.view.SimpleDraweeView
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.melvabex.gs.family.R
import family.config.GSFamilyIntent.BlindBoxIntent as ApplicationAgreeIntent
import family.config.GSFamilyIntent.BlindBoxRefreshIntent as ApplicationCancelIntent
import family.config.GSFamilyIntent.SaveSettingIntent as ApplicationReviewIntent
import family.config.GSFamilyIntent.InfoIntent
import family.config.GSFamilyIntent.MemberIntent
import family.config.GSFamilyIntent.RemoveMemberIntent
import family.config.GSFamilyIntent.RewardBoxIntent
import family.config.GSFamilyIntent.SetLevelIntent
import com.melvabex.gs.family.view.create.GSCreateFamilyActivity
import com.melvabex.gs.family.view.dialog.GSFamilySetLevelDialog
import com.melvabex.gs.family.view.dialog.GSFamilyTaskDialogFragment
import com.melvabex.gs.family.view.dialog.GSFamilyTaskTipDialog
import com.melvabex.gs.repository.data.family.FamilyRecommend
import app.family.model.GSFamily
import com.melvabex.gs.repository.data.family.Level
import app.family.model.LevelConverter
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gsbasecomponent.multyAdapter.CommonAdapter
import com.melvabex.gsbasecomponent.multyAdapter.ViewHolder
import com.melvabex.common.recycler.binder.ItemBinder
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import app.widget.dialog.DialogHelper
import app.ui.dialog.TwoButtonDialog
import app.media2.GsSoundPlayer
import com.melvabex.gscommoncomponent.service.SGConfig
import com.melvabex.gscommoncomponent.service.SGJumpService
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import app.user.click.ViewClicks
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.gscommoncomponent.widget.SGAvatarPortraitView
import com.melvabex.gscommoncomponent.widget.SGPortraitView
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.subjects.PublishSubject
import java.net.MalformedURLException
import java.net.URL
import org.koin.java.KoinJavaComponent

/**
 * fragmentManager is the host used to show every dialog opened from a row, and intentPublisher is
 * the outlet for user actions; in this class it is only ever fed through onNext, never subscribed
 * to or completed.
 */
class SGFamilyDataAdapter(private val fragmentManager:FragmentManager,private val intentPublisher: PublishSubject<MviIntent>) : CommonAdapter<GSFamily>() {


    /**
     * Each registerType call pairs one GSFamily subclass with an inflater object and an ItemBinder
     * whose createPresenter builds the presenter for a freshly inflated view. super.onRegister
     * runs first so the base adapter's own setup is kept, and a new row type needs its own
     * registerType call here before items of that class can be shown.
     */
    override fun onRegister() {
        super.onRegister()
        // Recommendation rows are bound by a nested presenter because it only needs jumpService
        // from the companion.
        registerType(GSFamily.RecommendFamily::class.java, RecommendItemInflater, object : ItemBinder<KtConstraintLayout,RecommendFamilyPresenter> {
            override fun createPresenter(view: KtConstraintLayout): RecommendFamilyPresenter {
                return RecommendFamilyPresenter(view)
            }
        })
        registerType(GSFamily.GSFamilyCreateHeader::class.java, CreateViewCreator, object : ItemBinder<KtConstraintLayout,CreatePresenter> {
            override fun createPresenter(view: KtConstraintLayout): CreatePresenter {
                return CreatePresenter(view)
            }
        })
        registerType(GSFamily.Title::class.java, TitleViewCreator, object : ItemBinder<KtConstraintLayout,TitlePresenter> {
            override fun createPresenter(view: KtConstraintLayout): TitlePresenter {
                return TitlePresenter(view)
            }
        })
        // The family header row; like the recommendation row it needs nothing from the adapter
        // instance.
        registerType(GSFamily.FamilyInfoKT::class.java, FamilyItemInflater, object : ItemBinder<KtConstraintLayout,FamilyInfoKTPresenter> {
            override fun createPresenter(view: KtConstraintLayout): FamilyInfoKTPresenter {
                return FamilyInfoKTPresenter(view)
            }
        })
        // Two member row kinds are registered separately: KTMember rows get the simpler presenter
        // without a management menu, and Member rows get MemberPresenter with the level dialog.
        registerType(GSFamily.KTMember::class.java, MemberKtItemInflater, object : ItemBinder<KtConstraintLayout,KTMemberPresenter> {
            override fun createPresenter(view: KtConstraintLayout): KTMemberPresenter {
                return KTMemberPresenter(view)
            }
        })
        registerType(GSFamily.Member::class.java, MemberItemInflater, object : ItemBinder<KtConstraintLayout,MemberPresenter> {
            override fun createPresenter(view: KtConstraintLayout): MemberPresenter {
                return MemberPresenter(view)
            }
        })
        registerType(GSFamily.FamilyTopTask::class.java,FamilyTaskTopInflater,object : ItemBinder<KtConstraintLayout,FamilyTopTaskPresenter> {
            override fun createPresenter(view: KtConstraintLayout): FamilyTopTaskPresenter {
                return FamilyTopTaskPresenter(view)
            }
        })

        registerType(GSFamily.FamilyTask::class.java,FamilyTaskInflater,object : ItemBinder<KtConstraintLayout,FamilyTaskPresenter> {
            override fun createPresenter(view: KtConstraintLayout): FamilyTaskPresenter {
                return FamilyTaskPresenter(view)
            }
        })
        // The presenters registered from here are inner classes, since their clicks publish
        // intents or open dialogs through the adapter's fields.
        registerType(GSFamily.ApplicationReviewMember::class.java, MemberApplicationReviewInflater, object : ItemBinder<KtConstraintLayout,ApplicationReviewPresenter> {
            override fun createPresenter(view: KtConstraintLayout): ApplicationReviewPresenter {
                return ApplicationReviewPresenter(view)
            }
        })
        registerType(GSFamily.ApplicationReviewEmpty::class.java, MemberApplicationReviewEmptyInflater, object : ItemBinder<KtConstraintLayout,ApplicationReviewEmptyPresenter> {
            override fun createPresenter(view: KtConstraintLayout): ApplicationReviewEmptyPresenter {
                return ApplicationReviewEmptyPresenter(view)
            }
        })
        registerType(GSFamily.ApplicationMember::class.java, MemberApplicationViewCreator, object : ItemBinder<KtConstraintLayout,ApplicationPresenter> {
            override fun createPresenter(view: KtConstraintLayout): ApplicationPresenter {
                return ApplicationPresenter(view)
            }
        })
        // Empty, Footer and Header rows are registered with presenters whose bind does nothing, so
        // these rows show only their inflated layout.
        registerType(GSFamily.Empty::class.java, EmptyViewCreator, object : ItemBinder<KtConstraintLayout,EmptyPresenter> {
            override fun createPresenter(view: KtConstraintLayout): EmptyPresenter {
                return EmptyPresenter(view)
            }
        })
        registerType(GSFamily.Footer::class.java, FooterViewCreator, object : ItemBinder<KtConstraintLayout,FooterPresenter> {
            override fun createPresenter(view: KtConstraintLayout): FooterPresenter {
                return FooterPresenter(view)
            }
        })
        registerType(GSFamily.Header::class.java, HeaderViewCreator, object : ItemBinder<KtConstraintLayout,HeaderPresenter> {
            override fun createPresenter(view: KtConstraintLayout): HeaderPresenter {
                return HeaderPresenter(view)
            }
        })

    }
    /**
     * Only the two member presenter types react to attachment. Their startSVGA reads the row's
     * item again by position instead of using the data from the last bind, so a view that scrolls
     * back into sight reloads its portrait and frame; every other presenter is left alone here.
     */
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val presenter = holder.binder
        if (presenter is MemberPresenter){
            presenter.startSVGA()
        }
        if (presenter is KTMemberPresenter){
            presenter.startSVGA()

        }
    }


    /**
     * A family suggestion row with rank badges, member count, join state and level icon; tapping
     * it opens the family by id.
     */
    class RecommendFamilyPresenter(view: KtConstraintLayout) : BasePresenter<KtConstraintLayout, GSFamily.RecommendFamily>(view) {

        override fun bind(data: GSFamily.RecommendFamily) {
            // The whole item is the click target, and the family id comes from the bound data, so
            // each bind wires the id of the item currently shown.
            ViewClicks.clicks(view.findViewById<KtConstraintLayout>(R.id.data_info_item)).subscribe(Consumer<Unit> {
                jumpService.openFamilyManagerById(context, data.id)
            })

            // RECOMMEND rows hide all rank badges and show the left spacer, while weekly and total
            // list rows drop the spacer and show a rank. A type matching neither branch leaves
            // these four views as they were.
            when(data.type){
                FamilyRecommend.RECOMMEND -> {
                    view.findViewById<ImageView>(R.id.iv_top).visibility = View.GONE
                    view.findViewById<ImageView>(R.id.iv_top_number).visibility = View.GONE
                    view.findViewById<TextView>(R.id.tv_top_number).visibility = View.GONE
                    view.findViewById<Space>(R.id.space_left).visibility = View.VISIBLE
                }
                FamilyRecommend.WEEKLY_LIST ,FamilyRecommend.TOTAL_LIST  -> {
                    view.findViewById<Space>(R.id.space_left).visibility = View.GONE
                    // topNumberPosition is zero based. Positions 0, 1 and 2 get the matching shape
                    // and icon drawables with the number text hidden; any other position falls to
                    // the else branch.
                    when(data.topNumberPosition){
                        0 -> {
                            view.findViewById<ImageView>(R.id.iv_top).visibility = View.VISIBLE
                            view.findViewById<ImageView>(R.id.iv_top_number).visibility = View.VISIBLE
                            view.findViewById<TextView>(R.id.tv_top_number).visibility = View.GONE
                            view.findViewById<ImageView>(R.id.iv_top).setImageResource(R.drawable.family_shape_top_1)
                            view.findViewById<ImageView>(R.id.iv_top_number).setImageResource(R.drawable.family_icon_top_1)
                        }
                        1 -> {
                            view.findViewById<ImageView>(R.id.iv_top).visibility = View.VISIBLE
                            view.findViewById<ImageView>(R.id.iv_top_number).visibility = View.VISIBLE
                            view.findViewById<TextView>(R.id.tv_top_number).visibility = View.GONE
                            view.findViewById<ImageView>(R.id.iv_top).setImageResource(R.drawable.family_shape_top_2)
                            view.findViewById<ImageView>(R.id.iv_top_number).setImageResource(R.drawable.family_icon_top_2)
                        }
                        2 -> {
                            view.findViewById<ImageView>(R.id.iv_top).visibility = View.VISIBLE
                            view.findViewById<ImageView>(R.id.iv_top_number).visibility = View.VISIBLE
                            view.findViewById<TextView>(R.id.tv_top_number).visibility = View.GONE
                            view.findViewById<ImageView>(R.id.iv_top).setImageResource(R.drawable.family_shape_top_3)
                            view.findViewById<ImageView>(R.id.iv_top_number).setImageResource(R.drawable.family_icon_top_3)
                        }
                        else ->{
                            // INVISIBLE, unlike GONE, keeps the two images' layout space while the
                            // number text is shown instead. The text is the position plus one, so
                            // topNumberPosition 7 displays "8".
                            view.findViewById<ImageView>(R.id.iv_top).visibility = View.INVISIBLE
                            view.findViewById<ImageView>(R.id.iv_top_number).visibility = View.INVISIBLE
                            view.findViewById<TextView>(R.id.tv_top_number).visibility = View.VISIBLE
                            view.findViewById<TextView>(R.id.tv_top_number).text = (data.topNumberPosition+1).toString()
                        }
                    }
                }
            }
            view.findViewById<SimpleDraweeView>(R.id.item_info_portrait_view).setImageURI(data.icon)
            view.findViewById<TextView>(R.id.tv_info_item_name).text = data.name
            view.findViewById<TextView>(R.id.tv_info_level_name).text = "族长："+data.patriarch
            // A family counts as full once count reaches maxCount or exceeds it: count 20 with
            // maxCount 20 shows the full label, while count 18 shows "18/20".
            view.findViewById<TextView>(R.id.tv_max_count).text = if (data.count>=data.maxCount)  "已满员" else "${data.count}/${data.maxCount}"
            // The apply label follows the same full check: selected with the join text while
            // places remain, unselected with the full text otherwise.
            if (data.count>=data.maxCount){
                view.findViewById<TextView>(R.id.tv_apply_state).isSelected = false
                view.findViewById<TextView>(R.id.tv_apply_state).text = "已满员"

            }else{
                view.findViewById<TextView>(R.id.tv_apply_state).isSelected = true
                view.findViewById<TextView>(R.id.tv_apply_state).text = "加入"

            }
            // A null, empty or whitespace-only introduction is replaced by the fixed placeholder
            // text.
            view.findViewById<TextView>(R.id.tv_info_item_sub_title).text  = if (data.introduction.isNullOrBlank()) "该家族还没有填写简介" else data.introduction

            // Levels 1 to 6 pick their own icon; any other value, such as 0 or 7, falls back to
            // the level 1 icon.
            view.findViewById<ImageView>(R.id.v_info_item_level).setImageResource(when(data.level){
                1 -> R.drawable.family_icon_level_1
                2 -> R.drawable.family_icon_level_2
                3 -> R.drawable.family_icon_level_3
                4 -> R.drawable.family_icon_level_4
                5 -> R.drawable.family_icon_level_5
                6 -> R.drawable.family_icon_level_6
                else-> R.drawable.family_icon_level_1
            })
        }

    }


    /**
     * The bound item carries nothing this presenter reads; the row only offers the create button.
     */
    class CreatePresenter(view: KtConstraintLayout) : BasePresenter<KtConstraintLayout, GSFamily.GSFamilyCreateHeader>(view) {

        override fun bind(data: GSFamily.GSFamilyCreateHeader) {
            // GSCreateFamilyActivity is started for result with request code 0, so the result
            // returns to the hosting Activity. When the presenter's context is not an Activity the
            // tap does nothing.
            ViewClicks.clicks(view.findViewById<ImageView>(R.id.iv_create)).subscribe(Consumer<Unit> {
                context.let {
                    if (it is Activity){
                        val intent = Intent(context,GSCreateFamilyActivity::class.java)
                        it.startActivityForResult(intent, 0)
                    }
                }
            })
        }

    }


    /**
     * The count is shown with the suffix "人" appended, so a count of 12 displays "12人".
     */
    class TitlePresenter(view: KtConstraintLayout) : BasePresenter<KtConstraintLayout, GSFamily.Title>(view) {

        override fun bind(data: GSFamily.Title) {
            view.findViewById<TextView>(R.id.tv_title).text = data.title
            view.findViewById<TextView>(R.id.tv_count).text = data.count.toString()+"人"
        }

    }


    /**
     * The header for one family: icon, name, id, member count, weekly and overall rank and
     * activity, level panel and introduction.
     */
    class FamilyInfoKTPresenter(view: KtConstraintLayout) : BasePresenter<KtConstraintLayout,GSFamily.FamilyInfoKT>(view) {

        override fun bind(data: GSFamily.FamilyInfoKT) {
            view.findViewById<SimpleDraweeView>(R.id.item_kt_icon).setImageURI(data.icon)



            // activity?.run skips the call when the presenter has no activity; otherwise the same
            // icon URL shown in the row opens in the photo viewer.
            ViewClicks.clicks(view.findViewById<SimpleDraweeView>(R.id.item_kt_icon)).subscribe(Consumer<Unit> {
                activity?.run {
                    jumpService.openPhotoView(this,data.icon)
                }

            })

            // The level panel opens the familyLevel page from SGConfig.H5 through jumpService,
            // guarded by the same activity check.
            ViewClicks.clicks(view.findViewById<KtConstraintLayout>(R.id.cons_family_level)).subscribe(Consumer<Unit> {
                activity?.run {
                    jumpService.openWebUrl(this,SGConfig.H5.familyLevel.url,2)
                }

            })
            view.findViewById<TextView>(R.id.tv_kt_name).text = data.name
            // The id is prefixed with "ID：", and the member count on the next line is shown as
            // count over maxCount with no full check.
            view.findViewById<TextView>(R.id.tv_kt_family_id).text = "ID："+data.id
            view.findViewById<TextView>(R.id.tv_kt_max_count).text = "${data.count}/${data.maxCount}"
            // Only ranks from 1 to 999 are printed as numbers. A rank of 0, a negative rank or
            // 1000 and above all show "999+"; familyRank two lines down follows the same rule.
            view.findViewById<TextView>(R.id.tv_weekly_rank).text =  if (data.familyLevel.weeklyRank<=999 && data.familyLevel.weeklyRank>0) data.familyLevel.weeklyRank.toString() else "999+"
            view.findViewById<TextView>(R.id.tv_weekly_active).text = data.familyLevel.weeklyActive.toString()
            view.findViewById<TextView>(R.id.tv_family_rank).text =  if (data.familyLevel.familyRank<=999 && data.familyLevel.familyRank>0) data.familyLevel.familyRank.toString() else "999+"
            view.findViewById<TextView>(R.id.tv_family_active).text = data.familyLevel.familyActive.toString()
            view.findViewById<TextView>(R.id.tv_family_title).text = data.familyLevel.name


            // svgaUrl must parse as a java.net.URL; otherwise no parsing starts and the static
            // level icon is shown. The static level icon set below is also the fallback that
            // onError reveals.
            val levelUrl = try { URL(data.familyLevel.levelUrl) } catch (e: MalformedURLException) { null }
            if (levelUrl == null) view.findViewById<ImageView>(R.id.item_kt_family_level_icon).visibility = View.VISIBLE
            else SVGAParser(context).decodeFromURL(levelUrl,object : SVGAParser.ParseCompletion{
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    view.findViewById<ImageView>(R.id.item_kt_family_level_icon).visibility = View.GONE
                    val drawable = SVGADrawable(videoItem)
                    view.findViewById<SVGAImageView>(R.id.item_kt_family_level_svg)?.setImageDrawable(drawable)
                    view.findViewById<SVGAImageView>(R.id.item_kt_family_level_svg)?.startAnimation()

                }

                override fun onError() {
                    view.findViewById<ImageView>(R.id.item_kt_family_level_icon).visibility = View.VISIBLE
                }

            })

            // Levels 1 to 6 set three things together: the panel background, the static level icon
            // that also serves as the animation fallback, and the small level badge. Values
            // outside 1 to 6 match no branch and set nothing here.
            when(data.familyLevel.level){
                1 -> {
                    view.findViewById<KtConstraintLayout>(R.id.cons_family_level).setBackgroundResource(R.drawable.family_level_1_bg)
                    view.findViewById<ImageView>(R.id.item_kt_family_level_icon).setImageResource(R.drawable.family_level_1_icon)

                    view.findViewById<ImageView>(R.id.iv_kt_level).setImageResource(R.drawable.family_icon_level_1)

                }
                2 -> {
                    view.findViewById<KtConstraintLayout>(R.id.cons_family_level).setBackgroundResource(R.drawable.family_level_2_bg)
                    view.findViewById<ImageView>(R.id.item_kt_family_level_icon).setImageResource(R.drawable.family_level_2_icon)
                    view.findViewById<ImageView>(R.id.iv_kt_level).setImageResource(R.drawable.family_icon_level_2)
                }
                3 -> {
                    view.findViewById<KtConstraintLayout>(R.id.cons_family_level).setBackgroundResource(R.drawable.family_level_3_bg)
                    view.findViewById<ImageView>(R.id.item_kt_family_level_icon).setImageResource(R.drawable.family_level_3_icon)
                    view.findViewById<ImageView>(R.id.iv_kt_level).setImageResource(R.drawable.family_icon_level_3)
                }
                4 -> {
                    view.findViewById<KtConstraintLayout>(R.id.cons_family_level).setBackgroundResource(R.drawable.family_level_4_bg)
                    view.findViewById<ImageView>(R.id.item_kt_family_level_icon).setImageResource(R.drawable.family_level_4_icon)
                    view.findViewById<ImageView>(R.id.iv_kt_level).setImageResource(R.drawable.family_icon_level_4)
                }
                5 -> {
                    view.findViewById<KtConstraintLayout>(R.id.cons_family_level).setBackgroundResource(R.drawable.family_level_5_bg)
                    view.findViewById<ImageView>(R.id.item_kt_family_level_icon).setImageResource(R.drawable.family_level_5_icon)
                    view.findViewById<ImageView>(R.id.iv_kt_level).setImageResource(R.drawable.family_icon_level_5)
                }
                6 -> {
                    view.findViewById<KtConstraintLayout>(R.id.cons_family_level).setBackgroundResource(R.drawable.family_level_6_bg)
                    view.findViewById<ImageView>(R.id.item_kt_family_level_icon).setImageResource(R.drawable.family_level_6_icon)
                    view.findViewById<ImageView>(R.id.iv_kt_level).setImageResource(R.drawable.family_icon_level_6)
                }
            }

            // Same placeholder rule as the recommendation row: a null or blank introduction shows
            // the fixed text.
            view.findViewById<TextView>(R.id.tv_kt_sign).text = if (data.introduction.isNullOrBlank()) "该家族还没有填写简介" else data.introduction

        }
    }

    /**
     * A member row without a management menu. It is inner so that startSVGA can reach the
     * adapter's getItemAt.
     */
    inner class KTMemberPresenter(view:KtConstraintLayout) : BasePresenter<KtConstraintLayout,GSFamily.KTMember>(view){
        var dialog: GSFamilySetLevelDialog? = null

        /**
         * The item at the current position is read and cast with as?. If it is not a KTMember, for
         * example because the list changed and another row type now sits at that position, the
         * method returns without touching the views.
         */
        fun startSVGA(){
            val data:GSFamily.KTMember  = getItemAt(position) as? GSFamily.KTMember? ?: return
            view.findViewById<SGPortraitView>(R.id.item_kt_portrait_view).load(data.url)
            view.findViewById<SGPortraitView>(R.id.item_kt_portrait_view).setFrameImageURI(data.urlFrame)
        }

        override fun bind(data: GSFamily.KTMember) {
            ViewClicks.clicks(view.findViewById<KtConstraintLayout>(R.id.cons_ke_item)).subscribe(Consumer<Unit> {
                // Tapping the row opens the member's user page by uid.
                jumpService.openUserPage(context, data.uid)
            })


            view.findViewById<SGPortraitView>(R.id.item_kt_portrait_view).load(data.url)
            view.findViewById<SGPortraitView>(R.id.item_kt_portrait_view).setFrameImageURI(data.urlFrame)

            view.findViewById<TextView>(R.id.tv_kt_item_name).text = data.name
            // Only gender 1 selects the first icon; 0, 2 or any other value shows the second.
            if (data.gender==1){
                view.findViewById<ImageView>(R.id.iv_kt_item_gender).setImageResource(R.drawable.common_icon_nan)

            }else{
                view.findViewById<ImageView>(R.id.iv_kt_item_gender).setImageResource(R.drawable.common_icon_nv)

            }
            // A null or blank signature is replaced by the fixed placeholder text.
            view.findViewById<TextView>(R.id.tv_kt_item_sub_title).text  = if (data.sign.isNullOrBlank()) "TA比较懒，什么都没写哦" else data.sign
            // CY hides the badge, and FZZ, ZZ and ZL each show the badge with their own background
            // drawable. Any other level takes the empty else branch and changes nothing.
            when(data.level){
                Level.CY ->{
                    view.findViewById<ImageView>(R.id.tv_kt_item_buddy).visibility = View.GONE

                }

                Level.FZZ ->{
                    view.findViewById<ImageView>(R.id.tv_kt_item_buddy).visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.tv_kt_item_buddy).setBackgroundResource(R.drawable.family_icon_fzz)


                }

                Level.ZZ ->{
                    view.findViewById<ImageView>(R.id.tv_kt_item_buddy).visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.tv_kt_item_buddy).setBackgroundResource(R.drawable.family_icon_zz)

                }

                Level.ZL ->{
                    view.findViewById<ImageView>(R.id.tv_kt_item_buddy).visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.tv_kt_item_buddy).setBackgroundResource(R.drawable.family_icon_zl)

                }

                else -> {}
            }
        }

    }

    /**
     * The join review switch row. The switch is drawn selected only when isOpen is 1, and the
     * title above it shows only when isShowTitle is set.
     */
    inner class ApplicationReviewPresenter(view: KtConstraintLayout) : BasePresenter<KtConstraintLayout, GSFamily.ApplicationReviewMember>(view) {

        override fun bind(data: GSFamily.ApplicationReviewMember) {
            view.findViewById<ImageView>(R.id.application_review_state).isSelected = data.isOpen==1
            view.findViewById<TextView>(R.id.tv_member_title).visibility = if(data.isShowTitle) View.VISIBLE else View.GONE

            ViewClicks.clicks(view.findViewById<ImageView>(R.id.application_review_state)).subscribe(Consumer<Unit> {
                // The value sent is derived from isOpen: 0 sends 2, and anything else is sent
                // unchanged, so 1 sends 1 and 2 sends 2. The switch view is not changed here, so
                // its look only updates when a new item is bound.
                intentPublisher.onNext(ApplicationReviewIntent(data.fid,if(data.isOpen==0) 2  else data.isOpen))
            })
        }

    }
    /**
     * Shown when there is nothing to review; bind has no data to apply.
     */
    inner class ApplicationReviewEmptyPresenter(view: KtConstraintLayout) : BasePresenter<KtConstraintLayout, GSFamily.ApplicationReviewEmpty>(view) {

        override fun bind(data: GSFamily.ApplicationReviewEmpty) {
        }

    }

    /**
     * A row for a user asking to join, with a profile link and agree and cancel buttons.
     */
    inner class ApplicationPresenter(view:KtConstraintLayout) : BasePresenter<KtConstraintLayout,GSFamily.ApplicationMember>(view){
        var dialog: GSFamilySetLevelDialog? = null

        override fun bind(data: GSFamily.ApplicationMember) {
            // Only the space_item area opens the applicant's user page; the two buttons have their
            // own handlers below.
            ViewClicks.clicks(view.findViewById<View>(R.id.space_item)).subscribe(Consumer<Unit> {
                jumpService.openUserPage(context, data.uid)
            })

            view.findViewById<SGAvatarPortraitView>(R.id.item_app_portrait_view).load(data.url)
            view.findViewById<TextView>(R.id.tv_app_item_name).text = data.name
            if (data.gender==1){
                view.findViewById<ImageView>(R.id.iv_app_item_gender).setImageResource(R.drawable.common_icon_nan)

            }else{
                view.findViewById<ImageView>(R.id.iv_app_item_gender).setImageResource(R.drawable.common_icon_nv)

            }
            view.findViewById<TextView>(R.id.tv_item_app_sub_title).text  = if (data.sign.isNullOrBlank()) "TA比较懒，什么都没写哦" else data.sign
            // The application time text from the data goes into the state field.
            view.findViewById<TextView>(R.id.tv_item_app_state).text = data.time
            // The badge rules are the same as in the member rows: CY hides it, FZZ, ZZ and ZL show
            // their drawable, and other levels change nothing.
            when(data.level){
                Level.CY -> {
                    view.findViewById<ImageView>(R.id.tv_app_item_buddy).visibility = View.GONE
                }

                Level.FZZ ->{
                    view.findViewById<ImageView>(R.id.tv_app_item_buddy).visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.tv_app_item_buddy).setBackgroundResource(R.drawable.family_icon_fzz)

                }

                Level.ZZ ->{
                    view.findViewById<ImageView>(R.id.tv_app_item_buddy).visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.tv_app_item_buddy).setBackgroundResource(R.drawable.family_icon_zz)


                }

                Level.ZL ->{
                    view.findViewById<ImageView>(R.id.tv_app_item_buddy).visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.tv_app_item_buddy).setBackgroundResource(R.drawable.family_icon_zl)



                }

                else -> {}
            }
            // This assignment runs after the signature text was set on the same view, so the
            // sub-title ends up showing "魅力值：" followed by rqz.
            view.findViewById<TextView>(R.id.tv_item_app_sub_title).text = "魅力值："+data.rqz
            ViewClicks.clicks(view.findViewById<TextView>(R.id.tv_agree)).subscribe(Consumer<Unit> {
                // The agree and cancel intents both carry position, fid and uid. position is read
                // inside the lambda, so it is the presenter's position at the moment of the tap,
                // not at bind time.
                intentPublisher.onNext(ApplicationAgreeIntent(position,data.fid,data.uid))
            })
            ViewClicks.clicks(view.findViewById<ImageView>(R.id.iv_cancel)).subscribe(Consumer<Unit> {
                intentPublisher.onNext(ApplicationCancelIntent(position,data.fid,data.uid))
            })
        }

    }

    /**
     * The full member row: online state, activity or donation figures, level badge, and a
     * management menu for users whose own level allows it.
     */
    inner class MemberPresenter(view:KtConstraintLayout) : BasePresenter<KtConstraintLayout,GSFamily.Member>(view){
        var dialog: GSFamilySetLevelDialog? = null

        fun startSVGA(){
            // Same lookup as in KTMemberPresenter: it returns early when the item at the current
            // position is not a Member.
            val data:GSFamily.Member  = getItemAt(position) as? GSFamily.Member? ?: return
            view.findViewById<SGPortraitView>(R.id.item_member_portrait_view).load(data.url)
            view.findViewById<SGPortraitView>(R.id.item_member_portrait_view).setFrameImageURI(data.urlFrame)
        }

        override fun bind(data: GSFamily.Member) {
            ViewClicks.clicks(view.findViewById<KtConstraintLayout>(R.id.data_item)).subscribe(Consumer<Unit> {
                jumpService.openUserPage(context, data.uid)
            })


            view.findViewById<SGPortraitView>(R.id.item_member_portrait_view).load(data.url)
            view.findViewById<SGPortraitView>(R.id.item_member_portrait_view).setFrameImageURI(data.urlFrame)
            view.findViewById<TextView>(R.id.tv_member_item_name).text = data.name
            if (data.gender==1){
                view.findViewById<ImageView>(R.id.iv_member_item_gender).setImageResource(R.drawable.common_icon_nan)

            }else{
                view.findViewById<ImageView>(R.id.iv_member_item_gender).setImageResource(R.drawable.common_icon_nv)
            }
            // Only state 1 shows the online dot and the "当前在线" text; any other state hides the dot
            // and shows data.time.
            if (data.state==1){
                view.findViewById<ImageView>(R.id.iv_member_state).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_member_item_state).text = "当前在线"

            }else{
                view.findViewById<ImageView>(R.id.iv_member_state).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_member_item_state).text = data.time

            }


            // filterState 1 switches the row to the money icon and donation figures; any other
            // value shows the activity icon and activity figures. For example, filterState 0 with
            // weeklyActiveFilter 35 shows "本周 35".
            if (data.filterState!=1){
                view.findViewById<ImageView>(R.id.iv_member_icon).setImageResource(R.drawable.family_icon_active)
                view.findViewById<TextView>(R.id.tv_member_weekly_active).text = "本周 "+data.weeklyActiveFilter
                view.findViewById<TextView>(R.id.tv_member_max_active).text = "累计 "+data.activeFilter
            }else{
                view.findViewById<ImageView>(R.id.iv_member_icon).setImageResource(R.drawable.family_icon_money)

                view.findViewById<TextView>(R.id.tv_member_weekly_active).text = "本周 "+data.weeklyDonateFilter
                view.findViewById<TextView>(R.id.tv_member_max_active).text = "累计 "+data.donateFilter
            }

            // The user model must be a non-null PelneFenInfo, or this cast throws. A profile or
            // identity that is missing counts as 0 before it goes to LevelConverter.
            val levelUserInfo  = PelneFenSdk.getInstance().getUserModel() as PelneFenInfo
            val k = levelUserInfo.profile?.identity ?: 0
            val userLevel = LevelConverter.toLevel(k)
            // The more button depends on the viewer's level and the member's level. CY and ZL
            // viewers never see it. An FZZ viewer sees it except on FZZ and ZZ members, a ZZ
            // viewer sees it except on ZZ members, and any other viewer level sees it. For
            // example, a ZZ viewer on an FZZ member sees it, while an FZZ viewer on a ZZ member
            // does not.
            view.findViewById<ImageView>(R.id.iv_item_more).visibility = when (userLevel){
                Level.CY -> View.GONE
                Level.ZL -> View.GONE
                Level.FZZ -> when(data.level){
                    Level.FZZ -> View.GONE
                    Level.ZZ -> View.GONE
                    else -> View.VISIBLE}
                Level.ZZ -> when(data.level){
                    Level.ZZ -> View.GONE
                    else -> View.VISIBLE
                }
                else -> View.VISIBLE
            }

            // Members and elders cannot manage other members
            if (userLevel != Level.CY && userLevel != Level.ZL) {
            // The dialog is built fresh on every tap, so it gets isShowZLSetLevel as it stands at
            // tap time, along with userLevel captured at bind. It is kept in the dialog field so
            // every callback below can dismiss it.
            ViewClicks.clicks(view.findViewById<ImageView>(R.id.iv_item_more)).subscribe(Consumer<Unit> {
                dialog = GSFamilySetLevelDialog(userLevel,data.level,isShowZLSetLevel).setCallBack(object : GSFamilySetLevelDialog.IGSTipDialog{
                    override fun transferChief() {

                        // The transfer first opens a confirmation box, and the level dialog is
                        // dismissed right away by the line after it. SetLevelIntent with Level.ZZ
                        // is sent only on confirm, and inside that listener dialog names the
                        // TwoButtonDialog parameter, so dismiss there closes the confirmation box.
                        DialogHelper.showDialog(context,"族长权限转移","是否将族长权限转移，转移后将失去所有族长权限",
                                AppContext.getString(R.string.global_cancel), AppContext.getString(R.string.confirm),object : TwoButtonDialog.SimpleButtonListener{
                            override fun onCancel(dialog: TwoButtonDialog?) {
                            }

                            override fun onConfirm(dialog: TwoButtonDialog?) {
                                intentPublisher.onNext(SetLevelIntent(position,data.fid,data.uid,Level.ZZ))
                                dialog?.dismiss()
                            }

                        })
                        dialog?.dismiss()
                    }

                    // Removal follows the same two-step pattern: the level dialog closes at once,
                    // and RemoveMemberIntent is sent only when the confirmation box is confirmed.
                    override fun deleteMember() {
                        DialogHelper.showDialog(context,"提示","是否将对方移出家族",
                            AppContext.getString(R.string.global_cancel), AppContext.getString(R.string.confirm),object : TwoButtonDialog.SimpleButtonListener{
                                override fun onCancel(dialog: TwoButtonDialog?) {
                                }

                                override fun onConfirm(dialog: TwoButtonDialog?) {
                                    intentPublisher.onNext(RemoveMemberIntent(position,data.fid,data.uid))
                                    dialog?.dismiss()
                                }

                            })
                        dialog?.dismiss()

                    }

                    // The four level changes go out without confirmation. setDeputy sends FZZ and
                    // setElder sends ZL, while cancelDeputy and cancelElder both send CY; each one
                    // then dismisses the level dialog.
                    override fun setDeputy() {
                        intentPublisher.onNext(SetLevelIntent(position,data.fid,data.uid,Level.FZZ))
                        dialog?.dismiss()
                    }

                    override fun cancelDeputy() {
                        intentPublisher.onNext(SetLevelIntent(position,data.fid,data.uid,Level.CY))

                        dialog?.dismiss()
                    }

                    override fun setElder() {
                        intentPublisher.onNext(SetLevelIntent(position,data.fid,data.uid,Level.ZL))
                        dialog?.dismiss()
                    }

                    override fun cancelElder() {
                        intentPublisher.onNext(SetLevelIntent(position,data.fid,data.uid,Level.CY))

                        dialog?.dismiss()
                    }

                    // Plain cancel only closes the dialog and sends no intent.
                    override fun cancel() {
                        dialog?.dismiss()
                    }

                })
                // The dialog is shown on the adapter's fragmentManager with an empty tag.
                dialog?.show(fragmentManager,"")
            })
            }
            // The badge for the member's own level, by the same rules as the other member rows.
            when(data.level){
                Level.CY ->{
                    view.findViewById<ImageView>(R.id.tv_member_item_buddy).visibility = View.GONE

                }

                Level.FZZ ->{
                    view.findViewById<ImageView>(R.id.tv_member_item_buddy).visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.tv_member_item_buddy).setBackgroundResource(R.drawable.family_icon_fzz)

                }

                Level.ZZ ->{
                    view.findViewById<ImageView>(R.id.tv_member_item_buddy).visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.tv_member_item_buddy).setBackgroundResource(R.drawable.family_icon_zz)

                }

                Level.ZL ->{
                    view.findViewById<ImageView>(R.id.tv_member_item_buddy).visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.tv_member_item_buddy).setBackgroundResource(R.drawable.family_icon_zl)

                }

                else -> {}
            }
        }

    }

    /**
     * The task header: money and activity totals, today's progress, and up to three reward boxes
     * whose look and click handling follow each box's status.
     */
    inner class FamilyTopTaskPresenter(view: KtConstraintLayout) : BasePresenter<KtConstraintLayout, GSFamily.FamilyTopTask>(view) {

        /**
         * One sound player per presenter, reused whenever a box opening animation finishes
         * decoding.
         */
        private val gsSoundPlayer = GsSoundPlayer()

        override fun bind(data: GSFamily.FamilyTopTask) {
            view.findViewById<TextView>(R.id.iv_task_top_money_content).text = data.moneyCount
            view.findViewById<TextView>(R.id.iv_task_top_active_content).text = data.activeCount.toString()
            view.findViewById<SGAvatarPortraitView>(R.id.iv_task_top_header).load(data.url)
            // The iv_task_top_name view shows today's activity count as text, not a name.
            view.findViewById<TextView>(R.id.iv_task_top_name).text = "${data.toDayActive}"
            // max is assigned before progress because ProgressBar clamps progress to the current
            // max. With maxActive 100 and toDayActive 40 the bar ends at 40 percent, whereas
            // setting progress first against an older, smaller max could cut it short.
            view.findViewById<ProgressBar>(R.id.family_task_top_progress_bar).max  = data.maxActive
            view.findViewById<ProgressBar>(R.id.family_task_top_progress_bar).progress  = data.toDayActive
            // Box index 0, 1 and 2 map to the views suffixed _1, _2 and _3. Boxes beyond the third
            // are ignored, and slots without a box keep whatever they showed before.
            data.taskBox.forEachIndexed { index,item ->
                when(index){
                    0 -> {
                        // Status 0 shows the closed image and opens a tip dialog on tap. Status 1
                        // plays a looping animation that claims the box on tap, status 2 shows the
                        // opened image, and status 3 plays the opening animation once. Any other
                        // status changes only the count text.
                        when(item.status){
                            0 ->{
                                view.findViewById<ImageView>(R.id.iv_task_top_1).visibility = View.VISIBLE
                                view.findViewById<ImageView>(R.id.iv_task_top_1).setImageResource(R.drawable.family_task_state_close_1)
                                // Statuses 0, 1 and 2 first clear the callback and stop the
                                // animation. A status 3 bind on this recycled view could otherwise
                                // still fire onFinished later and flip another item's status or
                                // pop its reward dialog.
                                view.findViewById<SVGAImageView>(R.id.SVGAImageView_1)?.setCallback(null)
                                view.findViewById<SVGAImageView>(R.id.SVGAImageView_1)?.clearAnimation()
                                view.findViewById<SVGAImageView>(R.id.SVGAImageView_1)?.visibility = View.GONE
                                ViewClicks.clicks(view.findViewById<ImageView>(R.id.iv_task_top_1)).subscribe(Consumer<Unit> {

                                    // The tip dialog receives the box's localTipMoney,
                                    // localTipActive and count; its closing lambda is empty.
                                    GSFamilyTaskTipDialog.newInstance(item.localTipMoney,item.localTipActive,item.count) {
                                    }.show(fragmentManager,"GSFamilyTaskTipDialog")
                                })
                            }
                            1 -> {
                                // INVISIBLE keeps the static image's layout space while the
                                // animation plays over it, and onError makes the image visible
                                // again as the fallback.
                                view.findViewById<ImageView>(R.id.iv_task_top_1).visibility = View.INVISIBLE
                                view.findViewById<ImageView>(R.id.iv_task_top_1).setImageResource(R.drawable.family_task_state_open_1)
                                view.findViewById<SVGAImageView>(R.id.SVGAImageView_1)?.setCallback(null)
                                view.findViewById<SVGAImageView>(R.id.SVGAImageView_1)?.clearAnimation()
                                view.findViewById<SVGAImageView>(R.id.SVGAImageView_1)?.visibility = View.GONE

                                SVGAParser(context).decodeFromAssets("family_task_is_open_1.svga", object : SVGAParser.ParseCompletion {
                                    override fun onComplete(videoItem: SVGAVideoEntity) {
                                        val drawable = SVGADrawable(videoItem)
                                        view.findViewById<SVGAImageView>(R.id.SVGAImageView_1)?.visibility = View.VISIBLE
                                        // A loop count of 0, which the SVGA player treats as
                                        // repeating without end, in contrast to the single play
                                        // used for status 3.
                                        view.findViewById<SVGAImageView>(R.id.SVGAImageView_1)?.setLoops(0)
                                        view.findViewById<SVGAImageView>(R.id.SVGAImageView_1)?.setImageDrawable(drawable)
                                        view.findViewById<SVGAImageView>(R.id.SVGAImageView_1)?.startAnimation()
                                    }

                                    override fun onError() {
                                        view.findViewById<ImageView>(R.id.iv_task_top_1).visibility = View.VISIBLE

                                    }

                                })
                                // Tapping the looping animation publishes RewardBoxIntent with the
                                // family id, the box id and the box index.
                                ViewClicks.clicks(view.findViewById<SVGAImageView>(R.id.SVGAImageView_1)).subscribe(Consumer<Unit> {
                                    intentPublisher.onNext(RewardBoxIntent(data.fid,item.id,index))
                                })
                            }
                            2 ->
                            {
                                view.findViewById<ImageView>(R.id.iv_task_top_1).visibility = View.VISIBLE
                                view.findViewById<ImageView>(R.id.iv_task_top_1).setImageResource(R.drawable.family_task_state_ok_1)
                                view.findViewById<SVGAImageView>(R.id.SVGAImageView_1)?.setCallback(null)
                                view.findViewById<SVGAImageView>(R.id.SVGAImageView_1)?.clearAnimation()
                                view.findViewById<SVGAImageView>(R.id.SVGAImageView_1)?.visibility = View.GONE
                                // A claimed box's tap handler does nothing.
                                ViewClicks.clicks(view.findViewById<ImageView>(R.id.iv_task_top_1)).subscribe(Consumer<Unit> {
                                })
                            }
                            3 -> {
                                // Status 3 does not reset the static image first. When decoding
                                // succeeds the animation plays once and the bingo sound starts; on
                                // error the opened image is shown directly.
                                SVGAParser(context).decodeFromAssets("family_task_open_1.svga", object : SVGAParser.ParseCompletion {
                                    override fun onComplete(videoItem: SVGAVideoEntity) {
                                        val drawable = SVGADrawable(videoItem)
                                        view.findViewById<SVGAImageView>(R.id.SVGAImageView_1)?.visibility = View.VISIBLE
                                        view.findViewById<SVGAImageView>(R.id.SVGAImageView_1)?.setLoops(1)
                                        view.findViewById<SVGAImageView>(R.id.SVGAImageView_1)?.setImageDrawable(drawable)
                                        view.findViewById<SVGAImageView>(R.id.SVGAImageView_1)?.startAnimation()
                                        gsSoundPlayer.start(context, R.raw.bingo2)
                                    }

                                    override fun onError() {
                                        view.findViewById<ImageView>(R.id.iv_task_top_1).visibility = View.VISIBLE
                                        view.findViewById<ImageView>(R.id.iv_task_top_1).setImageResource(R.drawable.family_task_state_ok_1)

                                    }

                                })
                                // The callback is registered right after decoding is requested.
                                // onFinished fires after the single loop: it shows the opened
                                // image, sets item.status to 2 so a later bind of the same item
                                // shows the claimed state instead of replaying, and then opens the
                                // reward dialog.
                                view.findViewById<SVGAImageView>(R.id.SVGAImageView_1)?.setCallback(object : SVGACallback
                                {
                                    override fun onStep(frame: Int, percentage: Double) {
                                    }

                                    override fun onPause() {
                                    }

                                    override fun onRepeat() {
                                    }

                                    override fun onFinished() {

                                        view.findViewById<ImageView>(R.id.iv_task_top_1).visibility = View.VISIBLE
                                        view.findViewById<ImageView>(R.id.iv_task_top_1).setImageResource(R.drawable.family_task_state_ok_1)

                                        item.status = 2


                                        GSFamilyTaskDialogFragment.newInstance(item.localTipMoney,item.localTipActive) {
                                        }.show(fragmentManager,"GSFamilyTaskDialogFragment")

                                    }

                                })
                            }
                        }
                        // The count text under the box is set for every status, including values
                        // no branch handles.
                        view.findViewById<TextView>(R.id.tv_task_top_1).text = item.count.toString()
                    }
                    // The second box repeats the first box's handling with the _2 views and
                    // assets, including publishing its own index in RewardBoxIntent.
                    1 -> {
                        when(item.status){
                            0 ->{
                                view.findViewById<ImageView>(R.id.iv_task_top_2).visibility = View.VISIBLE
                                view.findViewById<ImageView>(R.id.iv_task_top_2).setImageResource(R.drawable.family_task_state_close_2)
                                view.findViewById<SVGAImageView>(R.id.SVGAImageView_2)?.setCallback(null)
                                view.findViewById<SVGAImageView>(R.id.SVGAImageView_2)?.clearAnimation()
                                view.findViewById<SVGAImageView>(R.id.SVGAImageView_2)?.visibility = View.GONE

                                ViewClicks.clicks(view.findViewById<ImageView>(R.id.iv_task_top_2)).subscribe(Consumer<Unit> {

                                    GSFamilyTaskTipDialog.newInstance(item.localTipMoney,item.localTipActive,item.count) {
                                    }.show(fragmentManager,"GSFamilyTaskTipDialog")
                                })
                            }
                            // As for the first box, the static image is kept INVISIBLE while the
                            // looping animation shows, and errors reveal it again.
                            1 -> {
                                view.findViewById<ImageView>(R.id.iv_task_top_2).visibility = View.INVISIBLE
                                view.findViewById<ImageView>(R.id.iv_task_top_2).setImageResource(R.drawable.family_task_state_open_2)
                                view.findViewById<SVGAImageView>(R.id.SVGAImageView_2)?.setCallback(null)
                                view.findViewById<SVGAImageView>(R.id.SVGAImageView_2)?.clearAnimation()
                                view.findViewById<SVGAImageView>(R.id.SVGAImageView_2)?.visibility = View.GONE

                                SVGAParser(context).decodeFromAssets("family_task_is_open_2.svga", object : SVGAParser.ParseCompletion {
                                    override fun onComplete(videoItem: SVGAVideoEntity) {
                                        val drawable = SVGADrawable(videoItem)
                                        view.findViewById<SVGAImageView>(R.id.SVGAImageView_2)?.visibility = View.VISIBLE
                                        view.findViewById<SVGAImageView>(R.id.SVGAImageView_2)?.setLoops(0)
                                        view.findViewById<SVGAImageView>(R.id.SVGAImageView_2)?.setImageDrawable(drawable)
                                        view.findViewById<SVGAImageView>(R.id.SVGAImageView_2)?.startAnimation()
                                    }

                                    override fun onError() {
                                        view.findViewById<ImageView>(R.id.iv_task_top_2).visibility = View.VISIBLE

                                    }

                                })
                                ViewClicks.clicks(view.findViewById<SVGAImageView>(R.id.SVGAImageView_2)).subscribe(Consumer<Unit> {
                                    intentPublisher.onNext(RewardBoxIntent(data.fid,item.id,index))
                                })
                            }
                            2 ->
                            {
                                view.findViewById<ImageView>(R.id.iv_task_top_2).visibility = View.VISIBLE
                                view.findViewById<ImageView>(R.id.iv_task_top_2).setImageResource(R.drawable.family_task_state_ok_2)
                                view.findViewById<SVGAImageView>(R.id.SVGAImageView_2)?.setCallback(null)
                                view.findViewById<SVGAImageView>(R.id.SVGAImageView_2)?.clearAnimation()
                                view.findViewById<SVGAImageView>(R.id.SVGAImageView_2)?.visibility = View.GONE

                                ViewClicks.clicks(view.findViewById<ImageView>(R.id.iv_task_top_2)).subscribe(Consumer<Unit> {
                                })
                            }
                            // The single-play opening with sound, as for the first box; onFinished
                            // below marks this item as status 2.
                            3 ->
                            {
                                SVGAParser(context).decodeFromAssets("family_task_open_2.svga", object : SVGAParser.ParseCompletion {
                                    override fun onComplete(videoItem: SVGAVideoEntity) {
                                        val drawable = SVGADrawable(videoItem)
                                        view.findViewById<SVGAImageView>(R.id.SVGAImageView_2)?.visibility = View.VISIBLE
                                        view.findViewById<SVGAImageView>(R.id.SVGAImageView_2)?.setLoops(1)
                                        view.findViewById<SVGAImageView>(R.id.SVGAImageView_2)?.setImageDrawable(drawable)
                                        view.findViewById<SVGAImageView>(R.id.SVGAImageView_2)?.startAnimation()
                                        gsSoundPlayer.start(context, R.raw.bingo2)
                                    }

                                    override fun onError() {
                                        view.findViewById<ImageView>(R.id.iv_task_top_2).visibility = View.VISIBLE
                                        view.findViewById<ImageView>(R.id.iv_task_top_2).setImageResource(R.drawable.family_task_state_ok_2)

                                    }

                                })
                                view.findViewById<SVGAImageView>(R.id.SVGAImageView_2)?.setCallback(object : SVGACallback
                                {
                                    override fun onStep(frame: Int, percentage: Double) {
                                    }

                                    override fun onPause() {
                                    }

                                    override fun onRepeat() {
                                    }

                                    override fun onFinished() {
                                        view.findViewById<ImageView>(R.id.iv_task_top_2).visibility = View.VISIBLE
                                        view.findViewById<ImageView>(R.id.iv_task_top_2).setImageResource(R.drawable.family_task_state_ok_2)

                                        item.status = 2

                                        GSFamilyTaskDialogFragment.newInstance(item.localTipMoney,item.localTipActive) {
                                        }.show(fragmentManager,"GSFamilyTaskDialogFragment")
                                    }

                                })
                            }
                        }
                        view.findViewById<TextView>(R.id.tv_task_top_2).text = item.count.toString()
                    }
                    // The third box repeats the same handling with the _3 views and assets.
                    2 -> {
                        when(item.status){
                            0 ->{
                                view.findViewById<ImageView>(R.id.iv_task_top_3).visibility = View.VISIBLE
                                view.findViewById<ImageView>(R.id.iv_task_top_3).setImageResource(R.drawable.family_task_state_close_3)
                                view.findViewById<SVGAImageView>(R.id.SVGAImageView_3)?.setCallback(null)
                                view.findViewById<SVGAImageView>(R.id.SVGAImageView_3)?.clearAnimation()
                                view.findViewById<SVGAImageView>(R.id.SVGAImageView_3)?.visibility = View.GONE

                                ViewClicks.clicks(view.findViewById<ImageView>(R.id.iv_task_top_3)).subscribe(Consumer<Unit> {

                                    GSFamilyTaskTipDialog.newInstance(item.localTipMoney,item.localTipActive,item.count) {
                                    }.show(fragmentManager,"GSFamilyTaskTipDialog")
                                })
                            }
                            // Openable state for the third box: the looping animation publishes
                            // RewardBoxIntent with index 2 when tapped.
                            1 -> {
                                view.findViewById<ImageView>(R.id.iv_task_top_3).visibility = View.INVISIBLE
                                view.findViewById<ImageView>(R.id.iv_task_top_3).setImageResource(R.drawable.family_task_state_open_3)
                                view.findViewById<SVGAImageView>(R.id.SVGAImageView_3)?.setCallback(null)
                                view.findViewById<SVGAImageView>(R.id.SVGAImageView_3)?.clearAnimation()
                                view.findViewById<SVGAImageView>(R.id.SVGAImageView_3)?.visibility = View.GONE


                                SVGAParser(context).decodeFromAssets("family_task_is_open_3.svga", object : SVGAParser.ParseCompletion {
                                    override fun onComplete(videoItem: SVGAVideoEntity) {
                                        val drawable = SVGADrawable(videoItem)
                                        view.findViewById<SVGAImageView>(R.id.SVGAImageView_3)?.visibility = View.VISIBLE
                                        view.findViewById<SVGAImageView>(R.id.SVGAImageView_3)?.setLoops(0)
                                        view.findViewById<SVGAImageView>(R.id.SVGAImageView_3)?.setImageDrawable(drawable)
                                        view.findViewById<SVGAImageView>(R.id.SVGAImageView_3)?.startAnimation()
                                    }

                                    override fun onError() {
                                        view.findViewById<ImageView>(R.id.iv_task_top_3).visibility = View.VISIBLE

                                    }

                                })
                                ViewClicks.clicks(view.findViewById<SVGAImageView>(R.id.SVGAImageView_3)).subscribe(Consumer<Unit> {
                                    intentPublisher.onNext(RewardBoxIntent(data.fid,item.id,index))
                                })
                            }
                            2 ->
                            {
                                view.findViewById<ImageView>(R.id.iv_task_top_3).visibility = View.VISIBLE
                                view.findViewById<ImageView>(R.id.iv_task_top_3).setImageResource(R.drawable.family_task_state_ok_3)
                                view.findViewById<SVGAImageView>(R.id.SVGAImageView_3)?.setCallback(null)
                                view.findViewById<SVGAImageView>(R.id.SVGAImageView_3)?.clearAnimation()
                                view.findViewById<SVGAImageView>(R.id.SVGAImageView_3)?.visibility = View.GONE

                                ViewClicks.clicks(view.findViewById<ImageView>(R.id.iv_task_top_3)).subscribe(Consumer<Unit> {
                                })
                            }
                            // The third box's opening animation plays once, then its callback sets
                            // status 2 and shows the reward dialog.
                            3 ->
                            {
                                SVGAParser(context).decodeFromAssets("family_task_open_3.svga", object : SVGAParser.ParseCompletion {
                                    override fun onComplete(videoItem: SVGAVideoEntity) {
                                        val drawable = SVGADrawable(videoItem)
                                        view.findViewById<SVGAImageView>(R.id.SVGAImageView_3)?.visibility = View.VISIBLE
                                        view.findViewById<SVGAImageView>(R.id.SVGAImageView_3)?.setLoops(1)
                                        view.findViewById<SVGAImageView>(R.id.SVGAImageView_3)?.setImageDrawable(drawable)
                                        view.findViewById<SVGAImageView>(R.id.SVGAImageView_3)?.startAnimation()
                                        gsSoundPlayer.start(context, R.raw.bingo2)
                                    }

                                    override fun onError() {
                                        view.findViewById<ImageView>(R.id.iv_task_top_3).visibility = View.VISIBLE
                                        view.findViewById<ImageView>(R.id.iv_task_top_3).setImageResource(R.drawable.family_task_state_ok_3)

                                    }

                                })
                                view.findViewById<SVGAImageView>(R.id.SVGAImageView_3)?.setCallback(object : SVGACallback
                                {
                                    override fun onStep(frame: Int, percentage: Double) {
                                    }

                                    override fun onPause() {
                                    }

                                    override fun onRepeat() {
                                    }

                                    override fun onFinished() {
                                        view.findViewById<ImageView>(R.id.iv_task_top_3).visibility = View.VISIBLE
                                        view.findViewById<ImageView>(R.id.iv_task_top_3).setImageResource(R.drawable.family_task_state_ok_3)

                                        item.status = 2

                                        GSFamilyTaskDialogFragment.newInstance(item.localTipMoney,item.localTipActive) {
                                        }.show(fragmentManager,"GSFamilyTaskDialogFragment")
                                    }

                                })
                            }
                        }
                        view.findViewById<TextView>(R.id.tv_task_top_3).text = item.count.toString()
                    }
                }
            }
        }

    }

    /**
     * Reward slots 1 to 5 are hidden first and then made visible for each reward present, so a
     * recycled row with fewer rewards hides the extra slots. Rewards past the fifth are ignored.
     */
    inner class FamilyTaskPresenter(view: KtConstraintLayout) : BasePresenter<KtConstraintLayout, GSFamily.FamilyTask>(view) {

        /**
         * Title and subtitle come straight from the data. The reward slots and the action button
         * are then set from rewards and taskStatus.
         */
        override fun bind(data: GSFamily.FamilyTask) {
            view.findViewById<TextView>(R.id.tv_task_title).text = data.title
            view.findViewById<TextView>(R.id.tv_task_sub_title).text = data.subtitle
            listOf(R.id.group_task_1, R.id.group_task_2, R.id.group_task_3, R.id.group_task_4, R.id.group_task_5).forEach {
                view.findViewById<Group>(it).visibility = View.GONE
            }
            data.rewards.forEachIndexed { index, reward ->
                when(index){
                    0 ->{
                        view.findViewById<Group>(R.id.group_task_1).visibility = View.VISIBLE
                        view.findViewById<SimpleDraweeView>(R.id.iv_task_1).setImageURI(reward.url)
                        view.findViewById<TextView>(R.id.iv_task_1_count).text =  reward.num.toString()
                    }
                    1 ->{
                        view.findViewById<Group>(R.id.group_task_2).visibility = View.VISIBLE

                        view.findViewById<SimpleDraweeView>(R.id.iv_task_2).setImageURI(reward.url)
                        view.findViewById<TextView>(R.id.iv_task_2_count).text =  reward.num.toString()
                    }
                    2 ->{
                        view.findViewById<Group>(R.id.group_task_3).visibility = View.VISIBLE

                        view.findViewById<SimpleDraweeView>(R.id.iv_task_3).setImageURI(reward.url)
                        view.findViewById<TextView>(R.id.iv_task_3_count).text =  reward.num.toString()
                    }
                    3 ->{
                        view.findViewById<Group>(R.id.group_task_4).visibility = View.VISIBLE

                        view.findViewById<SimpleDraweeView>(R.id.iv_task_4).setImageURI(reward.url)
                        view.findViewById<TextView>(R.id.iv_task_4_count).text =  reward.num.toString()
                    }
                    4 ->{
                        view.findViewById<Group>(R.id.group_task_5).visibility = View.VISIBLE

                        view.findViewById<SimpleDraweeView>(R.id.iv_task_5).setImageURI(reward.url)
                        view.findViewById<TextView>(R.id.iv_task_5_count).text =  reward.num.toString()
                    }
                }
            }

            when(data.taskStatus){
                // 1 前往, 2 已完成, 3 领取

                1 ->{
                    // The "go" state uses the orange stroke background, orange text and 19 dp
                    // horizontal padding; the done state narrows this to 12 dp.
                    view.findViewById<TextView>(R.id.bus_btn).setBackgroundResource(R.drawable.family_shape_task_stroke_orange)
                    view.findViewById<TextView>(R.id.bus_btn).text  = "前往"
                    view.findViewById<TextView>(R.id.bus_btn).setPadding(toPx(19f),toPx(6f),toPx(19f),toPx(6f))
                    view.findViewById<TextView>(R.id.bus_btn).setTextColor(Color.parseColor("#FC7D05"))
                    // Tapping publishes InfoIntent with the task's schema. The second Consumer
                    // receives any error from the click stream and ignores it.
                    ViewClicks.clicks(view.findViewById<TextView>(R.id.bus_btn)).subscribe(Consumer<Unit> {
                        intentPublisher.onNext(InfoIntent(data.schema))
                    },Consumer<Throwable> {
                    })
                }
                2 ->{
                    // The completed state's tap handler does nothing.
                    view.findViewById<TextView>(R.id.bus_btn).setBackgroundResource(R.drawable.family_shapre_rask_stroke_complie)
                    view.findViewById<TextView>(R.id.bus_btn).setTextColor(context.resources.getColor(R.color.color_B6B5B6))
                    view.findViewById<TextView>(R.id.bus_btn).setPadding(toPx(12f),toPx(6f),toPx(12f),toPx(6f))
                    view.findViewById<TextView>(R.id.bus_btn).text  = "已完成"
                    ViewClicks.clicks(view.findViewById<TextView>(R.id.bus_btn)).subscribe(Consumer<Unit> {
                    })

                }
                3 ->{
                    // The claim state uses the gradient background with white text, and its tap
                    // publishes MemberIntent with the task id and the position read at tap time.
                    view.findViewById<TextView>(R.id.bus_btn).setBackgroundResource(R.drawable.family_shape_task_gradient_orange)
                    view.findViewById<TextView>(R.id.bus_btn).setTextColor(context.resources.getColor(R.color.white))
                    view.findViewById<TextView>(R.id.bus_btn).text  = "领取"
                    view.findViewById<TextView>(R.id.bus_btn).setPadding(toPx(19f),toPx(6f),toPx(19f),toPx(6f))
                    ViewClicks.clicks(view.findViewById<TextView>(R.id.bus_btn)).subscribe(Consumer<Unit> {
                        intentPublisher.onNext(MemberIntent(data.id,position))
                    },Consumer<Throwable> {
                    })
                }
            }

        }

        /**
         * Converts dp to pixels through DensityUtil with the application context, not the row's
         * context. At a density of 3, 19f gives about 57 px.
         */
        fun toPx(dipValue:Float) : Int{
           return DensityUtil.dpToPx(AppContext.getContext(),dipValue)

        }

    }


    /**
     * Placeholder row; bind does nothing, so only the layout is shown.
     */
    class EmptyPresenter(view: KtConstraintLayout) : BasePresenter<KtConstraintLayout,GSFamily.Empty>(view) {

        override fun bind(data: GSFamily.Empty) {


        }

    }


    /**
     * Footer row with nothing to bind.
     */
    class FooterPresenter(view: KtConstraintLayout) : BasePresenter<KtConstraintLayout,GSFamily.Footer>(view) {

        override fun bind(data: GSFamily.Footer) {
        }

    }

    /**
     * Header row with nothing to bind.
     */
    class HeaderPresenter(view: KtConstraintLayout) : BasePresenter<KtConstraintLayout,GSFamily.Header>(view) {

        override fun bind(data: GSFamily.Header) {
        }

    }

    /**
     * Passed to GSFamilySetLevelDialog as its third argument. It defaults to 0 and is read when
     * the more button is tapped, so a change reaches the next dialog without rebinding any rows.
     */
    var isShowZLSetLevel = 0

    /**
     * Stores the value only; no rows are rebound.
     */
    fun setLevelZLShow(isShow: Int) {
        isShowZLSetLevel = isShow
    }

    companion object {

        /**
         * Injected lazily by Koin on first access and shared by every adapter and presenter, which
         * lets the nested presenters navigate without an adapter instance.
         */
        val jumpService: SGJumpService by KoinJavaComponent.inject(SGJumpService::class.java)

    }

}
