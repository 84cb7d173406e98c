/*
 * Builds the couple page's overflow menu, a popup with two action sheets whose callbacks call back
 * into the activity: the first opens the couple guard screen and the second starts the break-up
 * flow.
 */
package com.melvabex.gsusercomponent.view.homepage.couple

class GSCoupleMorePopupWindowFactory(private val activity: GSCoupleActivity) : Function0<MorePopupWindow> {

    override fun invoke(): MorePopupWindow {
        return MorePopupWindow(activity)
            .setShowLine(false)
            .addActionSheet("我的守护", showLine = true) {
                activity.jumpService.openCoupleGuard(activity)
            }
            .addActionSheet("解除关系") {
                activity.goToBreakUp()
            }
    }

}
