/*
 * Lists every image path from the media store in a grid, newest first. Taps toggle a path in this
 * page's own selection, capped so that the shared Bimp.tempSelectBitmap plus the new picks do not
 * go past PublicWay.num. The right-hand button shows the pick count. Pressing it appends each pick
 * to the shared list as a path-only ImageItem and closes the page.
 */
package com.solnoro.app.MicroCity.PhotoUtil;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;

import java.util.ArrayList;

/**
 * 相册：列出手机里的图片（新的在前），点选多张后“完成”加入 Bimp.tempSelectBitmap。
 * 总数不超过 PublicWay.num。
 */
public class AlbumActivity extends MicroCityActivity {
	/** 手机里全部图片的路径 */
	protected ArrayList<String> allPaths = new ArrayList<String>();
	/** 本页选中的路径 */
	protected ArrayList<String> selected = new ArrayList<String>();
	/**
	 * This is a field so the item click listener can redraw the check marks after each toggle.
	 */
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_album);
		setTitle("相册");
		setRightListener(0, "完成", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPicked(selected);
			}
		});
		// Paths are loaded before the adapter is attached, so the grid's first count already sees
		// the full list.
		loadImages();
		GridView grid = (GridView) findViewById(R.id.myGrid);
		adapter = new GridAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = allPaths.get(position);
				// Deselecting is allowed even at the cap; only adding is checked against maxPick.
				if (selected.contains(path)) {
					selected.remove(path);
				} else if (selected.size() < maxPick()) {
					selected.add(path);
				} else {
					// Example: with PublicWay.num 9 and 3 images already in the shared list,
					// maxPick is 6, so a seventh pick on this page lands here and nothing is
					// added.
					showText("最多选择" + PublicWay.num + "张图片");
					return;
				}
				// The button label follows the selection size, for example 完成(2) after two picks.
				buRight.setText("完成(" + selected.size() + ")");
				adapter.notifyDataSetChanged();
			}
		});
	}

	private void loadImages() {
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// The query can return null, for example when the provider is unavailable. The grid then
		// stays empty.
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			// Column 0 is DATA, the only projected column, which holds the file path.
			allPaths.add(cursor.getString(0));
		}
		cursor.close();
	}

	/** 本页还能选几张 */
	protected int maxPick() {
		// The result is zero or negative once the shared list is full, so the size check in the
		// click listener rejects every new pick.
		return PublicWay.num - Bimp.tempSelectBitmap.size();
	}

	/** 点“完成”：选中的图加入共用列表，发布页回来时 onRestart 刷新网格 */
	protected void onPicked(ArrayList<String> paths) {
		// Picks are appended in tap order. An empty selection simply closes the page.
		for (String path : paths) {
			ImageItem item = new ImageItem();
			item.setImagePath(path);
			Bimp.tempSelectBitmap.add(item);
		}
		finish();
	}

	class GridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return allPaths.size();
		}

		@Override
		public Object getItem(int position) {
			return allPaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(AlbumActivity.this).inflate(
						R.layout.plugin_camera_select_imageview, parent, false);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.image_view);
			ImageView choosed = (ImageView) convertView.findViewById(R.id.choosedbt);
			String path = allPaths.get(position);
			mApplication.imageLoader.displayImage("file://" + path, image);
			// Recycled views keep their old mark, so visibility is set on every bind.
			choosed.setVisibility(selected.contains(path) ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
