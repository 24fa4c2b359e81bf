/*
 * Registers for accelerometer updates at game rate as soon as it is built. It calls the registered
 * callback for each sample whose overall magnitude is above the threshold. stop unregisters, and
 * start registers again.
 */
package com.solnoro.app.MicroCity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇检测：监听加速度传感器，合加速度超过 2g 时回调 onShake。创建后即开始监听，stop() 停止，start() 重新开始。
 */
public class ShakeListener implements SensorEventListener {

	/** 摇动判定阈值（单位 g） */
	private static final float SHAKE_THRESHOLD = 2.0f;

	private final SensorManager sensorManager;
	private OnShakeListener onShakeListener;

	public interface OnShakeListener {
		void onShake();
	}

	public ShakeListener(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		start();
	}

	public void start() {
		// getSystemService can return null. In that case start and stop do nothing and no shake is
		// ever reported.
		if (sensorManager == null) {
			return;
		}
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Dividing by standard gravity turns the readings into g. A phone at rest reads about 1 g
		// overall, because the sensor includes gravity.
		float x = event.values[0] / SensorManager.GRAVITY_EARTH;
		float y = event.values[1] / SensorManager.GRAVITY_EARTH;
		float z = event.values[2] / SensorManager.GRAVITY_EARTH;
		// Example: x=1.5, y=1.0, z=1.0 gives sqrt(4.25)≈2.06, which is above 2, so onShake fires.
		// It fires again for every later sample above the line.
		if (Math.sqrt(x * x + y * y + z * z) > SHAKE_THRESHOLD && onShakeListener != null) {
			onShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
