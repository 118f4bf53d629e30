/*
 * Displays a saved route on an AMap map and lets the user share a screenshot of it. A positive
 * route id from the intent triggers a download whose path is drawn as a red polyline with start
 * and end markers and kept for sharing. The share item requests a screenshot, which arrives in
 * onMapScreenShot, is written as a PNG under the public Pictures directory and, if written, opens
 * a share dialog. Lifecycle callbacks are forwarded to the MapView, which the map SDK requires.
 */
package com.solrivex.sport.map;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.sankuai.common.utils.Utils;
import com.sankuai.model.Request;
import com.solrivex.sport.R;
import com.solrivex.sport.base.AbstractModelAsyncTask;
import com.solrivex.sport.base.BaseActivity;
import com.solrivex.sport.model.data.LushuGetByIdRequest;
import com.solrivex.sport.model.data.bean.Loc;
import com.solrivex.sport.model.data.bean.Lushu;
import com.solrivex.sport.thirdparty.member.LushuShare;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LushuMapActivity extends BaseActivity implements AMap.OnMapScreenShotListener {
	private MapView mapView;
	private AMap aMap;
	private Lushu lushu;
	private long lushuId;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lushu_map);
		mapView = (MapView) findViewById(R.id.map);
		// MapView must receive onCreate with the saved state before getMap is called in init.
		mapView.onCreate(savedInstanceState);
		canTouchBack = false;
		init();
	}

	private void init() {
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		// A missing id yields -1, and any id of zero or less skips the download, leaving the map
		// empty and lushu null.
		lushuId = getIntent().getLongExtra("id", -1);
		if (lushuId > 0) {
			downloadLushu();
		}
	}
	
	private void downloadLushu() {
		final AbstractModelAsyncTask<Lushu> task = new AbstractModelAsyncTask<Lushu>() {

			@Override
			protected void onPreExecute() {
				Toast.makeText(LushuMapActivity.this, getString(R.string.downloading_lushu_wait), Toast.LENGTH_SHORT).show();
			}
			
			@Override
			protected Lushu doLoadData() throws Exception {
				final LushuGetByIdRequest lushuGetByIdRequest = new LushuGetByIdRequest(lushuId);
				return lushuGetByIdRequest.execute(Request.Origin.NET);
			}

			@Override
			protected void onSuccess(final Lushu lushu) {
				// Stored on the activity so a later screenshot share can pass the route to
				// LushuShare.
				LushuMapActivity.this.lushu = lushu;
				PolylineOptions polylineOptions = new PolylineOptions();
				List<Loc> paths = lushu.getLushu_content().getPath();
				for (Loc point: paths) {
					polylineOptions.add(new LatLng(point.getLatitude(), point.getLongitude()));
				}
				polylineOptions.width(5).color(Color.RED);
				aMap.addPolyline(polylineOptions);
				
				// Markers and the camera move happen only with three or more points; a path of one
				// or two points is still drawn but the camera stays where it was.
				if (paths.size() > 2) {
					aMap.addMarker(new MarkerOptions().position(new LatLng(
							paths.get(0).getLatitude(), paths.get(0).getLongitude())).icon(
							BitmapDescriptorFactory.fromResource(R.drawable.map_start)));
					aMap.addMarker(new MarkerOptions().position(new LatLng(
							paths.get(paths.size() - 1).getLatitude(), paths.get(paths.size() - 1)
									.getLongitude())).icon(
							BitmapDescriptorFactory.fromResource(R.drawable.map_end)));
					// The camera centers on the start point rather than fitting the whole route.
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(polylineOptions.getPoints().get(0), 12));
				}
			}
			
			@Override
			protected void onException(Exception e) {
				Toast.makeText(LushuMapActivity.this, getString(R.string.downloading_lushu_fail), Toast.LENGTH_LONG).show();
			}			
		};
		task.exe();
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
		mapView.onDestroy();
	}
	
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.menu_share, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean retVal;
		switch (item.getItemId()) {
		case R.id.action_share:
			// The screenshot arrives later in onMapScreenShot, with this activity as listener; the
			// toast shows meanwhile.
			aMap.getMapScreenShot(this);
			Toast.makeText(this, getString(R.string.cutting_screen), Toast.LENGTH_SHORT).show();
			retVal = true;
			break;

		default:
			retVal = super.onOptionsItemSelected(item);
			break;
		}
		return retVal;
	}

	@Override
	public void onMapScreenShot(Bitmap bitmap) {
		// The pattern yields a 14-digit timestamp file name, so two shots in the same second share
		// a name and the later one overwrites the earlier file.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			File photoDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) 
					+ "/solrivex");
			// The directory is created only when an SD card is present. If it does not exist,
			// opening the stream throws FileNotFoundException, and the failure toast is shown.
			if(Utils.hasSdcard()) {
				if(!photoDir.exists()) {
					photoDir.mkdirs();
				}
			}
			String path = photoDir.getPath() + "/" + sdf.format(new Date()) + ".png";
			FileOutputStream fos = new FileOutputStream(path);
			
			// PNG is lossless, so the quality argument 100 has no effect; saved is false if
			// encoding fails.
			boolean saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			// Flush and close failures are only logged; whether the share dialog opens depends
			// solely on the compress result.
			try{
				fos.flush();
			}catch(IOException e){
				e.printStackTrace();
			}
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(saved) {
				// The saved file path and the bitmap are both handed to the share dialog along
				// with the downloaded route.
				LushuShare lushuShare = new LushuShare(LushuMapActivity.this, lushu, path, bitmap);
				lushuShare.showShareDialog();
			} else {
				Toast.makeText(LushuMapActivity.this, getString(R.string.cutting_screen_fail), Toast.LENGTH_SHORT).show();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(LushuMapActivity.this, getString(R.string.cutting_screen_fail), Toast.LENGTH_SHORT).show();
		}
	}
	
}
