package dalmelia.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;


import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.request.ApiResult;
import standin.server.AppServerRule;

/** The chat's "more" screen model: the black list switch against the server. */
@RunWith(RobolectricTestRunner.class)
public class SingleChatMoreViewModelTest {

    @Rule
    public final AppServerRule sdk = new AppServerRule();

    @Before
    public void setUp() throws Exception {
        sdk.awaitKey("SG_FEEDBACK_USER_BLOCK_STATE");
        sdk.signIn(7);
    }


    private static <T> T await(MutableLiveData<T> data) throws InterruptedException {
        data.setValue(null);
        for (int i = 0; i < 200 && data.getValue() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return data.getValue();
    }

    @Test
    public void pullingInAndOutOfTheBlackListFollowsTheServer() throws Exception {
        SingleChatMoreViewModel model = new SingleChatMoreViewModel();

        model.pullInBlackList(8);
        ApiResult<kotlin.Pair<String, Boolean>> pulled = await(model.getBlackListAction());
        assertEquals("in true", pulled.data.getFirst() + " " + pulled.data.getSecond());
        model.checkinInBlackList(8);
        assertEquals(Boolean.TRUE, await(model.isInBlackList()).data);

        model.unPullInBlackList(8);
        ApiResult<kotlin.Pair<String, Boolean>> released = await(model.getBlackListAction());
        assertEquals("out true", released.data.getFirst() + " " + released.data.getSecond());
        model.checkinInBlackList(8);
        assertEquals(Boolean.FALSE, await(model.isInBlackList()).data);
    }
}
