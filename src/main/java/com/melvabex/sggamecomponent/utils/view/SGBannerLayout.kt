/*
 * Shows an endlessly looping, swipeable banner of images built from BannerModel entries, with a
 * row of page indicators and a timed auto-advance. setViewUrls turns the models into
 * SimpleDraweeView pages through the caller's ImageLoader. setViews then builds a fresh pager, the
 * indicator row and a LoopPagerAdapter whose huge page count is mapped back onto the real items
 * with modulo. Auto-play is a self-reposting WHAT_AUTO_PLAY message on myHandler that moves one
 * page forward per tick; it runs only while the view is attached and visible, and pauses between
 * touch down and up. setImageLoader must be called before setViewUrls, because page creation
 * dereferences the loader.
 */
package com.melvabex.sggamecomponent.utils.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Handler
import android.os.Message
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
import com.melvabex.sggamecomponent.R
import app.game.model.GameEvent.GameBanner.BannerModel
import com.melvabex.gscommoncomponent.view.ViewPagerFixed
import java.io.Serializable

/**
 * The indicator drawables, sizes and timings are fixed by init() during construction; the field
 * initializers below are overwritten by it.
 */
class SGBannerLayout : RelativeLayout {
    /**
     * Supplies the image content for each page; getImageView uses it with !!, so it has to be set
     * before setViewUrls gets a non-empty list.
     */
    private var imageLoader: ImageLoader? = null
    //是否自动循环
    private var isAutoPlay: Boolean = true
    //获取viewPager
    private var pager: ViewPagerFixed? = null
    //选中状态的指示器颜色
    private var selectedIndicatorColor: Int = Color.RED
    //未选中状态的指示器颜色
    private var unSelectedIndicatorColor: Int = 0x88888888.toInt()
    /**
     * init() sets rect, which decides which GradientDrawable shapes are built for the selected and
     * unselected indicators.
     */
    private var indicatorShape: Shape = Shape.oval
    //指示器的位置
    private var indicatorPosition: Position = Position.centerBottom
    //自动循环的时间间隔
    private var autoPlayDuration: Int = 4000
    //滑动耗时
    private var scrollDuration: Int = 900
    //indicator间距
    private var indicatorSpace: Int = 3
    /**
     * Horizontal padding of each indicator ImageView, while indicatorSpace is its top and bottom
     * padding.
     */
    private var indicatorSpaceLeftRight: Int = 3
    /**
     * indicatorMargin is used for both the left and top margins of the indicator row; the right
     * and bottom margins come from the two fields after it.
     */
    private var indicatorMargin: Int = 10
    private var indicatorMarginRight: Int = 10
    private var indicatorMarginBottom: Int = 10
    //原始views总数
    private var itemCount: Int = 0
    //当前Page的位置
    private var currentPosition: Int = 0
    //指示器容器
    private var indicatorContainer: LinearLayout? = null
    //当前选定项
    private var selectedDrawable: Drawable? = null
    //默认项
    private var unSelectedDrawable: Drawable? = null
    /**
     * Drawables for the first and last unselected indicator, which switchIndicator uses instead of
     * unSelectedDrawable at the two ends of the row.
     */
    private var unSelectedDrawableLeft: Drawable? = null
    private var unSelectedDrawableRight: Drawable? = null
    private var onBannerItemClickListener: SGBannerLayout.OnBannerItemClickListener? = null

    /**
     * Pixel sizes handed to GradientDrawable.setSize; init() loads them from dimension resources.
     */
    private var selectedIndicatorHeight: Int = 6
    private var selectedIndicatorWidth: Int = 6
    private var unSelectedIndicatorHeight: Int = 6
    private var unSelectedIndicatorWidth: Int = 6

    /**
     * The only message code the handlers react to; startAutoPlay posts it, and stopAutoPlay and
     * onDetachedFromWindow remove it.
     */
    private val WHAT_AUTO_PLAY: Int = 1000

    /**
     * Replaced in onAttachedToWindow by a handler whose callback drives auto-play, and by a plain
     * one again on detach, so a tick posted while detached does nothing. The no-argument Handler
     * binds to the Looper of the thread that creates it.
     */
    private var myHandler: Handler = Handler()

