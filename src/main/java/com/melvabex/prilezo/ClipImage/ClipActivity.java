/*
 * The gallery picker opens once, and its result is decoded, cropped to a centre square, scaled,
 * written as PNG and then announced to the game. The activity finishes after every result, whether
 * the pick was kept or not.
 */
package com.melvabex.prilezo.ClipImage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;

import com.melvabex.prilezo.AppActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks the player's own head picture: the chosen image's centre square, scaled to
 * {@link #HEAD_SIZE}, is written to {@link #HEAD_FILE} in the app's files, and
 * {@link AppActivity#workHandler} (message 9001) tells the game that the "custom_head" is there.
 */
public class ClipActivity extends Activity {

    public static final String HEAD_FILE = "custom_head.png";
    private static final int HEAD_SIZE = 200;
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the picker is already open, so asking again would open a second one.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                Bitmap picked = BitmapFactory.decodeStream(in);
                if (picked != null) {
                    // Example: an 800x600 image gives side 600 and offsets (100, 0); the 600x600
                    // crop is then scaled to 200x200.
                    int side = Math.min(picked.getWidth(), picked.getHeight());
                    Bitmap square = Bitmap.createBitmap(picked, (picked.getWidth() - side) / 2,
                            (picked.getHeight() - side) / 2, side, side);
                    Bitmap head = Bitmap.createScaledBitmap(square, HEAD_SIZE, HEAD_SIZE, true);
                    try (OutputStream out = new FileOutputStream(new File(getFilesDir(), HEAD_FILE))) {
                        head.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    // Sent only after the output stream has closed, so the file is complete when
                    // the game reads it.
                    AppActivity.workHandler.sendEmptyMessage(9001);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Also runs on cancel, on another request code or on a failure, so the screen never stays
        // open.
        finish();
    }
}
