/*
 * Bridges the user-store fetch callback to a VisitorLoginListener. Fetched models pass straight
 * through, and errors are re-wrapped as a new NvwaError with the same code and message. The stored
 * login manager is not read by either callback.
 */
package app.login.visitor;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.user.api.FetchUserModelListener;
import com.obronix.common.user.api.NvwaUserModel;
import com.obronix.common.user.api.login.VisitorLoginListener;

public class VisitorListenerAdapter implements FetchUserModelListener<NvwaUserModel> {
    public final UserLoginManager loginManager;
    public final VisitorLoginListener listener;

    public VisitorListenerAdapter(UserLoginManager loginManager, VisitorLoginListener listener) {
        this.loginManager = loginManager;
        this.listener = listener;
    }

    @Override
    public void onNewData(NvwaUserModel userModel) {
        listener.onNewData(userModel);
    }

    @Override
    public void onError(NvwaError nvwaError) {
        listener.onError(new NvwaError(nvwaError.errorCode, nvwaError.errorMessage));
    }


}
