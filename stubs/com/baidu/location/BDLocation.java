// Stand-in for Baidu's location SDK, not served (see README).
// No geocoding server, so no address.
package com.baidu.location;

import android.location.Location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {
	private final Location location;

	public BDLocation(Location location) {
		this.location = location;
	}

	public double getLatitude() {
		return location.getLatitude();
	}

	public double getLongitude() {
		return location.getLongitude();
	}

	public float getRadius() {
		return location.getAccuracy();
	}

	public String getTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(location.getTime()));
	}

	public String getAddrStr() {
		return null;
	}
}
