/*
 * Previews an image file whose path arrives in the "camera" extra, decoded at a size near the
 * screen, and lets the user confirm or cancel it. Confirm sends the same path back under "imgUrl"
 * with result code 19, cancel just finishes, and the decoded bitmap is recycled when the screen is
 * destroyed.
 */
package com.solnoro.app.MicroCity.chat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.umeng.analytics.MobclickAgent;

public class CameraActivity extends MicroCityActivity implements View.OnClickListener{

	private Button cancel_camera,confirm_camera;
	ImageView camera;
	Bitmap bitmap ;
	Object imgUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);
        setLeftTitle("照片预览");

		init();

	}

	private void init() {

		cancel_camera = (Button) this.findViewById(R.id.cancel_camera);
		cancel_camera.setOnClickListener(this);
		confirm_camera = (Button) this.findViewById(R.id.confirm_camera);
		confirm_camera.setOnClickListener(this);
		camera = (ImageView) this.findViewById(R.id.camera);

		Intent intent = this.getIntent();
		Bundle b = intent.getExtras();
		// The extra is read as a plain object and its toString is used as the file path, so the
		// caller must supply "camera".
		imgUrl = b.get("camera");

		// 创建一个bitmap的对象
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Reads only the image size first, then picks a power-of-two sample size so the decoded
		// image is not much larger than the screen.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgUrl.toString(), options);
		int maxSide = Math.max(getResources().getDisplayMetrics().widthPixels,
				getResources().getDisplayMetrics().heightPixels);
		int sampleSize = 1;
		// Example: a 4000x3000 photo on a screen whose longer side is 1920. 4000/2 = 2000 is at
		// least 1920, so the size goes to 2; 4000/4 = 1000 is below, so it stops at 2 and decodes
		// 2000x1500.
		while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= maxSide) {
			sampleSize *= 2;
		}
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(imgUrl.toString(), options);
		
		camera.setImageBitmap(bitmap);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_camera:
			finish();
			break;

		case R.id.confirm_camera:
			
			Intent intent = new Intent();
			intent.putExtra("imgUrl", imgUrl.toString());
			// The caller has to check for code 19 rather than RESULT_OK to pick up the path.
			setResult(19, intent);
			finish();
			
			break;
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bitmap != null) {
			// Releases the decoded bitmap when the screen goes away instead of waiting for the
			// garbage collector.
			bitmap.recycle();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Called when the current Activity is paused.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
