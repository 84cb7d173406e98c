/*
 * Nullable getters for the young and grown views, so a layout without those ids reads null instead
 * of throwing.
 */
package kotlinx.android.synthetic.main.activity_game_match_mode_layout

import android.app.Activity
import android.view.View
import com.melvabex.gsusercomponent.R

val Activity.young: View? get() = findViewById(R.id.young)
val Activity.grown: View? get() = findViewById(R.id.grown)
