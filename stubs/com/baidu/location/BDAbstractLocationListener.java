// Stand-in for Baidu's location SDK, not served (see README).
package com.baidu.location;

public abstract class BDAbstractLocationListener {
	public abstract void onReceiveLocation(BDLocation location);
}
