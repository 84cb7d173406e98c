package app.conversation.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obronix.common.core.api.NvwaCommonService;
import com.obronix.common.core.api.NvwaConfigBuilder;
import com.obronix.common.newimcomponent.api.listener.SendMsgListener;
import com.obronix.common.newimcomponent.api.model.request.NWSendPrivateTextMsgRequest;
import com.melvabex.imbizcomponent.entity.ChatMessageItemEntity;
import com.melvabex.imbizcomponent.model.chat.BaseImChatModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.im.ImSdkManager;
import app.im.ImServiceLocator;
import app.service.ServiceLocator;
import standin.server.AppServerRule;

/** The messages tab's model: the conversations of the logged-in user, from the server. */
@RunWith(RobolectricTestRunner.class)
public class MsgCenterModelTest {

    @Rule
    public final AppServerRule sdk = new AppServerRule();

    @Before
    public void setUp() throws Exception {
        sdk.awaitKey("IMCENTER_MESSAGE_V2_SEND");
    }

    @After
    public void tearDown() {
        ImSdkManager.getInstance().release();
        ServiceLocator.getInstance().get(NvwaCommonService.class).logout();
    }

    private void login(int uid) {
        NvwaCommonService common = ServiceLocator.getInstance().get(NvwaCommonService.class);
        common.init(RuntimeEnvironment.getApplication(), new NvwaConfigBuilder().setAppKey("k").setCv("1.0")
                .setUid(uid).setSession("s" + uid).setConnectionSession(uid));
        common.onLogin(uid, "s" + uid);
        ImServiceLocator.getImService().login(uid, null);
    }

    private static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void receivedMessageShowsAsAnUnreadConversation() throws Exception {
        login(8);
        final boolean[] sent = {false};
        ImServiceLocator.getImService().sendPrivateTextMessage(new NWSendPrivateTextMsgRequest.Builder()
                        .content("hi seven").receiverInfo(7, "seven", "p7").senderInfo(8, "eight", "p8").build(),
                ChatMessageItemEntity.class, new SendMsgListener<ChatMessageItemEntity>() {
                    @Override
                    public void onSending(ChatMessageItemEntity message) {
                    }

                    @Override
                    public void onSuccess(ChatMessageItemEntity message) {
                        sent[0] = true;
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMessage, ChatMessageItemEntity message) {
                    }
                });
        for (int i = 0; i < 800 && !sent[0]; i++) {
            idle(1);
        }
        ImSdkManager.getInstance().release();
        ServiceLocator.getInstance().get(NvwaCommonService.class).logout();

        login(7);
        MsgCenterModel model = new MsgCenterModel();
        model.getConversationList();
        // the list comes once the store is up to date with the server
        for (int i = 0; i < 800 && !fromServer(model.getConversationLiveData().getValue()); i++) {
            idle(1);
        }
        List<BaseImChatModel> list = model.getConversationLiveData().getValue();
        assertEquals(1, list.size());
        BaseImChatModel conversation = list.get(0);
        assertEquals("eight hi seven 1 8", conversation.getName() + " " + conversation.getLastMessage() + " "
                + conversation.getUnReadCount() + " " + conversation.getTargetId());
    }

    private static boolean fromServer(List<BaseImChatModel> list) {
        return list != null && !list.isEmpty() && list.get(0).getUnReadCount() > 0;
    }
}
