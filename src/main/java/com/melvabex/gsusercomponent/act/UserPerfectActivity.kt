/*
 * Collects a nickname, a gender and a portrait before the user can move on, then saves them
 * through the view model. initActivity reads the cached user from the user SDK's live data, fills
 * the views from it, and asks the server for normal info when no portrait is known. The start
 * button is styled as ready only when all three values are present. Tapping it writes them into
 * the SDK's user info and requests a profile update. On success the injected jump service moves on
 * and this screen finishes; on error a toast is shown.
 */
package com.melvabex.gsusercomponent.act

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.wellara.gaia.widget.commonui.SGPortraitView
import app.ui.dialog3.LoadingDialog
import com.obronix.common.baselibcomponent.utils.GsonManager
import com.melvabex.gsbasecomponent.activity.BaseMvvmInitActivity as BaseMvvmActivity
import com.melvabex.gscommoncomponent.track.code.ImproveinfoClick
import com.melvabex.gscommoncomponent.track.code.ImproveinfoExposure
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.gsusercomponent.R
import com.melvabex.gs.repository.source.api.PelneFenNormal as UserNormalInfoEntity
import com.melvabex.gsusercomponent.view.edit.viewmodel.EditModifyViewModel
import app.common.ui.ToastUtils as ToastUtil
import com.melvabex.gsbasecomponent.utils.ValueSelector
import app.common.ui.util.statusbar.StatusBarUtils as StatusBarUtil
import com.melvabex.gsbasecomponent.util.observer.BaseObserver
import com.melvabex.gscommoncomponent.service.SGJumpService
import com.melvabex.gscommoncomponent.GsCommonSdk
import com.melvabex.gscommoncomponent.user.PelneFenSdk as GSUserSdk
import com.melvabex.gsusercomponent.view.dialog.PortraintUploadBottomDialog
import org.koin.android.ext.android.inject
import kotlin.math.min

@Route(path = "/user/percent_userinfo_page")
class UserPerfectActivity : BaseMvvmActivity<EditModifyViewModel>(), TextWatcher {

    /**
     * Used only after a successful profile update, to open the next screen.
     */
    private val service by inject<SGJumpService>()

    /**
     * Makes sure the gender warning toast appears at most once per activity instance.
     */
    private var isShowAlert = false
    private lateinit var loadingDialog: LoadingDialog
    /**
     * Counter shown as "n/10"; afterTextChanged caps it at 10.
     */
    private var curCount = 0
    private var pelneFenInfo: PelneFenInfo? = null

    /**
     * 性别类型
     */
    private var genderType = 0

    //是否已上传头像
    private var isUploadedPortraint = false

    //从服务端获取的默认头像
    private var fromServerDefaultIcon = ""

    /**
     * Set by beforeTextChanged; afterTextChanged reads its length to decide whether to cut the
     * newest input.
     */
    private var lastText: CharSequence? = null
    private var selectionStart: Int = 0
    private var selectionEnd: Int = 0

    /**
     * Created only when the portrait is tapped, so onActivityResult checks isInitialized before
     * forwarding results to it.
     */
    private lateinit var portraitUploadDialog: PortraintUploadBottomDialog

    private var icon: SGPortraitView? = null
    private var selectPhoto: ImageView? = null
    private var perfectUserInfoText: TextView? = null
    private var editNick: EditText? = null
    private var closeButton: ImageView? = null
    private var totalNumText: TextView? = null
    private var maleText: TextView? = null
    private var femaleText: TextView? = null
    private var maleSelect: ImageView? = null
    private var femaleSelect: ImageView? = null
    private var startButton: TextView? = null

