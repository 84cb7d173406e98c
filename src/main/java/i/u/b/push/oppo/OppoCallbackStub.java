/*
 * Gives an empty body to each Heytap push result callback, so OppoPushLoader can subclass it and
 * override only onRegister.
 */
package i.u.b.push.oppo;

import com.heytap.msp.push.callback.ICallBackResultService;

public class OppoCallbackStub implements ICallBackResultService {
    @Override
    public void onRegister(int code, String registrationId) {

    }

    @Override
    public void onUnRegister(int code) {

    }

    @Override
    public void onSetPushTime(int code, String result) {

    }

    @Override
    public void onGetPushStatus(int code, int status) {

    }

    @Override
    public void onGetNotificationStatus(int code, int status) {

    }
}
