// Stand-in for Baidu's location SDK, not served (see README).
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

public class LocationClient implements LocationListener {
	private final LocationManager manager;
	private BDAbstractLocationListener listener;

	public LocationClient(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Only the last listener is kept here, unlike Baidu's client, which keeps each registered
	 * listener.
	 */
	public void registerLocationListener(BDAbstractLocationListener listener) {
		this.listener = listener;
	}

	public void start() {
		try {
			manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this, Looper.getMainLooper());
		} catch (SecurityException e) {
			// no permission yet
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		listener.onReceiveLocation(new BDLocation(location));
	}
}
