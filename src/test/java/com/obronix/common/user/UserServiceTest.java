/*
 * Drives the UserService from the ServiceLocator against the server that the AppServerRule runs.
 * One test requests a phone code, logs in with the code the server stored, checks the session and
 * logs out; the other is a login refused for a wrong code. Every listener appends to a
 * CopyOnWriteArrayList, and the tests poll it with await before asserting, so callbacks may come
 * from another thread. setUp waits for the server's login key, looks up the service and
 * initialises it with the Me model type. tearDown clears the stored user model so no login carries
 * into the next test.
 */
package com.obronix.common.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.user.api.NvwaUserModel;
import com.obronix.common.user.api.SessionCheckListener;
import com.obronix.common.user.api.UserService;
import com.obronix.common.user.api.login.PhoneLoginCodeListener;
import com.obronix.common.user.api.login.PhoneLoginListener;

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
import standin.server.AppServerRule;

/** The user API registered by UserComponent: phone login, session check, logout. */
@RunWith(RobolectricTestRunner.class)
public class UserServiceTest {

    /** The app's user model: a concrete profile type, as the app's own model class has. */
    public static class Me extends NvwaUserModel<NvwaUserProfile> {
    }

    @Rule
    public final AppServerRule sdk = new AppServerRule();
    private UserService<Me> users;
    private final List<String> seen = new CopyOnWriteArrayList<>();

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        // Called before the service is touched, so a test only runs once the rule reports the
        // USER_PHONE_LOGIN key.
        sdk.awaitKey("USER_PHONE_LOGIN");
        users = ServiceLocator.getInstance().get(UserService.class);
        // Me.class gives the service a concrete model type, which onNewData then delivers already
        // typed as Me.
        users.init(RuntimeEnvironment.getApplication(), Me.class);
    }

    @After
    public void tearDown() {
        users.clearUserModel();
    }

    /**
     * Polls every 50 ms for at most 100 rounds, about 5 seconds, and returns silently on timeout.
     * The caller's assertion then fails with the list as it stands.
     */
    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 100 && seen.size() < count; i++) {
            Thread.sleep(50);
        }
    }

    private PhoneLoginListener<Me> login() {
        return new PhoneLoginListener<Me>() {
            @Override
            public void onNewData(Me user) {
                seen.add("login " + user.uid);
            }

            @Override
            public void onError(NvwaError error) {
                seen.add("login error " + error.errorCode + " " + error.errorMessage);
            }
        };
    }

    private SessionCheckListener session() {
        return new SessionCheckListener() {
            @Override
            public void onSuccess() {
                seen.add("session ok");
            }

            @Override
            public void onError(NvwaError error) {
                seen.add("session error " + error.errorCode);
            }
        };
    }

    @Test
    public void phoneLoginKeepsTheSessionUntilLogout() throws Exception {
        users.getPhoneLoginCode("", "13800000001", new PhoneLoginCodeListener() {
            @Override
            public void onSuccess() {
                seen.add("code sent");
            }

            @Override
            public void onError(NvwaError error) {
                seen.add("code error " + error.errorCode);
            }
        });
        await(1);
        assertEquals("[code sent]", seen.toString());
        // The code that the request created is read back from the server's store, keyed by the
        // phone number.
        String code = sdk.server.store().codes.get("13800000001");

        // The login uses the code just read. The uid reported in the callback must match getUid,
        // which is checked below.
        users.loginByPhone("86", "13800000001", code, login());
        await(2);
        // The list itself is the assertion message, so if this fails the report shows any login
        // error with its code and text.
        assertTrue(seen.toString(), seen.get(1).startsWith("login "));
        assertTrue(users.isLogin());
        assertEquals("login " + users.getUid(), seen.get(1));
        assertFalse(users.getSession().isEmpty());

        users.sessionCheck(session());
        await(3);
        assertEquals("session ok", seen.get(2));

        users.logout();
        assertFalse(users.isLogin());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        users.loginByPhone("86", "13800000002", "000000", login());
        await(1);
        // A wrong code gives error 400 with the server's message, and no login state is kept
        // afterwards.
        assertEquals("[login error 400 验证码错误]", seen.toString());
        assertFalse(users.isLogin());
    }
}
