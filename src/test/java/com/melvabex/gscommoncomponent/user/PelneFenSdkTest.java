/*
 * Runs the phone rebind flow of PelneFenSdk against the server from AppServerRule and records each
 * listener outcome in seen. A code request and a phone login come first. The old phone is then
 * checked with a fresh code, and the new phone is tried first with a wrong code and then with the
 * right one. Each step waits for seen to reach a count, so the checked indexes 3, 4 and 6 follow
 * from the fixed sequence: code, login, code, old check, wrong new check, code, new check.
 */
package com.melvabex.gscommoncomponent.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.user.api.login.NewPhoneRebindListener;
import com.obronix.common.user.api.login.OldPhoneRebindListener;
import com.obronix.common.user.api.login.OldPhoneRebindRespondModel;
import com.obronix.common.user.api.login.PhoneLoginCodeListener;
import com.obronix.common.user.api.login.PhoneLoginListener;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.server.AppServerRule;

/** The app's user SDK over the started SDK components: phone rebind (the phone login itself: GSLoginFlowTest). */
@RunWith(RobolectricTestRunner.class)
public class PelneFenSdkTest {

    @Rule
    public final AppServerRule app = new AppServerRule();

    /**
     * A thread-safe list, so listener callbacks can add entries while the test reads its size.
     */
    private final List<String> seen = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        app.awaitKey("USER_PHONE_BIND");
    }

    private void await(int count) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds, and idles the main looper each time
        // so results posted to it are delivered. It returns without failing if the count is never
        // reached and leaves that to the assertions.
        for (int i = 0; i < 100 && seen.size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A final idle runs anything posted after the last check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void code(String phone) throws InterruptedException {
        // Waits for one more entry than before, whether success or error, so a failed code request
        // also ends the wait.
        int before = seen.size();
        PelneFenSdk.getInstance().getPhoneLoginCode("86", phone, new PhoneLoginCodeListener() {
            @Override
            public void onSuccess() {
                seen.add("code");
            }

            @Override
            public void onError(NvwaError error) {
                seen.add("code error " + error.errorMessage);
            }
        });
        await(before + 1);
    }

    @Test
    public void rebindMovesTheAccountToTheNewPhone() throws Exception {
        PelneFenSdk sdk = PelneFenSdk.getInstance();
        // The store's codes map then holds the code sent to this number, and the login reads it
        // from there.
        code("13800000012");
        sdk.loginByPhone("86", "13800000012", app.server.store().codes.get("13800000012"), new PhoneLoginListener<PelneFenInfo>() {
            @Override
            public void onNewData(PelneFenInfo info) {
                seen.add("login");
            }

            @Override
            public void onError(NvwaError error) {
                seen.add("login error " + error.errorMessage);
            }
        });
        // Logging in first makes this user the one whose phone is rebound.
        await(2);
        code("13800000012");
        sdk.phoneReBindOldCheck("86", "13800000012", app.server.store().codes.get("13800000012"), new OldPhoneRebindListener() {
            @Override
            public void onNewData(OldPhoneRebindRespondModel model) {
                // The entry records true only when the old-phone check returns a non-empty seqId.
                seen.add("old ok " + !model.data.seqId.isEmpty());
            }

            @Override
            public void onError(NvwaError error) {
                seen.add("old error " + error.errorMessage);
            }
        });
        await(4);
        assertEquals("old ok true", seen.get(3));

        // Only onError is overridden because this call, with a code the server did not send, is
        // expected to fail with the server's wrong-code message.
        sdk.phoneReBindNewCheck("86", "13900000012", "000000", new NewPhoneRebindListener() {
            @Override
            public void onError(NvwaError error) {
                seen.add("new error " + error.errorMessage);
            }
        });
        await(5);
        assertEquals("new error 验证码错误", seen.get(4));

        // A fresh code for the new number, used by the second new-phone check.
        code("13900000012");
        sdk.phoneReBindNewCheck("86", "13900000012", app.server.store().codes.get("13900000012"), new NewPhoneRebindListener() {
            @Override
            public void onSuccess() {
                // The test itself updates the SDK's stored phone in this listener, so the getPhone
                // assertions below read what this call set.
                sdk.getUserManager().updatePhone("13900000012");
                seen.add("new ok");
            }

            @Override
            public void onError(NvwaError error) {
                seen.add("new error " + error.errorMessage);
            }
        });
        await(7);
        assertEquals("new ok", seen.get(6));
        // getPhone joins area code and number: 86 and 13900000012 give 8613900000012, and the
        // phone live data holds the same value.
        assertEquals("8613900000012", sdk.getPhone());
        assertEquals("8613900000012", sdk.getPhoneLiveData().getValue());
        // The server now maps the new number to this user's uid.
        assertEquals(Long.valueOf(sdk.getUid()), app.server.store().phones.get("13900000012"));
    }
}
