/*
 * Shows a bottom-anchored donation dialog that offers three preset amounts from the view state's
 * donate config plus a custom amount, and passes the chosen amount out through the fightingIntent
 * callback. The only intent it feeds the MVI base is LoadLevelIntent; render does nothing until a
 * state outside the listed loading and error cases arrives with a non-null donateConfig. That
 * render fills in the labels, restores the current selection and wires the click and text
 * listeners. selectPosition is the shared state: selectMoney writes it and updates
 * tv_play_money_count, and the pay click reads both to decide what to send.
 */
package com.melvabex.gs.family.view.dialog

import app.ui.dialog.dismissOnStartIfRestored
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.device.KeyboardUtils
import app.common.ui.ToastUtils
import family.config.GSFamilyIntent
import com.melvabex.gs.family.R
import com.melvabex.gs.family.view.GSFamilyViewState
import com.melvabex.gs.family.view.manage.tab.GSFamilyInfoZTViewModel
import com.melvabex.gs.repository.mvi.MviBaseDialogFragment
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gs.repository.source.api.SGFamilyPlusTapsExpendConfig
import com.melvabex.user.util.rx.RxViewEvents
import io.reactivex.Observable

/**
 * fid is copied into every FamilyDonateIntent this dialog emits, and active is only shown in the
 * price label. fightingIntent is the only way a donation leaves the dialog; its default does
 * nothing, so a dialog built without it shows the options but sends nothing.
 */
class GSFamilyDonateDialog(private val fid: Long = 0, private val active: Int = 0, private val fightingIntent: (intent: GSFamilyIntent.FamilyDonateIntent) -> Unit = {}) :  MviBaseDialogFragment<GSFamilyInfoZTViewModel, GSFamilyIntent, GSFamilyViewState>() {

    override fun layout(): Int {
        return R.layout.family_dialog_donate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dismissOnStartIfRestored(savedInstanceState)
        // setStyle has to run in onCreate, before onCreateDialog builds the dialog, or the frame
        // style and theme are not applied.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Dialog)
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        // Runs on every resume, so the full width, content height, bottom gravity and transparent
        // background are set again each time the dialog comes back to the foreground. The
        // transparent window background lets the layout's own background show.
        if (dialog?.window != null) {
            val params = if (dialog?.window != null) dialog?.window!!.attributes else null
            params?.width = WindowManager.LayoutParams.MATCH_PARENT
            params?.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialog?.window?.attributes = params
        }
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // requestFeature must come before the window gets its content, which is why it is called
        // here, straight after the dialog is built, and not in onResume.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)//弹出虚拟键盘时，页面上移
        // The enter and exit animation for the bottom sheet comes from this style.
        dialog.window!!.attributes.windowAnimations = R.style.AnimationBottomShow
        return dialog
    }

    override fun intents(): Observable<MviIntent>? {
        // A single intent is emitted when the stream is subscribed. Donations are not sent through
        // this stream; they go through fightingIntent.
        return Observable.just(GSFamilyIntent.LoadLevelIntent)
    }

    override fun initView() {}

    override fun bindData() {}

