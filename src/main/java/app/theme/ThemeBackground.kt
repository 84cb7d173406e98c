/*
 * A single Drawable built once, on first access to the object, and shared by every reader of
 * background.
 */
package app.theme

import android.graphics.drawable.Drawable

import com.github.forjrking.drawable.ShapeBuilder

object ThemeBackground {
    val background: Drawable = ShapeBuilder().apply {
        a(12f)
        a(0, "#FBA019", "#FC7D05")
    }.S()
}
