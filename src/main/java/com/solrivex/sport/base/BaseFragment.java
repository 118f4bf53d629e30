/*
 * Fragment counterpart of the base screen: it injects the account service, DAO session and Picasso
 * for subclasses, and offers message delivery, result routing, error display and a reusable
 * progress dialog. Its message receiver is registered on the host activity in onCreate and
 * unregistered there in onDestroy, and it parses each broadcast's JSON into a SportMessage for the
 * acceptMessage hook. onActivityResult routes to afterLogin, returnFragmentSuccess or
 * returnFragmentFail by the same rules as the activity.
 */
package com.solrivex.sport.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.inject.Inject;
import com.squareup.picasso.Picasso;
import com.solrivex.sport.R;
import com.solrivex.sport.SportUtils;
import com.solrivex.sport.account.AccountService;
import com.solrivex.sport.model.dao.DaoSession;
import com.solrivex.sport.model.dao.SportMessage;
import com.solrivex.sport.provider.SportGsonProvider;

import org.apache.http.client.HttpResponseException;

import roboguice.fragment.RoboFragment;

public class BaseFragment extends RoboFragment {
    public static final int REQUEST_LOGIN = 100;
    public static final int REQUEST_NORMAL = 101;
    protected static final int TOKEN_FAIL = 401;

    @Inject
    protected AccountService accountService;

    @Inject
    protected DaoSession daoSession;

    @Inject
    protected Picasso picasso;

    protected ProgressDialog progressDialog;

    IntentFilter intentFilter = new IntentFilter(SportUtils.message_filter);

    public void accept(Intent intent) {
        if (intent.getAction().equals(SportUtils.message_filter)) {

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

    protected DialogInterface.OnClickListener finishListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            // Closes the host activity, not just this fragment.
            getActivity().finish();
        }
    };

    protected void showProgress(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCanceledOnTouchOutside(false);
        }

        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    protected void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment has no registerReceiver of its own, so the receiver goes on the host
        // activity, and getActivity must be non-null both here and in onDestroy.
        getActivity().registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_LOGIN) {
            afterLogin();
        } else if (resultCode == Activity.RESULT_OK) {
            returnFragmentSuccess(requestCode, data);
        } else {
            returnFragmentFail(requestCode, data);
        }
    }

    /**
     * An HttpResponseException shows its own message as a long toast. Any other non-null exception
     * gets an alert with the generic load-failure text, and l is handed to that dialog so a caller
     * can pass finishListener to close the screen. A null exception shows nothing.
     */
    protected void handleException(Exception e, DialogInterface.OnClickListener l) {
        if (e instanceof HttpResponseException) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        } else if (e != null) {
            SportUtils.showAlertDialog(getActivity(), getString(R.string.info), getString(R.string.load_fail_check), 0,
                    getString(R.string.sure), null, l, null).show();
        }
    }

    protected void afterLogin() {

    }

    protected void returnFragmentSuccess(int requestCode, Intent data) {

    }

    protected void returnFragmentFail(int requestCode, Intent data) {

    }

    protected View findViewById(int id) {
        // Goes through getView, so it only works while the fragment's view exists, between
        // onCreateView and onDestroyView.
        return getView().findViewById(id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
        receiver = null;
    }
}
