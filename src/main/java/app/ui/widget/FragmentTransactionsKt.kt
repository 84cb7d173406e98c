/*
 * Adds fragment to the container with containerViewId and commits the transaction with commit(),
 * which applies it asynchronously.
 */
package app.ui.widget

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

@SuppressLint("CommitTransaction")
fun showFragment(fragmentManager: FragmentManager, fragment: Fragment, containerViewId: Int) {
    val transaction = fragmentManager.beginTransaction()
    transaction.add(containerViewId, fragment)
    transaction.commit()
}
