package i.z.a.b.d.a

import com.scwang.smart.refresh.layout.api.RefreshLayout

/** SmartRefreshLayout's RefreshLayout under the short name some screens' listeners take. */
typealias f_2 = RefreshLayout
