package com.melvabex.imbizcomponent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import standin.server.AppServerRule;

/** The contact search: typing a user id shows that user, found by the server. */
@RunWith(RobolectricTestRunner.class)
public class ContactSearchActivityTest {

    @Rule
    public final AppServerRule sdk = new AppServerRule();

    @Test
    public void typedIdShowsTheUserFromTheServer() throws Exception {
        sdk.awaitKey("SG_USER_INFO");
        Fresco.initialize(RuntimeEnvironment.getApplication());
        Map<String, Object> user = sdk.server.store().newUser();
        user.put("nick", "nine");
        ContactSearchActivity activity = Robolectric.buildActivity(ContactSearchActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_search);

        ((EditText) activity.findViewById(R.id.et_search)).setText(String.valueOf(user.get("uid")));
        for (int i = 0; i < 200 && list.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(1, list.getChildCount());
        assertEquals("nine", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }
}
