/*
 * Exercises the IM service from `ImServiceLocator`, logged in as uid 7 against the server that
 * `AppServerRule` runs. Callbacks record strings in `seen`, and `await` polls until `seen` reaches
 * a total count, idling the main looper as it goes. Messages from uid 8 are posted straight to the
 * server's send endpoint over HTTP. They reach listeners registered for the chat with 8 over the
 * long link. `rowsOfEightsMessage` turns what arrives into chat rows with `ChatModelConverter`.
 * `tearDown` releases `ImSdkManager` so the next test logs in afresh.
 */
package app.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obronix.common.newimcomponent.api.NvwaImService;
import com.obronix.common.newimcomponent.api.listener.ConversationListListener;
import com.obronix.common.newimcomponent.api.listener.OnNewChatMessageListener;
import com.obronix.common.newimcomponent.api.listener.SendMsgListener;
import com.obronix.common.newimcomponent.api.model.request.NWConversationListRequest;
import com.obronix.common.newimcomponent.api.model.request.NWSendPrivateTextMsgRequest;
import com.melvabex.imbizcomponent.entity.ChatMessageItemEntity;
import com.melvabex.imbizcomponent.entity.ConversationItemEntity;
import com.melvabex.common.recycler.model.BaseRecyclerModel;

import app.chat.helper.ChatModelConverter;
import app.im.chat.image.ChatImageSimpleModel;
import app.im.chat.invite.ChatInviteSimpleModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.server.AppServerRule;

