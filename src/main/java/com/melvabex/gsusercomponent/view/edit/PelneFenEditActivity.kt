/*
 * An MVI screen that shows and edits the current user's portrait, nickname, gender, birthday and
 * signature. Intents come from intents() and from intentPublisher into the MviBaseActivity
 * machinery, and each resulting PelneFenViewState comes back to render(), which redraws the rows.
 * Portrait and gender edits change the object returned by PelneFenSdk.getUserInfo() and publish a
 * SaveSuccess intent carrying it. The birthday picker instead saves directly through
 * PelneFenSdk.saveUserModel. Nickname and signature are edited in separate activities. Each row is
 * an included layout whose tv_title is set once in initView and whose tv_content render fills with
 * either the value or a prompt.
 */
package com.melvabex.gsusercomponent.view.edit

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import app.ui.dialog3.LoadingDialog
import com.obronix.common.baselibcomponent.http.NvwaError
import com.obronix.common.user.api.SaveUserModelListener
import com.melvabex.gs.repository.mvi.MviBaseActivity
import app.user.effect.save.UserEditViewModel as PelneFenEditViewModel
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gsbasecomponent.commontitlebarlib.CommonTitleBar
import app.common.ui.ToastUtils
import com.melvabex.gscommoncomponent.upload.ImageUploadDialog
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import app.user.photo.PhotoPicker
import com.melvabex.gscommoncomponent.ext.rx.clicks
import app.common.util.DialogUtils
import com.melvabex.gscommoncomponent.widget.SGPortraitView
import app.tracking.PelneFenIntent
import com.melvabex.gsusercomponent.R
import com.melvabex.gsusercomponent.view.PelneFenViewState
import com.melvabex.gsusercomponent.view.edit.activity.ModifyNickNameActivity
import com.melvabex.gsusercomponent.view.edit.activity.ModifySignActivity
import com.melvabex.gsusercomponent.view.dialog.PelneFenGenderDialog
import com.melvabex.gsusercomponent.view.dialog.SGUserUploadImageDialog

import androidx.lifecycle.Observer

import io.reactivex.Observable

import rx.functions.Action1

import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * The screen is reached through ARouter by this path rather than only through an explicit Intent.
 */