    override fun render(state: GSFamilyViewState) {
        // The loading states and LoadingError do nothing, and ShowLoadingError only shows a toast.
        // Any other effect state falls through to the binding branch.
        when (state.effectState) {
            GSFamilyViewState.EffectState.ShowLoading -> {
            }
            GSFamilyViewState.EffectState.ShowLoadingError -> {
                ToastUtils.showToast(state.familyData.errorMessage)
            }
            GSFamilyViewState.EffectState.LoadingError -> {
            }
            GSFamilyViewState.EffectState.Loading -> {
            }
            else -> {
                val config = state.familyData.donateConfig
                if (config != null) {
                    // Despite its name, this is a TextView, and it shows the constructor's active
                    // value rather than anything from config.
                    val circleImageView = requireView().findViewById<View>(R.id.price) as TextView
                    val tvPayTitle = requireView().findViewById<View>(R.id.pay_title_tip_content) as TextView
                    circleImageView.text = active.toString()
                    tvPayTitle.text = config.expend.Official
                    // Only the first three taps get a label. If there are more, the extras are
                    // ignored. If there are fewer, for example two, iv_family_money_text_3 keeps
                    // the text it had in the layout.
                    for ((i, value) in config.expend.Taps.withIndex()) {
                        when (i) {
                            0 -> (requireView().findViewById<View>(R.id.iv_family_money_text_1) as TextView).text =
                                value.Price.toString()
                            1 -> (requireView().findViewById<View>(R.id.iv_family_money_text_2) as TextView).text =
                                value.Price.toString()
                            2 -> (requireView().findViewById<View>(R.id.iv_family_money_text_3) as TextView).text =
                                value.Price.toString()
                        }
                    }
                    // Restores the current choice on each render: index 0 the first time, or
                    // whatever the user picked before. Indices 0 to 2 read taps at that index, so
                    // Taps must hold more entries than selectPosition.
                    selectMoney(selectPosition, config.expend.Taps)
                    RxViewEvents.clicks(requireView().findViewById<View>(R.id.iv_family_fighting_1) as ImageView)
                        .subscribe { selectMoney(0, config.expend.Taps) }
                    RxViewEvents.clicks(requireView().findViewById<View>(R.id.iv_family_fighting_2) as ImageView)
                        .subscribe { selectMoney(1, config.expend.Taps) }
                    RxViewEvents.clicks(requireView().findViewById<View>(R.id.iv_family_fighting_3) as ImageView)
                        .subscribe { selectMoney(2, config.expend.Taps) }
                    // selectMoney shows view_selected_4 for indices 0 to 2 and hides it for 3, so
                    // this click can only fire while a preset is selected. It switches to the
                    // custom amount, then moves focus to the input and opens the keyboard.
                    RxViewEvents.clicks(requireView().findViewById<View>(R.id.view_selected_4) as View)
                        .subscribe {
                            selectMoney(3, config.expend.Taps)
                            requireView().findViewById<EditText>(R.id.et_custom_money).requestFocus()
                            KeyboardUtils.showKeyboard(requireView().findViewById(R.id.et_custom_money))
                        }
                    // Non-empty text is always copied; while the custom amount is selected, an
                    // empty field is copied too, so tv_play_money_count is cleared with it.
                    RxViewEvents.textChanges(requireView().findViewById<View>(R.id.et_custom_money) as EditText).subscribe { s ->
                        if (requireView().findViewById<EditText>(R.id.et_custom_money).text.isNotEmpty() || selectPosition == 3) {
                            requireView().findViewById<TextView>(R.id.tv_play_money_count).text =
                                requireView().findViewById<EditText>(R.id.et_custom_money).text.toString()
                        }
                    }
                    // Pay button. For a preset, it sends that tap object unchanged. For the custom
                    // amount, it validates and then builds a new tap.
                    RxViewEvents.clicks(requireView().findViewById<ImageView>(R.id.iv_pay_bg)).subscribe {
                        if (selectPosition != 3) {
                            val item = config.expend.Taps[selectPosition] as? SGFamilyPlusTapsExpendConfig ?: return@subscribe
                            KeyboardUtils.hideKeyboard(requireView().findViewById(R.id.et_custom_money))
                            fightingIntent.invoke(GSFamilyIntent.FamilyDonateIntent(fid, item))
                        } else {
                            // The custom path reads tv_play_money_count, not the EditText; it
                            // mirrors the input while the custom amount is selected.
                            if (requireView().findViewById<TextView>(R.id.tv_play_money_count).text.isEmpty()) {
                                ToastUtils.showToast("请输入捐献金额")
                                return@subscribe
                            }
                            // This local active shadows the constructor value. toInt throws on
                            // text that is not a whole number within Int range. With "49" the
                            // minimum-amount toast shows and nothing is sent; with "50" the
                            // donation goes ahead.
                            val active = requireView().findViewById<TextView>(R.id.tv_play_money_count).text.toString().toInt()
                            if (active < 50) {
                                ToastUtils.showToast("捐献金额最小为50金币")
                                return@subscribe
                            }
                            // The entered amount goes in as the second constructor argument, and
                            // the other two arguments are zero.
                            val tap = SGFamilyPlusTapsExpendConfig(0, active, 0)
                            KeyboardUtils.hideKeyboard(requireView().findViewById(R.id.et_custom_money))
                            fightingIntent.invoke(GSFamilyIntent.FamilyDonateIntent(fid, tap))
                        }
                    }
                }
            }
        }
    }

