/*
 * A fragment that loads, edits and saves a family's settings: its name, avatar URL and
 * announcement. It asks for the settings for `id` by emitting a SettingIntent. `render` then
 * reacts to each view state's effect state by showing or closing one shared loading dialog,
 * showing toasts, or filling the fields from `state.result.setting`. Text-change listeners cap
 * each field and keep the last accepted text. Both save controls run `checkSave`, which validates
 * the fields and publishes a SettingsUpdateIntent. A new avatar goes through the picker dialog,
 * `onActivityResult` and the upload dialog, and ends up in `headerUrl`.
 */
package com.melvabex.gs.family.view.manage.tab

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.common.ui.ToastUtils
import app.user.photo.PhotoPicker
import app.user.clicks
import com.melvabex.gscommoncomponent.ext.rx.textChanges
import app.ui.dialog3.LoadingDialog
import com.scwang.smart.refresh.layout.constant.RefreshState
import family.config.GSFamilyIntent
import com.melvabex.gs.family.R
import com.melvabex.gs.family.view.GSFamilyViewState
import com.melvabex.gs.family.view.dialog.SGFamilyUploadImageDialog
import com.melvabex.gs.repository.mvi.MviBaseFragment
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gscommoncomponent.upload.ImageUploadDialog
import io.reactivex.Observable
import kotlinx.android.synthetic.main.family_fragment_setting.*
import rx.functions.Action1
import java.util.concurrent.TimeUnit

class GSSettingFragment : MviBaseFragment<GSSettingViewModel, GSFamilyIntent, GSFamilyViewState>() {
    companion object {
        /**
         * Stores `id` under the "id" key that `onAttach` reads back; a fragment created any other
         * way keeps `id` at 0L.
         */
        fun newInstance(id: Long): GSSettingFragment {
            val gSSettingFragment = GSSettingFragment()
            val bundle = Bundle()
            bundle.putLong("id", id)
            gSSettingFragment.arguments = bundle

            return gSSettingFragment
        }
    }
    /**
     * Lazy, so `requireContext` runs only on first use; the same dialog is shown and closed by
     * every branch of `render`.
     */
    private val dialog by lazy {
        LoadingDialog(requireContext())

    }
    var id = 0L

