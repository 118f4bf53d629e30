/*
 * Runs the avatar picture flow and a few bitmap helpers. The activity's onActivityResult routes
 * each request code back here, so the gallery and camera results both end in one square crop. The
 * camera writes to a fixed file in the external cache that showDialog and handleCameraResult must
 * both use. The other helpers draw a view into a bitmap and save a bitmap as a JPEG in the app
 * cache.
 */
package com.solrivex.sport.common.image;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.solrivex.sport.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture helpers. The avatar flow: showDialog starts the gallery (request code 1) or the camera
 * (2); the caller hands the result to handleGalleryResult / handleCameraResult, which start a
 * square crop (3) whose result carries the bitmap as the "data" extra.
 */
public class ImageUtils {

    public static final int REQUEST_GALLERY = 1;
    public static final int REQUEST_CAMERA = 2;
    public static final int REQUEST_CROP = 3;

    /**
     * The crop's output width and height, in pixels.
     */
    private static final int CROP_SIZE = 280;

    public static AlertDialog showDialog(final Activity act) {
        // The item order fixes the index that onClick checks: 0 is the gallery, 1 the camera.
        return new AlertDialog.Builder(act).setTitle(act.getString(R.string.set_avatar))
                .setItems(new String[]{act.getString(R.string.image_from_gallery), act.getString(R.string.image_from_camera)},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    Intent intent = new Intent(Intent.ACTION_PICK);
                                    // Any image type, so the picker lists every picture.
                                    intent.setType("image/*");
                                    act.startActivityForResult(intent, REQUEST_GALLERY);
                                } else {
                                    // The camera writes to a file of ours; handleCameraResult crops it.
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile(act)));
                                    act.startActivityForResult(intent, REQUEST_CAMERA);
                                }
                            }
                        }).show();
    }

    public static void handleGalleryResult(Activity act, Uri uri) {
        startCrop(act, uri);
    }

    public static void handleCameraResult(Activity act) {
        // Reads the same file the capture wrote, so this must follow a REQUEST_CAMERA result.
        startCrop(act, Uri.fromFile(cameraFile(act)));
    }

    private static File cameraFile(Context context) {
        // One fixed name, so each capture overwrites the last.
        return new File(context.getExternalCacheDir(), "camera.jpg");
    }

    private static void startCrop(Activity act, Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // Aspect 1:1 with equal output sides asks the cropper for a 280 by 280 square.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        // Asks for the bitmap in the result intent rather than in a file.
        intent.putExtra("return-data", true);
        act.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * Draws the view, at its laid-out size, into a new bitmap.
     */
    public static Bitmap convertViewToBitmap(View view) {
        // The view must already be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the view's current state, background and children included.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes the bitmap as a JPEG into the app's cache folder and returns its path, or null when it
     * cannot be written.
     */
    public static String saveBitmapToCache(Context context, Bitmap bitmap) {
        // Named after the current millisecond, so two saves in the same millisecond share a file.
        File file = new File(context.getCacheDir(), System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
