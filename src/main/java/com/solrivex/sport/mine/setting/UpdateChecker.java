package com.solrivex.sport.mine.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.solrivex.sport.R;
import com.solrivex.sport.common.BaseConfig;
import com.solrivex.sport.model.data.bean.CheckVersionResult;

/**
 * Offers the newest version when the server names one newer than the running one: a dialog with
 * what changed, whose button opens the download address.
 */
public class UpdateChecker {

    private final Context context;
    private final CheckVersionResult result;

    public UpdateChecker(Context context, CheckVersionResult result) {
        this.context = context;
        this.result = result;
    }

    public void checkUpdate() {
        if (result == null || !isNewer(result.getVersion(), BaseConfig.versionName)) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.new_version, result.getVersion()))
                .setMessage(result.getDescription())
                .setPositiveButton(R.string.download, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.getUrl())));
                    }
                })
                .setNegativeButton(R.string.later, null)
                .show();
    }

    /**
     * Compares dotted version names number by number: "1.10" is newer than "1.9", "1.0.1" than "1.0".
     */
    static boolean isNewer(String version, String current) {
        if (version == null || current == null) {
            return false;
        }
        String[] a = version.split("\\.");
        String[] b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }
}
