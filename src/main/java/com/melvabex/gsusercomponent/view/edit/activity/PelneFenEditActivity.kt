/*
 * Shows and edits the signed-in user's profile: portrait, nickname, gender, birthday and
 * signature. The screen draws first from the cached value in PelneFenSdk's userLiveData, then asks
 * MineViewModel for fresh data; the observer redraws on every change to that LiveData. Each row
 * opens its own editor: other activities for nickname and signature, bottom dialogs for gender and
 * portrait, and a date picker for birthday. The birthday goes through EditAgeModifyViewModel,
 * which is created only when the picker is first built.
 */
package com.melvabex.gsusercomponent.view.edit.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.facebook.drawee.view.SimpleDraweeView
import com.wellara.gaia.widget.commonui.SGPortraitView
import com.obronix.common.baselibcomponent.utils.GsonManager
import com.melvabex.gsbasecomponent.activity.BaseMvvmFragmentActivity
import com.melvabex.gsbasecomponent.commontitlebarlib.CommonTitleBar
import com.melvabex.gsbasecomponent.utils.ToastUtil
import com.melvabex.gsbasecomponent.utils.selector.ValueSelector
import com.melvabex.gsbasecomponent.utils.statusbar.StatusBarUtil
import com.melvabex.gsbasecomponent.view.loadingDialog.EosLoadingDialog
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.MineViewModel
import com.melvabex.gscommoncomponent.user.click.ClickObservable
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.gsusercomponent.R
import com.melvabex.gsusercomponent.view.dialog.PortraintUploadBottomDialog
import com.melvabex.gsusercomponent.view.edit.view.GenderSelecterBottomDialog
import com.melvabex.gsusercomponent.view.edit.viewmodel.EditAgeModifyViewModel

import h.d.a.c.b_2
import h.d.a.e.a_2
import h.d.a.e.g_2
import h.d.a.g.c_2

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * dec: 修改个人信息界面
 *
 */
class PelneFenEditActivity : BaseMvvmFragmentActivity<MineViewModel>() {
    /**
     * Overlay on the portrait that is made visible only while a set portrait is under audit.
     */
    private lateinit var auditIngContainer: FrameLayout

    private lateinit var genderSelecterBottomDialog: GenderSelecterBottomDialog
    /**
     * Rebuilt on each portrait-row click, so onActivityResult always reaches the dialog opened
     * last.
     */
    private var portraintUploadBottomDialog: PortraintUploadBottomDialog? = null

    /**
     * Set only in initCustomTimePicker; modifyByServer depends on it, and it is reached only from
     * the picker built there.
     */
    private lateinit var editAgeModifyViewModel: EditAgeModifyViewModel


    private lateinit var loadingDialog: EosLoadingDialog

    /**
     * The dialog is created with the instance, so updateUI can hide it whatever order the data
     * arrives in.
     */
    init {
         loadingDialog = EosLoadingDialog(this)
    }


