/*
 * Fragment extensions that go through requireView(), so reading one before onCreateView or after
 * onDestroyView throws IllegalStateException.
 */
package kotlinx.android.synthetic.main.dialog_fragment_game_preference_layout

import android.view.View
import androidx.fragment.app.Fragment
import com.melvabex.sggamecomponent.R

val Fragment.young: View get() = requireView().findViewById(R.id.young)
val Fragment.grown: View get() = requireView().findViewById(R.id.grown)
val Fragment.next_tip: View get() = requireView().findViewById(R.id.next_tip)
val Fragment.start_game: View get() = requireView().findViewById(R.id.start_game)
