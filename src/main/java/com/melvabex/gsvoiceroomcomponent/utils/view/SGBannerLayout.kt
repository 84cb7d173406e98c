/*
 * Shows a horizontally looping banner of images with a row of page indicators and a timed
 * auto-advance. setViewUrls turns the banner models into image views through the supplied
 * ImageLoader. setViews then rebuilds the pager and the indicator row, centres the pager in a huge
 * virtual page range and starts the timer. A Handler message re-posts itself every
 * autoPlayDuration to move one page forward, and attach, detach, window visibility and touch
 * events start or stop that cycle. A reflected FixedSpeedScroller fixes how long each page change
 * animates, and a page-change listener keeps the highlighted indicator in step through position
 * modulo the item count.
 */
package com.melvabex.gsvoiceroomcomponent.utils.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Handler
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Scroller
import androidx.annotation.Keep
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.facebook.drawee.view.SimpleDraweeView
import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gsvoiceroomcomponent.R
import com.melvabex.gscommoncomponent.view.ViewPagerFixed
import app.game.model.GameEvent
import java.io.Serializable

class SGBannerLayout: RelativeLayout {

    /**
     * Message code for the auto-advance message; startAutoPlay, stopAutoPlay and
     * onDetachedFromWindow post or remove messages by this value.
     */
    private val WHAT_AUTO_PLAY = 1000
    private var pager: ViewPagerFixed? = null
    private var indicatorContainer: LinearLayout? = null
    private var unSelectedDrawable: Drawable? = null
    private var selectedDrawable: Drawable? = null
    private var unSelectedDrawableLeft: Drawable? = null
    private var unSelectedDrawableRight: Drawable? = null
    /**
     * Virtual pager position, not a data index; the data index is this value modulo itemCount.
     */
    private var currentPosition: Int = 0
    /**
     * Number of real banner models from the last setViewUrls. It can be smaller than the number of
     * pager views, because one or two models are repeated; the indicators and the modulo in
     * switchIndicator use this count.
     */
    private var itemCount: Int = 0
    private var imageLoader: ImageLoader? = null
    private var onBannerItemClickListener: OnBannerItemClickListener? = null
    /**
     * Checked both when posting and when handling the auto-advance message, so switching it off
     * ends the cycle at the next tick; init sets it true again.
     */
    private var isAutoPlay: Boolean = true
    /**
     * init runs in every constructor and replaces the defaults from here down to
     * indicatorMarginBottom, so a value changed here has no effect unless init changes too.
     */
    private var selectedIndicatorColor = Color.RED//选中指示标签颜色
    private var unSelectedIndicatorColor = -0x77777778
    private var indicatorShape = Shape.oval//指示标签形状(默认椭圆或圆)
    private var selectedIndicatorHeight = 6//选中指示标签高度
    private var selectedIndicatorWidth = 6//选中指示标签宽度
    private var unSelectedIndicatorHeight = 6//未选中指示标签高度
    private var unSelectedIndicatorWidth = 6//未选中指示标签宽度
    private var indicatorPosition = Position.centerBottom//指示标签的位置

    private var autoPlayDuration = 4*1000//自动播放时间
    private var scrollDuration = 900//图片滚动时间
    private var indicatorSpace = 3//指示标签直接的间隔
    private var indicatorSpaceLeftRight: Int = 3
    private var indicatorMargin: Int = 10//指示标签外四周的填充距离
    private var indicatorMarginRight: Int = 10
    private var indicatorMarginBottom: Int = 10
    /**
     * Replaced on attach by a handler carrying the auto-advance callback and on detach by a plain
     * one; created without a looper argument, it binds to the looper of the constructing thread.
     */
    private var myHandler: Handler = Handler()