    // 0, 1 and 2 select the preset taps and 3 selects the custom amount. The value starts at 0 and
    // is kept between renders of the same instance.
    var selectPosition = 0
    // Each branch shows exactly one _sed marker and one _sed_ok marker for its index and hides the
    // other three of each. It also puts the amount that the pay click will use into
    // tv_play_money_count. An index outside 0 to 3 only changes selectPosition.
    private fun selectMoney(index: Int, taps: List<SGFamilyPlusTapsExpendConfig>) {
        selectPosition = index
        when (index) {
            0 -> {
                requireView().findViewById<ImageView>(R.id.iv_family_fighting_1_sed).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_family_fighting_2_sed).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_family_fighting_3_sed).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_family_fighting_4_sed).visibility = View.GONE
                requireView().findViewById<View>(R.id.view_selected_4).visibility = View.VISIBLE
                // Moving focus to the title takes it away from the custom input before the
                // keyboard is hidden.
                requireView().findViewById<TextView>(R.id.title).requestFocus()
                requireView().findViewById<ImageView>(R.id.iv_family_fighting_1_sed_ok).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_family_fighting_2_sed_ok).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_family_fighting_3_sed_ok).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_family_fighting_4_sed_ok).visibility = View.GONE
                // Throws if taps is empty. The same holds for indices 1 and 2 when the list is
                // shorter than that.
                val item = taps[0]
                requireView().findViewById<TextView>(R.id.tv_play_money_count).text = item.Price.toString()
                KeyboardUtils.hideKeyboard(requireView().findViewById<EditText>(R.id.et_custom_money))
            }
            1 -> {
                requireView().findViewById<ImageView>(R.id.iv_family_fighting_1_sed).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_family_fighting_2_sed).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_family_fighting_3_sed).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_family_fighting_4_sed).visibility = View.GONE
                requireView().findViewById<View>(R.id.view_selected_4).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.title).requestFocus()
                requireView().findViewById<ImageView>(R.id.iv_family_fighting_1_sed_ok).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_family_fighting_2_sed_ok).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_family_fighting_3_sed_ok).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_family_fighting_4_sed_ok).visibility = View.GONE
                val item = taps[1]
                requireView().findViewById<TextView>(R.id.tv_play_money_count).text = item.Price.toString()
                KeyboardUtils.hideKeyboard(requireView().findViewById<EditText>(R.id.et_custom_money))
            }
            2 -> {
                requireView().findViewById<ImageView>(R.id.iv_family_fighting_1_sed).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_family_fighting_2_sed).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_family_fighting_3_sed).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_family_fighting_4_sed).visibility = View.GONE
                requireView().findViewById<View>(R.id.view_selected_4).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.title).requestFocus()
                requireView().findViewById<ImageView>(R.id.iv_family_fighting_1_sed_ok).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_family_fighting_2_sed_ok).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_family_fighting_3_sed_ok).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_family_fighting_4_sed_ok).visibility = View.GONE
                val item = taps[2]
                requireView().findViewById<TextView>(R.id.tv_play_money_count).text = item.Price.toString()
                KeyboardUtils.hideKeyboard(requireView().findViewById<EditText>(R.id.et_custom_money))
            }
            3 -> {
                requireView().findViewById<ImageView>(R.id.iv_family_fighting_1_sed).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_family_fighting_2_sed).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_family_fighting_3_sed).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_family_fighting_4_sed).visibility = View.VISIBLE
                // Hiding the overlay stops its click handler, so tapping it cannot re-select the
                // custom amount and reopen the keyboard while custom is already selected.
                requireView().findViewById<View>(R.id.view_selected_4).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_family_fighting_1_sed_ok).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_family_fighting_2_sed_ok).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_family_fighting_3_sed_ok).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_family_fighting_4_sed_ok).visibility = View.VISIBLE
                // Copies whatever is in the custom field, even if it is empty. For example, "120"
                // typed earlier shows again as the count when the user switches back. An empty
                // field makes the pay click show the enter-amount toast.
                requireView().findViewById<TextView>(R.id.tv_play_money_count).text = requireView().findViewById<EditText>(R.id.et_custom_money).text.toString()
            }
        }
    }
}