    /**
     * Avatar URL sent with each save; it comes from the loaded settings or from a successful
     * upload.
     */
    var headerUrl = ""
    /**
     * Last accepted announcement and name text, restored when an edit goes over the length limit.
     */
    private var contentTemp = ""
    private var nameTemp = ""
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val arg =
            arguments
        arg?.let {
            id = it.getLong("id")
        }
    }
    /**
     * Emits one SettingIntent 200 ms after subscription as the initial load; the `map` only
     * converts the timer tick into that intent.
     */
    override fun intents(): Observable<MviIntent>? {
        return Observable.timer(200,TimeUnit.MILLISECONDS).map {
            val intent = GSFamilyIntent.SettingIntent(id)
            intent as MviIntent
        }
    }
    override fun render(state: GSFamilyViewState) {
        when (state.effectState) {
            // Ends a load: closes the dialog if it is open and finishes load-more after a 300 ms
            // delay.
            GSFamilyViewState.EffectState.Loading -> {

                if(dialog.isShowing){
                    // Any exception from `dismiss` is caught and ignored, so `render` goes on to
                    // the next step.
                    try {
                        dialog.dismiss()
                    }catch (e:Exception){

                    }
                }
                smart?.finishLoadMore(300)
            }

            // A failed load marks that there is no more data and shows the error message from the
            // result.
            GSFamilyViewState.EffectState.LoadingError -> {
                smart?.setNoMoreData(true)
                if(dialog.isShowing){
                    try {
                        dialog.dismiss()
                    }catch (e:Exception){

                    }
                }
                ToastUtils.show(state.result.message)
            }

            GSFamilyViewState.EffectState.ShowLoading -> {

                // Not cancelable, so the user can't close it while the save request is running.
                dialog.setCancelable(false)
                dialog.setSubtitleText("正在保存...")
                dialog.show()
            }
            GSFamilyViewState.EffectState.ShowLoadingError -> {
                if(dialog.isShowing){
                    dialog.dismiss()
                }
                ToastUtils.show(state.result.message)

            }
            // After a successful save, focus is taken from both fields.
            GSFamilyViewState.EffectState.Save -> {
                if(dialog.isShowing){
                    try {
                        dialog.dismiss()
                    }catch (e:Exception){

                    }
                }
                ToastUtils.show("保存成功")

                et_name.clearFocus()
                et_content.clearFocus()

            }
            else -> {
                if(dialog.isShowing){
                    try {
                        dialog.dismiss()
                    }catch (e:Exception){

                    }
                }
                smart?.setNoMoreData(true)
                // Any other effect state is treated as loaded settings; a null setting leaves the
                // fields as they are.
                val po = state.result.setting
                po?.let {
                    // Cut to the same limits the text listeners use: a 12-character name shows
                    // only its first 10 characters.
                    et_name.setText(if(it.name.length>10) it.name.substring(0,10) else it.name)
                    headerUrl = it.url
                    item_info_portrait_view.setImageURI(it.url)
                    et_content.setText(if(it.sign.length>200) it.sign.substring(0,200) else it.sign)
                    // The counter shows the capped length, so a 250-character announcement shows
                    // "200/200".
                    tv_max_count.text = "${if(it.sign.length>200) 200 else it.sign.length}/200"
                }

            }
        }
    }

    override fun bindData() {
    }

    override fun layout(): Int {
        return R.layout.family_fragment_setting
    }
    private fun checkSave(){
        // The checks run in this order, and the first failure shows a toast and returns. Trimming
        // means text that is only spaces fails the check.
        if(et_name.text.trim().isBlank()){
            ToastUtils.show("家族名称不能为空")
             return
        }
        if(et_content.text.trim().isBlank()){
            ToastUtils.show("家族公告不能为空")
             return
        }
        if(headerUrl.trim().isBlank()){
            ToastUtils.show("头像不能为空")
             return
        }
        // Only reached when all three checks pass; it sends the trimmed name and announcement
        // along with `headerUrl`.
        intentPublisher.onNext(GSFamilyIntent.SettingsUpdateIntent(id,et_name!!.text?.toString()!!.trim(),
            headerUrl,et_content!!.text?.toString()!!.trim()))
    }

    override fun initView() {
        // Pull-to-refresh and load-more are both turned off. If load-more fires anyway, the
        // listener asks for the settings again, unless a load is already running.
        smart.setEnableRefresh(false)
        smart.setEnableLoadMore(false)
        smart.setOnLoadMoreListener {
            if(smart.state == RefreshState.Loading){
                return@setOnLoadMoreListener
            }
            intentPublisher.onNext(GSFamilyIntent.SettingIntent(id))
        }
        iv_save.clicks().subscribe {
            checkSave()
        }
        tv_save.clicks().subscribe {
            checkSave()
        }
        item_info_portrait_view.clicks().subscribe {
            showUploadDialog()
        }
        iv_header_edit.clicks().subscribe {
            showUploadDialog()
        }
        // Above 10 characters it shows a toast, restores `nameTemp` and moves the cursor to the
        // end. For example, a paste that turns a 9-character name into 12 characters goes back to
        // the 9.
        et_name.textChanges().subscribe {
            if (it.length > 10) {
                ToastUtils.show("字数超出限制")
                et_name.setText(nameTemp)
                et_name.setSelection(et_name.text.length)
            } else {
                nameTemp = it.toString()
            }
        }
        et_content.textChanges().subscribe {
            if(it.length>200){
                ToastUtils.show("字数超出限制")
                et_content.setText(contentTemp)
                et_content.setSelection(et_content.text.length)

            }else{
                contentTemp = it.toString()
                // The counter changes only for accepted text, so it never shows more than 200.
                tv_max_count.text = "${it.length}/200"
            }
        }
        // Keeps the parent from taking the announcement field's drag gestures.
        et_content.setOnTouchListener(ParentTouchListener)
    }

    private fun showUploadDialog() {
        val dialog = SGFamilyUploadImageDialog()
        dialog.setCallback(object : SGFamilyUploadImageDialog.Callback {
            override fun pickPhoto() {
                // Picking and taking a photo both use request code 2035, so `onActivityResult`
                // handles either one the same way.
                PhotoPicker.pickPhoto(this@GSSettingFragment, 2035, true)
            }

            override fun takePhoto() {
                PhotoPicker.takePhoto(this@GSSettingFragment, 2035, true)
            }

            override fun cancel() {

            }
        }).show(childFragmentManager, "SGFamilyUploadImageDialog")

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only photo requests are handled. A non-empty local path is passed to the upload dialog,
        // and only a successful upload changes `headerUrl`.
        if (PhotoPicker.isPhotoRequest(requestCode)) {
            PhotoPicker.handleActivityResult(
                requireActivity(),
                requestCode,
                resultCode,
                data,
                2035,
                true,
                object : Action1<String> {
                    override fun call(photoPath: String?) {
                        photoPath?.let {
                            if (!it.isNullOrEmpty()) {
                                // upload photo
                                ImageUploadDialog.newInstance(it, 2)
                                    .setCallback(object : ImageUploadDialog.UploadCallback {
                                        override fun onError() {
                                            ToastUtils.show("上传失败")
                                        }

                                        override fun onSuccess(url: String?) {
                                            // A null or blank URL goes to `onError`, so the user
                                            // sees the failure toast and `headerUrl` keeps its old
                                            // value.
                                            if (url.isNullOrBlank()) {
                                                onError()
                                            } else {
                                                headerUrl = url
                                                item_info_portrait_view.setImageURI(url)
                                            }
                                        }
                                    }).show(childFragmentManager, "")
                            }
                        }
                    }
                }
            )
        }
    }

}
