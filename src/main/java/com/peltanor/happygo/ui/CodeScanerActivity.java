package com.peltanor.happygo.ui;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * 扫码界面
 */
public class CodeScanerActivity extends CaptureActivity {
}
