/*
 * Base for the share menus. Subclass constructors fill shareInfoList, and showShareDialog turns
 * each entry into one row of a dialog. One click listener dispatches the tapped entry. The dialog
 * is built once, on the first call with a non-empty list, and later calls reuse it, so entries
 * added after that never appear. Sina and Tencent image entries are handed to ShareActivity
 * through an intent extra, and every other entry shares directly from the host activity.
 */
package com.solrivex.sport.thirdparty.member;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrivex.sport.R;
import com.solrivex.sport.common.BaseConfig;
import com.solrivex.sport.thirdparty.ShareActivity;
import com.solrivex.sport.thirdparty.type.ShareType;
import com.solrivex.sport.thirdparty.type.SinaShareWithImage;
import com.solrivex.sport.thirdparty.type.TencentShareWithImg;

import java.util.ArrayList;
import java.util.List;

public abstract class ShareHelper {
    protected Activity activity;
    private Dialog dialog;
    /**
     * Must be filled before the first showShareDialog call; the list order is the row order in the
     * dialog.
     */
    protected List<ShareType> shareInfoList = new ArrayList<ShareType>();

    protected ShareHelper(Activity act) {
        this.activity = act;
    }

    public void showShareDialog() {
        // An empty list shows a toast and returns without caching a dialog, so a later call checks
        // the list again.
        if (dialog == null) {
            if (shareInfoList.isEmpty()) {
                Toast.makeText(activity, "数据为空请刷新后重试", Toast.LENGTH_LONG)
                        .show();
                return;
            }

            LayoutInflater inflater = LayoutInflater.from(activity);
            LinearLayout group = (LinearLayout) inflater.inflate(R.layout.share_dialog,
                    null);

            ((TextView) group.findViewById(R.id.share_title)).setText(getShareTitle());

            LinearLayout item_vector = (LinearLayout) group.findViewById(R.id.item_vector);

            for (ShareType info : shareInfoList) {
                LinearLayout item = (LinearLayout) inflater.inflate(
                        R.layout.share_dialog_item, group, false);
                LinearLayout layout = (LinearLayout) item.findViewById(R.id.layout_item);
                TextView content = (TextView) item.findViewById(R.id.share_content);
                ImageView icon = (ImageView) item.findViewById(R.id.icon);
                icon.setImageResource(info.getShareIcon());
                content.setText(info.getShareDes());
                // The row's tag carries its ShareType, which is how the single shared listener
                // knows which entry was tapped.
                layout.setTag(info);
                layout.setOnClickListener(listener);
                item_vector.addView(item);
            }

            dialog = new Dialog(activity, R.style.mShareDialog);
            dialog.setContentView(group);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            // The width is 80% of BaseConfig.width, truncated to int; for example, 1080 gives 864.
            params.width = (int) (BaseConfig.width * 0.8);
            dialogWindow.setAttributes(params);
            dialog.setCanceledOnTouchOutside(true);
        }
        dialog.show();
    }

    protected abstract String getShareTitle();

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ShareType info = (ShareType) v.getTag();
            if (info != null) {
                // These two entries are not shared from here: ShareActivity is opened with the
                // entry as the "share" extra.
                if (info instanceof SinaShareWithImage
                        || info instanceof TencentShareWithImg) {
                    Intent intent = new Intent(activity, ShareActivity.class);
                    intent.putExtra("share", info);
                    activity.startActivity(intent);
                } else {
                    info.share(activity);
                }
            }

            // This runs even when the tag is null, so every tap closes the dialog while the dialog
            // object is kept for reuse.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    };
}
