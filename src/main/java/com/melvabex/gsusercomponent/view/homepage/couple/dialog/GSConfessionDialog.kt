/*
 * A dialog that lets the user write a titled message to the account whose uid comes from the
 * fragment arguments, and sends it as a `Confession` intent to `GSCoupleViewModel` through
 * `intentPublisher`. While the user types, the title is capped at 15 characters and the content at
 * 150. `nameTemp` and `contentTemp` hold the last text within each cap. `render` turns the view
 * model's effect states into showing or hiding a loading dialog, a toast, or closing this dialog
 * once the send completes. Build it with `newInstance` so the uid argument is present.
 */
package com.melvabex.gsusercomponent.view.homepage.couple.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import app.ui.dialog3.LoadingDialog
import app.common.util.DialogUtils
import app.user.clicks
import com.melvabex.gscommoncomponent.ext.rx.textChanges
import app.common.ui.ToastUtils
import com.melvabex.gs.repository.mvi.MviBaseDialogFragment
import com.melvabex.gs.repository.mvi.MviIntent
import app.tracking.PelneFenIntent
import com.melvabex.gsusercomponent.R
import app.tracking.TrackReporter
import com.melvabex.gsusercomponent.view.PelneFenViewState
import com.melvabex.gsusercomponent.view.homepage.couple.GSCoupleViewModel
import io.reactivex.Observable

class GSConfessionDialog : MviBaseDialogFragment<GSCoupleViewModel, PelneFenIntent, PelneFenViewState>() {

    /**
     * Last title that fit the 15-character cap. It starts empty, so if the first change is already
     * too long, the field is cleared.
     */
    private var nameTemp: String = ""
    /**
     * Last content that fit the 150-character cap, used the same way as `nameTemp`.
     */
    private var contentTemp: String = ""

    /**
     * Created on first access, which can be any `render` call, including the branches that only
     * dismiss it.
     */
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(activity) }

    private val name: String?
        get() = arguments?.getString(ARGUMENT_NAME_KEY)

    /**
     * Falls back to 0 when the fragment has no arguments or the key is absent.
     */
    private val uid: Long
        get() = arguments?.getLong(ARGUMENT_UID_KEY) ?: 0L

    override fun bindData() {

    }


    override fun initView() {
        TrackReporter.reportConfessionWindowView()
        requireView().findViewById<ImageView>(R.id.iv_send).clicks().subscribe {
            // Content is checked before the title, so when both are empty only the content toast
            // appears.
            var contentLength = requireView().findViewById<EditText>(R.id.et_content).text.toString().length
            if(contentLength == 0){
                ToastUtils.show("不能发送空的告白信")
                return@subscribe
            }
            var titleLength = requireView().findViewById<EditText>(R.id.et_title).text.toString().length
            if(titleLength == 0){
                ToastUtils.show("不能发送空的名称")
                return@subscribe
            }
            // Both fields are read again at send time. The intent carries the uid and the full
            // title and content text.
            intentPublisher.onNext(PelneFenIntent.Confession(uid,
                requireView().findViewById<EditText>(R.id.et_title).text.toString(),
                requireView().findViewById<EditText>(R.id.et_content).text.toString()))
            // Recorded right after publishing, before any result comes back from the view model.
            TrackReporter.reportConfessionWindowClick("toconfession",uid)
        }
        requireView().findViewById<ImageView>(R.id.iv_close).clicks().subscribe {
            TrackReporter.reportConfessionWindowClick("close",uid)
            dismiss()
        }

        // Past the limit the field is reset to the last accepted text
        requireView().findViewById<EditText>(R.id.et_title).textChanges().subscribe {
            // Example: typing a 16th character gives length 16, so the toast shows and `setText`
            // restores the 15-character `nameTemp`. That restore fires `textChanges` again with
            // length 15, which stores the same text back.
            if (it.length > 15){
                ToastUtils.show( "填写的内容已经达到上限")
                requireView().findViewById<EditText>(R.id.et_title).setText(nameTemp)
                // Puts the cursor at the end of the restored text so typing continues from there.
                requireView().findViewById<EditText>(R.id.et_title).setSelection(requireView().findViewById<EditText>(R.id.et_title).text.length)
            }else {
                nameTemp = it.toString()
            }
        }

        requireView().findViewById<EditText>(R.id.et_content).textChanges().subscribe {
            if (it.length > 150){
                ToastUtils.show( "填写的内容已经达到上限")
                requireView().findViewById<EditText>(R.id.et_content).setText(contentTemp)
                requireView().findViewById<EditText>(R.id.et_content).setSelection(requireView().findViewById<EditText>(R.id.et_content).text.length)
            }else {
                contentTemp = it.toString()
            }
        }
        // Starts the title field's cursor after any text already in it.
        requireView().findViewById<EditText>(R.id.et_title).setSelection(requireView().findViewById<EditText>(R.id.et_title).text.length)
    }

    override fun intents(): Observable<MviIntent>? {
        return null
    }



    override fun layout(): Int {
        return R.layout.user_dialog_confession
    }


    override fun onStart() {
        super.onStart()
        // Runs each time the dialog starts. It keeps the keyboard hidden on open, then makes the
        // window full width, content height, centred and transparent.
        dialog?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        )
        if (dialog?.window != null) {
            val params = dialog?.window?.attributes
            params?.width = WindowManager.LayoutParams.MATCH_PARENT
            params?.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialog?.window?.attributes = params
        }
        dialog?.window?.setGravity(Gravity.CENTER)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // `requestFeature` must be called before the window gets its content, which is why it is
        // done here on the freshly created dialog.
        dialog.window.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return dialog
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set before `onCreateDialog` builds the dialog, which happens after
        // `onCreate`.
        setStyle(STYLE_NO_FRAME, R.style.GSThemeDialog)
    }

    override fun render(state: PelneFenViewState) {

        when (state.effectState) {
            PelneFenViewState.EffectState.ShowLoading -> {
                loadingDialog.setCancelable(false)
                loadingDialog.setSubtitleText("正在处理...")
                // Loading cannot be cancelled by the user, so it stays up until a later state
                // dismisses it.
                loadingDialog.show()
            }
            PelneFenViewState.EffectState.ShowLoadingError -> {
                DialogUtils.dismissDialog(activity, loadingDialog)
                ToastUtils.show(state.error.message)
            }
            PelneFenViewState.EffectState.ConfessionSend -> {
                DialogUtils.dismissDialog(activity, loadingDialog)
                // A successful send closes the loading dialog first, then this dialog.
                dismiss()
            }
            else -> {
                // Every other state also hides the loading dialog, so it never stays visible after
                // leaving `ShowLoading`.
                DialogUtils.dismissDialog(activity, loadingDialog)
            }
        }


    }


    companion object {


        const val ARGUMENT_UID_KEY = "ARGUMENT_DATA_UID"

        const val ARGUMENT_NAME_KEY = "ARGUMENT_DATA_NAME"

        /**
         * Stores the uid and name in the arguments bundle, which is the only place the uid and
         * name getters read them from.
         */
        fun newInstance(uid:Long,name:String): GSConfessionDialog {

            val args = Bundle()
            args.putLong(ARGUMENT_UID_KEY, uid)
            args.putString(ARGUMENT_NAME_KEY, name)
            val fragment = GSConfessionDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
