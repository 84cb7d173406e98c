/*
 * Keeps at most one pending page callback, single or multiple, from a chooser call until the host
 * passes on the matching result. Starting a new pick first answers any earlier callback with null.
 * The host fragment must forward its own onActivityResult here, since the picker is started
 * through that fragment and its result returns there.
 */
package com.melvabex.web.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import androidx.fragment.app.Fragment

/**
 * Lets a web page pick local images: opens the system picker from the hosting fragment and hands
 * the chosen URIs back to the page's callback (null when the pick is cancelled, which the page
 * must receive to be able to ask again).
 */
class WebOpenPhotosManager {

    companion object {
        /**
         * Results are matched on this request code; results with any other code are left
         * untouched.
         */
        const val REQUEST_CODE_CHOOSE = 0x5701
    }

    private var singleCallback: ValueCallback<Uri>? = null
    private var multiCallback: ValueCallback<Array<Uri>>? = null

    fun chooseFile(fragment: Fragment, callback: ValueCallback<Uri>) {
        // An earlier callback that is still waiting is answered with null first, so the page is
        // not left waiting for a pick that will never report.
        cancelPending()
        singleCallback = callback
        start(fragment, false)
    }

    fun chooseFiles(fragment: Fragment, callback: ValueCallback<Array<Uri>>) {
        cancelPending()
        multiCallback = callback
        start(fragment, true)
    }

    fun openFileChooser(fragment: Fragment, callback: ValueCallback<Uri>) = chooseFile(fragment, callback)

    fun showFileChooser(fragment: Fragment, callback: ValueCallback<Array<Uri>>) = chooseFiles(fragment, callback)

    private fun start(fragment: Fragment, multiple: Boolean) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("image/*")
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple)
        fragment.startActivityForResult(Intent.createChooser(intent, "Choose Image"), REQUEST_CODE_CHOOSE)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_CODE_CHOOSE) return
        // A cancelled or failed pick gives an empty list, so both callbacks receive null, the
        // multiple one null rather than an empty array.
        val uris = if (resultCode == Activity.RESULT_OK) pickedUris(data) else emptyList()
        singleCallback?.onReceiveValue(uris.firstOrNull())
        multiCallback?.onReceiveValue(if (uris.isEmpty()) null else uris.toTypedArray())
        singleCallback = null
        multiCallback = null
    }

    private fun pickedUris(data: Intent?): List<Uri> {
        data ?: return emptyList()
        val clip = data.clipData
        if (clip != null) {
            // A multiple selection arrives in clipData (three picked images give three URIs, and
            // items without a URI are skipped); otherwise the single URI in data is used.
            return (0 until clip.itemCount).mapNotNull { clip.getItemAt(it).uri }
        }
        return listOfNotNull(data.data)
    }

    private fun cancelPending() {
        singleCallback?.onReceiveValue(null)
        multiCallback?.onReceiveValue(null)
        singleCallback = null
        multiCallback = null
    }
}
