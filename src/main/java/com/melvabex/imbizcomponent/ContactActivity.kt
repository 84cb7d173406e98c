/*
 * Shows the user's contacts as one flat list split into sections by each group's key, with sticky
 * section headers, a letter side bar for jumping and a "total/max" footer under the last item.
 * loadData asks the view model for contacts, and the observer in subscribe stores the grouped
 * result in mData and calls fillData. fillData flattens the groups into the adapter, which the
 * decoration then reads to find section boundaries. Contact changes recorded through
 * ContactChangeManager are applied in onResume, either by reloading or by removing friends from
 * mData and calling fillData again.
 */
package com.melvabex.imbizcomponent

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.base.AppContext
import app.im.util.CollectionUtils
import app.ui.recycler.item.BaseHolder
import app.ui.recycler.item.OnItemClickListener
import app.device.DensityUtil
import app.request.ApiResult
import com.melvabex.base.util.statusbar.StatusBarHelper as StatusBarUtil
import app.contact.ContactChangeManager
import app.user.source.PelneFenRepository
import com.melvabex.gsbasecomponent.commontitlebarlib.CommonTitleBar2
import com.melvabex.gsbasecomponent.mvvm.BaseMvvmActivity
import com.melvabex.gsbasecomponent.view.CommonStatusView
import com.melvabex.gsbasecomponent.view.pysidebar.PYSideBar
import com.melvabex.gscommoncomponent.routerparam.ChatComeParams
import contact.ui.ContactAdapter
import com.melvabex.imbizcomponent.entity.ContactGroupEntity
import com.melvabex.imbizcomponent.entity.ContactListEntity
import com.melvabex.imbizcomponent.entity.ContactProfileEntity
import dalmelia.viewmodel.ContactViewModel
import io.reactivex.disposables.Disposable
import org.koin.android.ext.android.inject

/**
 * 联系人页面
 */
class ContactActivity : BaseMvvmActivity<ContactViewModel>() {

    lateinit var mCommonStatusView: CommonStatusView
    lateinit var mPySideBar: PYSideBar
    lateinit var mContactList: RecyclerView
    lateinit var mAdapter: ContactAdapter
    lateinit var mLayoutManager: LinearLayoutManager
    /**
     * Holds the home-page update subscription made in subscribe, so onDestroy can dispose it.
     */
    private var mDisposable: Disposable? = null

    /**
     * Grouped data from the last non-empty response. onResume removes friends from these lists in
     * place, and fillData flattens them again.
     */
    private var mData: ArrayList<ContactGroupEntity>? = null
    /**
     * Read by the footer text as "total/friend_max_num". Each response sets both, and a missing
     * value becomes 0.
     */
    var total = 0
    var friend_max_num = 0

    private val mPelneFenRepository: PelneFenRepository by inject()

    /**
     * Subclasses decide section starts, titles, footer text and item count. This base class
     * reserves the space for them and paints them.
     */
    abstract class StickyItemDecoration : RecyclerView.ItemDecoration() {

        // 37dp is used both as the height of each section band and as the extra space below the
        // last item, where the footer is drawn.
        var headerHeight = DensityUtil.dp2px(AppContext.getContext(), 37f).toFloat()

        // Screen width is the right edge of every band. Half of it is the horizontal centre for
        // the footer.
        var textX = DensityUtil.getScreenWidth(AppContext.getContext()).toFloat()
        var textPadding = DensityUtil.dp2px(AppContext.getContext(), 16f).toFloat()

        var bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        var textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        var footerPaint = Paint(Paint.ANTI_ALIAS_FLAG)

        // Offset added to a band's vertical centre to get the text baseline, so the glyphs sit
        // centred in the band.
        var textBaseline = 0f

        init {
            bgPaint.color = 0xFFFFFFFF.toInt()
            textPaint.color = Color.parseColor("#B6B5B6")
            footerPaint.color = Color.parseColor("#B6B5B6")
            textPaint.textSize = DensityUtil.dp2px(AppContext.getContext(), 17f).toFloat()
            footerPaint.textSize = DensityUtil.dp2px(AppContext.getContext(), 11f).toFloat()

            // Computed after textSize is set, because the font metrics depend on the size.
            textBaseline = calcBaseline(textPaint)
        }

