/*
 * Robolectric tests that drive MainActivity and its MWebView JavaScript bridge. They check the
 * loaded home URL and web settings, outbound link handling, user saving and push aliases, location
 * reporting, the QR scan round trip, and the WeChat pay failure path. Each test builds a fresh
 * activity with Robolectric.setupActivity and sets up system services through their shadows before
 * the bridge is used.
 */
package com.peltanor.happygo.ui;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.location.*;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.google.zxing.client.android.R;
import com.peltanor.happygo.manager.PushManager;
import com.peltanor.happygo.widget.JSInterface;
import com.tencent.smtt.sdk.WebSettings;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	Application app = RuntimeEnvironment.getApplication();

	@Test
	public void start() {
		// With no active network, the web view is expected to choose LOAD_CACHE_ELSE_NETWORK, as
		// asserted below.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// MWebView wraps a platform WebView returned by getView, and its shadow records the loaded
		// URLs and registered interfaces.
		ShadowWebView inner = shadowOf((WebView) activity.webView.getView());
		assertEquals(app.getString(com.peltanor.happygo.R.string.home_url), inner.getLastLoadedUrl());
		assertSame(activity.webView.jsInterface, inner.getJavascriptInterface("AndroidWebView"));
		assertTrue(activity.webView.getSettings().getUserAgentString().contains("jiabeiappandroid"));
		assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, activity.webView.getSettings().getCacheMode());
		String away = "http://a/";
		// Expects the client to start another activity whose data is this URL.
		inner.getWebViewClient().shouldOverrideUrlLoading(null, away);
		assertEquals(away, shadowOf(activity).getNextStartedActivity().getDataString());
		// The callback asserts that the geolocation prompt is denied for this origin.
		inner.getWebChromeClient().onGeolocationPermissionsShowPrompt(away, (origin, allow, retain) -> assertFalse(allow));
	}

	JSInterface bridge() {
		return Robolectric.setupActivity(MainActivity.class).webView.jsInterface;
	}

	@Test
	public void login() throws Exception {
		// Even without phone-state permission, the saved user must still report Build.MODEL as
		// endType.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		JSInterface js = bridge();
		js.saveUser("ann", "pw");
		JSONObject user = new JSONObject(js.getUser());
		assertEquals("ann", user.getString("name"));
		assertEquals("pw", user.getString("pwd"));
		assertEquals(Build.MODEL, user.getString("endType"));
	}

	@Test
	public void secondLoginSetsPushAlias() throws Exception {
		// The device ID is set, but READ_PHONE_STATE is not granted until later, so sn is expected
		// to be empty at first.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("imei");
		JSInterface js = bridge();
		// saveUser2 is expected to add the name as a push alias, and saving an empty name removes
		// it again.
		js.saveUser2("bob", "pw");
		assertTrue(PushManager.getInstance().aliases.contains("bob"));
		JSONObject user = new JSONObject(js.getUser2());
		assertEquals("bob", user.getString("name"));
		assertEquals("", user.getString("sn"));
		shadowOf(app).grantPermissions(READ_PHONE_STATE);
		assertEquals("imei", new JSONObject(js.getUser2()).getString("sn"));
		js.saveUser2("", "");
		assertFalse(PushManager.getInstance().aliases.contains("bob"));
	}

	@Test
	public void position() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		JSInterface js = activity.webView.jsInterface;
		// Without location permission the bridge returns an empty string. The permission request
		// checked next can only come from MainActivity.onGettingPosition.
		assertEquals("", js.getPosition());
		assertEquals(ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
		// With permission granted but no fix yet, the position is still empty.
		assertEquals("", js.getPosition());
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(31.5);
		location.setLongitude(121.25);
		location.setAccuracy(8);
		// The GPS fix passes through LocationClient into BaiduMapManager's cache. Idling the main
		// looper delivers it, because the updates were requested on that looper.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
		JSONObject position = new JSONObject(js.getPosition());
		// A delta of 0 means the values must come back exactly as simulated.
		assertEquals(31.5, position.getDouble("lat"), 0);
		assertEquals(121.25, position.getDouble("lng"), 0);
		assertEquals(8, position.getDouble("acc"), 0);
	}

	@Test
	public void scan() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		activity.webView.jsInterface.startScanCode("onScan");
		Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(CodeScanerActivity.class.getName(), scan.getComponent().getClassName());
		// The bridge must launch CodeScanerActivity with the scan limited to QR codes.
		assertEquals("QR_CODE", scan.getStringExtra("SCAN_FORMATS"));
		ShadowWebView inner = shadowOf((WebView) activity.webView.getView());
		String home = inner.getLastLoadedUrl();
		// A cancelled scan has no contents, so the last loaded URL must still be the home page.
		shadowOf(activity).receiveResult(scan, Activity.RESULT_CANCELED, new Intent());
		assertEquals(home, inner.getLastLoadedUrl());
		shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "hello"));
		// The callback name given to startScanCode wraps the scan result as a quoted JavaScript
		// call.
		assertEquals("javascript:onScan('hello')", inner.getLastLoadedUrl());
		// The scanner view must inflate, which shows that CodeScanerActivity inherits
		// CaptureActivity's layout.
		assertNotNull(Robolectric.setupActivity(CodeScanerActivity.class).findViewById(R.id.zxing_barcode_scanner));
	}

	@Test
	public void wxPay() {
		JSInterface js = bridge();
		// This is valid order JSON with unquoted keys. sendReq is expected to return false here,
		// so the toast shows without any exception being logged.
		js.showInfoFromJs("{appid:wx1,partnerid:p,prepayid:pp,package:'Sign=WXPay',noncestr:n,timestamp:1,sign:s}");
		assertEquals("微信支付未能启动", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowLog.getLogsForTag("mylog").stream().allMatch(log -> log.throwable == null));
		// Clears the first toast so the next assertion sees only the new one.
		ShadowToast.reset();
		// Unparseable input takes the JSONException path and reaches the same toast.
		js.showInfoFromJs("not json");
		assertEquals("微信支付未能启动", ShadowToast.getTextOfLatestToast());
	}
}
