/*
 * Receives long-link messages through one callback, keeps only those whose key has a handler in
 * the map, and hands that handler the payload on the main thread, parsed with Gson into the class
 * named by the handler's LongLinkTarget. Only setInvitationListener puts anything in the map here,
 * under the invitation status key; setQuitListener does nothing.
 */
package im.longlink.impl;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.obronix.common.baselibcomponent.base.BaseDataListener;
import com.obronix.common.newimcomponent.api.listener.ImLongConnectionListener;

import app.common.ui.MainHandler;
import app.im.ImServiceLocator;
import app.log.Logger;
import im.longlink.ImMessageTypes;
import im.longlink.annotation.LongLinkTarget;
import im.longlink.api.LongLinkListener;
import im.longlink.message.GroupQuitListener;
import im.longlink.message.InviteStatusListener;

import java.util.HashMap;
import java.util.Map;

public class GameInvitationDispatcher implements LongLinkListener {
    public ImLongConnectionListener longLinkListener;
    public Map<String, BaseDataListener> listeners = new HashMap<>();

    private boolean isRegistered(String key) {
        return listeners.get(key) != null;
    }

    @Override
    public void unregisterListener() {
        if (longLinkListener != null) {
            ImServiceLocator.getImService().unRegisterImLongConnectionListener(longLinkListener);
        }
    }

    @Override
    public void registerListener() {
        // Drops any callback from an earlier register before creating a new one, so calling
        // register twice leaves one active callback rather than two.
        ImServiceLocator.getImService().unRegisterImLongConnectionListener(longLinkListener);
        longLinkListener = (key, value) -> {
            if (!isRegistered(key)) {
                return;
            }
            dispatchMessage(key, value.toString());
        };
        ImServiceLocator.getImService().registerLongConnectionListener(longLinkListener);
    }

    @Override
    public void setInvitationListener(InviteStatusListener listener) {
        listeners.put(ImMessageTypes.ImGroupTypes.invitationStatusChange, listener);
    }

    @Override
    public void setQuitListener(GroupQuitListener listener) {

    }

    private void dispatchMessage(String key, String message) {
        BaseDataListener listener = listeners.get(key);
        // The annotation is read from the handler's runtime class; if the class has none, the
        // message is dropped without logging.
        LongLinkTarget annotation = listener.getClass().getAnnotation(LongLinkTarget.class);
        if (annotation != null) {
            try {
                String tp = annotation.tp();
                if (TextUtils.isEmpty(tp)) {
                    throw new NullPointerException("tp can not be null");
                }
                Class bean = annotation.bean();
                if (bean == null) {
                    throw new NullPointerException("bean can not be null");
                }
                if (key.equals(tp)) {
                    // Parsing runs inside the task posted to the main handler, so a JSON error
                    // there is raised after this method returns and is not caught by this try.
                    MainHandler.Companion.getHandler().post(() -> listener.onNewData(new Gson().fromJson(message, bean)));
                }
            } catch (Exception e) {
                Logger.log("Long_link", e.toString());
            }
        }
    }


}
