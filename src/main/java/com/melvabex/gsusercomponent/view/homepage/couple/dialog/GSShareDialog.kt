/*
 * Shows a bottom-anchored share sheet for one bitmap, which can go to outside apps or to contacts
 * from a paged list. The dialog follows the MVI pattern. `intents()` asks for the first contacts
 * page, adapter clicks and the load-more listener push further intents into `intentSubject`, and
 * `render` turns the returned view states into list, loading and toast updates. `pageToken` and
 * `isFresh` are shared between the load-more listener and `render`, and they decide whether a page
 * replaces the list or is appended to it. For the QQ route the bitmap is first written to a PNG
 * file on an IO thread. `onDestroyView` recycles the bitmap and deletes that file, and both steps
 * lock on the bitmap.
 */
package com.melvabex.gsusercomponent.view.homepage.couple.dialog

import app.ui.dialog.dismissOnStartIfRestored
import android.Manifest
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.LinearInterpolator

import androidx.recyclerview.widget.LinearLayoutManager

import com.quavatro.ingkee.base.ui.dialog.LoadingDialog
import com.quavatro.ingkee.logger.Logger
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.obronix.common.user.api.UserService
import com.platform.base.framework.IKFramework
import com.melvabex.base.support.PelneFenSdk
import com.melvabex.base.support.click.ViewClicks
import com.melvabex.base.utils.DialogUtils
import com.melvabex.base.utils.RxUtils
import com.melvabex.common.config.PathConfig
import com.melvabex.common.utils.FileUtils
import com.melvabex.common.utils.HashUtils
import com.melvabex.common.utils.ToastUtils
import com.melvabex.common.utils.permission.PermissionRequester
import com.melvabex.gs.repository.data.common.GSCommon
import com.melvabex.gs.repository.mvi.MviBaseDialogFragment
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gscommoncomponent.share.GSShareImageUtils
import com.melvabex.gsusercomponent.PelneFenIntent
import com.melvabex.gsusercomponent.R
import com.melvabex.gsusercomponent.view.PelneFenViewState
import com.melvabex.gsusercomponent.view.adapter.GSShareUserAdapter
import com.melvabex.gsusercomponent.view.homepage.couple.GSCoupleViewModel

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener

import io.reactivex.Observable

import kotlinx.android.synthetic.main.declaration_dialog_share.*

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * The bitmap is shared by every share button. Without a constructor argument it is a 1x1 `ALPHA_8`
 * placeholder, while `newInstance` passes the real image.
 */
class GSShareDialog(private val bitmap: Bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8)) : MviBaseDialogFragment<GSCoupleViewModel, PelneFenIntent, PelneFenViewState>() {

    lateinit var adapter: GSShareUserAdapter