/** The IM service of the SDK components, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ImServiceTest {

    @Rule
    public final AppServerRule sdk = new AppServerRule();
    /**
     * A copy-on-write list, so callbacks on other threads can add entries while the test thread
     * reads the size.
     */
    private final List<String> seen = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Waits for "IMCENTER_MESSAGE_V2_SEND", the same path `postAsEight` posts to, before
        // signing in uid 7.
        sdk.awaitKey("IMCENTER_MESSAGE_V2_SEND");
        sdk.signIn(7);
    }

    @After
    public void tearDown() {
        ImSdkManager.getInstance().release();
    }

    /**
     * `count` is the total size of `seen`, not a number of new entries. For example, `await(3)`
     * after two send callbacks waits for one more. It gives up silently after 200 rounds of 25 ms
     * (about 5 s), leaving the following assertion to report the shortfall.
     */
    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 200 && seen.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void sentMessageShowsInTheConversationList() throws Exception {
        NvwaImService im = ImServiceLocator.getImService();
        im.login(7, null);
        NWSendPrivateTextMsgRequest request = new NWSendPrivateTextMsgRequest.Builder()
                .content("hello")
                .receiverInfo(8, "eight", "p8")
                .senderInfo(7, "seven", "p7")
                .build();
        // The expected order is `onSending` then `onSuccess`. `isSender()` is expected to be true
        // because the sender, 7, is the logged-in user.
        im.sendPrivateTextMessage(request, ChatMessageItemEntity.class, new SendMsgListener<ChatMessageItemEntity>() {
            @Override
            public void onSending(ChatMessageItemEntity message) {
                seen.add("sending " + message.content.content);
            }

            @Override
            public void onSuccess(ChatMessageItemEntity message) {
                seen.add("sent " + message.content.content + " to " + message.targetId + " " + message.isSender());
            }

            @Override
            public void onFailed(int errorCode, String errorMessage, ChatMessageItemEntity message) {
                seen.add("failed " + errorCode + " " + errorMessage);
            }
        });
        await(2);
        assertEquals("[sending hello, sent hello to 8 true]", seen.toString());

        im.getConversationList(new NWConversationListRequest(), ConversationItemEntity.class,
                new ConversationListListener<ConversationItemEntity>() {
                    @Override
                    public void onSuccess(List<ConversationItemEntity> list, boolean isLast) {
                        for (ConversationItemEntity c : list) {
                            // One entry per conversation: target id, name, last message text,
                            // unread count. A message the user sent themselves is expected to
                            // leave the unread count at 0.
                            seen.add(c.targetId + " " + c.conversationName + " " + c.lasMsgContent.content + " " + c.unreadCount);
                        }
                    }

                    @Override
                    public void onFailed(int errCode, String errorMessage) {
                        seen.add("failed " + errCode + " " + errorMessage);
                    }
                });
        await(3);
        // Index 2 is the first entry after the two send callbacks, so only the first conversation
        // is checked.
        assertEquals("8 eight hello 0", seen.get(2));
        // The server is expected to have stored the sent message in its "im" table under the key
        // "data".
        assertTrue(sdk.server.store().table("im").containsKey("data"));
    }

    /** Another user's message, sent to the server as that user (uid 8). */
    private void postAsEight(String text) throws Exception {
        // Type 1 is plain text. The text is pasted into the JSON unescaped, so a quote or
        // backslash in it would break the content.
        postAsEight(1, "{\"content\":\"" + text + "\"}");
    }

    private void postAsEight(int type, String content) throws Exception {
        // A form body with uid 8 as sender and target_id 7, the logged-in user; `seq_id` is always
        // 1. `content` and `sender_info` are URL-encoded because they carry JSON.
        String body = "uid=8&conversation_type=1&target_id=7&type=" + type + "&seq_id=1&content="
                + URLEncoder.encode(content, "UTF-8")
                + "&sender_info=" + URLEncoder.encode("{\"uid\":8,\"nick\":\"eight\"}", "UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL(sdk.server.url() + "/IMCENTER_MESSAGE_V2_SEND").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // `getResponseCode` sends the request and waits for the reply. Closing the input stream
        // afterwards releases the connection.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    @Test
    public void messageOfTheOpenChatArrivesOverTheLongLink() throws Exception {
        NvwaImService im = ImServiceLocator.getImService();
        im.login(7, null);
        // The listener is registered for target 8 and conversation type 1, matching the
        // `conversation_type` field that `postAsEight` sends.
        im.registerNewMessageListener(8, 1, ChatMessageItemEntity.class, new OnNewChatMessageListener<ChatMessageItemEntity>() {
            @Override
            public void onNewMessage(List<ChatMessageItemEntity> messages) {
                for (ChatMessageItemEntity m : messages) {
                    seen.add(m.senderUid + " " + m.content.content + " " + m.isSender());
                }
            }
        });
        postAsEight("ping");
        await(1);
        // `isSender()` is false here because the message comes from 8, not from the logged-in user
        // 7.
        assertEquals("[8 ping false]", seen.toString());
    }

    /** The chat rows that user 7, with the chat with 8 open, makes of a message of the given type that 8 posts. */
    private List<BaseRecyclerModel> rowsOfEightsMessage(int type, String content) throws Exception {
        NvwaImService im = ImServiceLocator.getImService();
        im.login(7, null);
        // The entities go into `received`, while `seen` only counts batches, so `await(1)` returns
        // after the first batch.
        List<ChatMessageItemEntity> received = new CopyOnWriteArrayList<>();
        im.registerNewMessageListener(8, 1, ChatMessageItemEntity.class, new OnNewChatMessageListener<ChatMessageItemEntity>() {
            @Override
            public void onNewMessage(List<ChatMessageItemEntity> messages) {
                received.addAll(messages);
                seen.add("new");
            }
        });
        postAsEight(type, content);
        await(1);
        // If nothing arrived in time, the converted list is empty and the callers' `get(0)`
        // throws.
        return ChatModelConverter.INSTANCE.convertMessages(received);
    }

    @Test
    public void invitationOfTheOpenChatShowsAsAnInvitationRow() throws Exception {
        // Type 101 is converted to an invitation row, whose content, button text and scheme come
        // from the posted JSON.
        ChatInviteSimpleModel row = (ChatInviteSimpleModel) rowsOfEightsMessage(101, "{\"content\":\"come play\",\"thumb\":\"t.png\",\"btn\":{\"txt\":\"join\",\"scheme\":\"sg://room/1\"}}").get(0);
        assertEquals("come play join sg://room/1", row.getContent() + " " + row.getBtnText() + " " + row.getScheme());
    }

    @Test
    public void widePhotoOfTheOpenChatShowsInAWideBubble() throws Exception {
        // The posted size is 300 by 200, so the row must keep width greater than height.
        ChatImageSimpleModel row = (ChatImageSimpleModel) rowsOfEightsMessage(2, "{\"content\":\"p.png\",\"width\":300,\"height\":200}").get(0);
        assertTrue(row.getWidth() > row.getHeight());
    }
}
