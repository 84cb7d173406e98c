/*
 * Same flow as the invitation dispatcher, but for quit-group messages: a key of "im.n.quit_group"
 * finds the handler stored by setQuitListener, and a GroupQuitListener's annotation names that key
 * and ImGroupMessageEntity, so the payload is parsed into that entity and delivered on the main
 * thread. Messages with any other key are ignored.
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

public class GroupQuitDispatcher implements LongLinkListener {
    public ImLongConnectionListener longLinkListener;

    /**
     * One handler per key: a second setQuitListener call replaces the first, since both use the
     * same map key.
     */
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
        // On the first call longLinkListener is still null and is passed to the unregister call as
        // it is.
        ImServiceLocator.getImService().unRegisterImLongConnectionListener(longLinkListener);
        longLinkListener = (key, value) -> {
            // The map is checked as each message arrives, so a handler set after register still
            // receives messages.
            if (!isRegistered(key)) {
                return;
            }
            dispatchMessage(key, value.toString());
        };
        ImServiceLocator.getImService().registerLongConnectionListener(longLinkListener);
    }

    @Override
    public void setQuitListener(GroupQuitListener listener) {
        listeners.put(ImMessageTypes.ImGroupTypes.quitGroupKey, listener);
    }

    @Override
    public void setInvitationListener(InviteStatusListener listener) {

    }

    private void dispatchMessage(String key, String message) {
        BaseDataListener listener = listeners.get(key);
        LongLinkTarget annotation = listener.getClass().getAnnotation(LongLinkTarget.class);
        if (annotation != null) {
            try {
                String tp = annotation.tp();
                // An empty tp, or any other failure before the post, is caught below and only
                // logged under the "Long_link" tag.
                if (TextUtils.isEmpty(tp)) {
                    throw new NullPointerException("tp can not be null");
                }
                Class bean = annotation.bean();
                if (bean == null) {
                    throw new NullPointerException("bean can not be null");
                }
                if (key.equals(tp)) {
                    MainHandler.Companion.getHandler().post(() -> listener.onNewData(new Gson().fromJson(message, bean)));
                }
            } catch (Exception e) {
                Logger.log("Long_link", e.toString());
            }
        }
    }
}
