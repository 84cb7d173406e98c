/*
 * Implements SGGameDialogService as an ARouter service at "/dialogService/dialog". Its
 * showGroupDialog shows the preference dialog and runs the caller's action from that dialog's
 * callback, but runs the action at once when gType is 2001.
 */
package com.melvabex.sggamecomponent

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.melvabex.gscommoncomponent.service.SGGameDialogService
import com.melvabex.sggamecomponent.utils.view.dialogfragment.sggame.preference.SGGamePreferenceDialogFragment

@Route(path = "/dialogService/dialog")
class TormeRelDialogServiceImpl : SGGameDialogService {

    override fun init(context: Context?) {

    }

    override fun showGroupDialog(context: Context, gType: Int, action: () -> Unit) {
        if (gType != 2001) {
            // The cast throws ClassCastException if context is not a FragmentActivity, so callers
            // must pass an activity and not an application context.
            val supportFragmentManager = (context as FragmentActivity).supportFragmentManager
            SGGamePreferenceDialogFragment.show(supportFragmentManager) {
                action()
            }
        } else {
            action()
        }

    }

}
