package app.mall.viewmodel

/**
 * The result always lies in 1..3, so callers only need to handle three cases.
 */
internal object CodeNormalizer {
    // Codes 1 and 2 pass through, every other code becomes 3
    fun normalize(code: Int): Int = when (code) {
        1    -> 1
        2    -> 2
        else -> 3
    }
}
