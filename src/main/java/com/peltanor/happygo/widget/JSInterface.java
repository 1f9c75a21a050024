/*
 * Bridges page JavaScript to native features: location, stored credentials, push aliases, QR
 * scanning and a pay event. Page calls either return JSON strings built on the spot or post
 * EventBus events for other components to handle. The credentials live in two separate preference
 * files, "user" and "user2", each with its own getter and setter. A scan stores the page's
 * callback name in a public field before the scanner starts, so whoever handles the scan result
 * can read it.
 */
package com.peltanor.happygo.widget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.core.app.ActivityCompat;

import com.baidu.location.BDLocation;
import com.google.zxing.integration.android.IntentIntegrator;
import com.peltanor.happygo.HGApplication;
import com.peltanor.happygo.event.CallWXPayEvent;
import com.peltanor.happygo.event.GettingPositionEvent;
import com.peltanor.happygo.manager.BaiduMapManager;
import com.peltanor.happygo.manager.PushManager;
import com.peltanor.happygo.ui.CodeScanerActivity;
import com.peltanor.happygo.ui.MainActivity;
import com.peltanor.happygo.util.SharePreferenceUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class JSInterface {
	/**
	 * Used only by getUser for its permission check.
	 */
	private Context mContext;
	public JSInterface(Context c){
		mContext = c;
	}
	@JavascriptInterface
	public void showInfoFromJs(String name) {
		Log.i("mylog", name);
		// The page's string is passed unchanged into a CallWXPayEvent; its subscribers decide what
		// to do with it.
		EventBus.getDefault().post(new CallWXPayEvent(name));
	}	
	/**
	 * Set by startScanCode before each scan, so only the most recent callback name is kept.
	 */
	public String QRCodeCallBackName = null;
	@JavascriptInterface
	public String getPosition() {
		// The event is posted on every call, whether or not a cached fix exists.
		EventBus.getDefault().post(new GettingPositionEvent());

		BDLocation location = BaiduMapManager.getInstance().getCacheLocation();
		// With no cached fix, a new request goes out and the page gets an empty string, so it must
		// call again later to receive a position.
		if (location == null) {
			BaiduMapManager.getInstance().requestLocation(null);
			return "";
		}
		try {
			// Result has the form {"lat":…,"lng":…,"acc":…,"time":…,"addr":…}, where acc is the
			// location radius; any failure while building it also yields "".
			JSONObject json = new JSONObject();
			json.put("lat", location.getLatitude());
			json.put("lng", location.getLongitude());
			json.put("acc", location.getRadius());
			json.put("time", location.getTime());
			json.put("addr", location.getAddrStr());
			return json.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Copies the whole stream into memory in 8 KB chunks and decodes it as UTF-8. If reading
	 * fails, data stays the empty array and the result is "".
	 */
	protected String getStringByInputStream(InputStream in) {
		BufferedInputStream bis = new BufferedInputStream(in);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		BufferedOutputStream bos = new BufferedOutputStream(baos);
		byte[] b = new byte[8192];
		int len = 0;
		byte[] data = {};
		try {
			// read returns -1 at end of stream, which ends the loop.
			while ((len = bis.read(b)) > 0) {
				bos.write(b, 0, len);
			}
			bos.flush();
			data = baos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				bos.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			try {
				bis.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		String result = "";
		try {
			result = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	@JavascriptInterface
	public String getUser() {
		Log.i("mylog", "getUserOk");
		SharePreferenceUtil mSharedPreferenceUtil = new SharePreferenceUtil(HGApplication.getInstance(),
				"user");
		String name = mSharedPreferenceUtil.getName();
		String passwd = mSharedPreferenceUtil.getPasswd();
		TelephonyManager tm = (TelephonyManager) HGApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
		// The device id falls back to "" when READ_PHONE_STATE has not been granted; the result is
		// the same JSON shape as getUser2, but read from the "user" file.
		final String deviceId = ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED ? tm.getDeviceId() : "";
		String endType = Build.MODEL;
		JSONObject json = new JSONObject();
		try {
			json.put("name", name);
			json.put("pwd", passwd);
			json.put("sn", deviceId);
			json.put("endType", endType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("mylog", "name=" + name + ", endType=" + endType);
		return json.toString();
	}

	@JavascriptInterface
	public void saveUser(String name,String passwd){
		SharePreferenceUtil mSharedPreferenceUtil = new SharePreferenceUtil(HGApplication.getInstance(),
				"user");
		mSharedPreferenceUtil.setName(name);
		mSharedPreferenceUtil.setPasswd(passwd);
		Log.i("mylog",name+"hhh");
	}
@JavascriptInterface
	public void saveUser2(String name,String passwd){
		Log.i("mylog2save",name+"hhh");
		SharePreferenceUtil mSharedPreferenceUtil = new SharePreferenceUtil(HGApplication.getInstance(),
				"user2");
		// A non-empty name counts as a login: it is stored and registered as a push alias.
		if(name!=null&&!name.equals("")) {
			mSharedPreferenceUtil.setName(name);
			mSharedPreferenceUtil.setPasswd(passwd);
			PushManager.getInstance().addAlias(name);
		}
		else{
			// An empty or null name counts as a logout: the previous alias is read and removed
			// before the stored name is overwritten, because overwriting first would lose the
			// alias to remove.
			String oldName = mSharedPreferenceUtil.getName();
			if(oldName!=null&&!oldName.equals(""))
				PushManager.getInstance().remove(oldName);
			mSharedPreferenceUtil.setName(name);
			mSharedPreferenceUtil.setPasswd(passwd);
		}
	}
	@JavascriptInterface
	public String getUser2() {
		SharePreferenceUtil mSharedPreferenceUtil = new SharePreferenceUtil(HGApplication.getInstance(),
				"user2");
		String name = mSharedPreferenceUtil.getName();
		String passwd = mSharedPreferenceUtil.getPasswd();
		String endType = Build.MODEL;
		TelephonyManager tm = (TelephonyManager) HGApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = "";
		// 没有读取手机状态的权限时设备号留空
		if (ActivityCompat.checkSelfPermission(HGApplication.getInstance(), android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			 deviceId = tm.getDeviceId();
		}
		JSONObject json = new JSONObject();
		try {
			json.put("name", name);
			json.put("pwd", passwd);
			json.put("sn", deviceId);
			json.put("endType", endType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("mylog2", "name=" + name + ", endType=" + endType);
		return json.toString();
	}
	@JavascriptInterface
	public void startScanCode(String name) {
		// The scan is started from MainActivity.lastInstance, not from mContext, so the scan
		// result goes back to that activity.
		IntentIntegrator intentIntegrator=new IntentIntegrator(MainActivity.lastInstance);
		QRCodeCallBackName=name;
		intentIntegrator.setCaptureActivity(CodeScanerActivity.class);
		intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
		intentIntegrator.setCameraId(0);
		intentIntegrator.setPrompt("请将二维码放于框内");
		intentIntegrator.setBeepEnabled(true);
		intentIntegrator.setBarcodeImageEnabled(false);
		intentIntegrator.initiateScan();
	}
}
