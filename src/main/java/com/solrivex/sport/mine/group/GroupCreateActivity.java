/*
 * Collects a new group's name, description and avatar, then passes them with a looked-up address
 * to UserSelectActivity for member selection. onCreate starts an address loader whose callbacks
 * fill the address field. Tapping the avatar opens ImageUtils' picker dialog; its gallery, camera
 * and crop results arrive in onActivityResult, where a cropped image is stored in bitmap. The next
 * menu item checks the location, avatar and name before starting UserSelectActivity with addCode.
 * When that screen returns RESULT_OK, this activity hands the result up to its own caller and
 * finishes.
 */
package com.solrivex.sport.mine.group;

import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.meituan.android.common.locate.AddressResult;
import com.sankuai.common.utils.Utils;
import com.solrivex.sport.R;
import com.solrivex.sport.account.AccountService;
import com.solrivex.sport.base.BaseActivity;
import com.solrivex.sport.base.locate.AddressLoader;
import com.solrivex.sport.base.locate.AddressUtils;
import com.solrivex.sport.base.locate.LocationCache;
import com.solrivex.sport.common.image.ImageUtils;
import com.solrivex.sport.common.service.LocationService;
import com.solrivex.sport.common.view.RoundedDrawable;

import roboguice.inject.InjectView;

public class GroupCreateActivity extends BaseActivity {

    /**
     * Request code for UserSelectActivity. It shares the onActivityResult switch with the
     * ImageUtils request codes, so a value equal to one of those would not compile as a case
     * label.
     */
    private static final int addCode = 1001;

    @InjectView(R.id.name)
    private EditText nameEdit;

    @InjectView(R.id.desc)
    private EditText descEdit;

    @InjectView(R.id.avatar)
    private ImageView avatar;

    /**
     * Holds the 280x280 scaled crop. It stays null until a crop result carries a bitmap, and while
     * it is null the next action is refused.
     */
    private Bitmap bitmap = null;

    @Inject
    private LocationService locationService;

    @Inject
    private AccountService accountService;

    /**
     * Stays null when no location was known in onCreate or the lookup has not finished. It becomes
     * an empty string when the lookup finished with no result. It is passed on as an intent extra
     * either way.
     */
    private String address;


    /**
     * onCreateLoader expects the args bundle that onCreate builds, with the Location stored under
     * "location".
     */
    private LoaderManager.LoaderCallbacks<AddressResult> addrLoaderCallbacks = new LoaderManager.LoaderCallbacks<AddressResult>() {
        @Override
        public Loader<AddressResult> onCreateLoader(int i, Bundle bundle) {
            return new AddressLoader(GroupCreateActivity.this, (Location) bundle.getParcelable("location"));
        }

        @Override
        public void onLoadFinished(Loader<AddressResult> loader, AddressResult addressResult) {
            if (addressResult != null) {
                // A non-null result is formatted by AddressUtils; the loader's Location is not
                // kept.
                address = AddressUtils.getAddrStr(addressResult);
            } else {
                address = "";
            }
        }

        @Override
        public void onLoaderReset(Loader<AddressResult> loader) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_create);
        getSupportActionBar().setTitle(getString(R.string.create_group));
        // The address lookup starts only if a location is already known. Otherwise address stays null.
        // restartLoader drops any earlier load under LOADER_ID_ADDR.
        if (locationService.getLocation() != null) {
            final Bundle args = new Bundle();
            args.putParcelable("location", locationService.getLocation());
            getSupportLoaderManager().restartLoader(LocationCache.LOADER_ID_ADDR, args, addrLoaderCallbacks);
        }
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageUtils.showDialog(GroupCreateActivity.this);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Cancelled or failed results are ignored for every request code, including addCode, so
        // backing out of UserSelectActivity leaves this screen open with its inputs.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // picked from gallery
                case ImageUtils.REQUEST_GALLERY:
                    if (result != null) {
                        // The gallery step only passes the picked URI on; the avatar changes only
                        // when a later crop result arrives.
                        ImageUtils.handleGalleryResult(this, result.getData());
                    }
                    break;
                // taken with camera
                case ImageUtils.REQUEST_CAMERA:
                    // The camera result does not use the returned intent, so a null intent is fine
                    // here.
                    ImageUtils.handleCameraResult(this);
                    break;
                // cropped image
                case ImageUtils.REQUEST_CROP:
                    if (result != null) {
                        setImageToView(result);
                    }
                    break;
                case addCode:
                    // Forwards UserSelectActivity's intent, which carries the new groupId, to
                    // whoever started this screen.
                    setResult(RESULT_OK, result);
                    finish();
                    break;
            }
        }

    }

    /**
     * Two bitmaps come from one cropped photo: a 280x280 scaled copy, made without filtering, is
     * kept for upload, and an oval rounded copy is shown. The source photo is then recycled. If
     * the extras or the "data" bitmap are missing, a failure message appears and any earlier
     * bitmap is kept.
     */
    private void setImageToView(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            if (photo != null) {
                bitmap = Bitmap.createScaledBitmap(photo, 280, 280, false);
                Bitmap rounded = RoundedDrawable.fromBitmap(photo).setOval(true).toBitmap();
                avatar.setImageBitmap(rounded);
                photo.recycle();
            } else {
                Utils.msgShow(getApplicationContext(), getString(R.string.modify_avatar_fail));
            }
        } else {
            Utils.msgShow(getApplicationContext(), getString(R.string.modify_avatar_fail));
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_text, menu);
        menu.findItem(R.id.action_text).setTitle(getString(R.string.next));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_text:
                // Checks run in order (location, then avatar, then name), and only the first
                // failure is shown. The description may be empty. UserSelectActivity later reads
                // the latitude and longitude from LocationService, which is why a location is
                // required.
                if (locationService.getLocation() != null) {
                    if (bitmap == null) {
                        Toast.makeText(this, getString(R.string.choose_avatar), Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
                        Toast.makeText(this, getString(R.string.input_group_name), Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(this, UserSelectActivity.class);
                        intent.putExtra("name", nameEdit.getText().toString().trim());
                        intent.putExtra("desc", descEdit.getText().toString().trim());
                        // The scaled bitmap travels as a Parcelable extra and becomes
                        // UserSelectActivity's avatar.
                        intent.putExtra("avatar", bitmap);
                        intent.putExtra("address", address);
                        startActivityForResult(intent, addCode);
                    }
                } else {
                    Toast.makeText(this, getString(R.string.location_fail), Toast.LENGTH_SHORT).show();
                }
                // The event counts as consumed whether or not the checks passed.
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
