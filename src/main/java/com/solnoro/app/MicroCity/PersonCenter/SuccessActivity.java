/*
 * Shows the outcome screen reached after an action. When the "title" extra equals the
 * comment-success text, it shows layout01 with the goods name and the rating parsed from the
 * "score" extra; otherwise it shows layout02. The back button only finishes the activity.
 */
package com.solnoro.app.MicroCity.PersonCenter;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;

public class SuccessActivity extends MicroCityActivity {
	
	LinearLayout layout01,layout02;
	TextView txt_name;
	RatingBar ratingbar;
	TextView btn_back;
	
	String name = "";
	String score = "0";
	String title = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_success_layout);
		// getStringExtra overwrites the field defaults, so a missing extra gives null rather than
		// "" or "0"; title is used with equals below, so callers must supply it.
		title = getIntent().getStringExtra("title");
		name = getIntent().getStringExtra("name");
		score = getIntent().getStringExtra("score");
		setLeftTitle(title);
		
		layout01 = (LinearLayout) findViewById(R.id.layout01);
		txt_name = (TextView) findViewById(R.id.txt_name);
		ratingbar = (RatingBar) findViewById(R.id.ratingbar);
		layout02 = (LinearLayout) findViewById(R.id.layout02);
		btn_back = (TextView) findViewById(R.id.btn_back);
		
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		if (title.equals("评价成功")) {
			layout01.setVisibility(View.VISIBLE);
			layout02.setVisibility(View.GONE);
			txt_name.setText(name);
			// score must be a float string such as "3.5", as produced by String.valueOf in the
			// submitting screen.
			ratingbar.setRating(Float.parseFloat(score));
		}else {
			layout02.setVisibility(View.VISIBLE);
			layout01.setVisibility(View.GONE);
		}
	}
}
