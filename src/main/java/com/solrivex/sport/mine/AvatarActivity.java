/*
 * Runs the avatar change as a chain of activity results. The picker dialog starts a gallery or
 * camera request, ImageUtils handles those results, and the REQUEST_CROP result carries the bitmap
 * that is uploaded. A cancelled dialog, a non-OK result, a missing crop bitmap and the end of the
 * upload each close the activity.
 */
package com.solrivex.sport.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.sankuai.common.utils.Utils;
import com.sankuai.model.Request;
import com.solrivex.sport.R;
import com.solrivex.sport.base.AbstractModelAsyncTask;
import com.solrivex.sport.base.BaseActivity;
import com.solrivex.sport.common.image.ImageUtils;
import com.solrivex.sport.model.data.UploadAvatarRequest;
import com.solrivex.sport.model.data.bean.AvatarResult;

/**
 * Changes the user's avatar: the picture is picked and cropped as GroupCreateActivity picks a group
 * avatar (ImageUtils answers to an activity, hence this one over the mine tab), then uploaded and
 * kept on the account.
 */
public class AvatarActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on first creation: after re-creation the dialog is not shown again, and the
        // pending result still arrives in onActivityResult.
        if (savedInstanceState == null) {
            // Cancelling the dialog leaves nothing to show: the screen closes.
            ImageUtils.showDialog(this).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Any non-OK result, including a backed-out picker or crop, closes the screen before the
        // request code is read.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        switch (requestCode) {
            // picked from gallery
            case ImageUtils.REQUEST_GALLERY:
                // A gallery result without data is ignored, and the screen stays open.
                if (result != null) {
                    ImageUtils.handleGalleryResult(this, result.getData());
                }
                break;
            // taken with camera
            case ImageUtils.REQUEST_CAMERA:
                ImageUtils.handleCameraResult(this);
                break;
            // cropped image
            case ImageUtils.REQUEST_CROP:
                // The cropped image arrives as a Bitmap in the data extra; a missing intent or
                // missing extras count as failure.
                Bitmap photo = result == null || result.getExtras() == null ? null
                        : (Bitmap) result.getExtras().getParcelable("data");
                if (photo != null) {
                    // Scaled to exactly 280 by 280 pixels, without filtering, before the upload.
                    upload(Bitmap.createScaledBitmap(photo, 280, 280, false));
                } else {
                    Utils.msgShow(getApplicationContext(), getString(R.string.modify_avatar_fail));
                    finish();
                }
                break;
        }
    }

    private void upload(final Bitmap bitmap) {
        new AbstractModelAsyncTask<AvatarResult>() {
            @Override
            protected void onPreExecute() {
                showProgress(getString(R.string.uploading_avatar));
            }

            @Override
            protected AvatarResult doLoadData() throws Exception {
                return new UploadAvatarRequest(bitmap).execute(Request.Origin.NET);
            }

            @Override
            protected void onSuccess(AvatarResult avatarResult) {
                // Only the account's stored avatar URL changes; the mine tab shows it on its next
                // resume.
                accountService.setAvatar(avatarResult.getUrl());
            }

            @Override
            protected void onException(Exception exception) {
                super.onException(exception);
                Utils.msgShow(getApplicationContext(), getString(R.string.modify_avatar_fail));
            }

            @Override
            protected void onFinally() {
                // Hides the progress shown in onPreExecute and closes the screen, returning to
                // whatever opened it.
                hideProgress();
                finish();
            }
        }.exe();
    }
}
