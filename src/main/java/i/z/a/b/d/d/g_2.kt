package i.z.a.b.d.d

import com.scwang.smart.refresh.layout.api.RefreshLayout

/** SmartRefreshLayout's refresh listener (OnRefreshListener) under the short name some screens use. */
fun interface g_2 {
    fun a(refreshLayout: RefreshLayout)
}
