/*
 * Runs the create-family screen, where the user enters a name and description, uploads a header
 * image, sets a review toggle and submits. initView wires the clicks and text changes, and a
 * complete form sends a Save intent through intentPublisher. render reacts to the view state's
 * effect. A CHECK effect opens a dialog whose chosen type sends a Create intent with the same
 * fields plus isAudit. CREATESUCCESS opens the family manager and finishes with RESULT_OK.
 * headerUrl is set only after a successful upload, so Save is refused until then.
 */
package com.melvabex.gs.family.view.create

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import app.ui.dialog3.LoadingDialog
import app.device.KeyboardUtils
import app.common.ui.ToastUtils
import family.config.GSFamilyIntent
import com.melvabex.gs.family.R
import com.melvabex.gs.family.view.dialog.SGFamilyUploadImageDialog
import com.melvabex.gs.repository.mvi.MviBaseActivity
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gscommoncomponent.service.SGJumpService
import app.common.util.DialogUtils
import com.melvabex.gscommoncomponent.upload.ImageUploadDialog
import app.user.photo.PhotoPicker
import com.melvabex.user.util.rx.RxViewEvents as ViewEvents
import io.reactivex.Observable
import kotlinx.android.synthetic.main.family_activity_create.*
import org.koin.android.ext.android.inject
import rx.functions.Action1

class GSCreateFamilyActivity : MviBaseActivity<GSCreateFamilyViewModel, GSFamilyIntent, GSCreateFamilyViewState>() {
    private val dialog by lazy { LoadingDialog(this) }
    private val jumpService: SGJumpService by inject()
    /**
     * Last name text within the 10-character limit, kept so an over-long edit can be rolled back
     * to it.
     */
    private var nameTemp = ""
    /**
     * Last description text within the 200-character limit, used the same way as nameTemp.
     */
    private var temp = ""
    /**
     * 1 while the review toggle is selected and 2 while it is not; sent as the last field of the
     * Create intent.
     */
    private var isAudit: Int = 1

    override fun bindData() {
    }

    /**
     * Checks name, description and headerUrl in that order, each trimmed. The first blank one
     * shows a toast and stops, and only when all three are filled is a Save intent sent with the
     * trimmed texts.
     */
    private fun checkSave() {
        if (et_name.text.trim().isNullOrBlank()) {
            ToastUtils.show("请将信息填写完整")
            return
        }
        if (et_content.text.trim().isNullOrBlank()) {
            ToastUtils.show("请将信息填写完整")
            return
        }
        if (headerUrl.trim().isNullOrBlank()) {
            ToastUtils.show("请将信息填写完整")
            return
        }
        intentPublisher.onNext(GSFamilyIntent.Save(et_name.text.toString().trim(), headerUrl, et_content.text.toString().trim()))
    }

    /**
     * Hides the keyboard before the chooser opens. Picking and taking a photo both use request
     * code 2035, the same code handleActivityResult receives later, and cancelling does nothing.
     */
    private fun upload() {
        KeyboardUtils.hideKeyboard(this)
        SGFamilyUploadImageDialog().setCallback(object : SGFamilyUploadImageDialog.Callback {
            override fun pickPhoto() {
                PhotoPicker.pickPhoto(this@GSCreateFamilyActivity, 2035, true)
            }

            override fun takePhoto() {
                PhotoPicker.takePhoto(this@GSCreateFamilyActivity, 2035, true)
            }

            override fun cancel() {
            }

        }).show(supportFragmentManager, "SGFamilyUploadImageDialog")
    }

