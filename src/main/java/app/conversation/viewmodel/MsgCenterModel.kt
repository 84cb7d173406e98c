/*
 * Loads the message center's conversation list from the IM service and publishes it through
 * LiveData for observers. The first page and later history pages go to separate LiveData fields,
 * so observers can tell an initial load from a paged one. Each successful result is converted with
 * ChatModelConverter before it is posted, and a failure only shows a toast.
 */
package app.conversation.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import app.chat.helper.ChatModelConverter
import app.common.ui.ToastUtils
import app.base.core.viewmodel.BaseViewModel
import com.obronix.common.newimcomponent.api.listener.ConversationListListener
import com.obronix.common.newimcomponent.api.model.request.NWConversationListRequest
import com.melvabex.imbizcomponent.entity.ConversationItemEntity
import com.melvabex.imbizcomponent.model.chat.BaseImChatModel
import app.im.ImServiceLocator

/**
 * 消息中心会话列表ViewModel
 */
class MsgCenterModel : BaseViewModel() {

    var conversationLiveData = MutableLiveData<List<BaseImChatModel>>()
    /**
     * Pairs the isLast flag from the service with the converted page, so one observed value
     * carries both.
     */
    var conversationHistory = MutableLiveData<Pair<Boolean, List<BaseImChatModel>>>()

    fun getConversationList() {
        val request = NWConversationListRequest()
        request.extra = null
        ImServiceLocator.getImService()
            .getConversationList(
                request,
                ConversationItemEntity::class.java,
                object : ConversationListListener<ConversationItemEntity> {
                    override fun onFailed(errCode: Int, errorMessage: String) {
                        // Only positive error codes with non-empty text are shown; zero or
                        // negative codes and blank messages fail silently.
                        if (errCode > 0 && !TextUtils.isEmpty(errorMessage)) {
                            ToastUtils.showToast(errorMessage)
                        }
                    }

                    override fun onSuccess(conversationList: List<ConversationItemEntity>, isLast: Boolean) {
                        val list = ChatModelConverter.convertConversations(conversationList)
                        // setValue must run on the main thread, so this relies on the service
                        // calling back there.
                        conversationLiveData.value = list
                    }
                })
    }

    fun loadMore() {
        // Each call sends a fresh request with no paging position of its own, so which page comes
        // back is left to getConversationHistoryList.
        val request = NWConversationListRequest()
        request.extra = null
        ImServiceLocator.getImService()
            .getConversationHistoryList(
                request,
                ConversationItemEntity::class.java,
                object : ConversationListListener<ConversationItemEntity> {
                    override fun onFailed(errCode: Int, errorMessage: String) {
                        if (errCode > 0 && !TextUtils.isEmpty(errorMessage)) {
                            ToastUtils.showToast(errorMessage)
                        }
                    }

                    override fun onSuccess(conversationList: List<ConversationItemEntity>, isLast: Boolean) {
                        val list = ChatModelConverter.convertConversations(conversationList)
                        // Posts a new pair on every success, even when the converted list is
                        // empty.
                        conversationHistory.value = Pair(isLast, list)
                    }
                })
    }
}
