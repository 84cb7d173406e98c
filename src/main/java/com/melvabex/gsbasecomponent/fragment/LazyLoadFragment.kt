/*
 * Holds back loadData until the view exists and setUserVisibleHint has reported the fragment
 * visible, in either order. onViewCreated and setUserVisibleHint each record their half and call
 * loadIfReady, and dataLoaded limits loadData to one call per view.
 */
package com.melvabex.gsbasecomponent.fragment

import android.os.Bundle
import android.view.View

abstract class LazyLoadFragment: BaseFragment() {
    private var viewReady = false
    private var userVisible = false
    private var dataLoaded = false
    abstract fun initViews(view: View)
    abstract fun loadData()

    /**
     * 视图初始化完成且对用户可见时加载，已加载过则只在 forceLoad 时重新加载
     */
    private fun loadIfReady(forceLoad: Boolean) {
        if (viewReady && userVisible) {
            if (!dataLoaded || forceLoad) {
                loadData()
                // dataLoaded is reset in onDestroyView, so a recreated view loads again.
                dataLoaded = true
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews runs before viewReady is set, so loadData only runs after views are
        // initialized.
        initViews(view)
        viewReady = true
        loadIfReady(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewReady = false
        dataLoaded = false
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        userVisible = isVisibleToUser
        // If the hint comes before onViewCreated, viewReady is false and nothing loads yet;
        // onViewCreated does the load later.
        loadIfReady(false)
    }
}
