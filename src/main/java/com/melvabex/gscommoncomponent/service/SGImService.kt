/*
 * Contract for deleting group or single conversations by target id and getting the chat activity.
 */
package com.melvabex.gscommoncomponent.service

import android.app.Activity

import com.alibaba.android.arouter.facade.template.IProvider

interface SGImService : IProvider {

    fun deleteGroupConversation(targetID: Long)

    fun deleteSingleConversation(targetID: Long)

    fun getImChatActivity():Activity?

}
