package app.richtext

import android.app.Activity
import com.zzhoujay.richtext.RichText

/**
 * The rich texts (RichText) shown in an activity live as long as the activity:
 * NoticeManager attaches every activity when it is created and detaches it when it is destroyed.
 */
object RichTextLoader {

    fun attach(activity: Activity) = RichText.bind(activity)

    fun detach(activity: Activity) = RichText.clear(activity)
}
