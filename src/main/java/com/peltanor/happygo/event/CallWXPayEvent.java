/*
 * An immutable event: MainActivity.onCallWXPay parses its order into a WeChat pay request.
 */
package com.peltanor.happygo.event;

/**
 * 网页发起的微信支付，order 为订单 JSON
 */
public class CallWXPayEvent {
	public final String order;

	public CallWXPayEvent(String order) {
		this.order = order;
	}
}
