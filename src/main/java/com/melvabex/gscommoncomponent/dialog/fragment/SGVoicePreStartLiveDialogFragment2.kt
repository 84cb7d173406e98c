/*
 * Shows a bottom sheet where the user picks public or private and, once showGameModeBtn is called,
 * normal or game mode, then reports the choice to the callbacks given to the secondary
 * constructor. Clicks on the check views assign isPrivate and isGameMode, whose observers repaint
 * both views of each pair. Tapping confirm sets confirmed, runs the confirm callback and
 * dismisses; onDismiss runs the cancel callback only while confirmed is false, so a confirm is not
 * followed by a cancel. The observers and showGameModeBtn call requireView, so they need the view
 * to exist.
 */
package com.melvabex.gscommoncomponent.dialog.fragment

import app.ui.dialog.dismissOnStartIfRestored
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melvabex.gscommoncomponent.R
import com.melvabex.gscommoncomponent.widget.CheckTextView

import kotlin.properties.Delegates

class SGVoicePreStartLiveDialogFragment2() : BottomSheetDialogFragment() {
    private var confirmCallback: ((isPrivate: Boolean, isGameMode: Boolean) -> Unit)? = null
    private var cancelCallback: ((isPrivate: Boolean, isGameMode: Boolean) -> Unit)? = null
    // Set once the user confirms, so dismissing does not fire the cancel callback
    private var confirmed = false
    private var canCreateGameRoom = false
    private var mView: View? = null

    /**
     * True only when the fragment is added and its dialog exists and is showing; false before show
     * and after removal.
     */
    fun isShowing(): Boolean {
        if (isAdded) {
            dialog?.let {
                return it.isShowing
            }
        }
        return false
    }

    /**
     * The observer runs only on assignment, so the initial false leaves the views alone and their
     * starting checked state comes from the layout; assigning true checks private and unchecks
     * public.
     */
    private var isPrivate: Boolean by Delegates.observable(false) { _, _, newValue ->
        requireView().findViewById<CheckTextView>(R.id.check_text_view_public)
            .setCheckedState(!newValue)
        requireView().findViewById<CheckTextView>(R.id.check_text_view_private)
            .setCheckedState(newValue)
    }
    private var isGameMode: Boolean by Delegates.observable(false) { _, _, newValue ->
        requireView().findViewById<CheckTextView>(R.id.check_text_view_normal)
            .setCheckedState(!newValue)
        requireView().findViewById<CheckTextView>(R.id.check_text_view_game).setCheckedState(newValue)
    }

    /**
     * Call only after onViewCreated, because requireView throws before the view exists; until this
     * runs, isGameMode stays false.
     */
    fun showGameModeBtn() {
        requireView().findViewById<Group>(R.id.group_game_mode).apply {
            visibility = View.VISIBLE
        }
        requireView().findViewById<CheckTextView>(R.id.check_text_view_normal).setOnClickListener {
            isGameMode = false
        }
        requireView().findViewById<CheckTextView>(R.id.check_text_view_game).setOnClickListener {
            isGameMode = true
        }
    }

    /**
     * Runs on every dismissal, including the dismiss() after confirm, so the confirmed flag
     * decides whether this counts as a cancel.
     */
    override fun onDismiss(dialog: DialogInterface) {
        if (!confirmed) {
            cancelCallback?.invoke(isPrivate, isGameMode)
        }
        super.onDismiss(dialog)
    }

    /**
     * Callbacks live only in fields, so an instance built with the no-arg constructor, as the
     * system does when it recreates a fragment, has none and is closed when it starts.
     */
    constructor(
        confirm: ((isPrivate: Boolean, isGameMode: Boolean) -> Unit),
        cancel: ((isPrivate: Boolean, isGameMode: Boolean) -> Unit)
    ) : this() {
        this.confirmCallback = confirm
        this.cancelCallback = cancel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dismissOnStartIfRestored(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.SgDialog)
    }

    /**
     * The add is committed even after state is saved, so it can be lost if the activity is then
     * recreated.
     */
    fun showAllowingStateLoss(manager: FragmentManager) {
        manager.beginTransaction().add(this, "SGVoicePreStartLiveDialogFragment").commitAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.dialog_fragment_voice_pre_start_live_layout2, container)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<CheckTextView>(R.id.check_text_view_public).setOnClickListener {
            isPrivate = false
        }
        requireView().findViewById<CheckTextView>(R.id.check_text_view_private).setOnClickListener {
            isPrivate = true
        }
        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // Set before dismiss(), so the onDismiss that dismiss() triggers skips the cancel
            // callback.
            confirmed = true
            confirmCallback?.invoke(isPrivate, isGameMode)
            dismiss()
        }
    }
}
