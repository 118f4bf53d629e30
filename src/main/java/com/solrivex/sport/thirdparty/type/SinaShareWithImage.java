/*
 * Sina share entry that posts text plus one picture. A genContent overload stores the text and
 * either an image path or a bitmap. nextStep runs once a token is available and uploads them in
 * the background behind a progress dialog. The picture is the bitmap if set, else the app logo
 * when the path is empty, else the image decoded from the path. A null reply or a JSON reply with
 * an error key counts as failure. On success the screen is closed when it is ShareActivity.
 */
package com.solrivex.sport.thirdparty.type;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.solrivex.sport.R;
import com.solrivex.sport.model.dao.Campaign;
import com.solrivex.sport.thirdparty.ShareActivity;
import com.solrivex.sport.thirdparty.UploadFile;

import java.net.URLEncoder;

import org.json.JSONObject;

import roboguice.util.SafeAsyncTask;

public class SinaShareWithImage extends SinaShare {

    private static final String SINAWB2PIC = "https://upload.api.weibo.com/2/statuses/upload.json";

    private Bitmap bitmap;
    private String cachePath;

    /**
     * The text becomes name:summary, and the path goes to cachePath, which the upload reads, and
     * to img.
     */
    public SinaShareWithImage genContent(Campaign campaign, String path) {
        this.content = campaign.getActivity_name() + ":" + campaign.getActivity_summary();
        this.cachePath = path;
        this.img = path;
        return this;
    }

    public SinaShareWithImage genContent(String content, String path) {
        this.content = content;
        this.cachePath = path;
        this.img = path;
        return this;
    }

    /**
     * Only this overload sets bitmap, and a set bitmap takes priority over any path in call.
     */
    public SinaShareWithImage genContent(String content, Bitmap bitmap) {
        this.content = content;
        this.bitmap = bitmap;
        return this;
    }

    @Override
    protected void nextStep(final Activity act, final String token) {
        final ProgressDialog progressDialog = new ProgressDialog(act);
        progressDialog.setMessage(act.getString(R.string.share_deal_sending));
        progressDialog.show();
        // The application context is captured here for the toasts raised later from the background
        // task callbacks.
        final Context context = act.getApplicationContext();
        // 异步上传图片并处理返回的json
        new SafeAsyncTask<String>() {
            /** {@inheritDoc} */
            @Override
            protected void onSuccess(String result) throws Exception {
                progressDialog.dismiss();
                // Any JSON object without an error key counts as success; a body that is not JSON
                // makes the JSONObject constructor throw here.
                if (result == null || new JSONObject(result).has("error")) {
                    Toast.makeText(context, act.getString(R.string.share_fail), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, act.getString(R.string.share_success), Toast.LENGTH_LONG).show();
                    // Only a ShareActivity host is finished; any other host stays open after the
                    // success toast.
                    if (act instanceof ShareActivity) {
                        act.finish();
                    }
                }
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                progressDialog.dismiss();
                Toast.makeText(context, act.getString(R.string.share_fail), Toast.LENGTH_LONG).show();
            }

            @Override
            protected void onFinally() throws RuntimeException {
            }

            @Override
            public String call() throws Exception {
                // All three branches send the token and the status text, which is content followed
                // by link, URL-encoded as UTF-8 under the "status" name; only the picture differs.
                if (bitmap != null) {
                    return new UploadFile(SINAWB2PIC, // url
                            new String[]{"access_token", // name
                                    token, // value
                                    "status", // status
                                    URLEncoder.encode(content + link, "utf-8") // 内容
                            }).uploadPic("pic", bitmap, "utf-8");
                } else if (TextUtils.isEmpty(cachePath)) {
                    return new UploadFile(SINAWB2PIC, // url
                            new String[]{"access_token", // name
                                    token, // value
                                    "status", // status
                                    URLEncoder.encode(content + link, "utf-8") // 内容
                            }).uploadPic("pic", BitmapFactory.decodeResource(act.getResources(), R.drawable.app_logo), "utf-8");
                } else {
                    return new UploadFile(SINAWB2PIC, // url
                            new String[]{"access_token", // name
                                    token, // value
                                    "status", // status
                                    URLEncoder.encode(content + link, "utf-8") // 内容
                            }).uploadPic("pic", BitmapFactory.decodeFile(cachePath), "utf-8");
                }
            }

        }.execute();
    }
}
