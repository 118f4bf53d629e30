/*
 * Tencent share entry that posts text plus one picture. genContent stores the text and either an
 * image path or a bitmap. nextStep resolves the picture, then sends it with the token, openid and
 * content through ImagePost while a progress dialog is shown. The picture is the given bitmap,
 * else the app logo for an empty path, else the file decoded from the path. A ret of 0 in the JSON
 * reply means success; any other value, or a missing ret, is reported as failure.
 */
package com.solrivex.sport.thirdparty.type;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.sankuai.common.net.TaskListener;
import com.sankuai.common.net.impl.StringConvertor;
import com.solrivex.sport.R;
import com.solrivex.sport.model.dao.Campaign;
import com.solrivex.sport.thirdparty.ImagePost;
import com.solrivex.sport.thirdparty.ShareActivity;

import org.json.JSONObject;

public class TencentShareWithImg extends TencentShare {

    private static final String TENCENTWB2PIC = "https://open.t.qq.com/api/t/add_pic";

    private Bitmap bitmap;
    private String cachePath;

    /**
     * The text becomes name:summary, and the path goes to cachePath, which nextStep decodes, and
     * to img.
     */
    public TencentShareWithImg genContent(Campaign campaign, String path) {
        this.content = campaign.getActivity_name() + ":" + campaign.getActivity_summary();
        this.cachePath = path;
        this.img = path;
        return this;
    }

    public TencentShareWithImg genContent(String content, String path) {
        this.content = content;
        this.cachePath = path;
        this.img = path;
        return this;
    }

    /**
     * Only this overload sets bitmap, so nextStep skips decoding and posts this bitmap.
     */
    public TencentShareWithImg genContent(String content, Bitmap bitmap) {
        this.content = content;
        this.bitmap = bitmap;
        return this;
    }

    @Override
    protected void nextStep(final Activity act, String token, String openId) {
        final ProgressDialog progressDialog = new ProgressDialog(act);
        progressDialog.setMessage(act.getString(R.string.share_deal_sending));
        progressDialog.show();
        final Context context = act.getApplicationContext();
        // The decoded picture is stored in the bitmap field, so a later nextStep on the same entry
        // reuses it instead of decoding again.
        if (bitmap == null) {
            if (TextUtils.isEmpty(cachePath)) {
                bitmap = BitmapFactory.decodeResource(act.getResources(), R.drawable.app_logo);
            } else {
                bitmap = BitmapFactory.decodeFile(cachePath);
            }
        }
        // The string array holds name/value pairs in order, and the content value is this.content
        // followed by link.
        new ImagePost(TENCENTWB2PIC, // url
                new String[] { "format", "json", // value
                        "oauth_consumer_key", "YOUR_TENCENT_APP_KEY", // value
                        "access_token", token, // value
                        "openid", openId, // value
                        "oauth_version", "2.a", // value
                        "scope", "all", // value
                        "content", this.content + link, "clientip", "0.0.0.0" },
                bitmap)
                .setConvertor(new StringConvertor()).setListener(new TaskListener<String>() {

                    @Override
                    public void onException(Exception ex) {
                        Toast.makeText(context, context.getString(R.string.share_fail), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onPreExcute() {
                        progressDialog.show();
                    }

                    @Override
                    public void onSuccess(String result) throws Exception {
                        // optInt yields -1 when ret is absent, so a reply without ret is a
                        // failure; a body that is not JSON makes the constructor throw.
                        if (new JSONObject(result).optInt("ret", -1) != 0) {
                            Toast.makeText(context, context.getString(R.string.share_fail), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, context.getString(R.string.share_success), Toast.LENGTH_LONG).show();
                            // Only a ShareActivity host is finished after success; other hosts
                            // stay open.
                            if (act instanceof ShareActivity) {
                                act.finish();
                            }
                        }
                    }

                    @Override
                    public void onInterrupted(Exception ex) {
                    }

                    @Override
                    public void onFinally() {
                        // Runs after either outcome, so the progress dialog is dismissed in both.
                        progressDialog.dismiss();
                    }

                }).execute();
    }
}
