/*
 * Runs visitor login through `UserService`, typed to `Me`, and records the outcome with one shared
 * listener as a string in `seen`. `setUp` waits for the server's "USER_VISITOR_LOGIN" key, takes
 * the service from `ServiceLocator` and initializes it with the app and `Me.class`. `tearDown`
 * clears the user model so the next test starts logged out. `await` sleeps in 50 ms steps, up to
 * 100 times (about 5 s), until the first entry arrives. It does not idle the main looper.
 */
package app.login.visitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.user.UserServiceTest.Me;
import com.obronix.common.user.api.UserService;
import com.obronix.common.user.api.login.VisitorLoginListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.service.ServiceLocator;
import standin.server.AppServer;
import standin.server.AppServerRule;

/** The user API's visitor login, run by UserLoginManager against the server. */
@RunWith(RobolectricTestRunner.class)
public class VisitorLoginTest {

    @Rule
    public final AppServerRule sdk = new AppServerRule();
    private UserService<Me> users;
    private final List<String> seen = new CopyOnWriteArrayList<>();
    /**
     * Success records the uid and visitor flag, and failure records the error code and message, so
     * each test can compare one string.
     */
    private final VisitorLoginListener<Me> listener = new VisitorLoginListener<Me>() {
        @Override
        public void onNewData(Me user) {
            seen.add("login " + user.uid + " visitor " + user.visitor);
        }

        @Override
        public void onError(NvwaError error) {
            seen.add("error " + error.errorCode + " " + error.errorMessage);
        }
    };

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        sdk.awaitKey("USER_VISITOR_LOGIN");
        users = ServiceLocator.getInstance().get(UserService.class);
        users.init(RuntimeEnvironment.getApplication(), Me.class);
    }

    @After
    public void tearDown() {
        users.clearUserModel();
    }

    private void await() throws InterruptedException {
        for (int i = 0; i < 100 && seen.isEmpty(); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void aVisitorIsSignedInAndFetched() throws Exception {
        users.visitorLogin(1, listener);
        await();
        assertTrue(users.isLogin());
        // The uid delivered to the listener must equal the one the service reports once logged in.
        // The visitor flag must be the 1 that was passed in.
        assertEquals("[login " + users.getUid() + " visitor 1]", seen.toString());
    }

    @Test
    public void aRefusalIsPassedOnWithItsCode() throws Exception {
        // Replaces the server's handler with one that always refuses with 403. The listener must
        // receive that code and message unchanged.
        sdk.server.register("USER_VISITOR_LOGIN", call -> {
            throw new AppServer.ApiError(403, "访客登录已关闭");
        });
        users.visitorLogin(1, listener);
        await();
        assertEquals("[error 403 访客登录已关闭]", seen.toString());
    }
}
