/*
 * Keeps a process-wide map from uid to its latest change operation: add 1, remove 2, update 3. The
 * map stays null until ensureContactChangedInfo creates it, and until then adding and removing do
 * nothing.
 */
package app.contact

import android.util.Log

object ContactChangeManager {
    const val OPERATION_UPDATE = 3//更新操作
    const val OPERATION_REMOVE = 2//删除操作
    const val OPERATION_ADD = 1//添加操作

    var contactChangedInfo: HashMap<Long, Int>? = null//用于记录好友信息的变化
        private set

    /**
     * 删除所有数据 并且释放好友信息变化的数据内存
     */
    fun reset() {
        contactChangedInfo?.clear()
        // After reset, added changes are dropped until ensureContactChangedInfo runs again.
        contactChangedInfo = null
    }


    /**
     * 确保contactChangedInfo已创建，已存在时清空其数据
     *
     */
    fun ensureContactChangedInfo() {
        if (contactChangedInfo != null) {
            contactChangedInfo?.clear()
        } else {
            contactChangedInfo = HashMap()
        }
    }


    /**
     * 添加好友信息变化的uid和操作
     */
    fun addContactChangedInfo(uid: Long, operation: Int) {
        Log.d("ContactChangeManager", "addContactChangedInfo---uid:$uid---operation:$operation")
        // put replaces any earlier entry, so an add (1) followed by an update (3) for the same uid
        // leaves 3.
        contactChangedInfo?.put(uid, operation)
    }

    /**
     * 通过uid删除对应的好友信息变化
     */
    fun removeContactChangedInfo(uid: Long) {
        Log.d("ContactChangeManager", "removeContactChangedInfo---uid:$uid")
        contactChangedInfo?.remove(uid)
    }
}
