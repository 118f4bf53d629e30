package com.solrivex.sport.map;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.google.inject.Inject;

/**
 * All state is static and shared by every instance. Each construction replaces the shared
 * SensorManager with the application's, the same one each time, so any instance stops the
 * registration.
 */
public class SensorControl {
	private static float bx = 0;
	private static float by = 0;
	private static float bz = 0;
	private static long time = 0;
	private static SensorManager sensorManager;

	private static float currentSpeed = 0;

	public static float getCurrentSpeed() {
		return currentSpeed;
	}

	private static SensorEventListener sensorListener = new SensorEventListener() {
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			// An event in the same millisecond as the previous one has no interval to divide by.
			if (System.currentTimeMillis() == time) {
				return;
			}
			float nx = event.values[0];
			float ny = event.values[1];
			float nz = event.values[2];
			// Axis change divided by milliseconds since the previous event. On the first event
			// `time` is 0, so the divisor is huge and the result is near zero.
			float vx = (nx - bx) / (System.currentTimeMillis() - time);
			float vy = (ny - by) / (System.currentTimeMillis() - time);
			float vz = (nz - bz) / (System.currentTimeMillis() - time);
			bx = nx;
			by = ny;
			bz = nz;
			time = System.currentTimeMillis();
			// Only the z axis feeds the speed. The factor 1000 turns per-millisecond into
			// per-second, and the sign is dropped.
			currentSpeed=Math.abs(1000 *vz);

		}
	};

	@Inject
	public SensorControl(Context context) {
		sensorManager = (SensorManager) context.getApplicationContext()
				.getSystemService(Context.SENSOR_SERVICE);
	}

	public void startSensor() {
		sensorManager.registerListener(sensorListener,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_UI);
	}

	public void stopSensor() {
		sensorManager.unregisterListener(sensorListener);
	}
}
