// Stand-in for androidx.activity:activity-ktx (Google's Maven only, not reachable here): the one
// extension the app calls, on the ViewModelProvider of androidx.lifecycle.
package androidx.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** The activity's view model of type [VM], created on first use by the activity's default factory. */
inline fun <reified VM : ViewModel> ComponentActivity.viewModels(): Lazy<VM> =
    lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this).get(VM::class.java) }
