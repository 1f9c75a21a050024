/*
 * Hosts the app's web page and carries out the requests it raises. It loads the home URL into an
 * MWebView, asks for fine location when a GettingPositionEvent arrives, turns a CallWXPayEvent
 * order into a WeChat PayReq, and feeds zxing scan results back to the page's JavaScript callback.
 * It registers with EventBus in onCreate and unregisters in onDestroy, and both handlers run on
 * the main thread. lastInstance holds the most recently created activity.
 */
package com.peltanor.happygo.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.peltanor.happygo.R;
import com.peltanor.happygo.event.CallWXPayEvent;
import com.peltanor.happygo.event.GettingPositionEvent;
import com.peltanor.happygo.widget.MWebView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
	public static MainActivity lastInstance;
	public MWebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lastInstance = this;
		webView = new MWebView(this);
		setContentView(webView);
		webView.loadUrl(getString(R.string.home_url));
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onGettingPosition(GettingPositionEvent event) {
		// It asks only when permission is not yet granted; nothing in this class handles the reply
		// to request code 1.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCallWXPay(CallWXPayEvent event) {
		// A malformed order or any missing key throws JSONException. That case and a false sendReq
		// both fall through to the failure toast below.
		try {
			JSONObject json = new JSONObject(event.order);
			PayReq req = new PayReq();
			req.appId = json.getString("appid");
			req.partnerId = json.getString("partnerid");
			req.prepayId = json.getString("prepayid");
			req.packageValue = json.getString("package");
			req.nonceStr = json.getString("noncestr");
			req.timeStamp = json.getString("timestamp");
			req.sign = json.getString("sign");
			if (WXAPIFactory.createWXAPI(this, req.appId).sendReq(req))
				return;
		} catch (JSONException e) {
			Log.e("mylog", "wx pay order", e);
		}
		Toast.makeText(this, "微信支付未能启动", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
		// A cancelled scan gives null contents and leaves the page alone. Otherwise the text is
		// passed as a single-quoted string, so hello with callback onScan becomes
		// javascript:onScan('hello').
		if (result != null && result.getContents() != null)
			webView.loadUrl("javascript:" + webView.jsInterface.QRCodeCallBackName + "('" + result.getContents() + "')");
	}
}
