// Stand-in for the social sign-in/share SDK's result dispatcher (sign-in service, host SDK; not served by
// any registry): the third-party apps it waits on (WeChat, QQ) are not here, so no request waits for a result.
package lib.social.core.login.callback;

import android.content.Intent;

/** Hands an activity's result to the sign-in or share request waiting for it. */
public class ActivityResultDispatcher {
    private static final ActivityResultDispatcher instance = new ActivityResultDispatcher();

    public static ActivityResultDispatcher getInstance() {
        return instance;
    }

    /** True when a waiting request took the result; none waits here. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