    var callback: Handler.Callback = object : Handler.Callback {
        override fun handleMessage(message: Message): Boolean {
            if (message.what === WHAT_AUTO_PLAY && pager != null) {
                if (isAutoPlay) {
                    pager?.let {
                        var cur = it.currentItem
                        it.setCurrentItem(cur + 1, true)
                    }

                    myHandler!!.sendEmptyMessageDelayed(WHAT_AUTO_PLAY, autoPlayDuration.toLong())
                }
            }
            return false
        }
    }

    /**
     * Runs after the field initializers above, so the values set in init() win.
     */
    init {
        init()
    }

    constructor(context: Context?) : this(context, null, 0)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Sets the look and timing: 5000 ms between auto-advances, 1000 ms per slide, right-bottom
     * placement. It then builds the four indicator drawables, each a GradientDrawable wrapped in a
     * one-layer LayerDrawable.
     */
    private fun init() {
        selectedIndicatorColor = Color.parseColor("#FFFFFF")
        unSelectedIndicatorColor = Color.parseColor("#80ededed")
        indicatorShape = SGBannerLayout.Shape.rect
        // The selected height and both unselected sizes come from the same spacing dimension, so
        // unselected indicators are as wide as they are tall and only the selected width differs.
        selectedIndicatorHeight = resources.getDimensionPixelOffset(R.dimen.page_feed_item_banner_indicatorSpace)
        selectedIndicatorWidth = resources.getDimensionPixelOffset(R.dimen.page_feed_item_banner_selectedIndicatorWidth)
        unSelectedIndicatorHeight = resources.getDimensionPixelOffset(R.dimen.page_feed_item_banner_indicatorSpace)
        unSelectedIndicatorWidth = resources.getDimensionPixelOffset(R.dimen.page_feed_item_banner_indicatorSpace)
        indicatorPosition = SGBannerLayout.Position.rightBottom
        indicatorSpace = resources.getDimensionPixelOffset(R.dimen.page_feed_item_banner_indicatorSpace)
        indicatorSpaceLeftRight = resources.getDimensionPixelOffset(R.dimen.page_feed_item_banner_indicatorSpaceLeftRight)
        indicatorMargin = resources.getDimensionPixelOffset(R.dimen.page_feed_item_banner_indicatorSpace)
        indicatorMarginRight = resources.getDimensionPixelOffset(R.dimen.page_feed_item_banner_indicatorSpace_right)
        indicatorMarginBottom = resources.getDimensionPixelOffset(R.dimen.page_feed_item_banner_indicatorSpace_bottom)
        autoPlayDuration = 5000
        scrollDuration = 1000
        isAutoPlay = true
        val mUnSelectedDrawable = GradientDrawable()
        val mSelectedDrawable = GradientDrawable()
        val mUnSelectedDrawableLeft = GradientDrawable()
        val mUnSelectedDrawableRight = GradientDrawable()
        val dimensionPixelOffset = resources.getDimensionPixelOffset(R.dimen.dimens_dip_3)
        when (indicatorShape) {
            SGBannerLayout.Shape.rect -> {
                // only the selected indicator is a rounded rectangle, the others stay dots
                mUnSelectedDrawable.setShape(GradientDrawable.OVAL)
                mSelectedDrawable.setShape(GradientDrawable.RECTANGLE)
                // setCornerRadii takes eight values, an x and a y radius for each of the four
                // corners, all set here to the one dimens_dip_3 value.
                mSelectedDrawable.setCornerRadii(floatArrayOf(dimensionPixelOffset.toFloat(), dimensionPixelOffset.toFloat(), dimensionPixelOffset.toFloat(), dimensionPixelOffset.toFloat(), dimensionPixelOffset.toFloat(), dimensionPixelOffset.toFloat(), dimensionPixelOffset.toFloat(), dimensionPixelOffset.toFloat()))
                mUnSelectedDrawableRight.setShape(GradientDrawable.OVAL)
                mUnSelectedDrawableLeft.setShape(GradientDrawable.OVAL)
            }
            SGBannerLayout.Shape.oval -> {
                mUnSelectedDrawable.setShape(GradientDrawable.OVAL)
                mSelectedDrawable.setShape(GradientDrawable.OVAL)
            }
        }
        mUnSelectedDrawable.setColor(unSelectedIndicatorColor)
        mUnSelectedDrawable.setSize(unSelectedIndicatorWidth, unSelectedIndicatorHeight)
        unSelectedDrawable = LayerDrawable(arrayOf<Drawable>(mUnSelectedDrawable))
        mSelectedDrawable.setColor(selectedIndicatorColor)
        mSelectedDrawable.setSize(selectedIndicatorWidth, selectedIndicatorHeight)
        selectedDrawable = LayerDrawable(arrayOf<Drawable>(mSelectedDrawable))
        mUnSelectedDrawableRight.setColor(unSelectedIndicatorColor)
        mUnSelectedDrawableRight.setSize(unSelectedIndicatorWidth, unSelectedIndicatorHeight)
        unSelectedDrawableRight = LayerDrawable(arrayOf<Drawable>(mUnSelectedDrawableRight))
        mUnSelectedDrawableLeft.setColor(unSelectedIndicatorColor)
        mUnSelectedDrawableLeft.setSize(unSelectedIndicatorWidth, unSelectedIndicatorHeight)
        unSelectedDrawableLeft = LayerDrawable(arrayOf<Drawable>(mUnSelectedDrawableLeft))
    }

