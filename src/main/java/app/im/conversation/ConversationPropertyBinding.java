/*
 * Pairs a conversation entity class with the listener for property updates on that type, so one
 * generic parameter ties both together; both fields are public and can be reassigned.
 */
package app.im.conversation;

import com.obronix.common.newimcomponent.api.listener.ConversationPropertyUpdateListener;
import com.obronix.common.newimcomponent.api.model.NWConversationEntity;

public class ConversationPropertyBinding<T extends NWConversationEntity<?>> {
    public ConversationPropertyBinding(Class<T> clazz, ConversationPropertyUpdateListener<T> ls) {
        conversationClass = clazz;
        listener = ls;
    }

    public Class<T>                                conversationClass;
    public ConversationPropertyUpdateListener<T>   listener;
}
