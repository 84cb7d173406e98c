package app.richtext

import android.app.Activity
import i.e0.b.c_2

/**
 * The rich texts (RichText, i.e0.b.c_2) shown in an activity live as long as the activity:
 * NoticeManager attaches every activity when it is created and detaches it when it is destroyed.
 */
object RichTextLoader {

    fun attach(activity: Activity) = c_2.bind(activity)

    fun detach(activity: Activity) = c_2.clear(activity)
}