    var callback: Handler.Callback = Handler.Callback { msg ->
        if (msg.what == WHAT_AUTO_PLAY) {
            if (pager != null && isAutoPlay){
                pager?.setCurrentItem(pager?.currentItem!! + 1,true)
                myHandler.sendEmptyMessageDelayed(WHAT_AUTO_PLAY, autoPlayDuration.toLong())
            }
        }

        false
    }

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs,0)

    /**
     * Both shorter constructors chain here, so init runs once on every construction path.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    companion object {
        val TAG = SGBannerLayout::class.java.simpleName

    }

    //指示标签形状
    enum class Shape {
        rect, oval
    }
    //描述按钮的位置
    enum class Position {
        centerBottom, rightBottom, leftBottom, centerTop, rightTop, leftTop
    }
    /**
     * 是否可以自动播放
     * @param autoPlay true开启，false关闭
     */
    fun setAutoPlay(autoPlay:Boolean)
    {
        this.isAutoPlay = autoPlay
    }

    /**
     * 设置图片加载器
     * @param imageLoader
     */

    fun setImageLoader(imageLoader: ImageLoader?) {
        this.imageLoader = imageLoader
    }

    /**
     * 设置Banner条目的点击事件
     * @param onBannerItemClickListener
     */

    fun setOnBannerItemClickListener(onBannerItemClickListener: OnBannerItemClickListener?) {
        this.onBannerItemClickListener = onBannerItemClickListener
    }

    /**
     * 设置轮播数据，少于3张时重复填充
     */
    fun setViewUrls(urls: List<GSVoice.Banner.BannerModel>){//怎么处理单个实例

        //先停止轮播
        stopAutoPlay()
        // The old pager and indicator row are dropped before new ones are built; with an empty
        // list this leaves the banner blank, since setViews returns before adding anything.
        removeView(pager)
        removeView(indicatorContainer)
        pager = null
        val views = ArrayList<View>()
         itemCount = urls.count()//获取集合1
        when {
            // Zero models only logs; views stays empty and setViews returns early, which also
            // keeps the later modulo by itemCount from dividing by zero.
            itemCount < 1 -> Log.e(TAG, "item count not equal zero")
            itemCount < 2 -> {//1
                // Three separate inflated instances showing the same model, each passed to the
                // loader with position 0.
                views.add(getImageView(urls[0],0))
                views.add(getImageView(urls[0],0))
                views.add(getImageView(urls[0],0))
            }
            itemCount < 3 -> {//2
                views.add(getImageView(urls[0],0))
                views.add(getImageView(urls[1],1))

                views.add(getImageView(urls[0],0))
                views.add(getImageView(urls[1],1))
            }
            else -> {//3
                (0 until urls.count()).forEach{
                    views.add(getImageView(urls[it],it))
                }
            }
        }

        setViews(views)
    }

    /**
     * 开始轮播
     */
    private fun startAutoPlay(){
        // Clearing first means repeated calls leave a single pending message rather than several,
        // so the pager does not advance faster.
        stopAutoPlay()
        if(isAutoPlay) {
            myHandler.sendEmptyMessageDelayed(WHAT_AUTO_PLAY, autoPlayDuration.toLong())
        }
    }
    /**
     * 结束轮播
     */

    private fun stopAutoPlay(){
        // Re-sets the current page without animation; with the safe call on pager this does
        // nothing before setViews has created a pager.
        pager?.setCurrentItem(pager!!.currentItem,false)
        if(isAutoPlay)
        {
            // Pending messages are removed only while isAutoPlay is true; when it is false, the
            // handler's own isAutoPlay check stops the loop.
            myHandler.removeMessages(WHAT_AUTO_PLAY)
            pager?.setCurrentItem(pager!!.currentItem, false)
        }
    }

    fun getPager(): ViewPager?{
        return pager
    }

    /**
     * Swaps ViewPager's private scroller through reflection so that every animated page change
     * takes periodMills milliseconds. It tries the field name mScroller and then a fallback name;
     * any failure is printed and leaves the default scroller in place. It must run after the pager
     * is created, as setViews does.
     */
    private  fun setSliderTransformDuration(periodMills: Int) {
        try {
            val mScroller = try { ViewPager::class.java.getDeclaredField("mScroller") } catch (e: NoSuchFieldException) { ViewPager::class.java.getDeclaredField("j") }
            mScroller.isAccessible = true
            mScroller[pager] = FixedSpeedScroller(this, pager?.context,null,periodMills)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Attach时开始自动播放
     */

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The callback advances one page with smooth scrolling and re-posts itself, forming a loop
        // with a period of autoPlayDuration (5000 ms after init) that only removeMessages or
        // isAutoPlay being false ends. Returning false lets Handler fall through to its own
        // handleMessage, which does nothing by default.
        myHandler = Handler(Handler.Callback { msg ->
            if (msg.what == WHAT_AUTO_PLAY) {
                if (pager != null && isAutoPlay){
                    pager?.setCurrentItem(pager?.currentItem!!+1,true)
                    myHandler.sendEmptyMessageDelayed(WHAT_AUTO_PLAY, autoPlayDuration.toLong())
                }
            }
            false
        })
        startAutoPlay()
    }
    /**
     * Detach时停止自动播放
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Messages still queued on the previous handler are removed, then a plain handler without
        // a callback is installed.
        myHandler.removeMessages(WHAT_AUTO_PLAY)
        myHandler = Handler()
        // The new plain handler has no pending messages, so this call only re-sets the current
        // page.
        stopAutoPlay()
    }

    /**
     * Pressing on the banner pauses the cycle, and lifting the finger or a cancelled gesture
     * restarts the full autoPlayDuration wait. Exceptions thrown while dispatching are printed and
     * the event is reported as not handled.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        try {
            when (ev.action) {
                MotionEvent.ACTION_DOWN ->
                    stopAutoPlay()

                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> startAutoPlay()
            }
            return super.dispatchTouchEvent(ev)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // The cast throws unless the state is a SavedState produced by onSaveInstanceState.
        val ss = state as SavedState
        super.onRestoreInstanceState(ss.superState)
        currentPosition = ss.currentPosition
        requestLayout()
    }

    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        val ss = SavedState(superState)
        ss.currentPosition = currentPosition
        return ss
    }

    /**
     * A hidden window stops the cycle, and a visible one restarts it with a fresh delay.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if(visibility == View.VISIBLE)
        {
            startAutoPlay()
        }
        else{
            stopAutoPlay()
        }
    }

    @Keep
    private inner class LoopPagerAdapter(private val views: List<View>) : PagerAdapter() {
        val defaultView: View = View(context)

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun getCount(): Int {
            return Integer.MAX_VALUE
        }

        override fun instantiateItem(container: ViewGroup, position: Int): View {
            if (views.isEmpty()) {
                // With no views a blank placeholder is returned; setViews never builds this
                // adapter from an empty list.
                return defaultView
            }
            val view = views[position % views.size]
            // destroyItem leaves views in the container, so a requested position may map to a View
            // still attached from an earlier lap. Removing it first avoids adding a child that
            // already has a parent, which addView rejects with an exception.
            if (container == view.parent) {
                container.removeView(view)
            }
            container.addView(view)
            return view
        }

        /**
         * Views stay in the container; instantiateItem detaches and re-adds them when their
         * position comes up again.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {

        }
    }

    private fun setViews(views:List<View>?) {
        if (views == null || views.size <= 0) {
            return
        }

        pager?.let { old -> removeView(old) }
        indicatorContainer?.let { old -> removeView(old) }
        //banner箱体adView
        pager = ViewPagerFixed(context)

        pager?.setBackgroundResource(android.R.color.transparent)

        pager?.contentDescription = "swipe_tag_feed"

        //添加到ViewGroup
        val pagerLayoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        addView(pager,pagerLayoutParams)
        // Must follow creating the pager, since the reflected field is set on this instance.
        setSliderTransformDuration(scrollDuration)

        // 添加指示器
        indicatorContainer = LinearLayout(context)
        indicatorContainer!!.setGravity(Gravity.CENTER_VERTICAL)
        val indicatorParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // indicatorPosition picks the RelativeLayout rules; init sets rightBottom, so the row sits
        // in the bottom-right corner.
        when (indicatorPosition) {
            Position.centerBottom  -> {
                indicatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
                indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            }
            Position.centerTop ->{
                indicatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
                indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            }
            Position.leftBottom ->{
                indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            }
            Position.leftTop ->{
                indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            }
            Position.rightBottom ->{
                indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            }
            Position.rightTop ->{
                indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            }
            else -> {

            }
        }

        // Left and top share indicatorMargin, while right and bottom have their own dimensions.
        indicatorParams.setMargins(indicatorMargin, indicatorMargin, indicatorMarginRight, indicatorMarginBottom)//设置Indicator四周的偏移(margin)
        addView(indicatorContainer,indicatorParams)

        //添加子View(indicators)
        (0 until itemCount).forEach{

            val indicator = ImageView(context)
            val indicatorLayoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            indicator.layoutParams = indicatorLayoutParams
            indicator.setPadding(indicatorSpaceLeftRight, indicatorSpace, indicatorSpaceLeftRight, indicatorSpace)
            indicator.setImageDrawable(unSelectedDrawable)
            indicatorContainer!!.addView(indicator)
        }

        val pagerAdapter = LoopPagerAdapter(views)
        pager?.setAdapter(pagerAdapter)
        // 从中间位置开始，保证可以向两侧无限滑动，且对齐到第一张
        val index = Int.MAX_VALUE / 2 - (Int.MAX_VALUE / 2 % itemCount)
        currentPosition = index
        pager?.setCurrentItem(index)
        // Set directly because the listener is added only after setCurrentItem, so it does not see
        // this first selection.
        switchIndicator(index % itemCount)
        pager?.addOnPageChangeListener(object : androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener() {
            @Keep
            override fun onPageSelected(index: Int) {
                // Positions arriving here are virtual; modulo itemCount gives the indicator to
                // highlight.
                currentPosition = index
                switchIndicator(index % itemCount)
            }
        })

        if (isAutoPlay) {
            // Restarts the delay for the rebuilt pager.
            startAutoPlay()
        }

    }

    /**
     * Sets the style once per construction: a white selected indicator, translucent unselected
     * ones, bottom-right placement, 5000 ms between pages and 1000 ms per page animation. Sizes
     * come from dimension resources; the unselected indicators use the same dimension for width
     * and height, while the selected one takes its width from a separate dimension.
     */
    private fun init() {
        selectedIndicatorColor = Color.parseColor("#FFFFFF")
        unSelectedIndicatorColor = Color.parseColor("#80ededed")
        indicatorShape = Shape.rect
        selectedIndicatorHeight = resources.getDimensionPixelOffset(R.dimen.page_feed_item_banner_indicatorSpace)
        selectedIndicatorWidth = resources.getDimensionPixelOffset(R.dimen.page_feed_item_banner_selectedIndicatorWidth)
        unSelectedIndicatorHeight = resources.getDimensionPixelOffset(R.dimen.page_feed_item_banner_indicatorSpace)
        unSelectedIndicatorWidth = resources.getDimensionPixelOffset(R.dimen.page_feed_item_banner_indicatorSpace)
        indicatorPosition = Position.rightBottom
        indicatorSpace = resources.getDimensionPixelOffset(R.dimen.page_feed_item_banner_indicatorSpace)
        indicatorSpaceLeftRight = resources.getDimensionPixelOffset(R.dimen.page_feed_item_banner_indicatorSpaceLeftRight)
        indicatorMargin = resources.getDimensionPixelOffset(R.dimen.page_feed_item_banner_indicatorSpace)
        indicatorMarginRight = resources.getDimensionPixelOffset(R.dimen.page_feed_item_banner_indicatorSpace_right)
        indicatorMarginBottom = resources.getDimensionPixelOffset(R.dimen.page_feed_item_banner_indicatorSpace_bottom)
        autoPlayDuration = 5*1000
        scrollDuration = 1000
        isAutoPlay = true
        val unSelectedShape = GradientDrawable()
        val selectedShape = GradientDrawable()
        val leftShape = GradientDrawable()
        val rightShape = GradientDrawable()
        val margin = resources.getDimensionPixelOffset(R.dimen.dimens_dip_3)

        // indicatorShape is set to rect a few lines above, so that branch decides the shapes: a
        // rounded rectangle whose eight corner radii all equal dimens_dip_3 for the current page,
        // and ovals for the rest.
        when (indicatorShape) {
            Shape.rect  -> {
                // 选中的为圆角矩形，未选中的为圆点
                unSelectedShape.shape = GradientDrawable.OVAL
                selectedShape.shape = GradientDrawable.RECTANGLE
                selectedShape.cornerRadii = floatArrayOf(
                        margin.toFloat(),margin.toFloat(),margin.toFloat(),margin.toFloat(),
                        margin.toFloat(), margin.toFloat(),margin.toFloat(),margin.toFloat())
                rightShape.shape = GradientDrawable.OVAL
                leftShape.shape = GradientDrawable.OVAL
            }
            Shape.oval -> {
                unSelectedShape.shape = GradientDrawable.OVAL
                selectedShape.shape = GradientDrawable.OVAL
            }
            else -> {
            }
        }
        unSelectedShape.setColor(unSelectedIndicatorColor)
        unSelectedShape.setSize(unSelectedIndicatorWidth, unSelectedIndicatorHeight)

        // Each shape is wrapped in a single-layer LayerDrawable; the left and right variants look
        // like the plain unselected one but are separate drawable objects, used for the first and
        // last indicators.
        unSelectedDrawable = LayerDrawable(arrayOf<Drawable>(unSelectedShape))

        selectedShape.setColor(selectedIndicatorColor)
        selectedShape.setSize(selectedIndicatorWidth, selectedIndicatorHeight)
        selectedDrawable = LayerDrawable(arrayOf<Drawable>(selectedShape))

        rightShape.setColor(unSelectedIndicatorColor)
        rightShape.setSize(unSelectedIndicatorWidth, unSelectedIndicatorHeight)
        unSelectedDrawableRight = LayerDrawable(arrayOf<Drawable>(rightShape))

        leftShape.setColor(unSelectedIndicatorColor)
        leftShape.setSize(unSelectedIndicatorWidth, unSelectedIndicatorHeight)
        unSelectedDrawableLeft = LayerDrawable(arrayOf<Drawable>(leftShape))

    }

    /**
     * index is a data index in 0 until itemCount. The selected check comes first, so the first or
     * last indicator shows the selected drawable when it is current and otherwise gets its left or
     * right variant. Example with three indicators and index 1: child 0 gets the left drawable,
     * child 1 the selected one and child 2 the right one. indicatorContainer must already exist.
     */
    private fun switchIndicator(index: Int) {
        for (i in 0 until indicatorContainer?.childCount!!) {
            if (i == index) {
                (indicatorContainer!!.getChildAt(i) as ImageView).setImageDrawable(selectedDrawable)
            } else if(i == 0){
                (indicatorContainer!!.getChildAt(i) as ImageView).setImageDrawable(unSelectedDrawableLeft)
            }
            else if(i == indicatorContainer?.childCount!! - 1){
                (indicatorContainer!!.getChildAt(i) as ImageView).setImageDrawable(unSelectedDrawableRight)
            }
            else {
                (indicatorContainer!!.getChildAt(i) as ImageView).setImageDrawable(unSelectedDrawable)
            }
        }
    }

    /**
     * Both startScroll overloads drop the requested duration and use fixedDuration, so the pager's
     * own speed-based durations are ignored. The sgBannerLayout argument is not stored.
     */
    class FixedSpeedScroller @JvmOverloads constructor(sgBannerLayout: SGBannerLayout, context: Context?, interpolator: Interpolator? = null, private var fixedDuration: Int = 1000):Scroller(context,interpolator){
        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
            super.startScroll(startX, startY, dx, dy, fixedDuration)
        }

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            super.startScroll(startX, startY, dx, dy, fixedDuration)
        }

    }

    /**
     * Carries currentPosition in the Parcel after the parent state; the private Parcel constructor
     * must read fields in the same order writeToParcel writes them.
     */
    class SavedState : View.BaseSavedState {
        var currentPosition: Int = 0

        internal constructor(superState: Parcelable?):super(superState)


        private constructor(parcel:Parcel): super(parcel) {
            currentPosition = parcel.readInt()
        }

        override fun writeToParcel(dest:Parcel, flags:Int){
            super.writeToParcel(dest,flags)
            dest.writeInt(currentPosition)
        }

        companion object {

            @JvmField val CREATOR:Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(parcel: Parcel): SavedState? {
                    return SavedState(parcel)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
    /**
     * The cast requires the root of voice_item_banner_icon to be a SimpleDraweeView. position is
     * the model index, so repeated copies share the same value.
     */
    private fun getImageView(item:GSVoice.Banner.BannerModel,position:Int): ImageView {
        val imageView = LayoutInflater.from(context).inflate(R.layout.voice_item_banner_icon,null,false) as SimpleDraweeView
        imageLoader!!.displayImage(context,item,imageView,position)
        return imageView
    }
    /**
     * 图片加载器
     */

    interface ImageLoader: Serializable{
        fun displayImage(context: Context?, path: GSVoice.Banner.BannerModel?, imageView: SimpleDraweeView?,position: Int)
    }
    /**
     * 点击监听
     */

    interface OnBannerItemClickListener{
        /**
         * The item type is GameEvent's banner model, not the GSVoice model the banner displays.
         */
        fun onItemClick(position: Int, item: GameEvent.GameBanner.BannerModel?)
    }

}
