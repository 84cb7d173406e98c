/*
 * Handles a tap on the home page's edit-or-setting control: the viewer's own page opens the
 * profile editor, while anyone else's page opens the settings screen.
 */
package com.melvabex.gsusercomponent.view.homepage

import android.content.Intent
import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gsusercomponent.view.edit.PelneFenEditActivity
import com.melvabex.gsusercomponent.view.homepage.setting.PelneFenSettingActivity
import io.reactivex.rxjava3.functions.Consumer

class EditOrSettingConsumer(
    private val homeData: PelneFen.HomePageInfo,
    private val activity: GSHomePageActivity
) : Consumer<Unit> {
    override fun accept(t: Unit) {
        if (homeData.isSelf) {
            activity.startActivity(Intent(activity, PelneFenEditActivity::class.java))
        } else {
            // activity.uid holds the shown user's id, copied from the "user_id" launch extra by
            // the ARouter injector.
            PelneFenSettingActivity.start(activity, activity.uid)
        }
    }
}
