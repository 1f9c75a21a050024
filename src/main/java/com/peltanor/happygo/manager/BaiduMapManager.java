/*
 * A process-wide singleton that builds one LocationClient on the first request and caches each fix
 * that the client delivers. Each requestLocation call replaces the forwarding target, so only the
 * most recent caller hears later fixes, and it calls start again. getCacheLocation returns the
 * last fix, or null before any fix has arrived.
 */
package com.peltanor.happygo.manager;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.peltanor.happygo.HGApplication;

public class BaiduMapManager {
	private static final BaiduMapManager instance = new BaiduMapManager();
	private LocationClient client;
	private BDLocation cacheLocation;
	private BDAbstractLocationListener listener;

	public static BaiduMapManager getInstance() {
		return instance;
	}

	public BDLocation getCacheLocation() {
		return cacheLocation;
	}

	public void requestLocation(BDAbstractLocationListener listener) {
		this.listener = listener;
		if (client == null) {
			client = new LocationClient(HGApplication.getInstance());
			client.registerLocationListener(new BDAbstractLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation location) {
					cacheLocation = location;
					if (BaiduMapManager.this.listener != null)
						BaiduMapManager.this.listener.onReceiveLocation(location);
				}
			});
		}
		client.start();
	}
}
