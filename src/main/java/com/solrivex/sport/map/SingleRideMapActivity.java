/*
 * Shows a ride in progress on an AMap map and keeps its figures in the static SingleManager state,
 * so they survive this screen being closed and reopened. Location fixes from the AMap network
 * provider arrive through the LocationSource hooks (activate and deactivate). Each fix is measured
 * against the previous fix held by LocationService and added to the ride distance. A repeating
 * timer task posts to a main-thread Handler, which updates the elapsed time. Ending the ride
 * requires login, uploads the distance, stores the returned RideInfo, stops SingleManager and
 * closes the screen. The menu and the map screenshot callback save an image and open a share
 * dialog.
 */
package com.solrivex.sport.map;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.google.inject.Inject;
import com.sankuai.common.utils.Utils;
import com.sankuai.model.Request;
import com.solrivex.sport.R;
import com.solrivex.sport.SportUtils;
import com.solrivex.sport.base.AbstractModelAsyncTask;
import com.solrivex.sport.base.BaseActivity;
import com.solrivex.sport.common.SingleManager;
import com.solrivex.sport.common.TimeRender;
import com.solrivex.sport.common.image.ImageUtils;
import com.solrivex.sport.common.service.LocationService;
import com.solrivex.sport.mine.user.LoginActivity;
import com.solrivex.sport.model.dao.DaoSession;
import com.solrivex.sport.model.dao.RideInfo;
import com.solrivex.sport.model.data.UploadRideInfoRequest;
import com.solrivex.sport.thirdparty.member.SingleRideShare;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimerTask;

import roboguice.inject.InjectView;

/**
 * Implements the map screenshot callback, the location source for the map's own location layer,
 * the AMap location listener, and the click handler for the four buttons.
 */
