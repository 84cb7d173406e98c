/*
 * A ConstraintLayout card that inflates a title, a subtitle and a mark icon, fills them from the
 * titleText, subTitleText and checked XML attributes, and switches colours, mark visibility and
 * stroke background between two states. Callers change the texts with setText and the look with
 * setCheckedState.
 */
package com.melvabex.gscommoncomponent.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.melvabex.gscommoncomponent.R
import kotlin.jvm.JvmOverloads

class CheckTextView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Inflation must come before the second init block, because Kotlin runs init blocks and
    // property initializers in order and the findViewById calls need the inflated children.
    init {
        View.inflate(context, R.layout.layout_check_textview, this)
    }

    var titleText: String?=null
    var subTitleText: String?=null
    var checked: Boolean = false

    var titleTextView: TextView

    var subTitleTextView: TextView

    var markImage: ImageView



    init {

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CheckTextView)
        titleText = typedArray.getString(R.styleable.CheckTextView_titleText)
        subTitleText = typedArray.getString(R.styleable.CheckTextView_subTitleText)
        checked = typedArray.getBoolean(R.styleable.CheckTextView_checked, false)
        typedArray.recycle()

        titleTextView = findViewById(R.id.title_text)
        subTitleTextView = findViewById(R.id.sub_text)
        markImage = findViewById(R.id.icon_mark)

        // Missing attributes give null, which is shown as empty text.
        titleTextView.text = titleText ?: ""
        subTitleTextView.text = subTitleText ?: ""
        setCheckedState(checked)
    }

    // Only the views change; titleText and subTitleText stay as read from XML.
    fun setText(text: String, subText: String) {
        titleTextView.text = text
        subTitleTextView.text = subText
    }

    // Only the views change; the checked property keeps the value read from the attributes.
    fun setCheckedState(checked: Boolean) {
        if (checked) {
            titleTextView.setTextColor(context.resources.getColor(R.color.color_FC7D05))
            subTitleTextView.setTextColor(context.resources.getColor(R.color.color_FC7D05))
            markImage.visibility = VISIBLE
            setBackgroundResource(R.drawable.shape_org_stroke)
        } else {
            titleTextView.setTextColor(context.resources.getColor(R.color.color_565656))
            subTitleTextView.setTextColor(context.resources.getColor(R.color.color_800F0F0F))
            markImage.visibility = GONE
            setBackgroundResource(R.drawable.shape_gray_stroke)
        }

    }
}
