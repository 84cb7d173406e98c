/*
 * Lets the viewer pick users from a row of item views, either one by tapping it or all of them via
 * a switch. setUsers fills the parallel userList and userItemViews lists and wires a click handler
 * to each item. Every change ends in onChangeSelected, which copies each user's flag onto its view
 * and reports the selected profiles to the listener.
 */
package com.melvabex.gsgiftcomponent.live

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.device.DensityUtil
import app.listener.DebouncedClickListener
import com.melvabex.gscommoncomponent.user.entity.GSProfile
import com.melvabex.gsgiftcomponent.R
import com.melvabex.gsgiftcomponent.view.SwitchButton

class LiveGiftHeader

@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    private var selectedListener: ((List<GSProfile>) -> Unit)? = null

    // Passes its fixed list position to the header's onItemClicked.
    class ItemClickListener(private val index: Int, private val header: LiveGiftHeader, private val userId: Long) : DebouncedClickListener() {

        override fun onThrottledClick(view: View) {
            header.onItemClicked(index)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<SwitchButton>(R.id.switchView).apply {
            // On selects every user; off keeps only the first, so three users become true, false,
            // false.
            setOnCheckedChangeListener { _, isOn ->
                if (isOn) {
                    userList.forEach { it.selected = true }
                } else {
                    userList.forEachIndexed { index, userStatus -> userStatus.selected = index == 0 }
                }
                onChangeSelected()
            }
        }
    }

    fun setSelectedListener(listener: (List<GSProfile>) -> Unit) {
        this.selectedListener = listener
    }

    class UserStatus(var selected: Boolean, val userInfo: GSProfile)

    private val userList = mutableListOf<UserStatus>()
    private val userItemViews = mutableListOf<UserItemView>()

    // Tapping an already selected user is ignored; otherwise all flags are cleared and only the
    // tapped one is set.
    private fun onItemClicked(index: Int) {
        if (index !in userItemViews.indices || index !in userList.indices) return
        if (userList[index].selected) return

        for (status in userList) {
            status.selected = false
        }
        userList[index].selected = true
        onChangeSelected()
    }

    private fun generateItemView(userInfo: GSProfile): UserItemView {
        return UserItemView.create(this).apply {
            setData(userInfo)
            val params = layoutParams
            if (params is ViewGroup.MarginLayoutParams) {
                // Adds 6dp side margins, applied only when the layout params support margins.
                val pxVal = DensityUtil.dp2px(this@LiveGiftHeader.context, 6F)
                params.setMargins(pxVal, 0, pxVal, 0)
            }
        }
    }

    // Needs userItemViews to be at least as long as userList; setUsers adds to both together.
    private fun onChangeSelected() {
        userList.forEachIndexed { index, userStatus ->
            userItemViews[index].isSelected = userStatus.selected
        }
        selectedListener?.invoke(userList.filter { it.selected }.map { it.userInfo })
    }

    fun setUsers(users: List<GSProfile>, selectUserID: Long) {
        users.forEachIndexed { index, userInfo ->
            val selected = if (selectUserID == 0L) {
                index == 0
            } else {
                selectUserID == userInfo.uid
            }
            userList.add(UserStatus(selected, userInfo))
            val itemView = generateItemView(userInfo)
            itemView.setOnClickListener(ItemClickListener(index, this@LiveGiftHeader, selectUserID))
            findViewById<LinearLayout>(R.id.headerContainer).addView(itemView)
            userItemViews.add(itemView)
        }
        // Reports the initial selection at once.
        onChangeSelected()
    }
}