    override fun initView() {
        ViewEvents.clicks(item_info_portrait_view).subscribe {
            upload()
        }
        ViewEvents.clicks(iv_header_edit).subscribe {
            upload()
        }
        ViewEvents.clicks(tv_create).subscribe {
            checkSave()
        }
        // The toggle starts selected with isAudit 1. Each click flips both together, so one click
        // gives 2 and unselected, and a second click gives 1 and selected again.
        application_review_state.isSelected = true
        isAudit = 1
        ViewEvents.clicks(application_review_state).subscribe {
            if (isAudit == 1) {
                isAudit = 2
                application_review_state.isSelected = false
            } else {
                isAudit = 1
                application_review_state.isSelected = true
            }

        }
        ViewEvents.textChanges(et_name).subscribe {
            // Typing an 11th character shows a toast, restores the last accepted text and moves
            // the cursor to its end.
            if (it.length > 10) {
                ToastUtils.show("字数超出限制")
                et_name.setText(nameTemp)
                et_name.setSelection(et_name.text.length)
            } else {
                nameTemp = it.toString()
            }
        }
        ViewEvents.textChanges(et_content).subscribe {
            if(it.length > 200){
                ToastUtils.show("字数超出限制")
                et_content.setText(temp)
                et_content.setSelection(et_content.text.length)
            }else{
                temp = it.toString()
                // For example, 37 characters shows "37/200".
                tv_max_count.text = if(it.length > 200 ) "200/200" else "${it.length}/200"
            }
        }
    }

    /**
     * Empty until an upload returns a non-blank URL; checkSave and the Create intent both read it.
     */
    var headerUrl = ""
    override fun layout(): Int = R.layout.family_activity_create

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only photo-picker results are handled. A non-empty picked path is uploaded through
        // ImageUploadDialog, and a blank returned URL is treated like a failed upload.
        if (PhotoPicker.isPhotoRequest(requestCode)) {
            PhotoPicker.handleActivityResult(this, requestCode, resultCode, data, 2035, true, object : Action1<String> {
                override fun call(arg: String) {
                    if (!TextUtils.isEmpty(arg)) {
                        ImageUploadDialog.newInstance(arg, 2).setCallback(object : ImageUploadDialog.UploadCallback {
                            override fun onError() {
                                ToastUtils.show("上传失败")
                            }

                            override fun onSuccess(imageUrl: String?) {
                                if (imageUrl.isNullOrBlank()) {
                                    onError()
                                    return
                                }
                                headerUrl = imageUrl!!
                                item_info_portrait_view.setImageURI(imageUrl)
                            }

                        }).show(supportFragmentManager, "")

                    }
                }
            })
        }
    }


    override fun render(state: GSCreateFamilyViewState) {
        // Effects other than the four handled here leave the screen unchanged.
        when (state.effectState) {
            GSCreateFamilyViewState.EffectState.ShowLoading -> {
                dialog.setCancelable(false)
                dialog.setSubtitleText("正在处理...")
                dialog.show()
            }
            GSCreateFamilyViewState.EffectState.ShowLoadingError -> {
                DialogUtils.dismissDialog(this, dialog)
                // Error code 50002 also opens the recharge screen, and the error message is shown
                // as a toast either way.
                if (state.info.code == 50002) {
                    jumpService.openRecharge(this)
                }
                ToastUtils.show(state.info.message)
            }
            GSCreateFamilyViewState.EffectState.CHECK -> {
                DialogUtils.dismissDialog(this, dialog)
                // This local dialog hides the loading-dialog field inside the branch. The Create
                // intent reads the name, description, headerUrl and isAudit when a type is chosen,
                // not when CHECK arrives.
                val dialog = GSFamilyCreateDialog.newInstance { type ->
                    intentPublisher.onNext(GSFamilyIntent.Create(et_name.text.toString().trim(),
                            headerUrl, et_content.text.toString().trim(),
                            type, isAudit))

                }
                dialog.showAllowingStateLoss(supportFragmentManager, "GSFamilyCreateDialog")
            }
            GSCreateFamilyViewState.EffectState.CREATESUCCESS -> {
                // Dismisses the loading dialog only if the activity is not finishing and the
                // dialog is showing, and ignores any exception that dismiss throws.
                if (!isFinishing && dialog.isShowing) {
                    try {
                        dialog.dismiss()
                    } catch (e: Exception) {
                    }
                }
                jumpService.openFamilyManagerById(this, state.info.familyId)
                setResult(Activity.RESULT_OK)
                finish()
            }
            else -> {}
        }
    }

    override fun intents(): Observable<MviIntent>? = null
}