    /**
     * Lazy, so the dialog is built with the host activity only when `render` first shows or
     * dismisses it.
     */
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(activity) }

    /**
     * Spins the progress icon inside the `load_more` footer. It must be lazy because the view
     * lookup needs the inflated layout. One full turn takes 360 ms with a linear interpolator, so
     * the speed stays constant, and it repeats until cancelled.
     */
    private val loadingAnimator: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(
            load_more.findViewById<View>(R.id.common_iv_progress),
            View.ROTATION,
            0f,
            360f
        ).apply {
            duration = 360
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
        }
    }

    /**
     * Holds the token from the last rendered page, which is sent with the next `LoadContacts`. It
     * starts empty for the first page.
     */
    private var pageToken = ""
    /**
     * While true, `render` replaces the list. The load-more listener sets it to false so later
     * pages are appended.
     */
    private var isFresh = true

    /**
     * Set by `bitmapToFile`, and cleared again when writing fails, so a non-null value means a
     * written PNG.
     */
    private var bitmapLocalFile: File? = null

    companion object {

        const val ARG_UID_KEY = "ARGUMENT_DATA_UID"

        /**
         * The uid travels in the arguments bundle, while the bitmap goes through the constructor.
         */
        fun newInstance(uid: Long, bitmap: Bitmap) = GSShareDialog(bitmap).apply {
            arguments = Bundle().apply { putLong(ARG_UID_KEY, uid) }
        }
    }

    /**
     * Falls back to 0 when no arguments were set.
     */
    private fun getUid() = arguments?.getLong(ARG_UID_KEY) ?: 0L

    override fun layout(): Int {
        return R.layout.declaration_dialog_share
    }

    override fun bindData() {}

    override fun initView() {

        // A `User` click sends its row index, share type 1 and the target user id. A `ShareSquare`
        // click sends share type 2 without a position. Other item types do nothing.
        adapter = GSShareUserAdapter { item, index ->
            when (item) {
                is GSCommon.User -> intentSubject.onNext(PelneFenIntent.ShareToUser(index, 1, uid = getUid(), toUserId = item.userId))
                is GSCommon.ShareSquare -> intentSubject.onNext(PelneFenIntent.ShareToUser(shareType = 2, uid = getUid()))
            }
        }
        rv_contact.adapter = adapter

        val layoutManager = LinearLayoutManager(activity)
        rv_contact.layoutManager = layoutManager

        //刷新的组件
        smart.setEnableAutoLoadMore(false)
        // Pull-to-refresh and overscroll are turned off, so only explicit load-more fetches new
        // pages.
        smart.setEnableOverScrollDrag(false)
        smart.setEnableRefresh(false)

        smart.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // A `hasNext` of 0 means there are no more pages, so the spinner stops and
                // load-more finishes without a request.
                if (viewModel.latestData.hasNext == 0) {
                    loadingAnimator.cancel()
                    smart?.finishLoadMore(true)
                } else {
                    loadingAnimator.start()
                    // Switched to append mode before the intent is sent, so the state that comes
                    // back is added to the list rather than replacing it.
                    isFresh = false
                    intentSubject.onNext(PelneFenIntent.LoadContacts(pageToken, 4))
                }
            }
        })

        ViewClicks.clicks(iv_share_wx).subscribe({
            activity?.apply {
                // Share type 1 sends the in-memory bitmap directly, with no file needed.
                GSShareImageUtils.share(this, 1, "", bitmap, false)
            }
        }, { e -> Logger.e("jsg", e.message) })

        ViewClicks.clicks(iv_share_pyq).subscribe({
            activity?.apply {
                // Share type 2, again straight from the bitmap.
                GSShareImageUtils.share(this, 2, "", bitmap, false)
            }
        }, { e -> Logger.e("jsg", e.message) })

        //分享到QQ
        ViewClicks.clicks(iv_share_qq).subscribe({
            activity?.apply {
                // Asks for both storage permissions. A denial throws inside `doOnNext`, which
                // routes an error to the `DefaultSubscriber` and skips writing the file.
                PermissionRequester(this)
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .doOnNext { aBoolean ->
                        if (!aBoolean) {
                            throw IllegalStateException("未获取到内存卡权限")
                        }
                        // `bitmapToFile` runs on an IO thread and its result returns on the main
                        // thread. Only on success does share type 4 get the local file path along
                        // with the bitmap.
                        Observable.create<Boolean> { emitter ->
                            emitter.onNext(bitmapToFile())
                        }.compose(RxUtils.Transformers.ioToMain()).subscribe({ flag ->
                            if (flag) {
                                GSShareImageUtils.share(this, 4, "", bitmap, false, bitmapLocalFile?.path)
                            }
                        }, { e -> Logger.e("jsg", e.message) })
                    }
                    .subscribe(DefaultSubscriber("qq_share_image"))
            }
        }, { e -> Logger.e("jsg", e.message) })

        // The WeChat and moments buttons are shown only when `UserService` reports true for
        // `isWechatInstall`.
        if (IKFramework.getInstance().getService(UserService::class.java).isWechatInstall) {
            iv_share_wx.visibility = View.VISIBLE
            iv_share_pyq.visibility = View.VISIBLE
        } else {
            iv_share_wx.visibility = View.GONE
            iv_share_pyq.visibility = View.GONE
        }

        // Needs the dialog's context to be an Activity, because of the cast.
        if (IKFramework.getInstance().getService(UserService::class.java).isQQInstall(context as Activity)) {
            iv_share_qq.visibility = View.VISIBLE
        } else {
            iv_share_qq.visibility = View.GONE
        }
    }

    /**
     * 保存截图到本地
     */
    private fun bitmapToFile(): Boolean {

        var result = true
        // Reuses a file already written by an earlier QQ share instead of writing it again.
        if (bitmapLocalFile?.exists() == true) {
            return true
        }

        //文件名和存储目录
        val bitmapPath = "${HashUtils.hash(System.currentTimeMillis().toString())}.png"
        // The folder is per logged-in uid under the image cache directory, for example
        // `<cache>/<uid>/`.
        val bitmapFolder = PathConfig.imageCacheDir() + File.separator + PelneFenSdk.getInstance()
            .uid + File.separator
        val cacheFile = File(bitmapFolder)
        if (!cacheFile.exists()) {
            cacheFile.mkdirs()
        } else {
            // An existing folder is passed to `FileUtils.deleteFile` before the new file is placed
            // in it.
            FileUtils.deleteFile(cacheFile, false)
        }
        bitmapLocalFile = File(bitmapFolder, bitmapPath)


        //储存到文件
        var os: FileOutputStream? = null
        try {
            os = FileOutputStream(bitmapLocalFile)
            // Locks on the bitmap, matching the lock in `onDestroyView`, so compression never
            // overlaps recycling. A bitmap that is already recycled gives false.
            result = synchronized(bitmap) { !bitmap.isRecycled && bitmap.compress(Bitmap.CompressFormat.PNG, 100, os) }
            os.flush()
        } catch (e: IOException) {
            result = false
            bitmapLocalFile = null
            e.printStackTrace()
        } finally {
            // Closed in `finally`, so the stream is released on success and on `IOException`
            // alike.
            os?.close()
        }
        // Any failure clears the reference, so the share is skipped and the next click tries
        // writing again.
        if (!result) {
            bitmapLocalFile = null
        }
        return result
    }

    /**
     * The first page request, with an empty token.
     */
    override fun intents(): Observable<MviIntent>? =
        Observable.just(PelneFenIntent.LoadContacts(pageToken, 4))

    override fun render(state: PelneFenViewState) {

        when (state.effectState) {

            PelneFenViewState.EffectState.ShowLoading -> {
                // Made non-cancelable so the user cannot dismiss it while the request is
                // processing.
                loadingDialog.setCancelable(false)
                loadingDialog.setLoadingText("正在处理...")
                loadingDialog.show()
            }

            PelneFenViewState.EffectState.ShowLoadingError -> {
                // On error the footer spinner stops as well, then the message from the state is
                // shown.
                loadingAnimator.cancel()
                DialogUtils.dismiss(activity, loadingDialog)
                ToastUtils.showToast(state.userData.errorMsg)
            }

            PelneFenViewState.EffectState.ShareToUser -> {
                DialogUtils.dismiss(activity, loadingDialog)
                // Marks the item at `sharePosition` as shared and rebinds only that row. For
                // example, a click on row 3 leads back here with `sharePosition` 3.
                if (adapter.getItem(state.userData.sharePosition) is GSCommon.ShareUser) {
                    (adapter.getItem(state.userData.sharePosition) as GSCommon.ShareUser).shared = true
                    adapter.notifyItemChanged(state.userData.sharePosition)
                } else if (adapter.getItem(state.userData.sharePosition) is GSCommon.ShareSquare) {
                    (adapter.getItem(state.userData.sharePosition) as GSCommon.ShareSquare).shared = true
                    adapter.notifyItemChanged(state.userData.sharePosition)
                }
                ToastUtils.showToast("分享成功")
            }

            else -> {
                // This branch covers every other state, which carries contact page data.
                DialogUtils.dismiss(activity, loadingDialog)

                pageToken = state.userData.pageToken

                // On a first load an empty result gets a `GSCommon.Empty` placeholder, added into
                // the state's own list, so the adapter shows an empty row.
                if (isFresh) {
                    state.userData.shareUserList?.let {
                        if (it.isEmpty()) {
                            it.add(GSCommon.Empty)
                        }
                        adapter.setData(it)
                    }
                } else {
                    // On a later page the spinner stops and load-more finishes before the new
                    // items are appended.
                    loadingAnimator.cancel()
                    smart?.finishLoadMore(true)
                    state.userData.shareUserList?.let {
                        adapter.addData(it)
                    }
                }

                // The state decides whether load-more stays available.
                smart?.setEnableLoadMore(state.userData.loadMoreEnable)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Features must be requested before content is set, which is why this happens here rather
        // than in `initView`.
        return super.onCreateDialog(savedInstanceState).apply {
            //无标题
            window.requestFeature(Window.FEATURE_NO_TITLE)
            window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dismissOnStartIfRestored(savedInstanceState)
        // Frameless style with the share theme.
        setStyle(STYLE_NO_FRAME, R.style.CPShareThemeDialog)

    }

    override fun onResume() {
        super.onResume()

        // Keeps the soft keyboard hidden each time the dialog resumes.
        dialog?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        )
        if (dialog != null && dialog?.window != null) {
            val attributes = dialog?.window?.attributes
            // Full width and content height, which together with bottom gravity makes the dialog a
            // bottom sheet.
            attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialog?.window?.attributes = attributes
        }

        dialog?.window?.setGravity(Gravity.BOTTOM)
        //窗口背景透明
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the infinite rotation so it does not keep running on views that have been
        // destroyed.
        loadingAnimator.cancel()
        // Recycles the bitmap under the same lock that `bitmapToFile` uses, then removes the
        // written PNG.
        synchronized(bitmap) { bitmap.recycle() }//回收
        if (bitmapLocalFile?.exists() == true) {
            bitmapLocalFile?.delete()
        }

    }

}
