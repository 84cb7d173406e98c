/*
 * Inflates the couple-gift record row layout and returns its root as a constraint layout.
 */
package com.melvabex.gsusercomponent.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.gsusercomponent.R
import com.melvabex.base.recycler.binder.ViewCreator

class UserCoupleGiftCreator<V : View?> :
    ViewCreator<KtConstraintLayout> {
    companion object{
        /**
         * The class has no fields, so this single instance serves every caller.
         */
        val instance = UserCoupleGiftCreator<View>()
    }
    override fun create(parent: ViewGroup): KtConstraintLayout {
        // The parent supplies context and layout params only, and the cast throws if the layout
        // root is not a KtConstraintLayout.
        return LayoutInflater.from(parent.context).inflate(R.layout.user_item_couple_gift_record, parent, false) as KtConstraintLayout
    }
}
