/*
 * Second step of group creation. It loads the user's groups with their members, shows them as a
 * two-level tree for picking members, then creates the group and uploads its avatar. Control runs
 * from the query in onCreate, which builds the tree and an adapter sharing the selected set, to
 * the create action, which decodes the selected node ids into user ids and sends
 * CreateGroupAndMemberRequest. Its success sets the list-refresh flag and calls uploadAvatar,
 * whose onFinally returns RESULT_OK with groupId and finishes. groupUser, set by the query, is the
 * data the selection decoding indexes into.
 */
package com.solrivex.sport.mine.group;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.inject.Inject;
import com.sankuai.model.Request;
import com.solrivex.sport.R;
import com.solrivex.sport.account.AccountService;
import com.solrivex.sport.base.AbstractModelAsyncTask;
import com.solrivex.sport.base.BaseActivity;
import com.solrivex.sport.common.Consts;
import com.solrivex.sport.common.service.LocationService;
import com.solrivex.sport.common.view.treeview.InMemoryTreeStateManager;
import com.solrivex.sport.common.view.treeview.SimpleStandardAdapter;
import com.solrivex.sport.common.view.treeview.TreeBuilder;
import com.solrivex.sport.common.view.treeview.TreeStateManager;
import com.solrivex.sport.common.view.treeview.TreeViewList;
import com.solrivex.sport.model.data.CreateGroupAndMemberRequest;
import com.solrivex.sport.model.data.QueryGroupAndUserRequest;
import com.solrivex.sport.model.data.UploadGroupAvatarRequest;
import com.solrivex.sport.model.data.bean.Group;
import com.solrivex.sport.model.data.bean.GroupAndUser;

import java.util.HashSet;
import java.util.Set;

public class UserSelectActivity extends BaseActivity {

    /**
     * Offset that separates member node ids from group node ids. It is used both to build and to
     * decode ids, so both must see the same value. Each group must have fewer than memberNodeBase
     * members. Example: group 2, member 5 gives 3 * 10000 + 5 = 30005. Decoding gives 30005 /
     * 10000 - 1 = 2 and 30005 % 10000 = 5.
     */
    public static int memberNodeBase = 10000;

    private TreeViewList treeView;

    /**
     * Set from the created group before the avatar upload; it is returned in the result intent.
     */
    private long groupId;

    @Inject
    private AccountService accountService;

    @Inject
    private LocationService locationService;

    /**
     * The scaled avatar that GroupCreateActivity passes as the "avatar" extra; it is uploaded once
     * the group exists.
     */
    private Bitmap bitmap;

    /**
     * Stays null until the query succeeds.
     */
    private TreeStateManager<Long> manager = null;

    private GroupAndUser groupUser;

    private SimpleStandardAdapter simpleAdapter;

