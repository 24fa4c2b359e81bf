/*
 * Shows the detail screen for one space post, whose id comes from the launching intent. It loads
 * the post, then fills in the author, text, time, images, praise grid and comment list. Every
 * network call goes through the inner Asyn task: an int code (LIST, COMMENT, ZAN, Delect) picks
 * the request and later picks the result branch. A successful comment or praise starts a new LIST
 * load, so the screen is redrawn from server data. A successful delete sends a broadcast and
 * closes the screen. Commenting, replying and praising first check the login and open the login
 * screen when there is none.
 */
package com.solnoro.app.MicroCity.Home.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.app.MicroCity.entity.BaseBean;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.Adapter.PraiseAdapter;
import com.solnoro.app.MicroCity.Adapter.SpaceImageGridViewAdapter;
import com.solnoro.app.MicroCity.Login.LoginActivity;
import com.solnoro.app.MicroCity.MicroBaseApplication;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.Comment;
import com.solnoro.app.MicroCity.entity.SpaceBean;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class SpaceInfoActivity extends MicroCityActivity implements OnClickListener {

	private TextView content, time, delect, imgComment, zanbtn, name;
	private GridView girdShang, imageList, zanGridView;
	private LinearLayout layoutShang, layoutZan, layoutComment, commentList;
	/**
	 * Holds, in order, the delete confirmation, the reply dialog and the comment dialog. Each one
	 * is built again on every tap, so these fields always point to the most recently opened
	 * instance.
	 */
	Dialog dialog, dlCommen, bottomDl;
	ImageView image, line02, line03;

	/**
	 * Set only by a successful LIST result, and replaced on each reload.
	 */
	SpaceBean entity;
	/**
	 * Sent as "information_id" with every request Asyn makes.
	 */
	String information_id = "";
	/**
	 * initView compares this to "me" to decide whether the delete link is shown.
	 */
	String type = "";

	/**
	 * Request codes passed to Asyn.execute. The task hands the same code back to onPreExecute,
	 * doInBackground and onResult, which switch on it.
	 */
	private final static int LIST = 1;
	private final static int COMMENT = 2;
	private final static int ZAN = 3;
	private final static int Delect = 4;
	/**
	 * The praise grid's adapter, replaced by a new instance on every LIST load.
	 */
	PraiseAdapter adapter;
	/**
	 * The reply dialog's text box. Its send listener reads this field, so the text sent is from
	 * the reply dialog opened last.
	 */
	EditText edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_spaceinfo);

		setLeftTitle("详情");

		// getStringExtra returns null when the extra is absent.
		information_id = getIntent().getStringExtra("information_id");
		type = getIntent().getStringExtra("type");

		initView();
	}

	private void initView() {
		image = (ImageView) findViewById(R.id.image);
		name = (TextView) findViewById(R.id.name);
		content = (TextView) findViewById(R.id.centent);
		time = (TextView) findViewById(R.id.time);
		delect = (TextView) findViewById(R.id.delect);
		imgComment = (TextView) findViewById(R.id.replay);
		layoutShang = (LinearLayout) findViewById(R.id.shangLayout);
		girdShang = (GridView) findViewById(R.id.shangGrid);
		layoutZan = (LinearLayout) findViewById(R.id.ZanLayout);
		zanGridView = (GridView) findViewById(R.id.ZanGrid);
		layoutComment = (LinearLayout) findViewById(R.id.commentLayout);
		commentList = (LinearLayout) findViewById(R.id.space_commentLayout);
		imageList = (GridView) findViewById(R.id.space_imglist);
		line03 = (ImageView) findViewById(R.id.line03);
		line02 = (ImageView) findViewById(R.id.line02);

		zanbtn = (TextView) findViewById(R.id.zanBtn);

		// Starts the first load before the listeners below are set. The views are filled later, in
		// onResult.
		new Asyn().execute(LIST);

		imgComment.setOnClickListener(this);

		zanbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Without a login, the praise request is not sent and the login screen opens
				// instead.
				if (MicroBaseApplication.mApplication.getLoginInfo() == null) {
					Intent in = new Intent(SpaceInfoActivity.this,
							LoginActivity.class);
					startActivity(in);
				} else {
					new Asyn().execute(ZAN);
				}

			}
		});

		if (type.equals("me")) {
			delect.setVisibility(View.VISIBLE);
		} else {
			delect.setVisibility(View.GONE);
		}

		delect.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delect:

			// A new confirmation dialog is made on each tap of the delete link.
			dialog = new Dialog(mContext, R.style.MyDialogStyleBottom);
			dialog.setContentView(R.layout.delectdialog);
			Button Yes = (Button) dialog.findViewById(R.id.cloth_yes);
			Button btnNo = (Button) dialog.findViewById(R.id.cloth_cancel);
			TextView textDELECT = (TextView) dialog.findViewById(R.id.textDELECT);
			textDELECT.setText("您确定要删除此条帖子？");
			btnNo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					SpaceInfoActivity.this.dialog.dismiss();
				}

			});
			Yes.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Closes the dialog before the request starts. The outcome is handled in the
					// Delect branch of onResult.
					dialog.dismiss();
					new Asyn().execute(Delect);
				}
			});
			dialog.show();

			break;
		case R.id.replay:

			if (MicroBaseApplication.mApplication.getLoginInfo() == null) {
				Intent in = new Intent(SpaceInfoActivity.this,
						LoginActivity.class);
				startActivity(in);
			} else {

				// The comment box appears only for a logged-in user. Otherwise the login screen
				// opens instead.
				bottomDl = new Dialog(mContext, R.style.MyDialogStyleBottom);
				bottomDl.setContentView(R.layout.mydialog);

				Button btnCancel = (Button) bottomDl
						.findViewById(R.id.cancel_myDialog);
				Button btnYes = (Button) bottomDl.findViewById(R.id.send_myDialog);
				// A local variable, separate from the edit field, so a plain comment never reads
				// the reply dialog's box.
				final EditText edit = (EditText) bottomDl
						.findViewById(R.id.commentContent);

				edit.setHint("请填写评论内容");

				btnYes.setText("评论");

				btnYes.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Sends the text exactly as typed, with no local check. A failure shows up
						// later as the server message in onResult.
						new Asyn().execute(COMMENT, edit.getText().toString());
						bottomDl.dismiss();

					}
				});

				btnCancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						bottomDl.dismiss();
						
					}
				});
				bottomDl.show();

			}

			break;

		default:
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking; each onResume call is paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Runs one request per instance, chosen by the int code. String varargs carry extra input,
	 * which here is only the comment text.
	 */
	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			// Shows a progress dialog, which onPreResult hides again.
			showDialog(SpaceInfoActivity.this);
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {

			Object obj = null;
			switch (what) {
			case LIST:
				Map<String, String> map = new HashMap<String, String>();
				map.put("information_id", information_id);
				// The detail load goes through CommonPost1, while comment and praise use
				// CommonPostSpace and delete uses CommonPost. Each call passes the simple class
				// name of the bean expected back.
				obj = mApplication.task
						.CommonPost1(URLs.Option.SpaceInfo, map,
								SpaceBean.class.getSimpleName());
				break;

			case COMMENT:

				Map<String, String> mapComment = new HashMap<String, String>();
				mapComment.put("comment", params[0]);
				mapComment.put("information_id", information_id);
				mapComment.put("IsCopy", "0");
				obj = MicroBaseApplication.mApplication.task.CommonPostSpace(URLs.Option.Comment, mapComment,
						BaseBean.class.getSimpleName());
				break;
			case ZAN:
				Map<String, String> mapZAN = new HashMap<String, String>();
				mapZAN.put("information_id", information_id);
				// A praise is sent with the same id key plus an empty "comment" value.
				mapZAN.put("comment", "");
				obj = MicroBaseApplication.mApplication.task.CommonPostSpace(URLs.Option.ZAN, mapZAN,
						BaseBean.class.getSimpleName());
				break;
			case Delect:
				Map<String, String> mapDelect = new HashMap<String, String>();
				mapDelect.put("information_id", information_id);
				obj = mApplication.task.CommonPost(URLs.Option.DelectSpace,
						mapDelect, BaseBean.class.getSimpleName());
				break;

			default:
				break;
			}

			// Returns null for any code not handled in the switch.
			return obj;
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);

			hideDialog();
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			Result<SpaceBean> re;
			Result<BaseBean> reComment;
			String time = "";
			switch (what) {
			case LIST:
				// In every branch, a result type of 1 counts as success. When LIST fails, the
				// screen is left as it was.
				re = (Result<SpaceBean>) result;
				if (re.getType() == 1) {
					// Only the first element of the returned list is shown.
					entity = re.list.get(0);
					mApplication.imageLoader.displayImage(
							entity.getMember_avatar(), image);
					content.setText(entity.getInformation_content());
					name.setText(entity.getMember_shortname());
					time = entity.getInsert_time();
					// Qualified with the class name because the local String time hides the
					// TextView field of the same name.
					SpaceInfoActivity.this.time.setText(StringUtils
							.friendly_time(time));
					if (entity.getImageList() != null
							&& entity.getImageList().size() != 0) {
						imageList.setVisibility(View.VISIBLE);
						SpaceImageGridViewAdapter adapter = new SpaceImageGridViewAdapter(
								mContext, entity.getImageList());
						imageList.setAdapter(adapter);
					} else {
						imageList.setVisibility(View.GONE);
					}

					if (entity.getPraiseList() != null
							&& entity.getPraiseList().size() > 0) {
						layoutZan.setVisibility(View.VISIBLE);
						line02.setVisibility(View.VISIBLE);
						// Assigns the adapter field, while the image grid's adapter above is a
						// local variable.
						adapter = new PraiseAdapter(mContext,
								entity.getPraiseList());
						zanGridView.setAdapter(adapter);
						zanGridView.setVisibility(View.VISIBLE);
						adapter.notifyDataSetChanged();
					} else {
						layoutZan.setVisibility(View.GONE);
						zanGridView.setVisibility(View.GONE);
						line02.setVisibility(View.GONE);
					}

					if (entity.getCommentList() != null
							&& entity.getCommentList().size() > 0) {
						layoutComment.setVisibility(View.VISIBLE);
						commentList.setVisibility(View.VISIBLE);
						line03.setVisibility(View.VISIBLE);
						// Removes the rows from the last load, so a reload after a comment does
						// not add the list twice.
						if (commentList.getChildCount() != 0) {
							commentList.removeAllViews();
						}

						for (int i = 0; i < entity.getCommentList().size(); i++) {

							// Declared final so the row's click listener can capture it and read
							// the reply target.
							final Comment comment = (Comment) entity.getCommentList()
									.get(i);

							View viewComment = LayoutInflater.from(mContext)
									.inflate(R.layout.item_spacecommentlist01,
											null);
							TextView textUser = (TextView) viewComment
									.findViewById(R.id.commentList_commentName);
							TextView textContent = (TextView) viewComment
									.findViewById(R.id.commentList_commentContent);
							ImageView img = (ImageView) viewComment
									.findViewById(R.id.comment_image);
							TextView comment_time = (TextView) viewComment
									.findViewById(R.id.commentList_time);

							mApplication.imageLoader.displayImage(
									comment.getMember_avatar(), img);

							comment_time.setText(comment.getInsert_time());

							// Shows the full member name when the short name is empty or null,
							// followed by a colon.
							if (StringUtils
									.isEmptyOrNull(comment.getMember_shortname())) {
								textUser.setText(comment.getMember_name()
										+ ":");
							} else {
								textUser.setText(comment.getMember_shortname()
										+ ":");
							}

							// Highlight the name of the replied-to user
							if (comment.getComment().contains("回复")) {
								String content = comment.getComment();
								SpannableStringBuilder contentStyle = new SpannableStringBuilder(
										content);
								// Colors the text from just after "回复" up to the first colon after it. For
								// "回复 Li:hi", the span covers indexes 2 to 5, which is " Li".
								// Without such a colon, the text is shown uncolored.
								if (content.indexOf(":", content.indexOf("回复") + 2) != -1) {
									contentStyle
											.setSpan(
													new ForegroundColorSpan(
															mContext.getResources()
																	.getColor(
																			R.color.pinkwhite)),
													content.indexOf("回复") + 2,
													content.indexOf(":", content.indexOf("回复") + 2),
													Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								}
								textContent.setText(contentStyle);
							} else {
								textContent.setText(comment.getComment());
							}
							
							viewComment.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									// Tapping any comment row opens a reply to that comment's
									// author, after the same login check.
									if (MicroBaseApplication.mApplication.getLoginInfo() == null) {
										Intent in = new Intent(
												SpaceInfoActivity.this,
												LoginActivity.class);
										startActivity(in);
									} else {
										dlCommen = new Dialog(mContext,R.style.MyDialogStyleBottom);
										dlCommen.setContentView(R.layout.mydialog);

										Button btnCancel = (Button) dlCommen
												.findViewById(R.id.cancel_myDialog);
										Button btnYes = (Button) dlCommen
												.findViewById(R.id.send_myDialog);

										btnYes.setText("回复");

										edit = (EditText) dlCommen
												.findViewById(R.id.commentContent);

										String rePlayUser = "";

										if (!StringUtils
												.isEmptyOrNull(comment
														.getMember_shortname())) {
											rePlayUser = comment
													.getMember_shortname();
										} else {
											rePlayUser = comment
													.getMember_name();
										}

										// For a short name "Li" this builds "回复 Li:". The span
										// runs from 3 to the colon at index 5, so only "Li" is
										// colored. The color starts after the space, unlike the
										// display code above, which starts at index 2.
										String colorStr = "回复" + " "
												+ rePlayUser + ":";

										SpannableStringBuilder style = new SpannableStringBuilder(
												colorStr);
										style.setSpan(
												new ForegroundColorSpan(
														mContext.getResources()
																.getColor(
																		R.color.pinkwhite)),
												3,
												colorStr.indexOf(":"),
												Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

										// The "回复 name:" text is placed in the field and is part of
										// the sent text. A reply goes out through the same COMMENT
										// request as a plain comment, with the field's whole
										// text.
										edit.setText(style);
										// Puts the cursor after the prefilled prefix, so the user
										// types the reply after it.
										edit.setSelection(edit
												.getText().length());

										btnCancel
												.setOnClickListener(new OnClickListener() {

													@Override
													public void onClick(
															View arg0) {
														dlCommen.dismiss();
													}

												});

										btnYes.setOnClickListener(new OnClickListener() {

													@Override
													public void onClick(
															View v) {
														new Asyn()
																.execute(COMMENT,
																		edit.getText()
																				.toString());
														dlCommen.dismiss();
													}
												});

										dlCommen.show();
									}
								}
							});

							commentList.addView(viewComment);
						}
					} else {
						layoutComment.setVisibility(View.GONE);
						commentList.setVisibility(View.GONE);
						line03.setVisibility(View.GONE);
					}

				}
				break;

			case COMMENT:

				reComment = (Result<BaseBean>) result;
				// On success the post is reloaded and no message is shown. On failure only the
				// server message appears.
				if (reComment.getType() == 1) {
					new Asyn().execute(LIST);
				} else {
					showText(reComment.getMsg());
				}

				break;
			case ZAN:
				Result<BaseBean> reZan = (Result<BaseBean>) result;
				// Unlike a comment, a successful praise both reloads the post and shows the server
				// message.
				if (reZan.getType() == 1) {
					new Asyn().execute(LIST);
					showText(reZan.getMsg());
				} else {
					showText(reZan.getMsg());
				}
				break;
			case Delect:

				Result<BaseBean> delect = (Result<BaseBean>) result;

				// On failure, nothing is shown and the screen stays open.
				if (delect.getType() == 1) {
					// Sends a broadcast with MySpaceActivity's action name before closing this
					// screen.
					Intent in = new Intent(MySpaceActivity.ACTION_NAME);
					SpaceInfoActivity.this.sendBroadcast(in);
					SpaceInfoActivity.this.finish();
				}

				break;
			default:
				break;
			}
		}
	}
}
