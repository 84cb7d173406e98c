package i.u.b.push.oppo;

import com.heytap.msp.push.callback.ICallBackResultService;

/**
 * Empty implementation of every callback, so subclasses override only the ones they use.
 */
public class OppoCallbackStub implements ICallBackResultService {
    @Override
    public void onRegister(int i, String s) {

    }

    @Override
    public void onUnRegister(int i) {

    }

    @Override
    public void onSetPushTime(int i, String s) {

    }

    @Override
    public void onGetPushStatus(int i, int i1) {

    }

    @Override
    public void onGetNotificationStatus(int i, int i1) {

    }
}