    companion object {

        fun launch(context: Context) {
            val intent = Intent(context, UserPerfectActivity::class.java)
            // NEW_TASK lets a non-Activity context start this screen, and CLEAR_TASK makes it the
            // only activity in the new task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The exposure event is sent on every onCreate, including recreation after a configuration
        // change.
        GsCommonSdk.instance.onEventTrackClick(ImproveinfoExposure())
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_perfect
    }

    override fun createViewModel(): Class<EditModifyViewModel> {
        return EditModifyViewModel::class.java
    }

    override fun initData() {
    }

    override fun initActivity() {
        StatusBarUtil.setStatusBarMode(window, true, false)
        pelneFenInfo = GSUserSdk.getInstance().userLiveData.value
        loadingDialog = LoadingDialog(context)

        // Order matters: views must exist before showDefault writes to them, and initState sets
        // isUploadedPortraint and genderType, which showDefault and the check below read.
        initView()
        initState()
        showDefault()
        initListener()
        subscribe()

        //如果没有头像 去取服务器信息
        if (!isUploadedPortraint) {
            // The result arrives through the normalInfoLiveData observer registered in subscribe.
            viewModel.getNormalInfo(EditModifyViewModel.Companion.ReqNormalInfoParam())
        }
    }

    private fun initState() {
        // A null profile or a null portrait also compares unequal to "", so only an exact empty
        // string counts as no portrait.
        isUploadedPortraint = pelneFenInfo?.profile?.portrait != ""
        // Precondition: the cached user and its profile must be non-null, or the !! throws.
        genderType = pelneFenInfo?.profile?.gender!!
    }

    private fun subscribe() {
        val userInfoData = GSUserSdk.getInstance().userLiveData
        userInfoData.observe(context as FragmentActivity, userInfoObserver)


        viewModel.modifyedSuccLiveData.observe(context as FragmentActivity, androidx.lifecycle.Observer {
            dismissLoading()
            service.jumpNext(this)
            finish()
        })

        viewModel.modifyedErrorLiveData.observe(context as FragmentActivity, androidx.lifecycle.Observer {
            dismissLoading()
            // A -1 error code has its message replaced with a fixed network-error text before the
            // toast.
            if (it.errorCode == -1) { //接口回调出错 -1 处理
                it.errorMessage = "网络错误"
            }
            ToastUtil.show(it.errorMessage)
        })

        //获取用户普通信息回调
        viewModel.normalInfoLiveData.observe(this, object : BaseObserver<UserNormalInfoEntity>() {
            override fun onSuccess(entity: UserNormalInfoEntity?) {
                super.onSuccess(entity)
                // A non-empty server portrait is kept in fromServerDefaultIcon, which
                // modifyUserInfoAndUploadServer later writes into the profile. setText on the
                // nickname runs afterTextChanged, which refreshes the counter and the button
                // style.
                isUploadedPortraint = entity?.portrait != ""
                fromServerDefaultIcon = entity?.portrait ?: ""
                icon?.load(entity?.portrait)
                editNick?.setText(entity?.nick)
            }
        })
    }

    private fun initView() {
        icon = findViewById<View>(R.id.icon) as SGPortraitView
        selectPhoto = findViewById<View>(R.id.select_photo) as ImageView
        perfectUserInfoText = findViewById<View>(R.id.txt_perfect_userinfo) as TextView
        perfectUserInfoText?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        editNick = findViewById<View>(R.id.edit_nick) as EditText
        editNick?.addTextChangedListener(this)
        closeButton = findViewById<View>(R.id.close) as ImageView
        maleText = findViewById<View>(R.id.txt_male) as TextView
        femaleText = findViewById<View>(R.id.txt_famel) as TextView
        totalNumText = findViewById<View>(R.id.txt_totle_num) as TextView
        maleSelect = findViewById<View>(R.id.percent_male_select) as ImageView
        femaleSelect = findViewById<View>(R.id.percent_famel_select) as ImageView
        startButton = findViewById<View>(R.id.start) as TextView
        startButton?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

        //自动拉起输入法
        editNick?.post {
            editNick?.isFocusable = true
            editNick?.isFocusableInTouchMode = true
            editNick?.requestFocus()
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    private fun initListener() {
        closeButton?.setOnClickListener {
            // Clearing the text also runs afterTextChanged, so the counter drops to 0 and the
            // button loses its ready style.
            editNick?.setText("")
        }
        // Type 1 goes with the male views and type 2 with the female views. Each tap shows the
        // one-time warning, restyles the button and hides the keyboard.
        maleSelect?.setOnClickListener {
            showAlert()
            selectAndShowGenderByType(1)
            checkAndShowBtnStyle()
            hideSoftKeyboard()
        }
        femaleSelect?.setOnClickListener {
            showAlert()
            selectAndShowGenderByType(2)
            checkAndShowBtnStyle()
            hideSoftKeyboard()
        }
        icon?.setOnClickListener {
            portraitUploadDialog = PortraintUploadBottomDialog(this)
            portraitUploadDialog.show()
        }
        startButton?.setOnClickListener {
            // isSelected only changes the look and leaves clicks enabled, so readiness is checked
            // again when the button is tapped.
            if (isCanStart()) {
                showLoading()
                modifyUserInfoAndUploadServer()
                GsCommonSdk.instance.onEventTrackClick(ImproveinfoClick())
            } else {
                ToastUtil.show("请完善头像，昵称和性别信息")
            }
        }
    }

    private fun checkAndShowBtnStyle() {
        startButton?.isSelected = isCanStart()
        // Chooses between the white and grey colour resources according to isCanStart.
        startButton?.setTextColor(ValueSelector.select(resources.getColor(R.color.white), resources.getColor(R.color.color_B6B5B6)) {
            isCanStart()
        })
    }

    fun hideSoftKeyboard() {
        val im = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        im.hideSoftInputFromWindow(editNick?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     *  男女单选
     */
    private fun selectAndShowGenderByType(type: Int) {
        // Only 1 and 2 update the views. Any other value, such as 0 from a profile with no gender,
        // is stored but leaves both options unselected.
        genderType = type
        if (type == 1) {
            maleSelect?.isSelected = true
            femaleSelect?.isSelected = false
            maleText?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            femaleText?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        } else if (type == 2) {
            maleSelect?.isSelected = false
            femaleSelect?.isSelected = true
            maleText?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            femaleText?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
    }

    /**
     * Kept as a field so the same instance is registered with the live data. A portrait on the SDK
     * user clears fromServerDefaultIcon, so the submitted profile keeps that portrait rather than
     * the server one.
     */
    private val userInfoObserver = androidx.lifecycle.Observer<PelneFenInfo?> { userInfo ->
        Log.d("UserPerfect", "perfect 用户信息：" + GsonManager.getInstance().toJson(userInfo))
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.profile?.portrait)) {
                fromServerDefaultIcon = ""
            }
            updateUI(userInfo)
        }
    }

    private fun updateUI(it: PelneFenInfo?) {
        it?.let { info ->
            val profile = info.profile
            // An empty portrait leaves isUploadedPortraint as it was.
            profile?.portrait?.let { portrait ->
                if (!TextUtils.isEmpty(portrait)) {
                    isUploadedPortraint = true
                    icon?.load(portrait)

                    checkAndShowBtnStyle()
                }
            }
        }
    }

    private fun showDefault() {
        // Setting the nickname runs afterTextChanged, which already updates the counter label.
        // showCurTotleNum then only overwrites curCount with the raw nickname length.
        showDefaultNickName()
        showDefaultImg()
        showCurTotleNum()
        selectAndShowGenderByType(genderType)

        checkAndShowBtnStyle()
    }

    private fun showCurTotleNum() {
        val profile = pelneFenInfo?.profile
        curCount = profile?.nick?.length ?: 0
    }

    private fun showDefaultImg() {
        if (isUploadedPortraint) {
            val profile = pelneFenInfo?.profile
            icon?.setImageURI(profile?.portrait)
        }
    }

    private fun showDefaultNickName() {
        val profile = pelneFenInfo?.profile
        editNick?.setText(profile?.nick)
        // Puts the cursor after the last character.
        editNick?.setSelection(editNick?.text?.length ?: 0)
    }

    private fun showLoading() {
        // Showing a dialog on a destroyed activity would fail with a window error, so the
        // destroyed case is skipped.
        if (!(context as Activity).isDestroyed) {
            loadingDialog.show()
        }
    }

    private fun dismissLoading() {
        if (!(context as Activity).isDestroyed) {
            if (loadingDialog.isShowing) {
                loadingDialog.dismiss()
            }
        }
    }

    /**
     * 修改个人用户信息并上传
     */
    private fun modifyUserInfoAndUploadServer() {
        // Writes the nickname and gender into the profile of the user info the SDK returns. If
        // that user info is null, no request is sent.
        val userInfo = GSUserSdk.getInstance().userInfo
        userInfo?.let {
            val profile = it.profile
            profile?.nick = getNick()
            profile?.gender = genderType

            //有服务端下发的头像时使用该头像
            if (fromServerDefaultIcon != "") {
                profile?.portrait = fromServerDefaultIcon
            }

            viewModel.modifyUserProfile(userInfo)
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        lastText = s
    }

    override fun afterTextChanged(s: Editable?) {
        // s must be non-null. The shown count is capped, so 12 characters display as "10/10".
        curCount = min(s!!.length, 10)
        updateStartBtn()
        refreshTotleNum()

        selectionStart = editNick?.selectionStart!!
        selectionEnd = editNick?.selectionEnd!!

        // If a typed character makes the text 11 long with the cursor at 11, delete(10, 11)
        // removes it. That edit runs this watcher again with 10 characters.
        if (lastText!!.length > 10) { //超出10个字时删除新输入的字符
            s.delete(selectionStart - 1, selectionEnd)
        }
    }

    private fun isCanStart(): Boolean {
        // All three are required; for example, gender 0 with a nickname and a portrait still gives
        // false. The nickname is not trimmed, so spaces alone count as a nickname.
        return genderType != 0 && !TextUtils.isEmpty(getNick()) && isUploadedPortraint
    }

    private fun updateStartBtn() {
        checkAndShowBtnStyle()
    }

    private fun getNick(): String {
        return editNick?.text.toString()
    }

    private fun showAlert() {
        if (!isShowAlert) {
            ToastUtil.show("性别一经选择，不得重复修改，请慎重选择")
            isShowAlert = true
        }
    }

    private fun refreshTotleNum() {
        // For example, 7 characters shows "7/10".
        totalNumText?.text = "$curCount/10"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Before the portrait dialog has been opened, results only go to the superclass.
        if (::portraitUploadDialog.isInitialized) {
            portraitUploadDialog.onActivityResult(context as Activity, requestCode, resultCode, data)
        }
    }

}
