/*
 * Helpers for the IM screens: jumpHomePage opens a user's home page through the Koin-injected
 * SGJumpService, and moveToPosition scrolls a RecyclerView so a given item comes into view.
 */
package com.melvabex.imbizcomponent.exts

import android.app.Activity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melvabex.base.utils.ext.choose
import com.melvabex.gscommoncomponent.service.SGJumpService
import com.melvabex.imbizcomponent.model.BaseMessageModel
import org.koin.java.KoinJavaComponent

/**
 * Koin resolves this lazily on first use, not when the file loads.
 */
val jumpService: SGJumpService by KoinJavaComponent.inject(SGJumpService::class.java)
const val requestCodeHomePage = 11100


/**
 * Each choose call gets two values and a test on conversationType, where a null type counts as 1.
 * targetId is offered for the first id slot when the type is 1 and for the second slot when it is
 * 2.
 */
fun jumpHomePage(activity: Activity, data: BaseMessageModel) {
    jumpService.openHomePage(
        activity, choose(
            "from_im", 
            "from_im_group", { 
                (data.conversationType ?: 1) == 1 
            } 
        ), 
        data.userMModel?.uid ?: 0L, 
        choose(
            data.targetId ?: 0L, 
            0L, 
            { 
                (data.conversationType ?: 1) == 1 
            } 
        ).toLong(), 
        choose(
            data.targetId ?: 0L, 
            0L, 
            { 
                (data.conversationType ?: 1) == 2 
            } 
        ).toLong(), 
        requestCodeHomePage 
    ) 
}

/** The same jump, called on the screen it starts from. */
@JvmName("jumpHomePageFrom")
fun Activity.jumpHomePage(data: BaseMessageModel) = jumpHomePage(this, data)

/**
 * 滑动到指定位置
 */
fun LinearLayoutManager.moveToPosition(mRecyclerView: RecyclerView, n: Int) {
    val firstItem = findFirstVisibleItemPosition()
    val lastItem = findLastVisibleItemPosition()
    // If the item is at or above the first visible one, scrollToPosition alone brings it into
    // view.
    if (n <= firstItem) {
        mRecyclerView.scrollToPosition(n)
    } else if (n <= lastItem) {
        // For an item inside the visible range, the child index is n minus firstItem; for example,
        // first 3 and n 5 give child 2, and scrolling by its top moves that item to the top edge.
        val top = mRecyclerView.getChildAt(n - firstItem).top
        mRecyclerView.scrollBy(0, top)
    } else {
        mRecyclerView.scrollToPosition(n)
    }
}
