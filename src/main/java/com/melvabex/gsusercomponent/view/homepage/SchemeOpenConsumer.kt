/*
 * When triggered, parses the info's scheme URL into a Uri and hands it, along with the home page
 * activity, to SGSchemeManage, which decides what to open.
 */
package com.melvabex.gsusercomponent.view.homepage

import android.net.Uri
import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gscommoncomponent.scheme.SGSchemeManage
import io.reactivex.rxjava3.functions.Consumer

class SchemeOpenConsumer(
    private val info: PelneFen.Info,
    private val homeData: PelneFen.HomePageInfo,
    private val activity: GSHomePageActivity
) : Consumer<Unit> {
    override fun accept(t: Unit) {
        SGSchemeManage.instance.execute(activity, Uri.parse(info.schemeUrl))
    }
}
