/*
 * Shows an endlessly looping, auto-advancing image carousel inside a RelativeLayout, with a row of
 * indicator dots drawn over it. A caller sets an ImageLoader and then passes a list of BannerModel
 * to setViewUrls. That method builds one SimpleDraweeView per model through the loader and hands
 * the views to setViews, which replaces any previous pager and dot row, installs a
 * LoopPagerAdapter with a huge page count and starts on a page whose index modulo the item count
 * is zero. Auto-play is a delayed Handler message that advances the pager one page and re-posts
 * itself, and touches, window visibility and attach/detach stop and restart it. Page changes keep
 * currentPosition and the highlighted dot in step.
 */
package com.melvabex.gscommoncomponent.view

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
import com.melvabex.gscommoncomponent.R
import java.io.Serializable
import kotlin.jvm.JvmOverloads

/**
 * The init block near the end of the class runs after the property initializers declared above it,
 * so init() overwrites their default values.
 */
class SGBannerLayout @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * A fresh instance is created on every non-empty setViews call. The field is null before the
     * first one and again after setViewUrls receives an empty list.
     */
    private var pager: ViewPagerFixed? = null
    /**
     * Holds one ImageView per banner. switchIndicator reads its children by index, so it must
     * exist whenever a page is selected.
     */
    private var indicatorContainer: LinearLayout? = null
    /**
     * These four drawables are built once in init(). The left and right variants go on the first
     * and last dots whenever those dots are not selected.
     */
    private var unSelectedDrawable: Drawable? = null
    private var selectedDrawable: Drawable? = null
    private var unSelectedDrawableLeft: Drawable? = null
    private var unSelectedDrawableRight: Drawable? = null
    /**
     * Number of real banners. It drives the dot count and every position % itemCount mapping, and
     * it can be smaller than the number of pager views.
     */
    private var itemCount: Int = 0
    /**
     * Raw adapter position near Integer.MAX_VALUE / 2, not an index into the banner list.
     */
    private var currentPosition: Int = 0

    private var imageLoader: ImageLoader? = null
    /**
     * Code of the single auto-play message; starting and stopping post and remove messages by this
     * code.
     */
    private val WHAT_AUTO_PLAY = 1000

    private var isAutoPlay = true
    private var selectedIndicatorColor = Color.RED
    private var unSelectedIndicatorColor = -0x77777778
    private var indicatorShape = Shape.oval
    private var selectedIndicatorHeight = 6
    private var selectedIndicatorWidth = 6
    private var unSelectedIndicatorHeight = 6
    private var unSelectedIndicatorWidth = 6
    private var indicatorPosition = Position.centerBottom
    private var autoPlayDuration = 4000
    private var scrollDuration = 900
    private var indicatorSpace = 3
    private var indicatorSpaceLeftRight = 3
    private var indicatorMargin = 10
    private var indicatorMarginRight = 10
    private var indicatorMarginBottom = 10
    /**
     * Until onAttachedToWindow installs the auto-play callback, this handler has none. A
     * WHAT_AUTO_PLAY message it receives goes to the empty default handleMessage and does not
     * advance the pager.
     */
    private var myHandler: Handler = Handler()


    enum class Shape {
        rect, oval
    }

    enum class Position {
        centerBottom, rightBottom, leftBottom, centerTop, rightTop, leftTop
    }





    /**
     * Fixes the banner's look and builds the indicator drawables from dimension resources.
     * indicatorShape is set to rect just above the when, so the rect branch is taken: the selected
     * dot becomes a rectangle with all corners rounded by dimens_dip_3, while the plain, left and
     * right unselected dots are ovals. Each state wraps its own GradientDrawable in a one-layer
     * LayerDrawable, and that single instance is shared by every dot showing the state.
     */
    private fun init() {
        selectedIndicatorColor = Color.parseColor("#FFFFFF")
        unSelectedIndicatorColor = Color.parseColor("#80ededed")
        indicatorShape = Shape.rect
        // The selected dot's height uses the indicatorSpace dimension but its width has a
        // dimension of its own. The unselected dots use indicatorSpace for both sides, so they
        // stay round while the selected one can be wider.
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
        autoPlayDuration = 5000
        scrollDuration = 1000
        isAutoPlay = true

        val defaultUnSelectedIndicator = GradientDrawable()
        val defaultSelectedIndicator = GradientDrawable()
        val defaultUnSelectedIndicatorRight = GradientDrawable()
        val defaultUnSelectedIndicatorLeft = GradientDrawable()
        val dimens3 = resources.getDimensionPixelOffset(R.dimen.dimens_dip_3)
        when (indicatorShape) {
            Shape.rect -> {
                defaultUnSelectedIndicator.shape = GradientDrawable.OVAL
                defaultSelectedIndicator.shape = GradientDrawable.RECTANGLE
                val radius = dimens3.toFloat()
                // Eight values give an x and a y radius for each corner, starting top-left and
                // going clockwise.
                defaultSelectedIndicator.cornerRadii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
                defaultUnSelectedIndicatorRight.shape = GradientDrawable.OVAL
                defaultUnSelectedIndicatorLeft.shape = GradientDrawable.OVAL
            }
            Shape.oval -> {
                defaultUnSelectedIndicator.shape = GradientDrawable.OVAL
                defaultSelectedIndicator.shape = GradientDrawable.OVAL
            }
        }

        defaultUnSelectedIndicator.setColor(unSelectedIndicatorColor)
        defaultUnSelectedIndicator.setSize(unSelectedIndicatorWidth, unSelectedIndicatorHeight)

        val unSelectedLayerDrawable = LayerDrawable(arrayOf<Drawable>(defaultUnSelectedIndicator))
        unSelectedDrawable = unSelectedLayerDrawable

        defaultSelectedIndicator.setColor(selectedIndicatorColor)
        defaultSelectedIndicator.setSize(selectedIndicatorWidth, selectedIndicatorHeight)

        val selectedLayerDrawable = LayerDrawable(arrayOf<Drawable>(defaultSelectedIndicator))
        selectedDrawable = selectedLayerDrawable

        defaultUnSelectedIndicatorRight.setColor(unSelectedIndicatorColor)
        defaultUnSelectedIndicatorRight.setSize(unSelectedIndicatorWidth, unSelectedIndicatorHeight)
        val unSelectedLayerDrawableRight = LayerDrawable(arrayOf<Drawable>(defaultUnSelectedIndicatorRight))
        unSelectedDrawableRight = unSelectedLayerDrawableRight

        defaultUnSelectedIndicatorLeft.setColor(unSelectedIndicatorColor)
        defaultUnSelectedIndicatorLeft.setSize(unSelectedIndicatorWidth, unSelectedIndicatorHeight)
        val unSelectedLayerDrawableLeft = LayerDrawable(arrayOf<Drawable>(defaultUnSelectedIndicatorLeft))
        unSelectedDrawableLeft = unSelectedLayerDrawableLeft
    }


    /**
     * Pausing on ACTION_DOWN keeps the timer from moving the page under the user's finger, and UP
     * or CANCEL restart a full autoPlayDuration delay. Any exception from dispatch is printed and
     * the event is reported as unhandled instead of propagating.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        try {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> stopAutoPlay()
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> startAutoPlay()
            }
            return super.dispatchTouchEvent(ev)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

    }

    /**
     * Returns whichever pager is current. It changes after each non-empty setViewUrls and is null
     * before one and after an empty one.
     */
    fun getPager(): ViewPager? {
        return pager
    }


    /**
     * The callback installed here makes auto-play run. On WHAT_AUTO_PLAY it smooth-scrolls to the
     * next adapter position and posts the next message, repeating every autoPlayDuration ms. When
     * isAutoPlay is false or no pager exists, the chain ends without re-posting.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        myHandler = Handler(Handler.Callback { msg ->
            if (msg.what == WHAT_AUTO_PLAY) {
                if (pager != null && isAutoPlay) {
                    pager!!.setCurrentItem(pager!!.currentItem + 1, true)
                    myHandler.sendEmptyMessageDelayed(WHAT_AUTO_PLAY, autoPlayDuration.toLong())
                }
            }

            false
        })
        startAutoPlay()
    }

    /**
     * Pending messages are removed from the current handler before it is swapped for a
     * callback-less one, so nothing advances while detached. The following stopAutoPlay then acts
     * on the new handler.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        myHandler.removeMessages(WHAT_AUTO_PLAY)
        myHandler = Handler()
        stopAutoPlay()
    }

    /**
     * Only the stored position is restored; the pager is not moved here. The next setViews call
     * overwrites currentPosition with its own start position.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        val savedState = state as SavedState
        super.onRestoreInstanceState(savedState.superState)
        currentPosition = savedState.currentPosition
        requestLayout()
    }

    /**
     * Saves only currentPosition, next to the superclass state.
     */
    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        val ss = SGBannerLayout.SavedState(superState)
        ss.currentPosition = currentPosition
        return ss
    }

    /**
     * The position is written after the superclass data and read back in the same order by the
     * Parcel constructor.
     */
    internal class SavedState : View.BaseSavedState {
        var currentPosition: Int = 0

        constructor(superState: Parcelable?) : super(superState) {}

        private constructor(`in`: Parcel) : super(`in`) {
            currentPosition = `in`.readInt()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(currentPosition)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(`in`: Parcel): SGBannerLayout.SavedState {
                    return SGBannerLayout.SavedState(`in`)
                }

                override fun newArray(size: Int): Array<SGBannerLayout.SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Any value other than VISIBLE stops auto-play, and becoming visible again restarts it with a
     * full delay.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == View.VISIBLE) {
            startAutoPlay()
        } else {
            stopAutoPlay()
        }
    }

    /**
     * Only sets the flag and neither posts nor removes messages. The handler callback checks the
     * flag, so switching it off ends the chain at the next tick, while switching it on takes
     * effect at the next startAutoPlay.
     */
    fun setAutoPlay(autoPlay: Boolean) {
        isAutoPlay = autoPlay
    }

    fun setImageLoader(imageLoader: ImageLoader?) {
        this.imageLoader = imageLoader
    }

    /**
     * setImageLoader must be called first, since getImageView dereferences the loader with !!. The
     * views are built so the adapter always holds at least three distinct objects: one banner
     * becomes three copies of urls[0], and two become 0,1,0,1. instantiateItem reuses view objects
     * and a ViewPager keeps the current page's neighbours attached, so positions p-1, p and p+1
     * need different views; with 4 views, p % 4 differs for any three consecutive positions.
     */
    fun setViewUrls(urls: List<BannerModel>) {
        // 如果表盘在自动轮播，则先停止自动轮播
        stopAutoPlay()

        val views = ArrayList<View>()

        itemCount = urls.size

        val count = itemCount

        // 根据view数量添加 item
        if (count < 1) {
            // With no banners nothing is built, and an earlier pager and indicator row are removed.
            pager?.let { removeView(it) }
            indicatorContainer?.let { removeView(it) }
            pager = null
            indicatorContainer = null
            Log.e(TAG, "item count not equal zero")
        } else if (count < 2) {
            // The loader is always given the index in urls, so a copy reports the same position as
            // its original.
            views.add(getImageView(urls[0], 0))
            views.add(getImageView(urls[0], 0))
            views.add(getImageView(urls[0], 0))
        } else if (count < 3) {
            views.add(getImageView(urls[0], 0))
            views.add(getImageView(urls[1], 1))
            views.add(getImageView(urls[0], 0))
            views.add(getImageView(urls[1], 1))
        } else {
            for (i in 0 until count) {
                views.add(getImageView(urls[i], i))
            }
        }

        setViews(views)
    }

    /**
     * Replaces ViewPager's private mScroller by reflection with a FixedSpeedScroller, so every
     * animated page change lasts period ms. It needs pager to be set already. Any reflection
     * failure is printed, and the pager keeps its stock scroller.
     */
    private fun setSliderTransformDuration(period: Int) {
        try {
            val mScroller = ViewPager::class.java.getDeclaredField("mScroller")
            mScroller.isAccessible = true
            val scroller = FixedSpeedScroller(this, pager?.context, null, period)
            mScroller.set(pager, scroller)
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }

    }

    /**
     * Scroller whose startScroll ignores the requested duration and always uses mDuration, which
     * is 1000 ms unless the four-argument constructor sets it. A null interpolator gives
     * Scroller's default one.
     */
    class FixedSpeedScroller : Scroller {

        private var mDuration = 1000
        private val layout: SGBannerLayout

        constructor(layout: SGBannerLayout, context: Context?) : super(context) {
            this.layout = layout
        }

        constructor(layout: SGBannerLayout, context: Context?, interpolator: Interpolator?) : super(context, interpolator) {
            this.layout = layout
        }

        constructor(layout: SGBannerLayout, context: Context?, interpolator: Interpolator?, duration: Int) : this(layout, context, interpolator) {
            mDuration = duration
        }

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            // 忽略传入的时长，统一使用固定时长
            super.startScroll(startX, startY, dx, dy, mDuration)
        }

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
            super.startScroll(startX, startY, dx, dy, mDuration)
        }
    }

    /**
     * Does nothing for a null or empty list, leaving the current children in place. The pager is
     * added before the dot row, so the row is drawn on top of it. The dot count comes from
     * itemCount, not views.size, so one banner shown as three pager views still gets one dot.
     */
    private fun setViews(views: List<View>?) {
        if (views != null && views.size > 0) {
            pager?.let { old -> removeView(old) }
            indicatorContainer?.let { old -> removeView(old) }
            pager = ViewPagerFixed(context)

            pager?.let {
                it.setBackgroundResource(android.R.color.transparent)

                it.contentDescription = "swipe_tag_feed"

                val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                addView(pager, layoutParams)

                // setSliderTransformDuration reads pager, so it can only run after the new pager
                // is assigned.
                setSliderTransformDuration(scrollDuration)
                // 轮播指示点
                val indicatorLayout = LinearLayout(context)
                indicatorLayout.gravity = Gravity.CENTER_VERTICAL
                indicatorContainer = indicatorLayout

                val indicatorParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                when (indicatorPosition) {
                    Position.centerBottom -> {
                        indicatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
                        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    }
                    Position.centerTop -> {
                        indicatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
                        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    }
                    Position.leftBottom -> {
                        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    }
                    Position.leftTop -> {
                        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    }
                    Position.rightBottom -> {
                        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    }
                    Position.rightTop -> {
                        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    }
                    else -> {
                    }
                }

                // Left and top both use indicatorMargin; only right and bottom have values of
                // their own.
                indicatorParams.setMargins(indicatorMargin, indicatorMargin, indicatorMarginRight, indicatorMarginBottom)
                addView(indicatorLayout, indicatorParams)

                // 添加指示点
                for (i in 0 until itemCount) {
                    val imageView = ImageView(context)
                    val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    imageView.layoutParams = params
                    // The horizontal padding sets the gap between neighbouring dots, and the
                    // vertical padding uses indicatorSpace.
                    imageView.setPadding(indicatorSpaceLeftRight, indicatorSpace, indicatorSpaceLeftRight, indicatorSpace)
                    imageView.setImageDrawable(unSelectedDrawable)
                    indicatorLayout.addView(imageView)
                }

                // 设置适配器
                val bannerAdapter = LoopPagerAdapter(views)
                it.adapter = bannerAdapter

                // Starts near the middle of the Integer.MAX_VALUE page count so the user can swipe
                // far either way, rounded down to a multiple of itemCount so banner 0 and dot 0
                // show first. For example, Integer.MAX_VALUE / 2 is 1073741823; with itemCount 2
                // the remainder is 1, giving 1073741822. That value % 2 is 0, and % 4 is 2, which
                // is a copy of urls[0].
                val initPosition = Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % itemCount
                currentPosition = initPosition
                it.setCurrentItem(initPosition)
                switchIndicator(initPosition % itemCount)

                // The listener is added after the initial setCurrentItem, so the jump to
                // initPosition is not reported. That is why currentPosition and the dot are set
                // directly just above.
                pager!!.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                    @Keep
                    override fun onPageSelected(position: Int) {
                        currentPosition = position
                        switchIndicator(position % itemCount)
                    }
                })

                // 开始自动轮播
                if (isAutoPlay) {
                    // startAutoPlay checks isAutoPlay again itself.
                    startAutoPlay()
                }
            }
        }


    }

    /**
     * While isAutoPlay is true, this first removes any pending message, so repeated calls from
     * touch, attach, visibility and setViews leave only one timer. Each call restarts the full
     * delay.
     */
    private fun startAutoPlay() {

        stopAutoPlay()

        if (isAutoPlay) {
            myHandler.sendEmptyMessageDelayed(WHAT_AUTO_PLAY, autoPlayDuration.toLong())
        }
    }

    /**
     * The pending message is removed only while isAutoPlay is true. A message left behind after
     * auto-play was switched off does nothing, because the handler callback checks the flag before
     * advancing.
     */
    private fun stopAutoPlay() {
        pager?.let { it.setCurrentItem(it.currentItem, false) }
        if (isAutoPlay) {
            myHandler.removeMessages(WHAT_AUTO_PLAY)
            pager?.let { it.setCurrentItem(it.currentItem, false) }
        }
    }

    var callback: Handler.Callback = Handler.Callback { msg ->
        if (msg.what == WHAT_AUTO_PLAY) {
            if (pager != null && isAutoPlay) {
                pager!!.setCurrentItem(pager!!.currentItem + 1, true)
                myHandler.sendEmptyMessageDelayed(WHAT_AUTO_PLAY, autoPlayDuration.toLong())
            }
        }

        false
    }

    /**
     * Runs after every property initializer above it. Properties declared below, such as
     * onBannerItemClickListener, are initialized only after init() returns.
     */
    init {
        init()
    }

    @Keep
    inner class LoopPagerAdapter(private val views: List<View>) : PagerAdapter() {
        val defaultView: View = View(context)

        /**
         * Pages are matched by identity, because instantiateItem returns the view itself as the
         * page key.
         */
        override fun isViewFromObject(view: View, obj: Any) : Boolean {
            return view === obj as? View
        }

        override fun instantiateItem(container: ViewGroup, position: Int): View {
            if (views.isNotEmpty()) {
                val view = views[position % views.size]
                if (container === view.parent) {
                    container.removeView(view)
                }

                container.addView(view)
                return view
            }

            return defaultView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        }

        override fun getCount(): Int {
            return Integer.MAX_VALUE
        }

    }

    /**
     * Data holder handed to the ImageLoader; this class reads none of its fields.
     */
    @Keep
    class BannerModel(var id: Int, var type: Int, var schema: String, var img: String)

    /**
     * 切换指示器状态
     *
     * @param newSelectedPosition 现在选中的点的位置
     */
    private fun switchIndicator(newSelectedPosition: Int) {
        /**
         * The selected check comes first, so a selected first or last dot shows selectedDrawable,
         * while unselected first and last dots get the left and right variants. For example, with
         * 4 dots and index 2 selected: dot 0 left, dot 1 plain, dot 2 selected, dot 3 right.
         * indicatorContainer must be non-null here.
         */
        val childCount = indicatorContainer!!.childCount
        for (i in 0 until childCount) {
            if (i == newSelectedPosition) {
                // 设置新选中点
                (indicatorContainer!!.getChildAt(i) as ImageView).setImageDrawable(selectedDrawable)
            } else if (i == 0) {
                (indicatorContainer!!.getChildAt(i) as ImageView).setImageDrawable(unSelectedDrawableLeft)
            } else if (i == indicatorContainer!!.childCount - 1) {
                (indicatorContainer!!.getChildAt(i) as ImageView).setImageDrawable(unSelectedDrawableRight)
            } else {
                // 复位以前到选中点
                (indicatorContainer!!.getChildAt(i) as ImageView).setImageDrawable(unSelectedDrawable)
            }
        }
    }


    /**
     * Inflated with a null parent, so the view has no parent layout params until the pager adds
     * it. The loader receives the view together with the banner's index, and the call throws
     * NullPointerException if no loader was set.
     */
    private fun getImageView(url: BannerModel?, position: Int): ImageView {
        val bannerImageView = LayoutInflater.from(context).inflate(R.layout.item_banner_icon, null, false) as SimpleDraweeView
        imageLoader!!.displayImage(context, url, bannerImageView, position)
        return bannerImageView
    }


    /**
     * Called once for each pager view; copies made for one or two banners trigger separate calls.
     */
    interface ImageLoader : Serializable {
        fun displayImage(context: Context?, path: BannerModel?, imageView: SimpleDraweeView?, position: Int)
    }


    interface OnBannerItemClickListener {
        fun onItemClick(position: Int, model: BannerModel?)
    }

    private var onBannerItemClickListener: OnBannerItemClickListener? = null

    fun setOnBannerItemClickListener(onBannerItemClickListener: OnBannerItemClickListener?) {
        this.onBannerItemClickListener = onBannerItemClickListener
    }

    companion object {
        /**
         * Tag for this class's Log calls.
         */
        val TAG = SGBannerLayout::class.java.simpleName
    }
}
