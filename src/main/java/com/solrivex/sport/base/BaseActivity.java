/*
 * Base screen that gives every subclass push-message delivery, Up and URI-driven back navigation,
 * a right-swipe back gesture, page statistics and a reusable progress dialog. A receiver
 * registered in onCreate and removed in onDestroy turns each message_filter broadcast into a
 * SportMessage and passes it to the acceptMessage hook. onActivityResult sorts results into
 * afterLogin, returnActivitySuccess or returnActivityFail, which subclasses override. The swipe
 * gesture and the home button both end in onBackPressed.
 */
package com.solrivex.sport.base;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.baidu.mobstat.StatService;
import com.google.inject.Inject;
import com.solrivex.sport.R;
import com.solrivex.sport.SportUtils;
import com.solrivex.sport.account.AccountService;
import com.solrivex.sport.common.BaseConfig;
import com.solrivex.sport.common.UriUtils;
import com.solrivex.sport.model.dao.SportMessage;
import com.solrivex.sport.provider.SportGsonProvider;

public class BaseActivity extends BaseRoboActivity {
    public static final int REQUEST_LOGIN = 100;
    public static final int REQUEST_NORMAL = 101;
    protected static final int TOKEN_FAIL = 401;
    @Inject
    protected AccountService accountService;
    protected ProgressDialog progressDialog;
    /**
     * Subclasses set this to false to turn off the swipe-back gesture in dispatchTouchEvent.
     */
    protected boolean canTouchBack = true;
    IntentFilter intentFilter = new IntentFilter(SportUtils.message_filter);
    protected DialogInterface.OnClickListener finishListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Paired with unregisterReceiver in onDestroy, so messages keep arriving while the
        // activity is paused or stopped.
        registerReceiver(receiver, intentFilter);
    }

    public void accept(Intent intent) {
        if (intent.getAction().equals(SportUtils.message_filter)) {

            // The broadcast carries the message as JSON in the "message" extra, which the shared
            // Gson from SportGsonProvider decodes.
            SportMessage message = SportGsonProvider.getGson().fromJson(intent.getStringExtra("message"), SportMessage.class);

            acceptMessage(message);
        }
    }

    public void acceptMessage(SportMessage message) {

    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            accept(intent);
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up arrow enabled in onCreate goes through the same back logic, including the
                // back-URI redirect.
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 页面统计
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 页面统计
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        receiver = null;
    }

    protected String getPageContent() {
        return null;
    }

    @Override
    public void onBackPressed() {
        if (getIntent() != null) {
            Uri backUri = UriUtils.getBackUri(getIntent());
            if (backUri != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(backUri);
                // CLEAR_TOP with SINGLE_TOP brings an existing instance of the target to the front
                // and drops the activities above it instead of stacking a new copy; finish then
                // removes this one.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return;
            }
        }
        super.onBackPressed();
    }

    private PointF start = new PointF();

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean swipedBack = false;
        if (canTouchBack) {
            int x;
            int y;
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    start.set(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_UP:
                    // Start minus end, so a move to the right gives a negative x. For example,
                    // down at 50 and up at 200 gives x = -150, which passes the 100 px test, while
                    // the vertical drift must stay under 40 times density, 80 px at density 2.
                    x = (int) (start.x - event.getX());
                    y = (int) (start.y - event.getY());
                    // a mostly horizontal swipe to the right acts as back
                    if (x < 0 && Math.abs(x) > 100 && Math.abs(y) < 40 * BaseConfig.density) {
                        onBackPressed();
                        overridePendingTransition(0, R.anim.activity_right_out);
                        swipedBack = true;
                    }
                    break;
            }
        }
        // A triggered swipe consumes the up event, so views under the finger do not also treat it
        // as a click; every other event is dispatched normally.
        return swipedBack ? true : super.dispatchTouchEvent(event);
    }

    protected void afterLogin() {

    }

    protected void returnActivitySuccess(int requestCode, Intent data) {

    }

    protected void returnActivityFail(int requestCode, Intent data) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful REQUEST_LOGIN reaches afterLogin; other OK results go to
        // returnActivitySuccess, and every non-OK result, a cancelled login included, goes to
        // returnActivityFail.
        if (resultCode == RESULT_OK && requestCode == REQUEST_LOGIN) {
            afterLogin();
        } else if (resultCode == RESULT_OK) {
            returnActivitySuccess(requestCode, data);
        } else {
            returnActivityFail(requestCode, data);
        }
    }

    protected void showProgress(String msg) {
        // One dialog is created lazily and reused, so repeated calls only change its message;
        // touching outside it does not dismiss it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    protected void hideProgress() {
        // Does nothing if showProgress was never called.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
