/*
 * Lets the user report a conversation target. The start helper passes targetId and
 * conversationType as extras, and initActivity reads them, closing at once if targetId is missing.
 * It then wires six reason buttons, a submit button, a checkbox and the back icon. Tapping a
 * reason button makes it the only selected one and stores it in checkedView. Submit reads that
 * view's tag as a category id and sends it with targetId and business to the view model. The
 * checkbox's visibility and default state follow conversationType, its state sets business, and a
 * successful reportLiveData result records a contact change and finishes the activity.
 */
package com.melvabex.imbizcomponent.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import app.common.ui.ToastUtils
import com.melvabex.base.utils.startSafely
import app.common.ui.util.statusbar.StatusBarUtils
import com.melvabex.gsbasecomponent.mvvm.BaseMvvmActivity
import app.user.click.ViewClicks
import com.melvabex.imbizcomponent.R
import app.contact.ContactChangeManager
import dalmelia.viewmodel.ImReportViewModel
import io.reactivex.rxjava3.functions.Consumer

@Route(path = "/im/report")
class ImReportActivity : BaseMvvmActivity<ImReportViewModel>(), View.OnClickListener {

    /**
     * Reason button picked last; it stays null until the user taps one, and while null, submit
     * only shows a toast.
     */
    private var checkedView: View? = null
    var targetId: Long = -1
    var conversationType: Int = -1
    /**
     * Sent with the report: "all" when the checkbox is checked and empty when it is not.
     */
    private var business: String = "all"

    companion object{
        fun start(context: Context, targetId: Long, conversationType: Int) {
            val intent = Intent(context, ImReportActivity::class.java)
            intent.putExtra("targetId", targetId)
            intent.putExtra("conversationType", conversationType)
            context.startSafely(intent)
        }
    }

    override fun createViewModel() = ViewModelProvider(this).get(ImReportViewModel::class.java)

    override fun getLayoutId() = R.layout.activity_im_report_layout

    override fun subscribe() {

    }
    override fun initActivity() {
        StatusBarUtils.setStatusBarMode(window, true)
        this.targetId = this.intent.getLongExtra("targetId", -1L)
        this.conversationType = this.intent.getIntExtra("conversationType", -1)

        // -1 is the default for a missing extra, so a start without targetId closes the screen
        // before any view is wired.
        if (targetId.toInt() == -1) {
            this.finish()
            return
        }

        // Conversation type 2 hides both the label and the checkbox; see getBlackVisibility.
        this.findViewById<TextView>(R.id.togetherPull).visibility=getBlackVisibility()
        this.findViewById<CheckBox>(R.id.together_pull_black_action).visibility=getBlackVisibility()


        this.findViewById<TextView>(R.id.btn1).setOnClickListener(this)
        this.findViewById<TextView>(R.id.btn2).setOnClickListener(this)
        this.findViewById<TextView>(R.id.btn3).setOnClickListener(this)
        this.findViewById<TextView>(R.id.btn4).setOnClickListener(this)
        this.findViewById<TextView>(R.id.btn5).setOnClickListener(this)
        this.findViewById<TextView>(R.id.btn6).setOnClickListener(this)

        ViewClicks.clicks(findViewById<TextView>(R.id.submit))
            .subscribe(Consumer {
                if (checkedView == null) {
                    ToastUtils.show("请选择举报理由")
                    return@Consumer
                }

                // The selected button's tag holds its category id as text, and only that one id is
                // sent.
                val categoryId = Integer.parseInt(checkedView?.tag.toString())
                viewModel.report(targetId, listOf(categoryId), business)
            })

        this.findViewById<CheckBox>(R.id.together_pull_black_action).setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                business = if (isChecked) "all" else ""
            }
        })


        // The default is applied after the listener is attached, so any state change it makes also
        // updates business.
        this.getBlackIsCheck(this.findViewById(R.id.together_pull_black_action))

        viewModel.reportLiveData.observe(this, Observer { rnd ->
            if (rnd.isSuccess) {
                ToastUtils.show("举报成功")
                ContactChangeManager.addContactChangedInfo(targetId, 3)
                finish()
            }
        })

        ViewClicks.clicks(findViewById<ImageView>(R.id.icon_back)).subscribe(Consumer {
            finish()
        })


    }

    private fun getBlackVisibility(): Int {
        return when (this.conversationType) {
            // 0 is View.VISIBLE and 8 is View.GONE, so only conversationType 2 hides the controls.
            1 -> 0
            2 -> 8
            else -> 0
        }
    }

    override fun onClick(v: View?) {
        // Tapping the button that is already selected leaves the selection unchanged.
        if (v?.isSelected!!) {
            return
        }
        setSelectStatus(v)
    }

    /**
     * Clears all six buttons before selecting v, so exactly one reason is selected at a time.
     */
    private fun setSelectStatus(v: View) {
        findViewById<TextView>(R.id.btn1).isSelected = false
        findViewById<TextView>(R.id.btn2).isSelected = false
        findViewById<TextView>(R.id.btn3).isSelected = false
        findViewById<TextView>(R.id.btn4).isSelected = false
        findViewById<TextView>(R.id.btn5).isSelected = false
        findViewById<TextView>(R.id.btn6).isSelected = false

        v.isSelected = true
        setCheckedView(v)
    }


    private fun setCheckedView(view: View?) {
        this.checkedView = view
    }
    /**
     * The box is checked by default for every conversationType except 2.
     */
    private fun getBlackIsCheck(defaultBox: CheckBox) {
        when (conversationType) {
            1 -> {
                defaultBox.isChecked = true
            }
            2 -> {
                defaultBox.isChecked = false
            }
            else -> {
                defaultBox.isChecked = true
            }
        }
    }
}
