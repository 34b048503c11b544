/*
 * imagepicker keeps a from value chosen by the caller and offers Camera or Gallery, then starts
 * the matching activity for a result with request code 0 or 1. The host activity must pass its
 * onActivityResult on to this class, which turns the result into a Bitmap and a name
 * img_<millis>.jpg and calls image_attachment on the activity it cast to the listener in its
 * constructor. createImage is a separate step the listener calls to write the bitmap as a JPEG.
 */
package com.renveno.me.ImageAttachment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/* Picks a photo from the camera or the gallery, hands it to the activity and saves it as a file. */
public class Imageutils {
    /**
     * These serve as both dialog item indexes and request codes: item 0, Camera, starts with code
     * 0, and item 1, Gallery, with code 1.
     */
    static final int CAMERA = 0, GALLERY = 1;
    Activity activity;
    ImageAttachmentListener listener;
    /**
     * Set on each imagepicker call and passed back unchanged in the callback; only the value from
     * the last call is kept.
     */
    int from;

    public Imageutils(Activity act) {
        this.activity = act;
        // The cast throws ClassCastException here if the activity does not implement
        // ImageAttachmentListener.
        this.listener = (ImageAttachmentListener) act;
    }

    public void imagepicker(final int from) {
        this.from = from;
        new AlertDialog.Builder(activity)
                .setTitle("Add Photo")
                .setItems(new String[]{"Camera", "Gallery"}, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == CAMERA) {
                            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
                        } else {
                            activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GALLERY);
                        }
                    }
                }).show();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or a result with no Intent is dropped silently, and no callback is
        // made.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        try {
            Bitmap bitmap;
            Uri uri = data.getData();
            if (requestCode == CAMERA) {
                // The camera intent is given no output Uri, so the capture comes back as a small
                // bitmap in the data extra and uri may be null.
                bitmap = (Bitmap) data.getExtras().get("data");
            } else {
                bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uri);
            }
            // The name comes from the clock in milliseconds, e.g. a clock value of 1234 gives
            // img_1234.jpg.
            String filename = "img_" + System.currentTimeMillis() + ".jpg";
            listener.image_attachment(from, filename, bitmap, uri);
        } catch (Exception e) {
            Log.e("Imageutils", "onActivityResult: " + e.getMessage());
        }
    }

    /**
     * Creates the folder if needed. It returns false without writing when the file exists and
     * replace is false, and otherwise writes a JPEG at quality 90 and returns true; an I/O error
     * is logged and returns false.
     */
    public boolean createImage(Bitmap bitmap, String filename, String path, boolean replace) {
        File dir = new File(path);
        dir.mkdirs();
        File file = new File(dir, filename);
        if (file.exists() && !replace) {
            return false;
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return true;
        } catch (Exception e) {
            Log.e("Imageutils", "createImage: " + e.getMessage());
            return false;
        }
    }

    public interface ImageAttachmentListener {
        void image_attachment(int from, String filename, Bitmap file, Uri uri);
    }
}