    /**
     * Stays null until the birthday row is first tapped, and is then reused.
     */
    private var pvCustomTime: c_2? = null

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, PelneFenEditActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_edit2
    }

    override fun createViewModel(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.hideStatusBar(window, true, false)
    }

    //初始化View
    override fun initActivity() {
        // initCustomTimePicker later casts mContext to FragmentActivity and Activity, so it must
        // be set here before any click can fire.
        mContext = this
        initView()
        initTitlebar()
        observerData()
        setListener()
        loadingDialog.showLoading()
    }

    /**
     * The cached value draws at once, so the screen is not blank while the network request runs.
     */
    override fun subscribe() {
        updateUIByLocalData()
        updateUIFromNet()
    }

    private fun initView() {
        mTxtIcon = findViewById<View>(R.id.txt_icon) as TextView
        mImgIcon = findViewById<View>(R.id.img_icon) as SimpleDraweeView



        auditIngContainer = findViewById<View>(R.id.audit_ing_container) as FrameLayout
        mTxtNick = findViewById<View>(R.id.txt_nick) as TextView
        mContentNick = findViewById<View>(R.id.content_nick) as TextView
        mTxtGender = findViewById<View>(R.id.txt_gender) as TextView
        mContentGender = findViewById<View>(R.id.content_gender) as TextView
        mTxtAge = findViewById<View>(R.id.txt_age) as TextView
        mContentAge = findViewById<View>(R.id.content_age) as TextView
        mTxtSign = findViewById<View>(R.id.txt_sign) as TextView
        mContentSign = findViewById<View>(R.id.content_sign) as TextView
    }


    private var mTxtIcon: TextView? = null
    private var mImgIcon: SimpleDraweeView? = null

    private var mTxtNick: TextView? = null
    private var mContentNick: TextView? = null

    private var mTxtGender: TextView? = null
    private var mContentGender: TextView? = null

    private var mTxtAge: TextView? = null
    private var mContentAge: TextView? = null

    private var mTxtSign: TextView? = null
    private var mContentSign: TextView? = null

    val serifFont = Typeface.create("sans-serif", Typeface.NORMAL)
    val mediumFont = Typeface.create("sans-serif-medium", Typeface.NORMAL)

    private fun initTitlebar() {
    }


    private fun observerData() {
        val sdk = PelneFenSdk.getInstance()
        sdk.userLiveData.observe(this, observer)
    }

    /**
     * A null value is logged but skipped, so the views keep their last content.
     */
    private val observer = object : Observer<PelneFenInfo> {
        override fun onChanged(info: PelneFenInfo?) {
            Log.d("UserEdit", "" + GsonManager.getInstance().toJson(info))
            info?.let {
                updateUI(info)
            }
        }
    }


    private fun setListener() {
        ClickObservable.clicks(findViewById<FrameLayout?>(R.id.fl_nick)).i {
            ModifyNickNameActivity.launch(this)
        };

        ClickObservable.clicks(findViewById<FrameLayout?>(R.id.fl_sign)).i{
            ModifySignActivity.launch(this)
        }

        ClickObservable.clicks(findViewById<FrameLayout?>(R.id.fl_birthday)).i {

            // Building once also keeps the message and error observers from being added twice.
            if (pvCustomTime == null) {
                initCustomTimePicker()
            }
            pvCustomTime?.l()
        };

        ClickObservable.clicks(findViewById<FrameLayout?>(R.id.fl_gender)).i {

            val sdk = PelneFenSdk.getInstance()
            val userInfo: PelneFenInfo = sdk.getUserModel()
            // A user who has already set a gender gets a toast and no dialog.
            if(userInfo.hasSetGender()) {
                ToastUtil.showToast("")
            }else {
                genderSelecterBottomDialog = GenderSelecterBottomDialog(this)
                genderSelecterBottomDialog.show()
            }
        };
        ClickObservable.clicks(findViewById<FrameLayout?>(R.id.fl_head)).i {
            portraintUploadBottomDialog = PortraintUploadBottomDialog(this)
            portraintUploadBottomDialog!!.show()
        }
    }


    private fun updateUIByLocalData() {
        val sdk = PelneFenSdk.getInstance()
        val data = sdk.userLiveData
        val info = data.value
        if (info != null) {
            updateUI(info)
        }
    }

    private fun updateUIFromNet() {
        viewModel.requestUserInfo()
    }

    /**
     * The first call closes the loading dialog opened in initActivity, whether the data came from
     * the cache or the observer.
     */
    fun updateUI(pelneFenInfo: PelneFenInfo) {
        loadingDialog?.hideLoading()
        checkEmptyAndShowValue(pelneFenInfo)
        checkEmptyAndShowColor(pelneFenInfo)
    }


    /**
     * 空值显示 color_FC7D05，非空显示 color_0F0F0F
     */
    private fun checkEmptyAndShowColor(pelneFenInfo: PelneFenInfo) {
        val gsconfigEmpty = resources.getColor(R.color.color_FC7D05)
        val gsconfigNormal = resources.getColor(R.color.color_0F0F0F)

        mContentNick?.setTextColor(
            ValueSelector.select<Int>(gsconfigEmpty, gsconfigNormal) { TextUtils.isEmpty(pelneFenInfo.profile.nick) } as Int)
        mContentGender?.setTextColor(
            ValueSelector.select<Int>(gsconfigEmpty, gsconfigNormal) { pelneFenInfo.profile.gender == 0 } as Int)


        // Empty and "0" both count as no birthday. This test must match the one in
        // checkEmptyAndShowValue, or the colour and the text will disagree.
        if(TextUtils.isEmpty(pelneFenInfo.profile.birthday) || "0" == pelneFenInfo.profile.birthday){
            mContentAge?.setTextColor(gsconfigEmpty)
            mContentAge?.typeface = mediumFont
        }else {
            mContentAge?.setTextColor(gsconfigNormal)
            mContentAge?.typeface = serifFont
        }

        if(TextUtils.isEmpty(pelneFenInfo.profile.sign)){
            mContentSign?.setTextColor(gsconfigEmpty)
            mContentSign?.typeface = mediumFont

        }else{
            mContentSign?.setTextColor(gsconfigNormal)
            mContentSign?.typeface = serifFont
        }
    }

    private fun checkEmptyAndShowValue(pelneFenInfo: PelneFenInfo) {
        // The audit overlay is checked only when a portrait exists. With no portrait the default
        // image shows and the overlay stays hidden.
        if(!TextUtils.isEmpty(pelneFenInfo.profile.portrait)) {
            findViewById<SGPortraitView>(R.id.img_icon)
                .load(pelneFenInfo.profile.portrait)
            auditIngContainer.visibility =
                ValueSelector.select(View.VISIBLE, View.INVISIBLE) { isAuditing(pelneFenInfo) } as Int
        }else {
            findViewById<SGPortraitView>(R.id.img_icon)
                    .setActualImageResource(R.drawable.user_edit_default_icon)
            auditIngContainer.visibility =  View.INVISIBLE
        }

        // Each select call gets the empty-case value first and then the condition that marks the
        // field empty, so gender 0 and birthday "0" show as blank.
        mContentNick?.text = ValueSelector.select("", pelneFenInfo.profile.nick) { TextUtils.isEmpty(pelneFenInfo.profile.nick) } as String?
        mContentGender?.text = ValueSelector.select("", pelneFenInfo.getGenderTxt()) { pelneFenInfo.profile.gender == 0 } as String?
        mContentAge?.text = ValueSelector.select("", pelneFenInfo.profile.birthday) { TextUtils.isEmpty(pelneFenInfo.profile.birthday)|| "0" == pelneFenInfo.profile.birthday } as String?
        mContentSign?.text = ValueSelector.select("", pelneFenInfo.profile.sign) { TextUtils.isEmpty(pelneFenInfo.profile.sign) } as String?
    }


    //审核中
    private fun isAuditing(pelneFenInfo: PelneFenInfo): Boolean {
        // A missing audit record counts as not auditing. Only portrait == 1 turns the overlay on.
        pelneFenInfo.audit?.let {
            return it.portrait == 1
        }
        return false
    }


    /**
     * Builds pvCustomTime by chaining calls on b_2. These pass today as the selected date, the
     * start and end Calendars as the range, a custom layout whose views are set up in
     * initPickerViewTitlebar, and a callback that sends the chosen Date to modifyByServer. Toasts
     * from the ViewModel's message and error LiveData report the result of the birthday change.
     */
    private fun initCustomTimePicker() {
        editAgeModifyViewModel = ViewModelProviders.of(mContext as FragmentActivity).get(EditAgeModifyViewModel::class.java)

        editAgeModifyViewModel.getMessageLiveData().observe(mContext as FragmentActivity) { s ->
            Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show()
        }

        editAgeModifyViewModel.getErrorLiveData().observe(mContext as FragmentActivity){ e->
            Toast.makeText(mContext, e.errorMessage, Toast.LENGTH_SHORT).show()
        }

        var today = Calendar.getInstance()
        var year = today.get(Calendar.YEAR)
        var month = today.get(Calendar.MONTH) + 1
        var day = today.get(Calendar.DAY_OF_MONTH)
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        startDate.set(1970, 1, 23)
        val endDate = Calendar.getInstance()
        // MONTH is zero-based, so the +1 above is undone here and the range ends today. For
        // example, MONTH 4 gives month 5, and setting 4 selects the same month again.
        endDate.set(year, month - 1, day)

        /**
         * @param context 上下文
         * @param listener 时间选中后的回调
         */
        pvCustomTime = b_2(this,
                g_2 { date, v -> //选中事件回调
                    modifyByServer(date)
                })
                .a(selectedDate)
                .a(startDate, endDate)
                .a(R.layout.pickerview_custom_time, a_2 { v -> //自定义布局中的控件初始化及事件处理
                    initPickerViewTitlebar(v)
                })
                .d(19)
                .c(true)
                .a(booleanArrayOf(true, true, true, false, false, false))
                .a("", "", "", "", "", "")
                .a(2.6f)
                .k(resources.getColor(R.color.color_0F0F0F))
                .a(0, 0, 0, 40, 0, -40)
                .b(false)
                .e(0)
                .a()
    }

    private fun initPickerViewTitlebar(v: View) {
        var titlebar = v.findViewById<View>(R.id.titlebar_timepicker) as CommonTitleBar
        titlebar?.centerText("")?.textColor(R.color.color_565656)?.textSize(14)



        titlebar?.rightText("")?.textColor(R.color.color_FC7D05)
            ?.textSize(17)?.typeface(mediumFont)
            ?.margin(23)?.build()
            ?.setOnClickListener {
                // Calls n() and then b() on pvCustomTime, in that order. The callback cannot run
                // before the picker is assigned, so the !! holds.
                pvCustomTime!!.n()
                pvCustomTime!!.b()
            };
    }

    /**
     * The date is sent as a formatted string and not as the Date itself.
     */
    private fun modifyByServer(date: Date){
        val s = getTime(date)
        editAgeModifyViewModel.modifyBirthday(s)
    }

    private fun getTime(date: Date): String {
        Log.d("getTime()", "choice date millis: " + date.getTime())
        // Uses the default locale and time zone. For example, a date on 5 March 1990 gives
        // "1990-03-05".
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the portrait dialog takes results here. If it was never opened, the result is
        // dropped.
        portraintUploadBottomDialog?.onActivityResult(mContext as Activity,requestCode, resultCode, data)
    }

}
