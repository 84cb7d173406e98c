package app.ui.dialog

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * Call from onCreate. A dialog that the system recreates has lost the callbacks its caller passed
 * in, so it is closed as soon as it starts.
 */
fun DialogFragment.dismissOnStartIfRestored(savedInstanceState: Bundle?) {
    if (savedInstanceState == null) return
    lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_START) dismissAllowingStateLoss()
    })
}