public class SingleRideMapActivity extends BaseActivity implements
        AMap.OnMapScreenShotListener, LocationSource, AMapLocationListener, View.OnClickListener {

    private MapView mapView;
    @InjectView(R.id.layer)
    private ImageView layer;
    @InjectView(R.id.traffic)
    private ImageView traffic;
    @InjectView(R.id.end_ride)
    private TextView end;
    @InjectView(R.id.location_type)
    private ImageView locationType;
    @InjectView(R.id.distance)
    private TextView distance;
    @InjectView(R.id.speed)
    private TextView speed;
    @InjectView(R.id.ride_time)
    private TextView rideTime;
    @InjectView(R.id.layout)
    private RelativeLayout layout;

    @Inject
    private DaoSession daoSession;
    @Inject
    private LocationService locationService;

    private AMap aMap;
    private Marker marker;
    private OnLocationChangedListener locationChangedListener;
    private LocationManagerProxy mAMapLocationManager;

    /**
     * Set when a fix moves less than 0.1 from the previous one, in the same unit as
     * SingleManager.distance. It is cleared only when a fix moves more than 1, so moves between
     * 0.1 and 1 leave it unchanged. While it is set, the tick handler stops advancing endTime, so
     * the shown ride time freezes.
     */
    private boolean autoStop = false;


    /**
     * Period of the elapsed-time tick, in milliseconds.
     */
    private int delay = 1000;

    private TimerTask tick;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the activity, the
     * main thread. That lets the timer thread's task reach the TextView through a message instead
     * of touching it directly.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message m) {
            super.handleMessage(m);
            // With autoStop set, endTime keeps its last value. For example, startTime plus 65000
            // stays 65000 ms of ride time on every tick until movement resumes.
            if (!autoStop)
                SingleManager.endTime = System.currentTimeMillis();
            rideTime.setText(TimeRender.showTimeCount(SingleManager.endTime - SingleManager.startTime));
        }
    };

    /**
     * Below 1000 the distance is cast to long, so 999.7 shows as "999m". From 1000 up it is
     * divided by 1000, so 1500 becomes 1.5 before SportUtils formats it with "km".
     */
    private void showLengthSpeed() {
        if (SingleManager.distance < 1000) {
            distance.setText(String.valueOf((long) SingleManager.distance) + "m");
        } else {
            distance.setText(SportUtils.getFormattedDoubleValue(SingleManager.distance / 1000) + "km");
        }
        // Distance is in metres and elapsed time in milliseconds, so metres * 3600 / ms gives
        // km/h; for example 5000 m over 1,800,000 ms gives 5000 * 3600 / 1800000 = 10 km/h. Before
        // the first tick the speed is left as it is.
        if (SingleManager.endTime > SingleManager.startTime)
            SingleManager.setSpeed(SingleManager.getDistance() * 3600 / (SingleManager.endTime - SingleManager.startTime));
        speed.setText(SportUtils.getFormattedDoubleValue(SingleManager.speed) + "km/h");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_ride_map);
        mapView = (MapView) findViewById(R.id.map);
        // The MapView needs each Activity lifecycle call forwarded. This one must come before
        // init() calls getMap; onResume, onPause, onSaveInstanceState and onDestroy below forward
        // the rest.
        mapView.onCreate(savedInstanceState);
        canTouchBack = false;
        end.setOnClickListener(this);
        traffic.setOnClickListener(this);
        layer.setOnClickListener(this);
        locationType.setOnClickListener(this);
        init();
    }

    /**
     * The start time is set only when isRiding is 0. Reopening the screen during a ride therefore
     * keeps the original start, and the elapsed time carries on. The traffic layer is then
     * restored from the saved SingleManager flag.
     */
    private void init() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        setUpMap();
        aMap.getUiSettings().setCompassEnabled(true);
        if (SingleManager.isRiding == 0) {
            SingleManager.startTime = System.currentTimeMillis();
            SingleManager.isRiding = 1;
        }
        showLengthSpeed();
        // Ticks start at once and repeat every delay ms on the shared SingleManager timer, until
        // this screen is destroyed.
        SingleManager.getTimer().schedule(tick = new TimerTask() {
            public void run() {
                handler.sendMessage(new Message());
            }
        }, 0, delay);
        if (SingleManager.isTrafficOn()) {
            openTraffic();
        } else {
            closeTraffic();
        }
    }

    /**
     * Map type and location type are read back from SingleManager, so choices made with the layer
     * and location buttons carry over. Registering this class as the location source makes the map
     * call activate().
     */
    private void setUpMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));//设置定位蓝点的Style
        myLocationStyle.strokeColor(Color.GREEN);
        myLocationStyle.strokeWidth(5);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMapType(SingleManager.getMapType());
        aMap.setMyLocationType(SingleManager.getLocationType());
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，
    }

    private void showMyPosition() {
        marker = aMap.addMarker(new MarkerOptions().
                position(new LatLng(locationService.getLocation().getLatitude(), locationService.getLocation().getLongitude()))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.my_location)));
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(locationService.getLocation().getLatitude(), locationService.getLocation().getLongitude()), 12));

    }

    /**
     * closeTraffic and openTraffic keep three things in step: the map layer, the button's selected
     * state and the SingleManager flag that init() reads.
     */
    private void closeTraffic() {
        aMap.setTrafficEnabled(false);
        traffic.setSelected(false);
        SingleManager.setTrafficOn(false);
    }

    private void openTraffic() {
        aMap.setTrafficEnabled(true);
        traffic.setSelected(true);
        SingleManager.setTrafficOn(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.end_ride:
                // The listener is attached to the confirming button; the cancel button has no
                // listener and just closes the dialog.
                SportUtils.showAlertDialog(this, getString(R.string.info), getString(R.string.sure_end_riding), 0, getString(R
                        .string.sure), getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // If the user is not logged in, nothing is saved and the ride stays
                        // active, so they can return and end it after login.
                        if (!accountService.isLogin()) {
                            Toast.makeText(SingleRideMapActivity.this, getString(R.string.please_login_for_save_riding_data), Toast.LENGTH_LONG).show();
                            startActivity(new Intent(SingleRideMapActivity.this, LoginActivity.class));
                        } else {
                            new AbstractModelAsyncTask<RideInfo>() {
                                @Override
                                protected void onPreExecute() {
                                    showProgress(getString(R.string.saving_riding_data_wait));
                                }

                                @Override
                                protected RideInfo doLoadData() throws Exception {
                                    // Only the accumulated distance is sent; the server's RideInfo
                                    // reply is what gets stored locally.
                                    return new UploadRideInfoRequest(SingleManager.distance).execute(Request.Origin.NET);
                                }

                                @Override
                                protected void onSuccess(RideInfo rideInfo) {
                                    // Clearing the table before inserting leaves only this ride's
                                    // RideInfo stored after a successful save.
                                    daoSession.getRideInfoDao().deleteAll();
                                    daoSession.getRideInfoDao().insert(rideInfo);
                                    // The shared ride state is stopped and location updates are
                                    // torn down before the screen finishes, so no further fix adds
                                    // distance.
                                    SingleManager.stop();
                                    deactivate();
                                    finish();
                                }

                                @Override
                                protected void onException(Exception e) {
                                    // On failure the ride state is left untouched, so ending can
                                    // be retried.
                                    Toast.makeText(SingleRideMapActivity.this, getString(R.string.save_riding_data_fail_wait), Toast
                                            .LENGTH_LONG).show();
                                }

                                @Override
                                protected void onFinally() {
                                    hideProgress();
                                }
                            }.exe();
                        }
                    }
                }, null).show();
                break;
            case R.id.traffic:
                if (SingleManager.isTrafficOn()) {
                    closeTraffic();
                    Toast.makeText(SingleRideMapActivity.this, getString(R.string.close_lukuang), Toast.LENGTH_SHORT).show();
                } else {
                    openTraffic();
                    Toast.makeText(SingleRideMapActivity.this, getString(R.string.open_lukuang), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.layer:
                // Map type cycles normal, then satellite, then night, then back to normal. Any
                // other type falls to normal.
                if (aMap.getMapType() == AMap.MAP_TYPE_NORMAL) {
                    aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                    SingleManager.setMapType(AMap.MAP_TYPE_SATELLITE);
                } else if (aMap.getMapType() == AMap.MAP_TYPE_SATELLITE) {
                    aMap.setMapType(AMap.MAP_TYPE_NIGHT);
                    SingleManager.setMapType(AMap.MAP_TYPE_NIGHT);
                } else {
                    aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                    SingleManager.setMapType(AMap.MAP_TYPE_NORMAL);
                }
                break;
            case R.id.location_type:
                // Location mode cycles follow, then rotate, then locate, then back to follow. Any
                // other stored type matches no branch, and the tap does nothing.
                if (SingleManager.getLocationType() == AMap.LOCATION_TYPE_MAP_FOLLOW) {
                    SingleManager.setLocationType(AMap.LOCATION_TYPE_MAP_ROTATE);
                    aMap.setMyLocationType(AMap.LOCATION_TYPE_MAP_ROTATE);
                    Toast.makeText(SingleRideMapActivity.this, getString(R.string.rotate_mode), Toast.LENGTH_SHORT).show();
                } else if (SingleManager.getLocationType() == AMap.LOCATION_TYPE_MAP_ROTATE) {
                    SingleManager.setLocationType(AMap.LOCATION_TYPE_LOCATE);
                    aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
                    Toast.makeText(SingleRideMapActivity.this, getString(R.string.locate_mode), Toast.LENGTH_SHORT).show();
                } else if (SingleManager.getLocationType() == AMap.LOCATION_TYPE_LOCATE) {
                    SingleManager.setLocationType(AMap.LOCATION_TYPE_MAP_FOLLOW);
                    aMap.setMyLocationType(AMap.LOCATION_TYPE_MAP_FOLLOW);
                    Toast.makeText(SingleRideMapActivity.this, getString(R.string.with_mode), Toast.LENGTH_SHORT).show();
                }
                break;


        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Only this screen's task is cancelled; the timer belongs to SingleManager and keeps running.
     * Without the cancel, messages would keep reaching the handler after the views are gone, and
     * each re-creation would add another task.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        tick.cancel();
        mapView.onDestroy();
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        locationChangedListener = onLocationChangedListener;
        if (mAMapLocationManager == null) {
            mAMapLocationManager = LocationManagerProxy.getInstance(this);
            mAMapLocationManager.requestLocationUpdates(LocationProviderProxy.AMapNetwork, 5000, 1, this);
        }
    }

    @Override
    public void deactivate() {
        locationChangedListener = null;
        if (mAMapLocationManager != null) {
            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destory();
        }
        mAMapLocationManager = null;
    }

    @Override
    public void onBackPressed() {
        deactivate();
        super.onBackPressed();
    }

    /**
     * The first fix after entering the map only records the position. Each later fix adds its
     * distance from the stored previous position. For example, a diff of 0.05 sets autoStop and
     * shows a toast; 0.5 changes nothing; 3 clears autoStop. All three are added to the distance.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        locationChangedListener.onLocationChanged(aMapLocation);
        if (!SingleManager.isFirstEnterMap) {
            double diff = SportUtils.distance(locationService.getLocation().getLatitude(), locationService.getLocation().getLongitude(),
                    aMapLocation.getLatitude(), aMapLocation.getLongitude());
            if (!autoStop && diff < 0.1) {
                Toast.makeText(this, getString(R.string.auto_stop), Toast.LENGTH_LONG).show();
                autoStop = true;
            }
            if (diff > 1)
                autoStop = false;
            SingleManager.distance += diff;
            showLengthSpeed();
        }
        // The fix is stored in LocationService as the previous position that the next fix is
        // measured from.
        Location loc = new Location("");
        loc.setLatitude(aMapLocation.getLatitude());
        loc.setLongitude(aMapLocation.getLongitude());
        locationService.setLocation(loc);
        // From here on, fixes count toward distance.
        SingleManager.isFirstEnterMap = false;
    }


    /**
     * The four empty callbacks below exist only to satisfy the listener interface; this screen
     * reacts only to AMapLocation fixes.
     */
    @Override
    public void onProviderEnabled(String s) {
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderDisabled(String s) {
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Share draws the stats layout into a bitmap, saves it to the cache and opens the share dialog
     * with both the path and the bitmap. Any other item goes to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            default:
                return super.onOptionsItemSelected(item);
            case R.id.action_share:
                Bitmap bitmap = ImageUtils.convertViewToBitmap(layout);
                String path = ImageUtils.saveBitmapToCache(this, bitmap);
                SingleRideShare singleRideShare = new SingleRideShare(this, path, bitmap);
                singleRideShare.showShareDialog();
                handled = true;
                break;
        }
        return handled;
    }

    /**
     * Writes the shot as a PNG named by local time to the second (yyyyMMddHHmmss) under the public
     * Pictures folder in "solrivex". Two shots in the same second therefore get the same name, and
     * the second replaces the first.
     */
    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        FileOutputStream fos;
        try {
            File photoDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    + "/solrivex");
            // The folder is created only when Utils.hasSdcard() is true. If the folder is still
            // missing, opening the stream throws FileNotFoundException, which shows the failure
            // toast.
            if (Utils.hasSdcard() && !photoDir.exists()) {
                photoDir.mkdirs();// 创建照片的存储目录
            }
            String path = photoDir.getPath() + "/" + sdf.format(new Date()) + ".png";
            fos = new FileOutputStream(path);
            // PNG is lossless, so the quality value is ignored. The share dialog opens only when
            // compress reports success; flush and close errors are only logged.
            boolean saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            try {
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (saved) {
                SingleRideShare singleRideShare = new SingleRideShare(SingleRideMapActivity.this, path, bitmap);
                singleRideShare.showShareDialog();
            } else {
                Toast.makeText(this, getString(R.string.cutting_screen_fail),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.cutting_screen_fail), Toast.LENGTH_SHORT).show();
        }
    }

}
