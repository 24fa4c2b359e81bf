// Stand-in for the Baidu location SDK's client: hands on to Android's LocationManager (newest last known
// location of any provider) and Geocoder (locality = city, sub-locality = district); the fix is posted to
// the main thread. Without a location it reports a BDLocation with no city. The Geocoder is one per application,
// so a run or test gives it addresses (Robolectric: shadowOf(LocationClient.geocoder(context)).setFromLocation(...)).
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;
	private static Geocoder geocoder;
	private static Context geocoderApp;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) { listeners.add(listener); }
	public void setLocOption(LocationClientOption option) {}
	public void start() { started = true; }
	public void stop() { started = false; }

	public void requestLocation() {
		handler.post(new Runnable() {
			public void run() {
				if (!started) return;
				BDLocation fix = locate();
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) l.onReceiveLocation(fix);
			}
		});
	}

	public static synchronized Geocoder geocoder(Context context) {
		Context app = context.getApplicationContext();
		if (geocoder == null || geocoderApp != app) {
			geocoder = new Geocoder(app);
			geocoderApp = app;
		}
		return geocoder;
	}

	private BDLocation locate() {
		Location best = null;
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			for (String provider : lm.getAllProviders()) {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
			}
		} catch (SecurityException e) {
			best = null;
		}
		if (best == null) return new BDLocation(0, 0, null, null);
		String city = null, district = null;
		try {
			List<Address> found = geocoder(context).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
			if (found != null && !found.isEmpty()) {
				city = found.get(0).getLocality();
				district = found.get(0).getSubLocality();
			}
		} catch (Exception e) {
			// no address: a fix with no city
		}
		return new BDLocation(best.getLatitude(), best.getLongitude(), city, district);
	}
}
