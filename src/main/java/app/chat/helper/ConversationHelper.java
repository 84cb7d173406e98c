/*
 * Sends two conversation operations, deleting a conversation and marking its messages read, to the
 * IM service fetched from ImServiceLocator on every call. Each method fills a request object with
 * the target id and conversation type. It then passes an anonymous listener that hands the success
 * entity, or the error code and message, to the caller's listener unchanged. The result arrives
 * only through that listener, so the caller's listener must not be null, or the forwarding call
 * throws NullPointerException.
 */
package app.chat.helper;

import com.obronix.common.newimcomponent.api.listener.CommonListener;
import com.obronix.common.newimcomponent.api.model.request.NWDeleteConversationRequest;
import com.obronix.common.newimcomponent.api.model.request.NWMarkConversationReadRequest;
import com.melvabex.imbizcomponent.entity.GsDeleteConversationEntity;
import com.melvabex.imbizcomponent.entity.GsMarkConversationRead;

import app.im.ImServiceLocator;

public class ConversationHelper {

    /**
     * The response is parsed as GsDeleteConversationEntity, the class passed alongside the
     * request.
     */
    public static void deleteConversation2(long tergetId, int conversationType, final CommonListener<GsDeleteConversationEntity> listener){
        NWDeleteConversationRequest request = new NWDeleteConversationRequest();
        request.conversationType = conversationType;
        request.targetId = tergetId;
        ImServiceLocator.getImService().deleteConversation(request, GsDeleteConversationEntity.class, new CommonListener<GsDeleteConversationEntity>() {
            @Override
            public void onSuccess(GsDeleteConversationEntity entity) {
                listener.onSuccess(entity);
            }

            @Override
            public void onFailed(int errorCode, String error) {
                listener.onFailed(errorCode,error);
            }
        });
    }

    public static void markConversationRead(long tergetId, int conversationType, final CommonListener<GsMarkConversationRead> listener){
        NWMarkConversationReadRequest request = new NWMarkConversationReadRequest();
        request.targetId = tergetId;
        request.conversationType = conversationType;
        ImServiceLocator.getImService().markConversationMessageRead(request, GsMarkConversationRead.class, new CommonListener<GsMarkConversationRead>() {
            @Override
            public void onSuccess(GsMarkConversationRead entity) {
                listener.onSuccess(entity);
            }

            @Override
            public void onFailed(int errorCode, String error) {
                listener.onFailed(errorCode,error);
            }
        });
    }

}