    /**
     * Shared with SimpleStandardAdapter, which receives it below. The decoding in
     * onOptionsItemSelected holds only for member node ids, which are at least memberNodeBase.
     */
    private final Set<Long> selected = new HashSet<Long>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_user);
        treeView = (TreeViewList) findViewById(R.id.treeView);
        getSupportActionBar().setTitle(getString(R.string.add_members));
        bitmap = getIntent().getParcelableExtra("avatar");

        new AbstractModelAsyncTask<GroupAndUser>() {
            @Override
            protected GroupAndUser doLoadData() throws Exception {
                // Network query for the signed-in user's groups and their members.
                QueryGroupAndUserRequest request = new QueryGroupAndUserRequest(accountService.getUserId());
                return request.execute(Request.Origin.NET);
            }

            @Override
            protected void onSuccess(GroupAndUser groupAndUser) {
                groupUser = groupAndUser;
                manager = new InMemoryTreeStateManager<Long>();
                final TreeBuilder<Long> treeBuilder = new TreeBuilder<Long>(manager);
                // group nodes use their index, user nodes encode (group index + 1) * memberNodeBase + user index
                for (int i = 0; i < groupAndUser.getGroupAbstractionList().size(); i++) {
                    // Group i becomes a level-0 node, and its members are added right after it at
                    // level 1, so the sequence is each group followed by its members.
                    treeBuilder.sequentiallyAddNextNode((long) i, 0);
                    // Member list i is read for group i, so the two lists are paired by position.
                    for (int j = 0; j < groupAndUser.getUserSummaryList().get(i).size(); j++) {
                        treeBuilder.sequentiallyAddNextNode((long) ((i + 1) * memberNodeBase + j), 1);
                    }
                }
                simpleAdapter = new SimpleStandardAdapter(UserSelectActivity.this,groupAndUser,  selected, manager, 2);
                treeView.setAdapter(simpleAdapter);
                // allow to collapse children
                treeView.setCollapsible(true);
            }

            @Override
            protected void onException(Exception exception) {
                // Only the base handling runs, so no tree or adapter is built and manager stays
                // null.
                super.onException(exception);
            }
        }.exe();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_text, menu);
        menu.findItem(R.id.action_text).setTitle(getString(R.string.create));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_text:
                // Builds a string in which each selected user's id is followed by ";". Example:
                // node 10000 decodes to 10000 / 10000 - 1 = 0 and 10000 % 10000 = 0, the first
                // member of group 0. The order follows HashSet iteration. With nothing selected
                // the string is empty.
                String members = "";
                for (Long node : selected) {
                    int m = node.intValue();
                    members += groupUser.getUserSummaryList().get(m / memberNodeBase - 1).get(m % memberNodeBase).getUser_id() + ";";
                }
                final String selectedMembers = members;
                new AbstractModelAsyncTask<Group>() {
                    @Override
                    protected void onPreExecute() {
                        // The progress display is hidden in onException if creation fails,
                        // otherwise in uploadAvatar's onFinally.
                        showProgress(getString(R.string.creating_group));
                    }

                    @Override
                    protected Group doLoadData() throws Exception {
                        // The name, description and address come from GroupCreateActivity's
                        // extras. The user id and the coordinates are sent as strings, and the
                        // location is read when the request runs.
                        CreateGroupAndMemberRequest createGroupAndMemberRequest = new CreateGroupAndMemberRequest(
                                getIntent().getStringExtra("name"),
                                getIntent().getStringExtra("desc"),
                                getIntent().getStringExtra("address"),
                                String.valueOf(accountService.getUserId()),
                                String.valueOf(locationService.getLocation().getLatitude()),
                                String.valueOf(locationService.getLocation().getLongitude()),
                                selectedMembers);
                        return createGroupAndMemberRequest.execute(Request.Origin.NET);
                    }


                    @Override
                    protected void onSuccess(Group group) {
                        groupId = group.getGroup_id();
                        // The user is in the new group, so the next load of their group list goes to the network.
                        getSharedPreferences(Consts.DATA_PREFERENCE, MODE_PRIVATE).edit().putBoolean(Consts.REFRESH_MY_GROUPLIST, true).commit();
                        // The avatar upload is chained after creation, so the progress display
                        // stays up through both requests.
                        uploadAvatar(group.getGroup_id());
                    }

                    @Override
                    protected void onException(Exception exception) {
                        super.onException(exception);
                        hideProgress();
                    }
                }.exe();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * An upload failure only shows a toast. onFinally runs either way, so the activity still
     * returns RESULT_OK with the new groupId and the group counts as created.
     */
    private void uploadAvatar(final long id) {
        new AbstractModelAsyncTask<String>() {
            @Override
            protected String doLoadData() throws Exception {
                UploadGroupAvatarRequest request = new UploadGroupAvatarRequest(bitmap, id);
                return request.execute(Request.Origin.NET);
            }

            @Override
            protected void onException(Exception exception) {
                Toast.makeText(UserSelectActivity.this, getString(R.string.upload_avatar_fail_use_default), Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onFinally() {
                hideProgress();
                Intent intent = new Intent();
                // groupId was set in the creation onSuccess before this upload began.
                intent.putExtra("groupId", groupId);
                setResult(RESULT_OK, intent);
                finish();
            }
        }.exe();
    }
}
