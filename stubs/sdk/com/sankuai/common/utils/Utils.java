// Stand-in for the common library's utilities: a toast and the shared-storage check.
package com.sankuai.common.utils;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

public class Utils {

    public static void msgShow(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
