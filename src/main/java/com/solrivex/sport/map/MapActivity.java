/*
 * Shows a group ride on the map: partner positions, an optional route line, and the distance,
 * speed and elapsed time kept in SingleManager. init reads the route, campaign and group ids from
 * the intent. A route id above zero downloads and draws the route. A campaign id above zero
 * records the ride start in SingleManager, unless a ride is already running, and schedules a
 * one-second tick on the shared timer. Each tick goes through a Handler to the main thread, which
 * updates the clock and, every 30th tick, uploads the location and redraws partner markers. Ending
 * the ride uploads the distance, stores the returned RideInfo, stops SingleManager and closes the
 * screen; the share item saves a map screenshot and opens a share dialog.
 */
package com.solrivex.sport.map;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.google.inject.Inject;
import com.sankuai.common.utils.Utils;
import com.sankuai.model.CollectionUtils;
import com.sankuai.model.Request;
import com.solrivex.sport.R;
import com.solrivex.sport.SportUtils;
import com.solrivex.sport.base.AbstractModelAsyncTask;
import com.solrivex.sport.base.BaseActivity;
import com.solrivex.sport.common.SingleManager;
import com.solrivex.sport.common.TimeRender;
import com.solrivex.sport.common.service.LocationService;
import com.solrivex.sport.message.ChatActivity;
import com.solrivex.sport.model.dao.DaoSession;
import com.solrivex.sport.model.dao.RideInfo;
import com.solrivex.sport.model.data.CampaignUserPositionRequest;
import com.solrivex.sport.model.data.LushuGetByIdRequest;
import com.solrivex.sport.model.data.UploadRideInfoRequest;
import com.solrivex.sport.model.data.bean.Loc;
import com.solrivex.sport.model.data.bean.Lushu;
import com.solrivex.sport.model.data.bean.UserPosition;
import com.solrivex.sport.thirdparty.member.SingleRideShare;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;

import roboguice.inject.InjectView;

public class MapActivity extends BaseActivity implements AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, View.OnClickListener, AMap.OnMapScreenShotListener {

    /**
     * Found by id in onCreate rather than injected, and its lifecycle is forwarded by hand in
     * onCreate, onResume, onPause, onSaveInstanceState and onDestroy.
     */
    private MapView mapView;
    @Inject
    private LocationService locationService;

    @Inject
    private LayoutInflater inflater;

    private AMap aMap;

    @InjectView(R.id.talking)
    private TextView talking;

    @InjectView(R.id.end_ride)
    private TextView end;


    @InjectView(R.id.distance)
    private TextView distance;

    @InjectView(R.id.speed)
    private TextView speed;

    @InjectView(R.id.ride_time)
    private TextView rideTime;

    @InjectView(R.id.layout)
    private RelativeLayout layout;

    /**
     * Read from the "id" extra, -1 when absent; only a value above zero starts the route download.
     */
    private long lushuId;

    /**
     * Read from the "campaign_id" extra; only a value above zero starts the ride clock and
     * ticking.
     */
    private long campaignId;

    private long groupId;

    /**
     * Tick period in milliseconds for the shared timer.
     */
    private int delay = 1000;

    /**
     * With a 1000 ms delay, location upload and partner refresh happen every 30 seconds, on ticks
     * 30, 60, 90 and so on.
     */
    private int ticksPerUpload = 30;

    @Inject
    private DaoSession daoSession;

    /**
     * Markers from the last partner refresh, removed before each redraw so repeated refreshes do
     * not pile up; route and start/end markers are not kept here and stay on the map.
     */
    private List<Marker> markers = new ArrayList<>();

    /**
     * Set only when the downloaded route has no path, to show the rider's own spot instead.
     */
    private Marker me;

    /**
     * Kept so onDestroy can cancel it; the timer itself belongs to SingleManager and outlives this
     * screen.
     */
    private TimerTask tick;

