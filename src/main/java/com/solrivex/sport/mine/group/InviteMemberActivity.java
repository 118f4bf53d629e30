/*
 * Sends an invitation, built from the entered text, to either a group or a campaign. The submit
 * action rejects empty input and then runs an async request. The intent's "groupId" or
 * "campaignId" extra decides which request is built. On success it shows a toast and finishes. On
 * failure it shows the exception message and stays open.
 */
package com.solrivex.sport.mine.group;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.sankuai.model.Request;
import com.solrivex.sport.R;
import com.solrivex.sport.base.AbstractModelAsyncTask;
import com.solrivex.sport.base.BaseActivity;
import com.solrivex.sport.common.view.ClearButtonEditText;
import com.solrivex.sport.model.data.AddMemberToCampaignRequest;
import com.solrivex.sport.model.data.AddMemberToGroupRequest;
import com.solrivex.sport.model.data.SportRequestBase;

import roboguice.inject.InjectView;

public class InviteMemberActivity extends BaseActivity {

    @InjectView(R.id.input_email)
    private ClearButtonEditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_member);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_text, menu);
        menu.findItem(R.id.action_text).setTitle(getString(R.string.submit));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_text:
                // Only empty text is rejected; whitespace-only input passes, and the text is sent
                // untrimmed.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    Toast.makeText(this, getString(R.string.input_cannot_empty), Toast.LENGTH_SHORT).show();
                } else {
                    new AbstractModelAsyncTask<Object>() {

                        @Override
                        protected Object doLoadData() throws Exception {
                            // Both ids default to -1. A positive groupId selects the group
                            // request; otherwise the campaign request is used, even when
                            // campaignId is also -1. Example: groupId 7 invites to group 7, while
                            // no groupId with campaignId 3 invites to campaign 3.
                            long groupId = getIntent().getLongExtra("groupId", -1);
                            long campaignId = getIntent().getLongExtra("campaignId", -1);
                            SportRequestBase<Object> request;
                            if (groupId > 0) {
                                request = new AddMemberToGroupRequest(groupId, editText.getText().toString());
                            } else {
                                request = new AddMemberToCampaignRequest(campaignId, editText.getText().toString());
                            }
                            return request.execute(Request.Origin.NET);
                        }

                        @Override
                        protected void onSuccess(Object result) {
                            Toast.makeText(InviteMemberActivity.this, getString(R.string.send_invite_success_wait), Toast.LENGTH_SHORT).show();
                            finish();
                        }

                        @Override
                        protected void onException(Exception exception) {
                            // The exception message is shown as is, and the screen stays open so
                            // the user can retry.
                            Toast.makeText(InviteMemberActivity.this, exception.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }.exe();

                }
                // The event is consumed whether or not input was valid.
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
