package com.melvabex.gscommoncomponent.refresh

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout

/** The couple page's name (the library's first version) for [SmartRefreshLayout.setOnMultiListener]. */
fun SmartRefreshLayout.setOnMultiPurposeListener(listener: com.scwang.smart.refresh.layout.listener.OnMultiListener): RefreshLayout =
    setOnMultiListener(listener)
