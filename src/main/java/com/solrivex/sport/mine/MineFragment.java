/*
 * Shows the account tab and routes its buttons. onResume redraws from the account service and the
 * stored UserConfig, so the tab picks up changes made on the screens it opens. The push and
 * vibration boxes send their new value to the server and redraw from storage only on failure.
 * Logout goes out as an ordered broadcast whose final receiver redraws the tab.
 */
package com.solrivex.sport.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sankuai.model.CollectionUtils;
import com.sankuai.model.Request;
import com.solrivex.sport.R;
import com.solrivex.sport.SportUtils;
import com.solrivex.sport.account.LoginReceiver;
import com.solrivex.sport.base.AbstractModelAsyncTask;
import com.solrivex.sport.base.BaseFragment;
import com.solrivex.sport.mine.user.LoginActivity;
import com.solrivex.sport.model.dao.UserConfig;
import com.solrivex.sport.model.data.SetGlobalPushAvailableRequest;
import com.solrivex.sport.model.data.SetGlobalVibratorAvailable;

import java.util.List;

import roboguice.inject.InjectView;

/**
 * The "mine" tab: a login button when logged out; otherwise the user, their groups and routes, the
 * push and vibration switches (1 on, 0 off, as stored in UserConfig) and logout.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    @InjectView(R.id.logged_out)
    private View loggedOut;
    @InjectView(R.id.logged_in)
    private View loggedIn;
    @InjectView(R.id.avatar)
    private ImageView avatar;
    @InjectView(R.id.name)
    private TextView name;
    @InjectView(R.id.email)
    private TextView email;
    @InjectView(R.id.push)
    private CheckBox push;
    @InjectView(R.id.vibrator)
    private CheckBox vibrator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout holds both the logged-out and the logged-in panels; showAccount shows one of
        // them.
        return inflater.inflate(R.layout.mine, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // One click handler serves every button, and onClick tells them apart by view id.
        for (int id : new int[]{R.id.login, R.id.avatar, R.id.my_groups, R.id.my_lushu, R.id.push,
                R.id.vibrator, R.id.logout}) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redrawing on each resume picks up a login, a logout or an avatar change made in another
        // activity.
        showAccount();
    }

    private void showAccount() {
        if (!accountService.isLogin()) {
            loggedOut.setVisibility(View.VISIBLE);
            loggedIn.setVisibility(View.GONE);
            return;
        }
        loggedOut.setVisibility(View.GONE);
        loggedIn.setVisibility(View.VISIBLE);
        SportUtils.setImage(picasso, accountService.getAvatar(), avatar);
        name.setText(accountService.getUserName());
        email.setText(accountService.getUserEmail());
        List<UserConfig> configs = daoSession.getUserConfigDao().loadAll();
        // Only the first stored UserConfig row is read; with none, both switches show off.
        UserConfig config = CollectionUtils.isEmpty(configs) ? null : configs.get(0);
        // Only the stored value 1 counts as on; any other value shows off.
        push.setChecked(config != null && config.getGlobal_push_available() == 1);
        vibrator.setChecked(config != null && config.getGlobal_vibrator_available() == 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.avatar:
                startActivity(new Intent(getActivity(), AvatarActivity.class));
                break;
            case R.id.my_groups:
                startActivity(new Intent(getActivity(), MyGroupListActivity.class));
                break;
            case R.id.my_lushu:
                startActivity(new Intent(getActivity(), MyLushuListActivity.class));
                break;
            case R.id.push:
                // A CheckBox flips its checked state before it calls the click listener, so
                // isChecked is already the new value: a box just ticked sends 1.
                setConfig(true, push.isChecked() ? 1 : 0);
                break;
            case R.id.vibrator:
                // false selects the vibration request in setConfig.
                setConfig(false, vibrator.isChecked() ? 1 : 0);
                break;
            case R.id.logout:
                logout();
                break;
        }
    }

    /**
     * Sends the switch's new value; the request stores what the server answers. On failure the
     * switches show the stored values again.
     */
    private void setConfig(final boolean isPush, final int value) {
        new AbstractModelAsyncTask<UserConfig>() {
            @Override
            protected UserConfig doLoadData() throws Exception {
                // On success nothing is redrawn, because the box already shows the value that was
                // sent.
                return isPush ? new SetGlobalPushAvailableRequest(value).execute(Request.Origin.NET)
                        : new SetGlobalVibratorAvailable(value).execute(Request.Origin.NET);
            }

            @Override
            protected void onException(Exception exception) {
                super.onException(exception);
                // The task can finish after the fragment is detached, when getActivity and
                // getString would fail, so the toast and the redraw are skipped.
                if (isAdded()) {
                    Toast.makeText(getActivity(), getString(R.string.setting_fail), Toast.LENGTH_SHORT).show();
                    // Redrawing puts the box back to the stored value and undoes the tap.
                    showAccount();
                }
            }
        }.exe();
    }

    /**
     * LoginReceiver clears the user's data on LOGOUT; the tab shows the logged-out state once it
     * has (the result receiver of an ordered broadcast runs after every receiver).
     */
    private void logout() {
        Intent intent = new Intent(LoginReceiver.LOGIN_ACTION);
        // Restricted to this app's package, so only its own receivers get the logout.
        intent.setPackage(getActivity().getPackageName());
        intent.putExtra(LoginReceiver.TAG_LOGIN, LoginReceiver.LOGOUT);
        // No permission, no scheduler (so the result receiver runs on the main thread), initial
        // code 0, and no data or extras.
        getActivity().sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The fragment may have left its activity before the broadcast completes.
                if (isAdded()) {
                    showAccount();
                }
            }
        }, null, 0, null, null);
    }
}
