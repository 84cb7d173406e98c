/*
 * A LinearLayout for one voice-room seat that inflates widget_slot_view and pushes sizes and
 * drawables from the SlotView attributes into its child views. Each size falls back to a dp
 * default computed in init. Portrait, frame and hierarchy calls go to the pv_user child. The
 * visibility setters switch single children. loadPropSVGResources decodes an SVGA asset and plays
 * it once in prop_svg, then shows prop_image with the given drawable and runs the caller's
 * callback.
 */
package com.melvabex.gsvoiceroomcomponent.utils.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.melvabex.gsvoiceroomcomponent.R
import app.device.DensityUtil
import kotlinx.android.synthetic.main.widget_slot_view.view.*

class SlotView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    // Drawables read from attributes; each is set on its image view only when non-null, so a
    // missing attribute leaves the layout's own image in place.
    var slotViewDefaultBackground: Drawable? = null
    var slotViewDefaultMicBackground: Drawable? = null
    var slotViewDefaultTagBackground: Drawable? = null

    // 头像的宽高设置
    var portraitWidth: Float = 0f
    var portraitHeight: Float = 0f
    // 默认占位图的大小设置
    var placeholderWidth: Float = 0f
    var placeholderHeight: Float = 0f

    // svg 背景宽高
    var svgWidth: Float = 0f
    var svgHeight: Float = 0f
    // 头像框动画的高度
    var frameWidth: Float = 0f
    var frameHeight: Float = 0f
    // 头像框外层的标签
    var mDefaultTagWidth: Float = 0f
    var mDefaultTagHeight: Float = 0f

    // Size of the prop_bg view, defaulting to 58dp like the portrait sizes.
    var propWidth: Float = 0f
    var propHeigt: Float = 0f

    // Only ever switches the tag on; when false, the tag keeps whatever visibility the layout
    // gives it.
    var showTag: Boolean = false

    // The dp defaults are computed first so that each getDimension call below can fall back to
    // them; with no tag attributes, the tag ends up 26dp by 16dp converted to pixels.
    init {
        // 标签的默认宽高
        this.mDefaultTagWidth = DensityUtil.dpToPx(context, 26f).toFloat()
        this.mDefaultTagHeight = DensityUtil.dpToPx(context, 16f).toFloat()
        // 头像外框的默认宽高
        this.frameWidth = DensityUtil.dpToPx(context, 58f).toFloat()
        this.frameHeight = DensityUtil.dpToPx(context, 58f).toFloat()
        // 头像SVG背景的宽高
        this.svgWidth = DensityUtil.dpToPx(context, 58f).toFloat()
        this.svgHeight = DensityUtil.dpToPx(context, 58f).toFloat()
        // 头像的默认宽高
        this.portraitWidth = DensityUtil.dpToPx(context, 58f).toFloat()
        this.portraitHeight = DensityUtil.dpToPx(context, 58f).toFloat()
        // 占位图的默认宽高
        this.placeholderWidth = DensityUtil.dpToPx(context, 58f).toFloat()
        this.placeholderHeight = DensityUtil.dpToPx(context, 58f).toFloat()
        // 骰子的默认宽高
        this.propWidth = DensityUtil.dpToPx(context, 58f).toFloat()
        this.propHeigt = DensityUtil.dpToPx(context, 58f).toFloat()

        // Inflation must come before the synthetic view lookups below; without it iv_slot and the
        // others would be null, and every ?. assignment would be silently skipped.
        inflate(context, R.layout.widget_slot_view, this)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SlotView)
        slotViewDefaultBackground = typedArray.getDrawable(R.styleable.SlotView_defaultBackground)
        slotViewDefaultMicBackground = typedArray.getDrawable(R.styleable.SlotView_defaultMicBackground)
        slotViewDefaultTagBackground = typedArray.getDrawable(R.styleable.SlotView_defaultTagBackground)
        // 设置宽高
        mDefaultTagWidth = typedArray.getDimension(R.styleable.SlotView_defaultTagWidth, mDefaultTagWidth)
        mDefaultTagHeight = typedArray.getDimension(R.styleable.SlotView_defaultTagHeight, mDefaultTagHeight)
        portraitWidth = typedArray.getDimension(R.styleable.SlotView_portraitWidth, portraitWidth)
        portraitHeight = typedArray.getDimension(R.styleable.SlotView_portraitHeight, portraitHeight)
        placeholderWidth = typedArray.getDimension(R.styleable.SlotView_placeholderWidth, placeholderWidth)
        placeholderHeight = typedArray.getDimension(R.styleable.SlotView_placeholderHeight, placeholderHeight)
        frameWidth = typedArray.getDimension(R.styleable.SlotView_frameWidth, frameWidth)
        frameHeight = typedArray.getDimension(R.styleable.SlotView_frameHeight, frameHeight)
        svgWidth = typedArray.getDimension(R.styleable.SlotView_svgWidth, svgWidth)
        svgHeight = typedArray.getDimension(R.styleable.SlotView_svgHeight, svgHeight)
        propWidth = typedArray.getDimension(R.styleable.SlotView_propWidth, propWidth)
        propHeigt = typedArray.getDimension(R.styleable.SlotView_propHeigt, propHeigt)

        showTag = typedArray.getBoolean(R.styleable.SlotView_showTag, false)


        slotViewDefaultBackground?.also {
            iv_slot?.setImageDrawable(it)
        }
        slotViewDefaultMicBackground?.also {
            iv_voice_off_on?.setImageDrawable(it)
        }
        slotViewDefaultTagBackground?.also {
            iv_slot_tag?.setImageDrawable(it)
        }
        // 占位图的宽高
        iv_slot?.layoutParams?.width = placeholderWidth.toInt()
        iv_slot?.layoutParams?.height = placeholderHeight.toInt()
        // 标签的宽高
        iv_slot_tag?.layoutParams?.width = mDefaultTagWidth.toInt()
        iv_slot_tag?.layoutParams?.height = mDefaultTagHeight.toInt()

        //  头像的宽高
        pv_user?.headerImage?.layoutParams?.width = portraitWidth.toInt()
        pv_user?.headerImage?.layoutParams?.height = portraitHeight.toInt()

        //  SVG 的宽高
        iv_slot_state?.layoutParams?.width = svgWidth.toInt()
        iv_slot_state?.layoutParams?.height = svgHeight.toInt()

        // 头像框的宽高
        pv_user?.layoutParams?.width = frameWidth.toInt()
        pv_user?.layoutParams?.height = frameHeight.toInt()

        // 骰子背景的宽高
        prop_bg?.layoutParams?.width = propWidth.toInt()
        prop_bg?.layoutParams?.height = propHeigt.toInt()
        
        // 是否显示标签（默认是不显示的）
        if (showTag) iv_slot_tag.visibility = View.VISIBLE

        // 回收
        typedArray.recycle()
    }

    // This and the next six methods pass straight through to pv_user with the same arguments,
    // returning its result where there is one.
    fun getHierarchy(): GenericDraweeHierarchy {
        return pv_user.getHierarchy()
    }

    fun clearHeader() {
        pv_user.clearHeader()
    }

    fun detachFrameView() {
        pv_user.detachFrameView()
    }

    fun startFrameAnimation() {
        pv_user.startFrameAnimation()
    }

    fun getStillFrameTag(): String {
        return pv_user.stillFrameTag
    }

    fun setFrameImageStillURI(url: String?){
        pv_user.setFrameImageStillURI(url)
    }

    fun setFrameImageURI(url: String?) {
        pv_user.setFrameImageURI(url)
    }

    public fun setSlotNick(text : String?){
        tv_slot_nick?.text = text
    }
    // The change is posted to iv_slot_state's queue, so it takes effect later on the main thread
    // rather than at once; reading visibility right after this call may still give the old value.
    fun setSlotStateView(visibility: Int = View.GONE) {
        iv_slot_state?.post {
            iv_slot_state?.visibility = visibility
        }
    }

    // Applied immediately, unlike setSlotStateView.
    fun setVoiceOffState(visibility: Int = View.GONE) {
        iv_voice_off_on?.visibility = visibility
    }

    fun setImageURI(res: Int) {
        pv_user.setImageURI(res)
    }

    fun setImageURI(url: String){
        pv_user?.setImageURI(url)
    }

    // These loaders also just forward to pv_user; the border variants pass width and colour
    // through unchanged.
    fun load(portrait : String?){
        pv_user?.load(portrait)
    }

    fun loadTransparentBackground(portrait : String?){
        pv_user?.loadTransparentBackground(portrait)
    }

    fun loadRoundingBorder(portrait : String?,width : Int,color : String){
        pv_user?.loadRoundingBorder(portrait,width,color)
    }

    fun loadTransparentBackgroundRoundingBorder(portrait : String?,width : Int,color : String){
        pv_user?.loadTransparentBackgroundRoundingBorder(portrait,width,color)
    }

    // The three flags are for the background, the static image and the animation, and by default
    // all three are hidden; the SVGA flow below shows background plus animation while playing and
    // background plus image when finished.
    fun setPropViewState(
        bgVisibility: Int = View.GONE,
        imageVisiblity: Int = View.GONE,
        svgVisibility: Int = View.GONE
    ) {
        prop_bg.visibility = bgVisibility
        prop_image.visibility = imageVisiblity
        prop_svg.visibility = svgVisibility
    }

    // svgProp is an asset path. If decoding fails, all three prop views are hidden and
    // finishCallback is never invoked.
    fun loadPropSVGResources(svgProp: String, diceDrawable: Drawable, finishCallback:() -> Unit) {
        SVGAParser(context).decodeFromAssets(svgProp, object : SVGAParser.ParseCompletion {
            override fun onError() {
                setPropViewState(View.GONE, View.GONE, View.GONE)
            }

            override fun onComplete(videoItem: SVGAVideoEntity) {
                val drawable = SVGADrawable(videoItem)
                setPropViewState(View.VISIBLE, View.GONE, View.VISIBLE)
                // One loop, so playback runs through once and then reaches onFinished.
                prop_svg?.setLoops(1)
                prop_svg?.setImageDrawable(drawable)
                prop_svg?.setCallback(object : SVGACallback {
                    override fun onFinished() {
                        setPropViewState(View.VISIBLE, View.VISIBLE, View.GONE)
                        // The drawable is set as the background of prop_image, not its image
                        // content.
                        prop_image.background = diceDrawable
                        // Runs only after the single playback has ended.
                        finishCallback()
                    }

                    // Empty bodies, which the SVGACallback interface requires.
                    override fun onRepeat() {

                    }

                    override fun onPause() {

                    }

                    override fun onStep(frame: Int, percentage: Double) {

                    }
                })
                // Started after the callback is attached, so the end of playback reaches
                // onFinished.
                prop_svg.startAnimation()
            }
        })
    }
}