    /**
     * Created on the main thread, so handleMessage runs there and may touch views even though
     * messages come from the timer thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SingleManager.endTime = System.currentTimeMillis();
            // The tick count lives in SingleManager, so the 30-tick cycle carries on across visits
            // to this screen instead of restarting.
            SingleManager.setTimes(SingleManager.getTimes() + 1);
            if (SingleManager.getTimes() % ticksPerUpload == 0) {
                SingleManager.uploadLocation(locationService.getLocation().getLatitude(), locationService.getLocation().getLongitude());
                showPartnerPosition();
            }
            // startTime is set only when a ride begins, so reopening the screen shows the full
            // elapsed ride time, not time since opening.
            rideTime.setText(TimeRender.showTimeCount(SingleManager.endTime - SingleManager.startTime));
        }
    };

    /**
     * Called only from init, so these values reflect SingleManager at creation. Below 1000 m whole
     * metres are shown truncated, e.g. 850.7 gives "850m"; from 1000 m it shows kilometres, e.g.
     * 2500 gives 2.5 formatted plus "km".
     */
    private void showLengthSpeed() {
        if (SingleManager.distance < 1000)
            distance.setText((long) SingleManager.distance + "m");
        else
            distance.setText(SportUtils.getFormattedDoubleValue(SingleManager.distance / 1000) + "km");
        // Metres per millisecond times 3600 gives km/h. For example, 5000 m over 1,200,000 ms (20
        // min) is 5000 * 3600 / 1200000 = 15 km/h. Before the first tick the speed is left as it is.
        if (SingleManager.endTime > SingleManager.startTime)
            SingleManager.setSpeed(SingleManager.getDistance() * 3600 / (SingleManager.endTime - SingleManager.startTime));
        speed.setText(SportUtils.getFormattedDoubleValue(SingleManager.speed) + "km/h");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_map);
        mapView = (MapView) findViewById(R.id.map);
        // The MapView must receive onCreate before init calls getMap.
        mapView.onCreate(bundle);
        canTouchBack = false;
        init();
    }

    private void init() {
        if (aMap == null)
            aMap = mapView.getMap();

        aMap.getUiSettings().setCompassEnabled(true);
        aMap.setOnMarkerClickListener(this);
        aMap.setInfoWindowAdapter(this);
        talking.setOnClickListener(this);
        end.setOnClickListener(this);
        // All three ids default to -1 when the caller did not supply them.
        lushuId = getIntent().getLongExtra("id", -1);
        campaignId = getIntent().getLongExtra("campaign_id", -1);
        groupId = getIntent().getLongExtra("group_id", -1);
        // Runs whether or not a campaign id was given; with -1 the request still goes out for that
        // id.
        showPartnerPosition();
        showLengthSpeed();
        // The route download is posted half a second later on the main thread rather than started
        // inline.
        if (lushuId > 0)
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    downloadLushu();
                }
            }, 500);


        if (campaignId > 0) {
            // Only when isRiding is 0 are the start time and ids written; otherwise the running
            // ride keeps its original start time and ids.
            if (SingleManager.isRiding == 0) {
                SingleManager.startTime = System.currentTimeMillis();
                SingleManager.lushuId = lushuId;
                SingleManager.campaignId = campaignId;
                SingleManager.groupId = groupId;
                SingleManager.isRiding = 2;
            }
            // Fires immediately, then every `delay` ms (1000), until this screen is destroyed.
            SingleManager.getTimer().schedule(tick = new TimerTask() {
                @Override
                public void run() {
                    // The TimerTask runs on the timer's thread, so it only hands off to the
                    // main-thread handler.
                    handler.sendMessage(new Message());
                }
            }, 0, delay);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.end_ride:
                // Confirmation dialog; only the positive button does anything.
                SportUtils.showAlertDialog(this, getString(R.string.info), getString(R.string.sure_end_riding), 0, getString(R.string.sure), getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new AbstractModelAsyncTask<RideInfo>() {
                            @Override
                            protected void onPreExecute() {
                                showProgress(getString(R.string.saving_riding_data_wait));
                            }

                            @Override
                            protected RideInfo doLoadData() throws Exception {
                                // Runs off the main thread and sends the distance accumulated in
                                // SingleManager.
                                return new UploadRideInfoRequest(SingleManager.distance).execute(Request.Origin.NET);
                            }

                            @Override
                            protected void onSuccess(RideInfo rideInfo) {
                                // Deleting all rows before inserting leaves exactly the latest
                                // RideInfo stored.
                                daoSession.getRideInfoDao().deleteAll();
                                daoSession.getRideInfoDao().insert(rideInfo);
                                // Stopping before finish ends the shared ride state; onDestroy
                                // then cancels this screen's tick.
                                SingleManager.stop();
                                MapActivity.this.finish();
                            }

                            @Override
                            protected void onException(Exception e) {
                                // On failure the ride keeps running and the screen stays open, so
                                // the user can retry.
                                Toast.makeText(MapActivity.this, getString(R.string.save_riding_data_fail_wait), Toast.LENGTH_LONG).show();
                            }

                            @Override
                            protected void onFinally() {
                                hideProgress();
                            }
                        }.exe();
                    }
                }, null).show();
                break;
            case R.id.talking:
                // Opens the chat for this ride's group id.
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("groupId", groupId);
                intent.putExtra("groupName",getString(R.string.group_talk));
                startActivity(intent);
                break;
        }
    }

    /**
     * Fetches every position for campaignId. In onSuccess, other users get a name label, the
     * title, and a snippet with their straight-line distance from the current location; e.g. 2345
     * m becomes 2.345 formatted km. The current user gets the plain location icon and no snippet.
     */
    private void showPartnerPosition() {
        new AbstractModelAsyncTask<List<UserPosition>>() {

            @Override
            protected List<UserPosition> doLoadData() throws Exception {
                CampaignUserPositionRequest request = new CampaignUserPositionRequest(campaignId);
                return request.execute(Request.Origin.NET);
            }

            @Override
            protected void onSuccess(List<UserPosition> data) {

                // Clears the previous round's markers first, so each user appears once per
                // refresh.
                for (Marker m : markers) {
                    m.remove();
                }
                markers.clear();
                for (UserPosition userPosition : data) {
                    Marker marker;
                    if (userPosition.getUserID() != accountService.getUserId()) {
                        // The inflated layout is used directly as a TextView; a different root
                        // view would throw ClassCastException.
                        View view = inflater.inflate(R.layout.partner_view, null);
                        ((TextView) view).setText(userPosition.getUserName());
                        double dis = SportUtils.distance(locationService.getLocation().getLatitude(),
                                locationService.getLocation().getLongitude(),
                                userPosition.getLatitude(),
                                userPosition.getLongitude()) / 1000;

                        marker = aMap.addMarker(new MarkerOptions()
                                .position(new LatLng(userPosition.getLatitude(), userPosition.getLongitude()))
                                .icon(BitmapDescriptorFactory.fromView(view)).title(getString(R.string.distance))
                                .snippet(getString(R.string.away_to_you) + SportUtils.getFormattedDoubleValue(dis) + "km"));

                    } else
                        marker = aMap.addMarker(new MarkerOptions()
                                .position(new LatLng(userPosition.getLatitude(), userPosition.getLongitude()))
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.my_location)));

                    markers.add(marker);
                }
            }
        }.exe();
    }


    /**
     * Downloads route lushuId. With no content or an empty path, marks the current location and
     * zooms there at level 12. Otherwise it draws a red 5-wide polyline; start and end markers and
     * the camera move happen only when the path has more than two points, so with one or two
     * points just the line is drawn.
     */
    private void downloadLushu() {
        new AbstractModelAsyncTask<Lushu>() {
            @Override
            protected void onPreExecute() {
                Toast.makeText(MapActivity.this, getString(R.string.downloading_lushu_wait), Toast.LENGTH_SHORT).show();
            }

            @Override
            protected Lushu doLoadData() throws Exception {
                LushuGetByIdRequest request = new LushuGetByIdRequest(lushuId);
                return request.execute(Request.Origin.NET);

            }

            @Override
            protected void onSuccess(Lushu data) {
                PolylineOptions polylineOptions = new PolylineOptions();

                if (data.getLushu_content() == null || CollectionUtils.isEmpty(data.getLushu_content().getPath())) {
                    me = aMap.addMarker(new MarkerOptions()
                            .position(new LatLng(locationService.getLocation().getLatitude(), locationService.getLocation().getLongitude()))
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.my_location)));
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(locationService.getLocation().getLatitude(), locationService.getLocation().getLongitude()), 12));
                    return;
                }
                List<Loc> paths = data.getLushu_content().getPath();
                for (Loc point : paths) {
                    polylineOptions.add(new LatLng(point.getLatitude(), point.getLongitude()));
                }
                polylineOptions.width(5).color(Color.RED);
                aMap.addPolyline(polylineOptions);
                if (paths.size() > 2) {
                    aMap.addMarker(new MarkerOptions()
                            .position(new LatLng(paths.get(0).getLatitude(), paths.get(0).getLongitude()))
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_start)));
                    aMap.addMarker(new MarkerOptions()
                            .position(new LatLng(paths.get(paths.size() - 1).getLatitude(), paths.get(paths.size() - 1).getLongitude()))
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_end)));
                    // Centers on the route's first point at zoom 12.
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(polylineOptions.getPoints().get(0), 12));
                }
            }

            @Override
            protected void onException(Exception exception) {
                Toast.makeText(MapActivity.this, getString(R.string.downloading_lushu_fail), Toast.LENGTH_SHORT).show();
            }
        }.exe();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false keeps the map's default marker handling, which shows the window built by
        // getInfoWindow.
        return false;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Every info window uses this layout with the marker's snippet as text; for the current
        // user's marker the snippet is unset.
        View view = inflater.inflate(R.layout.info_window, null);
        ((TextView) view).setText(marker.getSnippet());
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Not reached for content, since getInfoWindow always returns a view.
        return null;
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only this screen's task is cancelled; a ride started here keeps its SingleManager state.
        if (tick != null) {
            tick.cancel();
        }
        mapView.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_share:
                // The map delivers the image asynchronously to onMapScreenShot.
                aMap.getMapScreenShot(this);
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Saves the map image as a PNG under Pictures/solrivex, named to the second. Two shots in the
     * same second overwrite each other. The share dialog opens only if the compress call
     * succeeded.
     */
    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        // Second-level timestamp used as the file name.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

        try {
            File photoDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/solrivex");
            // The directory is created only when an SD card is reported present. Otherwise opening
            // the stream can throw FileNotFoundException, and the failure toast is shown.
            if (Utils.hasSdcard() && !photoDir.exists())
                photoDir.mkdirs();
            String path = photoDir.getPath()+ "/" + sdf.format(new Date())+".png";
            FileOutputStream fos = new FileOutputStream(path);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            boolean saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            // Flush and close failures are only logged; the compress result alone decides whether
            // sharing opens.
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
                // The dialog gets both the saved file path and the bitmap.
                SingleRideShare singleRideShare=new SingleRideShare(this,path,bitmap);
                singleRideShare.showShareDialog();
            } else {
                Toast.makeText(this, getString(R.string.cutting_screen_fail), Toast.LENGTH_SHORT).show();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.cutting_screen_fail), Toast.LENGTH_SHORT).show();
        }
    }
}