        /**
         * 范围必须扩大两头,才能分割第一个和最后一个
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            // A view that is no longer bound to an adapter position reports a negative position.
            // It gets no offsets.
            if (position < 0) {
                return
            }
            if (isSectionStart(position)) {
                outRect.top = headerHeight.toInt()//item为头布局 padding top 37dp
            }
            // Only the last item gets bottom space for the footer. Position 0 is excluded, so a
            // list of one item gets none.
            if (position != 0 && position == getItemCount() - 1) {
                outRect.bottom = headerHeight.toInt()//item为最后布局 padding bottom 37dp
            }
        }

        /**
         * 绘制悬浮头部
         */
        override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDrawOver(canvas, parent, state)
            // Only the first visible child matters here: its section's title is pinned at the top
            // of the list.
            val firstView = parent.getChildAt(0)
            if (firstView != null) {
                val adapterPos = parent.getChildAdapterPosition(firstView) //获取可视范围第一个item信息
                if (adapterPos < 0) {
                    return
                }
                val index = adapterPos
                val sectionTitle = getSectionTitle(index)
                if (sectionTitle.isEmpty()) {
                    return
                }
                // While the next item starts a new section and the first view's bottom has risen
                // inside the header height, the band shrinks to end at that bottom. With a header
                // of 111px and a bottom of 60px, the band covers 0..60 and the text sits at 30 +
                // textBaseline, so the incoming header appears to push the old one up.
                if (firstView.bottom <= headerHeight && isSectionStart(index + 1)) {//绘制位移的悬浮头部
                    drawSection(canvas, 0f, 0f, textX, firstView.bottom.toFloat(), textPadding, (firstView.bottom.toFloat() / 2 + textBaseline), sectionTitle)
                } else {//默认头部
                    drawSection(canvas, 0f, 0f, textX, headerHeight, textPadding, (headerHeight / 2 + textBaseline), sectionTitle)
                }
            }
        }

