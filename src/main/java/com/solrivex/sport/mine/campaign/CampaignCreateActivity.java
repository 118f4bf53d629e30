package com.solrivex.sport.mine.campaign;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.inject.Inject;
import com.sankuai.model.Request;
import com.solrivex.sport.R;
import com.solrivex.sport.base.AbstractModelAsyncTask;
import com.solrivex.sport.base.BaseActivity;
import com.solrivex.sport.common.service.LocationService;
import com.solrivex.sport.mine.lushu.LushuSelectActivity;
import com.solrivex.sport.model.dao.Campaign;
import com.solrivex.sport.model.dao.DaoSession;
import com.solrivex.sport.model.data.CreateCampaignRequest;
import com.solrivex.sport.model.data.GroupListRequest;
import com.solrivex.sport.model.data.bean.Group;
import com.solrivex.sport.model.data.bean.GroupList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * Form for a new campaign: the fields CreateCampaignRequest sends, one of the user's groups and a
 * route picked in LushuSelectActivity. On success it finishes.
 */
public class CampaignCreateActivity extends BaseActivity {

    private static final int selectLushuCode = 1;

    @InjectView(R.id.name)
    private EditText nameEdit;
    @InjectView(R.id.time)
    private EditText timeEdit;
    @InjectView(R.id.tag)
    private EditText tagEdit;
    @InjectView(R.id.place)
    private EditText placeEdit;
    @InjectView(R.id.summary)
    private EditText summaryEdit;
    @InjectView(R.id.phone)
    private EditText phoneEdit;
    @InjectView(R.id.group)
    private Spinner groupSpinner;
    @InjectView(R.id.lushu)
    private Button lushuButton;

    @Inject
    private LocationService locationService;
    @Inject
    private DaoSession daoSession;

    private List<Group> groups = new ArrayList<Group>();
    /**
     * 0 until a route is picked.
     */
    private long lushuId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_campaign);
        getSupportActionBar().setTitle(getString(R.string.create_campaign));
        lushuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(CampaignCreateActivity.this, LushuSelectActivity.class), selectLushuCode);
            }
        });
        new AbstractModelAsyncTask<GroupList>() {
            @Override
            protected GroupList doLoadData() throws Exception {
                return new GroupListRequest(accountService.getUserId()).execute(Request.Origin.NET);
            }

            @Override
            protected void onSuccess(GroupList data) {
                List<String> names = new ArrayList<String>();
                if (data.getGroupAbstractionList() != null) {
                    groups = data.getGroupAbstractionList();
                }
                for (Group group : groups) {
                    names.add(group.getGroup_name());
                }
                groupSpinner.setAdapter(new ArrayAdapter<String>(CampaignCreateActivity.this, android.R.layout.simple_spinner_item, names));
            }

            @Override
            protected void onException(Exception exception) {
                Toast.makeText(CampaignCreateActivity.this, exception.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }.exe();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        if (requestCode == selectLushuCode && resultCode == RESULT_OK) {
            lushuId = result.getLongExtra("lushuId", 0);
            lushuButton.setText(String.format(getString(R.string.lushu_num), lushuId));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_text, menu);
        menu.findItem(R.id.action_text).setTitle(getString(R.string.create));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.action_text) {
            return super.onOptionsItemSelected(item);
        }
        final Location location = locationService.getLocation();
        final String name = nameEdit.getText().toString().trim();
        final String place = placeEdit.getText().toString().trim();
        long time;
        try {
            time = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(timeEdit.getText().toString().trim()).getTime();
        } catch (ParseException e) {
            time = 0;
        }
        if (location == null) {
            Toast.makeText(this, getString(R.string.location_fail), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(name) || TextUtils.isEmpty(place) || time == 0 || groupSpinner.getSelectedItemPosition() < 0 || lushuId == 0) {
            Toast.makeText(this, getString(R.string.campaign_fields_required), Toast.LENGTH_SHORT).show();
        } else {
            final Group group = groups.get(groupSpinner.getSelectedItemPosition());
            final String activityTime = String.valueOf(time);
            new AbstractModelAsyncTask<Campaign>() {
                @Override
                protected Campaign doLoadData() throws Exception {
                    CreateCampaignRequest request = new CreateCampaignRequest(String.valueOf(accountService.getUserId()),
                            String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), String.valueOf(group.getGroup_id()),
                            name, activityTime, String.valueOf(lushuId), tagEdit.getText().toString().trim(), place,
                            summaryEdit.getText().toString().trim(), "", phoneEdit.getText().toString().trim());
                    return request.execute(Request.Origin.NET);
                }

                @Override
                protected void onSuccess(Campaign campaign) {
                    // The cached "my campaigns" list no longer holds every campaign.
                    daoSession.getCampaignListStoreDao().deleteAll();
                    finish();
                }

                @Override
                protected void onException(Exception exception) {
                    Toast.makeText(CampaignCreateActivity.this, exception.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }.exe();
        }
        return true;
    }
}