@Route(path = "/user/edit_user_page")
class PelneFenEditActivity :
    MviBaseActivity<PelneFenEditViewModel, PelneFenIntent, PelneFenViewState>() {
    companion object {
        /**
         * The same code is passed to PhotoPicker for both gallery and camera, and again to
         * handleActivityResult, so either source ends in the same portrait upload path.
         */
        private const val REQUEST_CODE_UPLOAD_HEADER = 2035
    }

    /**
     * Text color for a row's content while the field is unset and a prompt such as 未填写, 选择 or 添加
     * is shown.
     */
    private val colorDefaultValue = Color.parseColor("#FC7D05")

    /**
     * Text color for a row showing a real value; the gender row also uses it for an unrecognised
     * gender code.
     */
    private val colorHaveValue = Color.parseColor("#0F0F0F")

    /**
     * Typeface for real values; prompts use mediumFont instead.
     */
    private val sansFont = Typeface.create("sans-serif", Typeface.NORMAL)

    private val mediumFont = Typeface.create("sans-serif-medium", Typeface.NORMAL)

    /**
     * Built on first use, so no dialog exists until a ShowLoading state arrives; the one instance
     * is then shown and dismissed across later renders.
     */
    private val dialog by lazy {
        LoadingDialog(this)
    }

    /**
     * The picker is built on the first birthday-row tap; the confirm button wired in
     * initPickerViewTitlebar reads this same property, which by the time it can be clicked already
     * holds the built picker.
     */
    private val pvCustomTime by lazy {
        initCustomTimePicker()
    }

    /**
     * Only titles and click handlers are set here; row contents stay as the layout defines them
     * until render receives user data.
     */
    override fun initView() {
        findViewById<View>(R.id.user_header).findViewById<TextView>(R.id.tv_title).text = "头像"
        findViewById<View>(R.id.user_nick).findViewById<TextView>(R.id.tv_title).text = "昵称"
        findViewById<View>(R.id.user_gender).findViewById<TextView>(R.id.tv_title).text = "性别"
        findViewById<View>(R.id.user_age).findViewById<TextView>(R.id.tv_title).text = "生日"
        findViewById<View>(R.id.user_sign).findViewById<TextView>(R.id.tv_title).text = "个性签名"

        findViewById<View>(R.id.user_header).clicks().subscribe {
            upload()
        }
        findViewById<View>(R.id.user_nick).clicks().subscribe {
            startActivity(Intent(this, ModifyNickNameActivity::class.java))
        }

        // 已设置过性别的用户不能再修改
        findViewById<View>(R.id.user_gender).clicks().filter {
            // The check runs on every tap against the SDK's current user model, so the dialog
            // opens only for users without a set gender; blocked taps just show the toast.
            val userInfo = PelneFenSdk.getInstance().getUserModel()
            if (userInfo.hasSetGender()) {
                ToastUtils.show("无法修改")
                false
            } else {
                true
            }
        }.subscribe {
            // Preselects the stored gender in the dialog, falling back to 0 when the profile is
            // null.
            var defaultGender = 0
            PelneFenSdk.getInstance().getUserModel().profile?.let {
                defaultGender = it.gender
            } ?: kotlin.run {
                defaultGender = 0
            }
            PelneFenGenderDialog(defaultGender).setCallback(object :
                PelneFenGenderDialog.GenderSelectCallback {
                override fun onGenderSelected(gen: Int) {
                    // No save call happens here: the chosen code is written into the SDK's user
                    // info object, and that object, which may be null, travels in the SaveSuccess
                    // intent with the 修改成功 message.
                    val userInfo = PelneFenSdk.getInstance().getUserInfo()
                    userInfo?.apply {
                        profile?.gender = gen
                    }
                    intentPublisher.onNext(
                        PelneFenIntent.SaveSuccess("修改成功", userInfo)
                    )
                }
            }).show(supportFragmentManager, "PelneFenGenderDialog")
        }

        // The first tap also triggers the lazy construction in initCustomTimePicker.
        findViewById<View>(R.id.user_age).clicks().subscribe {
            pvCustomTime.show()
        }

        findViewById<View>(R.id.user_sign).clicks().subscribe {
            startActivity(Intent(this, ModifySignActivity::class.java))
        }
    }

    /**
     * Both the gallery and camera choices pass REQUEST_CODE_UPLOAD_HEADER and true to PhotoPicker;
     * cancel leaves the screen unchanged.
     */
    private fun upload() {
        SGUserUploadImageDialog().setCallback(object :
            SGUserUploadImageDialog.UploadImageCallback {
            override fun onPickLocal() {
                PhotoPicker.pickPhoto(this@PelneFenEditActivity, REQUEST_CODE_UPLOAD_HEADER, true)
            }

            override fun onTakePhoto() {
                PhotoPicker.takePhoto(this@PelneFenEditActivity, REQUEST_CODE_UPLOAD_HEADER, true)
            }

            override fun cancel() {
            }

        }).show(supportFragmentManager, "SGFamilyUploadImageDialog")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results PhotoPicker does not recognise only reach super; recognised ones hand the picked
        // image back through the Action1 below.
        if (PhotoPicker.isPhotoRequest(requestCode)) {
            PhotoPicker.handleActivityResult(
                this@PelneFenEditActivity,
                requestCode,
                resultCode,
                data,
                REQUEST_CODE_UPLOAD_HEADER,
                true,
                Action1<String> {
                    // A null or empty path is ignored; otherwise an ImageUploadDialog is opened
                    // for that path.
                    if (!TextUtils.isEmpty(it)) {
                        val imagePath = it
                        var imageUpDialog = ImageUploadDialog.newInstance(imagePath, 2)
                        imageUpDialog.setUploadCallback(object : ImageUploadDialog.UploadCallback {
                            override fun onError() {
                                ToastUtils.show("上传失败")
                            }

                            override fun onSuccess(portrait: String?) {
                                // A success callback with a null or blank portrait is routed to
                                // onError, so the user sees the same 上传失败 toast as a real failure.
                                if (portrait.isNullOrBlank()) {
                                    onError()
                                    return
                                }
                                // Same pattern as the gender edit: patch the SDK's user info
                                // object and publish it with SaveSuccess instead of saving here.
                                val userInfo = PelneFenSdk.getInstance().getUserInfo()
                                userInfo?.apply {
                                    profile?.portrait = portrait
                                }
                                intentPublisher.onNext(
                                    PelneFenIntent.SaveSuccess("上传成功", userInfo)
                                )
                            }
                        }).show(
                            this@PelneFenEditActivity.supportFragmentManager, ""
                        )
                    }
                })
        }
    }


    /**
     * 初始事件：加载用户信息
     */
    override fun intents(): Observable<MviIntent> {
        // A single Load at start; later reloads are published from bindData whenever the SDK's
        // user info changes.
        return Observable.just(PelneFenIntent.Load)
    }

    /**
     * 数据的渲染
     * 统一在这里处理UI的改变
     * @Description render.
     * @Param [state]
     * @return void
     */
    override fun render(state: PelneFenViewState) {
        // The effect state picks one branch; only the else branch redraws the rows, so SaveInfo,
        // ShowLoading and ShowLoadingError leave the displayed values as they were.
        when (state.effectState) {
            PelneFenViewState.EffectState.SaveInfo -> {
                // state.data is forced non-null here and in ShowLoadingError, so a state of either
                // kind without data throws.
                ToastUtils.show(state.data!!.message)
                // After the toast, the SDK's current user model is written back as its user info.
                PelneFenSdk.getInstance().setUserInfo(PelneFenSdk.getInstance().getUserModel())
            }
            PelneFenViewState.EffectState.ShowLoading -> {
                // Non-cancelable, so the loading dialog stays until a later state dismisses it
                // through DialogUtils.
                dialog.setCancelable(false)
                dialog.setSubtitleText("正在处理...")
                dialog.show()
            }
            PelneFenViewState.EffectState.ShowLoadingError -> {
                ToastUtils.show(state.data!!.errorMessage)
                // The error toast comes first, then the loading dialog is dismissed.
                DialogUtils.dismissDialog(this@PelneFenEditActivity, dialog)
            }
            else -> {
                // Any other effect state dismisses the loading dialog and redraws every row from
                // state.data.userInfo; if data or userInfo is null the rows keep their current
                // text.
                DialogUtils.dismissDialog(this@PelneFenEditActivity, dialog)
                state.data?.run {
                    userInfo?.run {
                        findViewById<SGPortraitView>(R.id.portraitView).load(userInfo.portrait)

                        // header
                        findViewById<FrameLayout>(R.id.audit_ing_container).apply {
                            // The audit overlay on the portrait row is shown only while isAuditing
                            // is true and removed otherwise.
                            visibility = if (userInfo.isAuditing) View.VISIBLE else View.GONE
                        }

                        // nick
                        if (userInfo.nick.isNullOrBlank()) {
                            // A null or blank nick shows 未填写 in the default color, otherwise the
                            // nick in the value color; this row never sets a typeface, so it keeps
                            // whatever the layout gives it.
                            findViewById<View>(R.id.user_nick)
                                .findViewById<TextView>(R.id.tv_content).apply {
                                    text = "未填写"
                                }
                            findViewById<View>(R.id.user_nick)
                                .findViewById<TextView>(R.id.tv_content).setTextColor(
                                    colorDefaultValue
                                )
                        } else {
                            findViewById<View>(R.id.user_nick)
                                .findViewById<TextView>(R.id.tv_content).apply {
                                    text = userInfo.nick
                                }
                            findViewById<View>(R.id.user_nick)
                                .findViewById<TextView>(R.id.tv_content).setTextColor(
                                    colorHaveValue
                                )
                        }
                        // gender
                        when (userInfo.gender) {
                            // Code 1 shows 男 and 2 shows 女 in the value color, 0 shows the 选择
                            // prompt in the default color and medium font, and any other code
                            // shows 未知. Inside each colorHaveValue.apply or
                            // colorDefaultValue.apply block, this is the color Int, which is what
                            // setTextColor(this) applies.
                            1 -> {
                                colorHaveValue.apply {
                                    findViewById<View>(R.id.user_gender)
                                        .findViewById<TextView>(R.id.tv_content).apply {
                                            text = "男"
                                            typeface = sansFont
                                        }
                                    findViewById<View>(R.id.user_gender)
                                        .findViewById<TextView>(R.id.tv_content)
                                        .setTextColor(this)
                                }
                            }
                            2 -> {
                                colorHaveValue.apply {
                                    findViewById<View>(R.id.user_gender)
                                        .findViewById<TextView>(R.id.tv_content).apply {
                                            text = "女"
                                            typeface = sansFont
                                        }
                                    findViewById<View>(R.id.user_gender)
                                        .findViewById<TextView>(R.id.tv_content)
                                        .setTextColor(this)
                                }
                            }
                            0 -> {
                                colorDefaultValue.apply {
                                    findViewById<View>(R.id.user_gender)
                                        .findViewById<TextView>(R.id.tv_content).apply {
                                            text = "选择"
                                            typeface = mediumFont
                                        }
                                    findViewById<View>(R.id.user_gender)
                                        .findViewById<TextView>(R.id.tv_content)
                                        .setTextColor(this)
                                }
                            }
                            else -> {
                                colorHaveValue.apply {
                                    findViewById<View>(R.id.user_gender)
                                        .findViewById<TextView>(R.id.tv_content).apply {
                                            text = "未知"
                                            typeface = sansFont
                                        }
                                    findViewById<View>(R.id.user_gender)
                                        .findViewById<TextView>(R.id.tv_content)
                                        .setTextColor(this)
                                }
                            }
                        }
                        // birthday
                        if (userInfo.birthday.isNullOrBlank() || userInfo.birthday == "0") {
                            // A birthday counts as unset when null, blank or the string "0": "0"
                            // shows the 选择 prompt, while a value such as "1995-06-01" (the
                            // yyyy-MM-dd form the picker saves) is shown as it is.
                            findViewById<View>(R.id.user_age)
                                .findViewById<TextView>(R.id.tv_content)
                                .apply {
                                    text = "选择"
                                    typeface = mediumFont
                                }
                            findViewById<View>(R.id.user_age)
                                .findViewById<TextView>(R.id.tv_content)
                                .setTextColor(colorDefaultValue)
                        } else {
                            findViewById<View>(R.id.user_age)
                                .findViewById<TextView>(R.id.tv_content)
                                .apply {
                                    text = userInfo.birthday
                                    typeface = sansFont
                                }
                            findViewById<View>(R.id.user_age)
                                .findViewById<TextView>(R.id.tv_content)
                                .setTextColor(colorHaveValue)
                        }

                        // sign
                        if (userInfo.sign.isNullOrBlank()) {
                            // A null or blank signature shows the 添加 prompt in the default color
                            // and medium font; otherwise the text itself in the value color.
                            findViewById<View>(R.id.user_sign)
                                .findViewById<TextView>(R.id.tv_content).apply {
                                    text = "添加"
                                    typeface = mediumFont
                                }
                            findViewById<View>(R.id.user_sign)
                                .findViewById<TextView>(R.id.tv_content)
                                .setTextColor(colorDefaultValue)
                        } else {
                            findViewById<View>(R.id.user_sign)
                                .findViewById<TextView>(R.id.tv_content).apply {
                                    text = userInfo.sign
                                    typeface = sansFont
                                }
                            findViewById<View>(R.id.user_sign)
                                .findViewById<TextView>(R.id.tv_content)
                                .setTextColor(colorHaveValue)
                        }
                    }
                }
            }
        }
    }

    /**
     * Called from the picker's customLayout once the custom layout is inflated, so the view passed
     * in is that layout's root.
     */
    private fun initPickerViewTitlebar(v: View) {
        val titlebar = v.findViewById<View>(R.id.titlebar_timepicker) as CommonTitleBar
        titlebar.setTitle("选择生日").setTextColor(R.color.color_565656).setTextSize(14)
        titlebar.addRightText("确定").setTextColor(R.color.color_FC7D05).setTextSize(17)
            .setTypeface(mediumFont).paddingRight(23).apply {
                view.setOnClickListener {
                    // returnData makes the picker hand the current wheel date to the
                    // OnTimeSelectListener in initCustomTimePicker; dismiss then closes the picker
                    // dialog.
                    pvCustomTime.returnData()
                    pvCustomTime.dismiss()
                }
            }
    }

    private fun initCustomTimePicker(): TimePickerView {
        //时间选择器 ，自定义布局
        val selectedDate = Calendar.getInstance()//系统当前时间
        val year = selectedDate.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so one is added here and subtracted again for the range
        // end. For example, with Calendar.MONTH at 2 and the day at 15, month is 3 and the end is
        // set(year, 2, 15), making today the latest date that can be picked.
        val month = selectedDate.get(Calendar.MONTH) + 1
        val day = selectedDate.get(Calendar.DAY_OF_MONTH)
        // On selection the date is formatted as yyyy-MM-dd and written into the SDK's user info
        // profile, then saved through saveUserModel. An error shows its errorMessage, and success
        // shows 修改成功 and stores the object back through setUserInfo. Unlike the gender and
        // portrait edits, this path never publishes an intent.
        val pvCustomTime: TimePickerView = TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
            val formatter = SimpleDateFormat("yyyy-MM-dd")
            val userInfo = PelneFenSdk.getInstance().getUserInfo()
            userInfo?.apply {
                profile?.birthday = formatter.format(date)
            }
            PelneFenSdk.getInstance().saveUserModel(userInfo, object : SaveUserModelListener {
                override fun onError(error: NvwaError) {
                    ToastUtils.show(error.errorMessage)
                }

                override fun onSuccess() {
                    ToastUtils.show("修改成功")
                    PelneFenSdk.getInstance().setUserInfo(userInfo)
                }
            })
        })
            .setDate(Calendar.getInstance())
            .setRangDate(Calendar.getInstance().apply {
                set(1970, 1, 23)
            }, Calendar.getInstance().apply {
                set(year, month - 1, day)
            })
            .setLayoutRes(R.layout.user_pickerview_custom_time, object : CustomListener {
                override fun customLayout(v: View?) {
                    // The custom layout view is assumed non-null; a null here would throw before
                    // the title bar is set up.
                    initPickerViewTitlebar(v!!)
                }
            })
            .setContentTextSize(19)//滚轮文字大小
            .isDialog(true)//是否显示为对话框样式
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel("年", "月", "日", "时", "分", "秒")
            .setLineSpacingMultiplier(2.6f)
            .setTextColorCenter(resources.getColor(R.color.color_0F0F0F))
            .setTextXOffset(0, 0, 0, 40, 0, -40)
            .isCenterLabel(false)
            .setBgColor(Color.TRANSPARENT)
            .build()

        return pvCustomTime
    }

    override fun layout(): Int {
        // The single layout that contains every row id looked up in initView and render.
        return R.layout.user_activity_edit
    }

    override fun bindData() {
        // The observed PelneFenInfo value itself is unused; each emission while this activity is
        // active only publishes another Load, so render redraws from whatever the load produces.
        PelneFenSdk.getInstance().getUserInfoData()
            .observe(this, Observer<PelneFenInfo> { info ->
                intentPublisher.onNext(PelneFenIntent.Load)
            })
    }
}
