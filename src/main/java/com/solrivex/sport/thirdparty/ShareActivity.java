/*
 * Hosts one share action with no layout of its own. The ShareType read from the intent is kept in
 * a field, so onActivityResult can route login results back to the same object.
 */
package com.solrivex.sport.thirdparty;

import android.content.Intent;
import android.os.Bundle;

import com.solrivex.sport.base.BaseRoboActivity;
import com.solrivex.sport.thirdparty.type.ShareType;
import com.solrivex.sport.thirdparty.type.SinaShare;

/**
 * Runs the weibo share given as the "share" extra and stays open while it logs in: the Sina SSO
 * result goes back to the share, and a Tencent login (request code 1) that succeeded runs the share
 * again. The share finishes this activity once it has posted.
 */
public class ShareActivity extends BaseRoboActivity {

    private ShareType share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        share = (ShareType) getIntent().getSerializableExtra("share");
        share.share(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A Sina share receives every result, whatever the request code, and decides for itself
        // what to do.
        if (share instanceof SinaShare) {
            ((SinaShare) share).authorizeCallBack(requestCode, resultCode, data);
        } else if (requestCode == 1) {
            // Results with other request codes for non-Sina shares are ignored and the activity
            // stays open.
            if (resultCode == RESULT_OK) {
                share.share(this);
            } else {
                finish();
            }
        }
    }
}