        /**
         * 直接在此方法中绘制头部即可  当然也可在onDrawOver中
         */
        override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDraw(canvas, parent, state)
            // Positions are read again from the views now on screen, and children that return null
            // are skipped.
            for (i in 0..parent.childCount) {
                val view = parent.getChildAt(i)
                if (view != null) { //每次从屏幕上拿出最新的View 避免滑动后计算不准确
                    val position = parent.getChildAdapterPosition(view)
                    if (position < 0) {
                        continue
                    }
                    if (isSectionStart(position)) {
                        val sectionTitle = getSectionTitle(position)
                        // The header is painted inside the top offset that getItemOffsets
                        // reserved, from headerHeight above the view down to view.top.
                        val top = (view.top - headerHeight)
                        drawSection(canvas, 0f, top, textX, view.top.toFloat(), textPadding, (top + headerHeight / 2 + textBaseline), sectionTitle)
                    }
                    if (position == getItemCount() - 1) {
                        // Footer x is the screen centre minus half the text width. Its y is the
                        // middle of the bottom offset under the last view.
                        drawFooterText(canvas, textX / 2 - footerPaint.measureText(getFooterText()) / 2, (view.bottom.toFloat() + headerHeight / 2 + textBaseline), getFooterText())
                    }
                }
            }
        }

        /**
         * 绘制section 和 绘制title
         */
        private fun drawSection(canvas: Canvas, left: Float, top: Float, right: Float, bottom: Float, textX: Float, textY: Float, title: String) {
            canvas.drawRect(left, top, right, bottom, bgPaint)
            canvas.drawText(title, textX, textY, textPaint)
        }

        private fun drawFooterText(canvas: Canvas, x: Float, y: Float, title: String) {
            canvas.drawText(title, x, y, footerPaint)
        }

        // Ascent is negative. For ascent -40 and descent 10 this returns (10 + 40) / 2 - 10 = 15.
        // Drawing at centre + 15 then spans centre - 25 to centre + 25.
        private fun calcBaseline(paint: Paint): Float {
            val fontMetrics = paint.fontMetrics

            val bottom = fontMetrics.descent
            val top = fontMetrics.ascent
            return (bottom - top) / 2 - bottom
        }

        abstract fun isSectionStart(position: Int): Boolean
        abstract fun getSectionTitle(position: Int): String
        abstract fun getFooterText(): String
        abstract fun getItemCount(): Int
    }

    /**
     * Keeps only groups that have a non-empty key and at least one friend, and adds their friends
     * to one list. Each friend gets its group's key copied onto it, so the decoration and the side
     * bar can compare keys between adjacent items.
     */
    private fun fillData() {
        val mPYPosition = ArrayList<String>()
        // This local list shadows the mData field. The field is read through this.mData.
        val mData = ArrayList<ContactProfileEntity>()
        this.mData?.let {
            it.forEach { data ->
                data.key?.let { key ->
                    if (key.isNotEmpty() && data.friends.size > 0) {
                        mPYPosition.add(key)
                        data.friends.forEach {
                            it.key = data.key//填充key 用于stickyDecoration取值
                        }
                        mData.addAll(data.friends)
                    }
                }
            }
        }
        // When no group survives, the empty view is shown and the adapter keeps its old items.
        if (mPYPosition.size == 0) {
            showEmpty()
        } else {
            hideEmpty()
            mPySideBar.setData(mPYPosition)//初始化拼音条数据
            //更新adapter数据并刷新
            mAdapter.getItems().clear()
            mAdapter.setItems(mData)
            mAdapter.notifyDataSetChanged()
        }
    }

    private fun hideEmpty() {
        mCommonStatusView.resetToDefault()
        mCommonStatusView.visibility = View.GONE
        mContactList.visibility = View.VISIBLE
        mPySideBar.visibility = View.VISIBLE
    }

    private fun loadData() {
        // The result does not come back from this call. It arrives later through the observer
        // registered in subscribe.
        viewModel.loadContacts(0)
    }

    private fun showEmpty() {
        mCommonStatusView.resetToDefault()
        mCommonStatusView.visibility = View.VISIBLE
        mContactList.visibility = View.GONE
        mPySideBar.visibility = View.GONE
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_contact
    }

    override fun initActivity() {
        StatusBarUtil.setStatusBar(window,true,false)
        ContactChangeManager.ensureContactChangedInfo()
        mCommonStatusView = findViewById(R.id.common_status_view)
        mPySideBar = findViewById(R.id.py_sidebar)
        mContactList = findViewById(R.id.rv_contact)

        //拼音侧边栏点击
        mPySideBar.setOnTouchingLetterChangedListener(object : PYSideBar.OnTouchingLetterChangedListener {
            override fun onTouchingLetterChanged(s: String) {
                // The first letter always scrolls to position 0. Any other letter scrolls to the
                // first item whose key matches it, and a letter with no matching item does
                // nothing.
                if (s == mPySideBar.getData()[0]) {//首段 返回顶部
                    scrollItemToTop(0, mLayoutManager)
                } else {
                    for (i in 0 until mAdapter.getItems().size) {
                        if (mAdapter.getItems()[i].key?.let { it == s } == true) {
                            scrollItemToTop(i, mLayoutManager)
                            break
                        }
                    }
                }
            }
        })

        mLayoutManager = LinearLayoutManager(this)
        mContactList.layoutManager = mLayoutManager

        mAdapter = ContactAdapter(this)
        mContactList.adapter = mAdapter

        mContactList.addItemDecoration(object : StickyItemDecoration() {
            // A null key gives "", and onDrawOver then draws no pinned header.
            override fun getSectionTitle(position: Int): String {
                return mAdapter.getItems()[position].key ?: ""
            }

            override fun isSectionStart(position: Int): Boolean {
                // A section starts at position 0 and wherever an item's key differs from the key
                // of the item before it.
                return if (position > 0) {
                    mAdapter.getItems()[position - 1].key != mAdapter.getItems()[position].key
                } else {
                    true
                }
            }

            override fun getFooterText(): String {
                // For example, a total of 12 and a limit of 500 show "12/500".
                return "$total" + "/" + "$friend_max_num"
            }

            override fun getItemCount(): Int {
                return mAdapter.getItems().size
            }

        })

        mAdapter.setOnItemClick(object : OnItemClickListener {
            override fun onItemClick(view: View, holder: BaseHolder<Any>, position: Int) {
                val entity = mAdapter.getItems()[position]
                // Opens the chat with this entry's uid, nick and portrait, using the !! operator
                // on the last two.
                ImChatActivity.start(this@ContactActivity, ChatComeParams(entity.uid, 1, entity.nick!!, entity.portrait!!))
            }
        })

        findViewById<CommonTitleBar2>(R.id.titlebar).setRightImageClick {
            startActivity(Intent(this, ContactSearchActivity::class.java))
        }

        loadData()
    }

    override fun subscribe() {
        // The counters are updated before the list, so the footer shows the latest numbers. An
        // empty friends list keeps whatever is already displayed, and shows the empty view only if
        // the adapter has no items.
        viewModel.contactDataSource.liveData.observe(this, Observer<ApiResult<ContactListEntity>> { it ->
            total= it.data?.total?:0
            friend_max_num= it.data?.friend_max_num?:0
            if (!CollectionUtils.isEmpty(it.data?.friends)) {
                hideEmpty()
                mData = it.data?.friends
                fillData()
            } else {
                if (mAdapter.getItems().size == 0) {
                    showEmpty()
                }
            }
        })
        // 用户状态变化时记录联系人变更：3 删除，1 重新加载，2 移除
        mDisposable = mPelneFenRepository.registerHomePageUpdate().subscribe { homepageUpdateEvent ->
            ContactChangeManager.addContactChangedInfo(homepageUpdateEvent.user.uid, if (homepageUpdateEvent.isBlack) 3 else if (homepageUpdateEvent.isBuddy) 1 else 2)
        }
    }

    override fun onDestroy() {
        // Disposed first so that no more changes are recorded while the manager is reset.
        mDisposable?.dispose()
        ContactChangeManager.reset()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        var isNeedLoadData = false
        //刷新通讯录映射表
        ContactChangeManager.contactChangedInfo?.entries?.let {
            it.forEach { entry ->
                if (entry.value == 1) {
                    loadData()
                } else if (entry.value == 2 || entry.value == 3) {
                    mData?.forEach { group ->
                        val iterator = group.friends.iterator()
                        while (iterator.hasNext()) {
                            if (entry.key == iterator.next().uid) {
                                // Removing through the iterator keeps the walk over the friends
                                // list valid.
                                iterator.remove()
                                isNeedLoadData = true
                            }
                        }
                    }
                }
            }
            // fillData runs once after all entries have been handled. A group emptied by the
            // removals is dropped from the list and from the side bar.
            if (isNeedLoadData) {
                fillData()
            }
        }

    }

    override fun createViewModel(): ContactViewModel {
        return ViewModelProvider(this).get(ContactViewModel::class.java)
    }

    /**
     * RecyclerView移动到当前位置，
     * @param n  要跳转的位置
     * @param mLayoutManager 执行滚动的布局管理器
     */
    private fun scrollItemToTop(n: Int, mLayoutManager: LinearLayoutManager) {
        val mIndex = n
        // A new scroller is made on every jump, because a smooth scroller is started with one
        // target position.
        val topScroller = LinearTopSmoothScroller(this)
        topScroller.targetPosition = mIndex
        mLayoutManager.startSmoothScroll(topScroller)
    }

    /**
     * 使指定索引的子项滑动到RecyclerView的顶端
     */
    class LinearTopSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference(): Int {
            // -1 is LinearSmoothScroller.SNAP_TO_START, which aligns the target item's top with
            // the list's top instead of scrolling only until it becomes visible.
            return -1
        }
    }
}
