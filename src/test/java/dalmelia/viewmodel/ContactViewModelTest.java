package dalmelia.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melvabex.imbizcomponent.entity.ContactGroupEntity;
import com.melvabex.imbizcomponent.entity.ContactListEntity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.request.ApiResult;
import standin.server.AppServerRule;

/** The contacts model: the user's friends from the server, in letter groups. */
@RunWith(RobolectricTestRunner.class)
public class ContactViewModelTest {

    @Rule
    public final AppServerRule sdk = new AppServerRule();

    @Before
    public void setUp() throws Exception {
        sdk.awaitKey("SG_USER_CONTACT_LIST");
        sdk.signIn(7);
    }


    /** Another screen made the two users friends. */
    private void befriend(Object target) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(sdk.server.url() + "/SG_USER_FRIENDADD").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("uid=7&target_id=" + target).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    @Test
    public void contactsComeFromTheServerInLetterGroups() throws Exception {
        Map<String, Object> nine = sdk.server.store().newUser();
        nine.put("nick", "nine");
        Map<String, Object> anna = sdk.server.store().newUser();
        anna.put("nick", "anna");
        befriend(nine.get("uid"));
        befriend(anna.get("uid"));

        ContactViewModel model = new ContactViewModel();
        model.loadContacts(0);
        for (int i = 0; i < 200 && model.getContactDataSource().getLiveData().getValue() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        ApiResult<ContactListEntity> result = model.getContactDataSource().getLiveData().getValue();
        StringBuilder shown = new StringBuilder(result.data.total + "/" + result.data.friend_max_num);
        for (ContactGroupEntity group : result.data.friends) {
            shown.append(" ").append(group.key).append(":").append(group.friends.get(0).nick);
        }
        assertEquals("2/500 A:anna N:nine", shown.toString());
    }
}
