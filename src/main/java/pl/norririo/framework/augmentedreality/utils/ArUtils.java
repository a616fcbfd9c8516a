/*
 * Reports whether the device can run the AR view: it needs an accelerometer, a magnetic field
 * sensor and a back-facing camera. The checks run only on the first call, and the answer is cached
 * in a static field for later calls. Below API 21 the camera is probed by opening and releasing it
 * through the old Camera API. From API 21 on, the camera characteristics are scanned through
 * CameraManager instead. Every failure path, exceptions included, caches false.
 */
package pl.norririo.framework.augmentedreality.utils;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.util.Log;

import java.util.List;

public class ArUtils {

	/**
	 * Null means not checked yet; once set, it holds the answer for the life of the process, so a
	 * false result is never retried.
	 */
	private static Boolean mArAvailable = null;

	public static interface Constants {
		public static final String POI_RESULT_ITEM_ID_EXTRA = "result_id";
		public static final int POI_AR_REQUEST_CODE = 666;
	}
	
	@SuppressWarnings("deprecation")
	public static boolean isArHardwareAvailable(Context context) {

		// Probing happens only while nothing is cached, so sensors and camera are queried at most
		// once per process.
		if (mArAvailable == null) {
			SensorManager sensorMgr = (SensorManager) context
					.getSystemService(Context.SENSOR_SERVICE);
			List<Sensor> sensors = sensorMgr.getSensorList(Sensor.TYPE_ACCELEROMETER);
			if (sensors.size() == 0) {
				mArAvailable = false;
				return false;
			}
			sensors = sensorMgr.getSensorList(Sensor.TYPE_MAGNETIC_FIELD);

			if (sensors.size() == 0) {
				mArAvailable = false;
				return false;
			}

			try {
				if (Build.VERSION.SDK_INT < 21) {
					// Camera.open() opens the first back-facing camera and returns null when the
					// device has none.
					Camera cam = Camera.open();
					if (cam == null) {
						mArAvailable = false;
						return false;
					}
					// Releasing right away frees the camera so the AR screen can open it later.
					cam.release();
					mArAvailable = true;
					return true;
				} else {
					CameraManager manager = (CameraManager) context
							.getSystemService(Context.CAMERA_SERVICE);
					try {
						String[] camerasIds = manager.getCameraIdList();
						if (camerasIds.length > 0) {
							for (String id : camerasIds) {
								CameraCharacteristics character = manager
										.getCameraCharacteristics(id);
								// Only a back-facing lens counts, so a device with just a front
								// camera gets false.
								if (character.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK) {
									mArAvailable = true;
									return true;
								}
							}
							mArAvailable = false;
							return false;
						} else {
							mArAvailable = false;
							return false;
						}

					} catch (CameraAccessException e) {
						e.printStackTrace();
					}
					mArAvailable = false;
					return false;
				}
			} catch (RuntimeException e) {
				e.getCause();
				e.printStackTrace();
				Log.e(ArUtils.class.getName(), "Nie udało się uzyskać dostepu do kamery - AR niedostepny");
			}

			mArAvailable = false;
			return false;
		} else {
			return mArAvailable;
		}
	}

}