    /**
     * Pauses auto-play while a finger is down and restarts it on up or cancel, so the pager does
     * not advance under the user's drag. Any exception from dispatch is printed and the event is
     * reported as not handled.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        try {
            when (ev.getAction()) {
                MotionEvent.ACTION_DOWN -> stopAutoPlay()
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> startAutoPlay()
                else -> {
                }
            }
            return super.dispatchTouchEvent(ev)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

    }

    protected override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each tick advances one page with animation and reposts itself after autoPlayDuration,
        // forming a loop that runs until the messages are removed or isAutoPlay is false when a
        // tick arrives.
        myHandler = Handler(object : Handler.Callback {
            override fun handleMessage(message: Message): Boolean {
                if (message.what == WHAT_AUTO_PLAY && pager != null) {
                    if (isAutoPlay) {
                        pager?.let {
                            var cur = it.currentItem
                            it.setCurrentItem(cur + 1, true)
                        }

                        myHandler.sendEmptyMessageDelayed(WHAT_AUTO_PLAY, autoPlayDuration.toLong())
                    }
                }
                return false
            }
        })
        // Comes after the handler swap, so the first tick is posted to the handler that has the
        // callback.
        startAutoPlay()
    }

    /**
     * Clears pending ticks on the callback handler before swapping in a plain Handler, so no
     * queued tick can move the pager after detach.
     */
    protected override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        myHandler.removeMessages(WHAT_AUTO_PLAY)
        myHandler = Handler()
        stopAutoPlay()
    }

    /**
     * The cast requires the SavedState produced by onSaveInstanceState; any other Parcelable
     * throws ClassCastException. Only currentPosition is restored, and a later setViews call
     * replaces it with its own start page.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        var ss = state as SGBannerLayout.SavedState
        super.onRestoreInstanceState(ss.getSuperState())
        currentPosition = ss.currentPosition
        this.requestLayout()
    }

    /**
     * Stores the absolute pager position, not position % itemCount, on top of the superclass
     * state.
     */
    override fun onSaveInstanceState(): Parcelable {
        var superState = super.onSaveInstanceState()
        var ss = SGBannerLayout.SavedState(superState)
        ss.currentPosition = currentPosition
        return ss
    }

    /**
     * 0 is View.VISIBLE: the timer runs only while the window is shown and is cleared otherwise.
     */
    protected override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == 0) {
            startAutoPlay()
        } else {
            stopAutoPlay()
        }

    }

    /**
     * Takes effect on the next startAutoPlay or tick: with false the callback stops reposting, and
     * startAutoPlay posts nothing.
     */
    fun setAutoPlay(autoPlay: Boolean) {
        isAutoPlay = autoPlay
    }

    fun setImageLoader(imageLoader: ImageLoader?) {
        this.imageLoader = imageLoader
    }

    fun setOnBannerItemClickListener(onBannerItemClickListener: OnBannerItemClickListener?) {
        this.onBannerItemClickListener = onBannerItemClickListener
    }

    /**
     * Rebuilds the banner from the models. One item is tripled and two items are repeated as
     * 0,1,0,1, so any non-empty list yields at least three views. That way the current page and
     * both neighbours are distinct View objects, since one View can have only one parent.
     * itemCount stays the real count, so the indicators and position % itemCount ignore the
     * copies.
     */
    fun setViewUrls(urls: List<BannerModel?>) {
        stopAutoPlay()
        pager?.let { removeView(it) }
        indicatorContainer?.let { removeView(it) }
        pager = null
        indicatorContainer = null
        val imageArray = ArrayList<ImageView>()
        itemCount = urls.size
        // On an empty list nothing is added. setViews ignores the empty list, so only the
        // stopAutoPlay and the removal of the old pager and indicators above take effect.
        if(itemCount < 1) {
            Log.e(TAG, "item count not equal zero")
        } else {
            if(itemCount < 2) {
                imageArray.add(this.getImageView(urls[0], 0))
                imageArray.add(this.getImageView(urls[0], 0))
                imageArray.add(this.getImageView(urls[0], 0))
            } else if(itemCount < 3) {
                // Copies pass the original index to the loader, so it only ever sees 0 and 1 here.
                imageArray.add(this.getImageView(urls[0], 0))
                imageArray.add(this.getImageView(urls[1], 1))
                imageArray.add(this.getImageView(urls[0], 0))
                imageArray.add(this.getImageView(urls[1], 1))
            } else {

                for (position in urls.indices) {
                    imageArray.add(getImageView(urls[position], position))
                }
            }
        }
        setViews(imageArray)
    }

    /**
     * Does the layout work for a non-empty view list. It replaces the old pager and indicator row
     * with new instances, so the page listener of a previous list goes away with the old pager.
     */
    private fun setViews(views: List<View>?) {
        if (views != null && views.size > 0) {
            pager?.let { old -> removeView(old) }
            indicatorContainer?.let { old -> removeView(old) }
            pager = ViewPagerFixed(context)
            pager!!.setBackgroundResource(android.R.color.transparent)
            pager!!.setContentDescription("swipe_tag_feed")
            var params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(pager, params)
            // Needs the new pager assigned first, because the scroller is installed on the pager
            // field.
            setSliderTransformDuration(scrollDuration)
            indicatorContainer = LinearLayout(context)
            indicatorContainer!!.setGravity(Gravity.CENTER_VERTICAL)
            params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // init() sets rightBottom, so by default the row is aligned to the parent's right and
            // bottom edges.
            when (indicatorPosition) {
                SGBannerLayout.Position.centerBottom -> {
                    params!!.addRule(RelativeLayout.CENTER_HORIZONTAL)
                    params!!.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                }
                SGBannerLayout.Position.centerTop -> {
                    params!!.addRule(RelativeLayout.CENTER_HORIZONTAL)
                    params!!.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                }
                SGBannerLayout.Position.leftBottom -> {
                    params!!.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                    params!!.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                }
                SGBannerLayout.Position.leftTop -> {
                    params!!.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                    params!!.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                }
                SGBannerLayout.Position.rightBottom -> {
                    params!!.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    params!!.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                }
                SGBannerLayout.Position.rightTop -> {
                    params!!.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    params!!.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                }
                else -> {

                }
            }

            params!!.setMargins(indicatorMargin, indicatorMargin, indicatorMarginRight, indicatorMarginBottom)
            addView(indicatorContainer, params)

            // One indicator per real item, not per view, so the copies made for one or two items
            // add no extra indicators.
            for (i in 0 until itemCount) {
                var indicator = ImageView(context)
                var params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                indicator.layoutParams = params
                indicator.setPadding(indicatorSpaceLeftRight, indicatorSpace, indicatorSpaceLeftRight, indicatorSpace)
                indicator.setImageDrawable(unSelectedDrawable)
                indicatorContainer!!.addView(indicator)
            }
            var mAdapter = LoopPagerAdapter(views)
            pager!!.setAdapter(mAdapter)
            // Starts near half of the Integer.MAX_VALUE page count, rounded down to a multiple of
            // itemCount, so the first page shows item 0 and there is room to swipe either way.
            // With itemCount 5: 1073741823 % 5 = 3, so position is 1073741820, and 1073741820 % 5
            // = 0. With two items the view index is 1073741822 % 4 = 2, the copy of item 0.
            var position = 1073741823 - 1073741823 % itemCount
            currentPosition = position
            pager!!.setCurrentItem(position)
            // Called directly because the page listener is added only below, after the initial
            // setCurrentItem.
            switchIndicator(position % itemCount)

            // Every page change, whether from a swipe or from auto-play, records the absolute
            // position and maps it to its indicator with position % itemCount.
            pager!!.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                @Keep
                override fun onPageSelected(position: Int) {
                    currentPosition = position
                    switchIndicator(position % itemCount)
                }
            })

            if (isAutoPlay) {
                startAutoPlay()
            }
        }
    }

    private fun setSliderTransformDuration(period: Int) {
        try {
            // Swaps the ViewPager field named "mScroller" ("j" in a shrunk build) for a
            // FixedSpeedScroller so page slides take `period` ms. If the lookup or set throws, the
            // trace is printed and the pager keeps its default speed. The pager must already exist.
            val mScroller = try { ViewPager::class.java.getDeclaredField("mScroller") } catch (e: NoSuchFieldException) { ViewPager::class.java.getDeclaredField("j") }
            mScroller.setAccessible(true)
            val scroller = FixedSpeedScroller(this, pager?.context, null, period)
            mScroller.set(pager, scroller)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The inflated layout's root must be a SimpleDraweeView, or the cast throws. position is the
     * item's index in the model list and is forwarded to the loader unchanged.
     */
    private fun getImageView(myAdItemModel: BannerModel?, position: Int): ImageView {
        var res = LayoutInflater.from(context).inflate(R.layout.game_item_banner_icon, null, false)
        var draweeview = res as SimpleDraweeView
        imageLoader!!.displayImage(context, myAdItemModel, draweeview, position)
        return draweeview
    }

    /**
     * Clears any pending tick first, so repeated calls from touch up, attach, visibility and
     * setViews leave a single tick queued while auto-play is on.
     */
    private fun startAutoPlay() {
        stopAutoPlay()
        if (isAutoPlay) {
            myHandler!!.sendEmptyMessageDelayed(WHAT_AUTO_PLAY, autoPlayDuration.toLong())
        }
    }

    /**
     * Re-selects the current page without animation, and removes queued ticks only while
     * isAutoPlay is true. With auto-play off, a leftover tick still arrives, but the callback
     * checks isAutoPlay and neither moves the pager nor reposts.
     */
    private fun stopAutoPlay() {
        var cur = pager?.currentItem
        cur?.also {
            pager?.setCurrentItem(it,false)
        }
        if (isAutoPlay) {
            myHandler!!.removeMessages(WHAT_AUTO_PLAY)
            var cur2 = pager?.currentItem
            cur2?.also {
                pager?.setCurrentItem(it,false)
            }
        }
    }

    /**
     * selectPosition is an item index from position % itemCount. The selected indicator gets
     * selectedDrawable; any other one gets the left or right end drawable at index 0 or at the
     * last index, and unSelectedDrawable in between. With four indicators and selectPosition 2
     * that gives left, middle, selected, right.
     */
    private fun switchIndicator(selectPosition: Int) {
        indicatorContainer!!.apply {
            for (i in 0 until childCount) {
                if (i == selectPosition) {
                    (this.getChildAt(i) as ImageView).setImageDrawable(selectedDrawable)
                } else {
                    if (i == 0) {
                        (this.getChildAt(i) as ImageView).setImageDrawable(unSelectedDrawableLeft)
                        continue
                    }
                    if (i == indicatorContainer!!.childCount - 1) {
                        (this.getChildAt(i) as ImageView).setImageDrawable(unSelectedDrawableRight)
                        continue
                    }
                    (this.getChildAt(i) as ImageView).setImageDrawable(unSelectedDrawable)
                }
            }
        }
    }

    private enum class Shape {
        rect, oval
    }

    /**
     * Placement choices for the indicator row, each mapped to two RelativeLayout rules in
     * setViews.
     */
    private enum class Position {
        centerBottom, rightBottom, leftBottom, centerTop, rightTop, leftTop
    }

    open interface OnBannerItemClickListener {
        abstract fun onItemClick(position: Int, model: BannerModel?)
    }

    companion object {
        /**
         * Log tag used when setViewUrls gets an empty list.
         */
        val TAG = com.melvabex.sggamecomponent.utils.view.SGBannerLayout::class.java.simpleName
    }

    /**
     * Makes every ViewPager slide take the fixed duration field, whatever duration the pager asks
     * for; setSliderTransformDuration installs it with scrollDuration.
     */
    private class FixedSpeedScroller : Scroller {
        @JvmField var duration = 1000
        private var layout:SGBannerLayout
        constructor(layout:SGBannerLayout,context: Context?) : super(context) {
            this.layout =layout
        }

        constructor(layout:SGBannerLayout,context: Context?, interpolator: Interpolator?,) : super(context, interpolator) {
            this.layout =layout
        }

        /**
         * Sets the fixed slide time; the other constructors keep the default of 1000 ms.
         */
        constructor(layout:SGBannerLayout,context: Context?, interpolator: Interpolator?, duration: Int) : this(layout,context, interpolator) {
            this.duration = duration
        }

        // the requested duration is ignored in favour of the fixed one
        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            super.startScroll(startX, startY, dx, dy, this.duration)
        }

        /**
         * The four-argument form also uses the fixed duration instead of Scroller's own default.
         */
        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
            super.startScroll(startX, startY, dx, dy, duration)
        }
    }

    /**
     * Imitates an endless pager: getCount is Integer.MAX_VALUE, and instantiateItem maps each page
     * position onto views with position % views.size, so the same View objects are returned again
     * and again.
     */
    @Keep
    private inner class LoopPagerAdapter(private val views: List<View>) : PagerAdapter() {

        val defaultView: View

        /**
         * The identity check works because instantiateItem returns the page View itself as the key
         * object.
         */
        override fun isViewFromObject(view: View, o: Any): Boolean {
            return view === o
        }

        /**
         * A view still attached to the container is detached first, because adding a child that
         * already has a parent throws IllegalStateException. destroyItem leaves views in place, so
         * this is how a reused view moves to its new position.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): View {
            if (!views.isEmpty()) {
                val view = views[position % views.size]
                if (container === view.parent) {
                    container.removeView(view)
                }

                container.addView(view)
                return view
            } else {
                // Reached only with an empty list, which setViews never passes; the result is a
                // blank View.
                return defaultView
            }
        }


        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        }

        override fun getCount(): Int {
            return Integer.MAX_VALUE
        }

        init {
            defaultView = View(getContext())
        }
    }

    /**
     * Carries the absolute pager position across save and restore, written after the superclass
     * state.
     */
    private class SavedState : BaseSavedState {
        var currentPosition: Int = 0

        constructor(superState: Parcelable?) : super(superState)

        /**
         * Reads in the order writeToParcel wrote: the superclass state first, then the int.
         */
        private constructor(parcel: Parcel):super(parcel){
            currentPosition = parcel.readInt()
        }


        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest,flags)
            dest.writeInt(this.currentPosition)
        }

        companion object {
           @JvmField
            val CREATOR: android.os.Parcelable.Creator<SGBannerLayout.SavedState> = object : android.os.Parcelable.Creator<SGBannerLayout.SavedState> {
                override fun createFromParcel(parcel: Parcel): SGBannerLayout.SavedState? {
                    return SGBannerLayout.SavedState(parcel)
                }

               override fun newArray(size: Int): Array<SavedState?> {
                   return arrayOfNulls(size)
               }
            }
        }
    }

    /**
     * Caller-supplied image binding, called once for each page View built in getImageView, with
     * the model, the target view and the model's index.
     */
    interface ImageLoader: Serializable {
        fun displayImage(context: Context?, path: BannerModel?, imageView: SimpleDraweeView?, position: Int)
    }

    /**
     * Returns null until setViews has run with a non-empty list, and again after setViewUrls
     * receives an empty one.
     */
    fun getPager(): ViewPager?{
        return pager
    }
}
