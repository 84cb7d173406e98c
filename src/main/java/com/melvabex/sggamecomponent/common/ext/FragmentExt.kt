package com.melvabex.sggamecomponent.common.ext

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** Shows [fragment] in the container [frameId], in place of what it holds. */
fun replaceFragment(fragmentManager: FragmentManager, fragment: Fragment, frameId: Int) {
    fragmentManager.beginTransaction().replace(frameId, fragment).commit()
}
