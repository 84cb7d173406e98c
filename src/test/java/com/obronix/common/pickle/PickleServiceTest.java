/*
 * Robolectric test of the PickleService from ServiceLocator with the SDK rule in place: a Draft is
 * serialized to a path under PickleStorage's user data directory, read back with its text and id
 * list intact, then cleared, after which deserializing returns null.
 */
package com.obronix.common.pickle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obronix.common.pickle.api.PickleService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import app.im.storage.PickleStorage;
import app.service.ServiceLocator;
import standin.server.AppServerRule;

/** The object files the SDK components register: kept under the user data directory, cleared with the file. */
@RunWith(RobolectricTestRunner.class)
public class PickleServiceTest {

    @Rule
    public final AppServerRule sdk = new AppServerRule();

    /**
     * Package-private fields and no declared constructor; both the string and the Long list are
     * compared after the round trip.
     */
    public static class Draft {
        String text;
        List<Long> to;
    }

    @Test
    public void objectIsReadBackUntilItsFileIsCleared() {
        PickleService pickles = ServiceLocator.getInstance().get(PickleService.class);
        String path = PickleStorage.getUserDataDir() + "drafts/7";
        Draft draft = new Draft();
        draft.text = "see you";
        draft.to = Arrays.asList(8L, 9L);

        pickles.serialize(path, draft);
        Draft read = (Draft) pickles.deserialize(path, Draft.class);
        assertEquals("see you", read.text);
        assertEquals(Arrays.asList(8L, 9L), read.to);

        pickles.clear(path);
        assertNull(pickles.deserialize(path, Draft.class));
    }
}
