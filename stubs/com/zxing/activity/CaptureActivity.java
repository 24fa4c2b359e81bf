// Stand-in for the zxing QR-scanning screen (a camera is a device): it returns at once, with RESULT_OK and
// the text in the extra "result", the starting intent's extra "scan_text", else CaptureActivity.scanText
// (a run sets it); with neither it returns RESULT_CANCELED. Needs an <activity> entry in the manifest.
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {
	public static String scanText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String text = getIntent().getStringExtra("scan_text");
		if (text == null) text = scanText;
		if (text == null) setResult(RESULT_CANCELED);
		else setResult(RESULT_OK, new Intent().putExtra("result", text));
		finish();
	}
}
