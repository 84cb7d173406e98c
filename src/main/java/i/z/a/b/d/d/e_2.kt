package i.z.a.b.d.d

import com.scwang.smart.refresh.layout.api.RefreshLayout

/** SmartRefreshLayout's load-more listener (OnLoadMoreListener) under the short name some screens use. */
fun interface e_2 {
    fun b(refreshLayout: RefreshLayout)
}
