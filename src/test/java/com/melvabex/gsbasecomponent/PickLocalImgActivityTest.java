/*
 * Checks that PickLocalImgActivity hands a picked image back. A successful pick result makes the
 * activity finish with RESULT_OK, and deliverResult reads the returned intent and passes the
 * image's URI text to the caller's callback.
 */
package com.melvabex.gsbasecomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.melvabex.gsbasecomponent.pickphoto.PickLocalImgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PickLocalImgActivityTest {

    @Test
    public void returnsThePickedImageToTheCallerCallback() {
        PickLocalImgActivity picker = Robolectric.buildActivity(PickLocalImgActivity.class).setup().get();
        // The result is delivered by calling onActivityResult directly, with the pick request code
        // and a content URI as its data.
        picker.onActivityResult(PickLocalImgActivity.REQUEST_CODE_PICK, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/7")));

        ShadowActivity shadow = shadowOf(picker);
        // Finishing is checked before the result, since the result intent is read from the shadow
        // after the activity has finished.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        List<String> paths = new ArrayList<>();
        // deliverResult is called with REQUEST_PICK_LOCAL, not the REQUEST_CODE_PICK used for the
        // pick. The content URI comes back as the path text, unchanged.
        PickLocalImgActivity.deliverResult(PickLocalImgActivity.REQUEST_PICK_LOCAL, shadow.getResultIntent(), paths::add);
        assertEquals("content://media/external/images/7", paths.get(0));
    }
}
