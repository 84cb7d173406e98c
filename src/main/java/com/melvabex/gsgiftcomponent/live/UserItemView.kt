/*
 * Shows one user's portrait and nickname in a row. create() inflates item_black_list into the
 * parent without attaching it, and the cast requires that layout's root to be a UserItemView.
 * setData() then fills the child views from a GSProfile.
 */
package com.melvabex.gsgiftcomponent.live

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.melvabex.gscommoncomponent.user.entity.GSProfile
import com.melvabex.gscommoncomponent.widget.SGPortraitView
import com.melvabex.gsgiftcomponent.R

class UserItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    init {
        isSelected = false
    }

    companion object {
        fun create(viewGroup: ViewGroup) : UserItemView {
            return LayoutInflater.from(viewGroup.context).inflate(R.layout.item_black_list, viewGroup, false) as UserItemView
        }
    }

    /**
     * Child views are looked up on every call, so portraitView and txtUsername must exist in the
     * inflated layout.
     */
    fun setData(userInfo: GSProfile) {
        val portraitView = findViewById<SGPortraitView>(R.id.portraitView)
        portraitView.load(userInfo.portrait)

        val txtUsername = findViewById<TextView>(R.id.txtUsername)
        txtUsername.text = userInfo.nick
    }
}
