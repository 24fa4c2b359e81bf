/*
 * Reuses the album screen's picking, with the limit from PublicWay.num, and returns the chosen
 * paths to the caller under "list" instead of the album's own handling.
 */
package com.solnoro.microcity.ImageUtil;

import android.content.Intent;

import com.solnoro.app.MicroCity.PhotoUtil.AlbumActivity;
import com.solnoro.app.MicroCity.PhotoUtil.PublicWay;

import java.util.ArrayList;

/**
 * 聊天发图：同相册页选图，“完成”时把选中图片的路径放在 "list" 里返回 RESULT_OK。
 */
public class TestChatPicActivity extends AlbumActivity {

	@Override
	protected int maxPick() {
		// Read on each call, so a change to PublicWay.num applies to the next check.
		return PublicWay.num;
	}

	@Override
	protected void onPicked(ArrayList<String> paths) {
		Intent data = new Intent();
		data.putStringArrayListExtra("list", paths);
		// Set before finish so the caller receives RESULT_OK with the list.
		setResult(RESULT_OK, data);
		finish();
	}
}
