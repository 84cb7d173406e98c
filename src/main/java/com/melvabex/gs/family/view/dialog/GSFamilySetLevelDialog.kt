/*
 * Shows a bottom-anchored dialog of member actions whose visible rows and labels depend on the
 * caller's level, the target user's level and the isShowZLSetLevel flag. Each row's clicks go to
 * one method of the IGSTipDialog callback supplied through setCallBack. onCreateDialog sets up the
 * window, onCreateView inflates the layout, onActivityCreated wires the rows, and onResume sizes
 * and places the window each time the dialog resumes.
 */
package com.melvabex.gs.family.view.dialog

import app.ui.dialog.dismissOnStartIfRestored
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import app.user.clicks
import com.melvabex.gs.family.R
import com.melvabex.gs.repository.data.family.Level
import kotlinx.android.synthetic.main.family_dialog_set_level.*

class GSFamilySetLevelDialog(
    private val meLevel: Level = Level.NONE, //我的级别
    private val userLevel: Level = Level.NONE, //用户级别
    private val isShowZLSetLevel: Int = 0//是否展示设置长老
) : DialogFragment() {

    interface IGSTipDialog {
        fun setDeputy()//设置为副族长
        fun cancelDeputy()//取消副族长
        fun setElder()//设置为长老
        fun cancelElder()//取消长老
        fun transferChief()//设置为族长
        fun deleteMember()//删除成员
        fun cancel()
    }

    // Read when a click arrives, not when it is subscribed, so it can be set before or after
    // showing; while it is null, clicks do nothing.
    private var callBack: IGSTipDialog? = null

    // Clearing the reference after dismissing means clicks that arrive later reach no callback.
    override fun dismiss() {
        super.dismiss()
        callBack = null
    }

    // The synthetic view properties resolve against the view returned by onCreateView, so they are
    // only usable from here on.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Any meLevel other than FZZ or ZZ, including the default NONE, leaves the role rows as
        // the layout defines them, so only delete and cancel get handlers.
        when (meLevel) {
            Level.FZZ -> {
                tv_level_fzz.visibility = View.GONE
                when (userLevel) {
                    Level.CY -> {
                        // Only the value 1 shows the ZL row; 0 or any other number hides it.
                        if (isShowZLSetLevel == 1) tv_level_zl.visibility = View.VISIBLE
                        else tv_level_zl.visibility = View.GONE
                        tv_level_zl.text = "设为长老"
                        tv_level_zl.clicks().subscribe {
                            callBack?.setElder()
                        }
                    }
                    Level.ZL -> {
                        if (isShowZLSetLevel == 1) tv_level_zl.visibility = View.VISIBLE
                        else tv_level_zl.visibility = View.GONE
                        tv_level_zl.text = "取消长老"
                        tv_level_fzz.visibility = View.GONE
                        tv_level_zz.visibility = View.GONE
                        tv_level_zl.clicks().subscribe {
                            callBack?.cancelElder()
                        }
                    }
                    else -> {}
                }
            }
            // Example: meLevel ZZ, userLevel CY, flag 1 shows the zz row (transferChief), the fzz
            // row labelled for setDeputy and the zl row for setElder, plus delete and cancel.
            Level.ZZ -> {
                tv_level_zz.visibility = View.VISIBLE
                tv_level_zz.clicks().subscribe {
                    callBack?.transferChief()
                }
                when (userLevel) {
                    Level.CY -> {
                        tv_level_fzz.text = "设为副族长"
                        tv_level_fzz.clicks().subscribe {
                            callBack?.setDeputy()
                        }

                        if (isShowZLSetLevel == 1) tv_level_zl.visibility = View.VISIBLE
                        else tv_level_zl.visibility = View.GONE

                        tv_level_zl.text = "设为长老"
                        tv_level_zl.clicks().subscribe {
                            callBack?.setElder()
                        }
                    }
                    Level.FZZ -> {
                        tv_level_fzz.text = "取消副族长"
                        tv_level_fzz.clicks().subscribe {
                            callBack?.cancelDeputy()
                        }
                        tv_level_zz.visibility = View.GONE
                        tv_level_zl.visibility = View.GONE
                    }
                    Level.ZL -> {
                        tv_level_fzz.text = "设为副族长"
                        tv_level_fzz.clicks().subscribe {
                            callBack?.setDeputy()
                        }
                        // Both rows are hidden here, so only the zl row, if the flag allows it,
                        // stays as a role action.
                        tv_level_zz.visibility = View.GONE
                        tv_level_fzz.visibility = View.GONE

                        if (isShowZLSetLevel == 1) tv_level_zl.visibility = View.VISIBLE
                        else tv_level_zl.visibility = View.GONE
                        tv_level_zl.text = "取消长老"
                        tv_level_zl.clicks().subscribe {
                            callBack?.cancelElder()
                        }
                    }
                    else -> {
                    }
                }
            }
            else -> {
            }
        }
        // Delete and cancel are wired for every level combination.
        tv_delete.clicks().subscribe {
            callBack?.deleteMember()
        }
        tv_cancel.clicks().subscribe {
            callBack?.cancel()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // savedInstanceState is non-null only when the fragment is being restored; a restored
        // instance is built through the no-argument constructor, so its levels fall back to NONE
        // and the flag to 0.
        dismissOnStartIfRestored(savedInstanceState)
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Dialog)
    }

    override fun onResume() {
        super.onResume()
        // The window's width, height, gravity and background are set here rather than in
        // onCreateDialog, and reapplied on each resume.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        val window = dialog?.window
        if (dialog != null && window != null) {
            val params = window.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialog?.window?.attributes = params
        }
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // requestFeature must run before the dialog's content is set, which happens after this
        // method returns; the !! throws if the dialog has no window.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) //键盘弹出时自动布局向上顶
        dialog.window!!.attributes.windowAnimations = R.style.AnimationBottomShow
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating with a null parent drops the root's layout parameters, which is why onResume
        // sets the window to full width and wrap-content height.
        return inflater.inflate(R.layout.family_dialog_set_level, null)
    }

    // Returns this so it can be chained after construction.
    fun setCallBack(callBack: IGSTipDialog): GSFamilySetLevelDialog {
        this.callBack = callBack
        return this
    }
}
