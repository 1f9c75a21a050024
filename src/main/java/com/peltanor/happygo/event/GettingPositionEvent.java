package com.peltanor.happygo.event;

/**
 * 网页正在获取位置
 */
public class GettingPositionEvent {
}
