/*
 * Splits a Uri's query string into a map from URL-decoded keys to URL-decoded values.
 */
package app.url

import android.net.Uri
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

object UrlQueryParser {

    /**
     * 解析 url 的 query 参数 并 decode
     */
    @Throws(UnsupportedEncodingException::class)
    fun parseQuery(url: Uri): HashMap<String, String> {

        val results = HashMap<String, String>()
        val query: String? = url.query
        // If there is no query, the empty map is returned at once.
        val pairs = (query ?: return results).split("&").toTypedArray()
        for (pair in pairs) {
            // Only the first "=" splits a pair, so "a=1&b&c=x=y" gives a→"1", b→"" and c→"x=y". A
            // repeated key keeps its last value.
            val idx = pair.indexOf("=")
            results[URLDecoder.decode(if (idx < 0) pair else pair.substring(0, idx), "UTF-8")] =
                URLDecoder.decode(if (idx < 0) "" else pair.substring(idx + 1), "UTF-8")
        }
        return results
    }
}
