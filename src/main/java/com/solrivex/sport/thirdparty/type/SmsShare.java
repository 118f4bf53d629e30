/*
 * Shares the content as an SMS by handing it to the system's message composer.
 */
package com.solrivex.sport.thirdparty.type;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.solrivex.sport.R;

/**
 * SMS target: opens the system SMS composer with the content filled in.
 */
public class SmsShare extends ShareType {

    /**
     * Returns this, so creation and setup chain, as in new SmsShare().genShare(text).
     */
    public SmsShare genShare(String content) {
        this.content = content;
        return this;
    }

    @Override
    public void share(Activity act) {
        // ACTION_SENDTO with "smsto:" and no number opens only messaging apps, with the recipient
        // left blank.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        // The sms_body extra fills in the composer's text; the user still sends the message.
        intent.putExtra("sms_body", content);
        act.startActivity(intent);
    }

    @Override
    public int getShareIcon() {
        return R.drawable.ic_share_sms;
    }

    @Override
    public int getShareDes() {
        return R.string.share_sms;
    }
}
