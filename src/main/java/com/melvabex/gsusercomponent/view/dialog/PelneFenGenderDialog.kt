/*
 * Builds a vertical list of two text rows in code; tapping one closes the dialog and then reports
 * that row's gender number to the callback set through setCallback, which returns the dialog so it
 * can be chained before showing.
 */
package com.melvabex.gsusercomponent.view.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment

/**
 * Picks the user's gender once: 男 (1) or 女 (2), the current one ([defaultGender]) marked; the
 * callback hears the choice.
 */
class PelneFenGenderDialog(private val defaultGender: Int = 0) : DialogFragment() {

    interface GenderSelectCallback {
        fun onGenderSelected(gen: Int)
    }

    private var callback: GenderSelectCallback? = null

    private var restored = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        restored = savedInstanceState != null
    }

    override fun onStart() {
        super.onStart()
        // The callback is a plain field and is not saved, so after a recreation from saved state
        // nobody would hear the choice; such a dialog closes itself instead.
        if (restored && callback == null) dismissAllowingStateLoss()
    }

    fun setCallback(callback: GenderSelectCallback): PelneFenGenderDialog {
        this.callback = callback
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)
        // 16 dp in pixels: at density 2.0 the padding is 32 px.
        val pad = (16 * resources.displayMetrics.density).toInt()
        for ((gender, label) in listOf(1 to "男", 2 to "女")) {
            val row = TextView(context)
            // With defaultGender 2 the rows read 男 and ● 女; the default 0 marks neither.
            row.text = if (gender == defaultGender) "● $label" else label
            row.gravity = Gravity.CENTER
            row.setPadding(pad, pad, pad, pad)
            row.setOnClickListener {
                dismissAllowingStateLoss()
                callback?.onGenderSelected(gender)
            }
            root.addView(row)
        }
        return root
    }
}
