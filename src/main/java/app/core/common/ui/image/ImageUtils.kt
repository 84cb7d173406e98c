package app.core.common.ui.image

/**
 * Picks between two picture addresses of one item.
 */
object ImageUtils {

    /**
     * [url] when [useFirst] answers true, else [other].
     */
    fun getUrl(url: String, other: String, useFirst: () -> Boolean): String {
        return if (useFirst()) url else other
    }
}
