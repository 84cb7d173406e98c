/*
 * Robolectric tests of the room services over the long connection, each starting by awaiting the
 * long connection config key and signing in user 7 through the rule. Every callback and listener
 * appends a line to seen, and tests poll its size before comparing, so the text and often the
 * order of lines form the expectation. One test joins and kicks through RoomManagementService, one
 * sends kick messages through RoomService.sendConnectionMessage to count listener calls, and one
 * checks a refused kick's error.
 */
package com.obronix.common.roomcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.roomcomponent.api.ConnMessageEntity;
import com.obronix.common.roomcomponent.api.RoomCallback;
import com.obronix.common.roomcomponent.api.RoomManagementService;
import com.obronix.common.roomcomponent.api.RoomService;
import com.obronix.common.roomcomponent.api.entity.KickOutConnEntity;
import com.obronix.common.roomcomponent.api.entity.KickOutResultEntity;
import com.obronix.common.roomcomponent.api.listener.KickOutConnListener;
import com.obronix.common.roomcomponent.api.listener.KickOutResultListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.service.ServiceLocator;
import standin.server.AppServerRule;

/** The room component over the long link, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RoomComponentTest {

    @Rule
    public final AppServerRule sdk = new AppServerRule();
    /**
     * Copy-on-write because callbacks may append from other threads while the test thread reads
     * size and contents.
     */
    private final List<String> seen = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        sdk.awaitKey("LONG_CONNECTION_CONFIG");
        sdk.signIn(7);
    }


    /**
     * Polls every 50 ms up to 100 times until seen holds count entries; it returns quietly on
     * timeout and leaves the assertion to show what arrived.
     */
    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 100 && seen.size() < count; i++) {
            Thread.sleep(50);
        }
    }

    /**
     * Entries read like "enter ok", or the name, code and cause message on failure.
     */
    private RoomCallback record(String name) {
        return new RoomCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                seen.add(name + " ok");
            }

            @Override
            public void onFail(int code, Throwable cause) {
                seen.add(name + " " + code + " " + cause.getMessage());
            }
        };
    }

    @Test
    public void enterRoomThenKickReachesTheRoomsListeners() throws Exception {
        RoomService room = ServiceLocator.getInstance().get(RoomService.class);
        // Only the room id r1 is checked back, through getRoomId.
        room.joinRoom(new ConnMessageEntity.EnterRoomEntity(7, 7, "r1", 0, "", true), record("enter"));
        await(1);
        assertEquals("[enter ok]", seen.toString());
        assertEquals("r1", room.getRoomId());

        RoomManagementService management = ServiceLocator.getInstance().get(RoomManagementService.class);
        management.registerKickOutConnListener(new KickOutConnListener() {
            @Override
            public void onNewData(boolean granted, KickOutConnEntity entity) {
                seen.add("notice " + granted + " " + entity.target_uid + " by " + entity.op_uid);
            }
        });
        // Three entries are awaited because the join, the kick result and the notice each add one;
        // their order is not fixed, so contains is used.
        management.kickOut(new ConnMessageEntity.KickOutParamEntity("r1", 99), KickOutResultEntity.class,
                new KickOutResultListener<KickOutResultEntity>() {
                    @Override
                    public void onNewData(KickOutResultEntity data) {
                        seen.add("kicked " + data.target_uid);
                    }

                    @Override
                    public void onError(NvwaError error) {
                        seen.add("error " + error.errorCode);
                    }
                });
        await(3);
        assertTrue(seen.toString(), seen.contains("kicked 99"));
        // The notice must report granted true, target 99 and the signed-in user 7 as operator.
        assertTrue(seen.toString(), seen.contains("notice true 99 by 7"));
    }

    @Test
    public void aKickListenerRegisteredTwiceHearsOnceAndNothingOnceRemoved() throws Exception {
        RoomService room = ServiceLocator.getInstance().get(RoomService.class);
        room.joinRoom(new ConnMessageEntity.EnterRoomEntity(7, 7, "r3", 0, "", true), record("enter"));
        await(1);
        RoomManagementService management = ServiceLocator.getInstance().get(RoomManagementService.class);
        KickOutConnListener panel = (granted, entity) -> seen.add("notice " + entity.target_uid);
        // a panel opened twice registers its listener twice; another listener shows when a kick was heard
        management.registerKickOutConnListener(panel);
        // The final list holds a single notice for 99, so a listener registered twice must be
        // called once.
        management.registerKickOutConnListener(panel);
        room.sendConnectionMessage("c.kick", new ConnMessageEntity.KickOutParamEntity("r3", 99), null);
        // Two entries: the join and the one notice for 99.
        await(2);
        management.unRegisterKickOutConnListener(panel);
        management.registerKickOutConnListener((granted, entity) -> seen.add("other " + entity.target_uid));
        room.sendConnectionMessage("c.kick", new ConnMessageEntity.KickOutParamEntity("r3", 98), null);
        for (int i = 0; i < 100 && !seen.contains("other 98"); i++) {
            Thread.sleep(50);
        }
        // The extra 200 ms gives a late duplicate or removed-listener notice time to show up
        // before the exact list is compared.
        Thread.sleep(200);
        assertEquals("[enter ok, notice 99, other 98]", seen.toString());
    }

    @Test
    public void refusedOperationsComeBackAsErrors() throws Exception {
        RoomService room = ServiceLocator.getInstance().get(RoomService.class);
        // a kick without a user to kick is refused by the server and reaches the listener's onError
        room.joinRoom(new ConnMessageEntity.EnterRoomEntity(7, 7, "r2", 0, "", true), record("enter"));
        await(1);
        RoomManagementService management = ServiceLocator.getInstance().get(RoomManagementService.class);
        management.kickOut(new ConnMessageEntity.KickOutParamEntity("r2", 0), KickOutResultEntity.class,
                new KickOutResultListener<KickOutResultEntity>() {
                    @Override
                    public void onNewData(KickOutResultEntity data) {
                        seen.add("kicked");
                    }

                    @Override
                    public void onError(NvwaError error) {
                        // The entry carries the NvwaError's code and message, and the exact list
                        // leaves no room for a kicked line.
                        seen.add("error " + error.errorCode + " " + error.errorMessage);
                    }
                });
        await(2);
        assertEquals("[enter ok, error 400 参数错误 target_uid]", seen.toString());
    }
}
