package com.melvabex.imbizcomponent.fragment.cyririo.itemVIew.img

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import base.ui.view.ext.inflate
import com.melvabex.imbizcomponent.R

/**
 * A picture message row of another member of the family group chat. Its views are in R.layout.item_family_group_other_img, whose root is this class.
 */
class ItemFamilyGroupOtherImgModelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        fun create(viewGroup: ViewGroup): ItemFamilyGroupOtherImgModelView = viewGroup.inflate(R.layout.item_family_group_other_img) as ItemFamilyGroupOtherImgModelView
    }
}
