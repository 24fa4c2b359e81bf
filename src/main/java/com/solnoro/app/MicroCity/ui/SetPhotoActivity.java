/*
 * Lets the user take a photo or pick one from the gallery, then returns the file path under
 * "photo_path". Taking a photo first inserts an empty media-store row and asks the camera to write
 * there. onActivityResult then resolves the returned or saved Uri to a path through BitmapUtils.
 * It always finishes, and calls setResult only when a path was found.
 */
package com.solnoro.app.MicroCity.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.solnoro.app.MicroCity.R;
import com.solnoro.microcity.ImageUtil.BitmapUtils;

/**
 * 选择头像/图片：拍照或从相册选，把图片文件路径放在 "photo_path" 里返回给调用方；
 * 取消或没有取到图片时不返回数据。
 */
public class SetPhotoActivity extends Activity implements View.OnClickListener {
	/**
	 * Request codes for the two outside activities; onActivityResult treats both results the same
	 * way.
	 */
	private static final int TAKE_PHOTO = 1;
	private static final int PICK_PHOTO = 2;
	/** 拍照时相机写入的媒体库位置 */
	private Uri photoUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity can be recreated while the camera app is in front; restoring photoUri keeps
		// the written image reachable when the result arrives.
		if (savedInstanceState != null) {
			photoUri = savedInstanceState.getParcelable("photo_uri");
		}
		setContentView(R.layout.setphoto_layout);
		((Button) findViewById(R.id.btn_take_photo)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_pick_photo)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_cancel)).setOnClickListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved in pair with the restore in onCreate, under the same key.
		outState.putParcelable("photo_uri", photoUri);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:
			// The camera writes into external storage, so without it no capture is started.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// An empty ContentValues row yields a content Uri with no image yet, which the
				// camera fills through EXTRA_OUTPUT.
				photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(intent, TAKE_PHOTO);
			} else {
				Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btn_pick_photo:
			// The gallery answers with the chosen image's Uri in data, handled by the same result
			// path as the camera.
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
			break;
		case R.id.btn_cancel:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On cancel nothing is set, so the caller gets RESULT_CANCELED with no data.
		if (resultCode == RESULT_OK) {
			// 有的相机在 data 里返回 Uri，否则用拍照前插入的 photoUri
			Uri uri = data != null && data.getData() != null ? data.getData() : photoUri;
			// A null Uri or an unresolvable one both end with no result, just as a cancel does.
			String path = uri == null ? null : BitmapUtils.getRealPathFromURI(this, uri);
			if (!TextUtils.isEmpty(path)) {
				setResult(RESULT_OK, new Intent().putExtra("photo_path", path));
			}
		}
		// Finishes in every case, so this screen never stays open after one attempt.
		finish();
	}
}
