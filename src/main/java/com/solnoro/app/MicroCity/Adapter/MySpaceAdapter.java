/*
 * Feeds a list view of space posts, with one header row at position 0 and then one row per
 * SpaceBean, so adapter position p maps to list element p-1. getView builds the header from stored
 * preferences and the optional path. It builds each post row with its text, images, praises and
 * comments, and wires its buttons to dialogs whose results go out through listener interfaces the
 * host registers. The host answers those callbacks by calling UpdataPraise, DeletePraise or
 * UpdataComment with the same header-offset position; these edit the list in place and call
 * notifyDataSetChanged to redraw. Header views and the most recent comment, delete and forward
 * dialogs are kept in fields, so the methods that use them work only after getView has drawn the
 * header or the matching dialog has been opened.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.TbkjBase.widget.MyGridView;
import com.solnoro.app.MicroCity.Home.ui.MySpaceActivity;
import com.solnoro.app.MicroCity.MicroBaseApplication;
import com.solnoro.app.MicroCity.PreferenceHelper;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.chat.FriendSpaceActivity;
import com.solnoro.app.MicroCity.entity.Comment;
import com.solnoro.app.MicroCity.entity.Praise;
import com.solnoro.app.MicroCity.entity.SpaceBean;
import com.solnoro.app.MicroCity.entity.UserLoginInfo;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.solnoro.microcity.ImageUtil.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List adapter for a user's space: a profile header on top, then posts, each with praise, comment,
 * reward and either forward or delete actions.
 */
public class MySpaceAdapter extends BaseAdapter
{	

	private Context mContext;
	/**
	 * Local image file for the header background; when it is non-empty, getView shows it instead
	 * of the stored theme photo.
	 */
	private String path;
	private onCommentListener commentListener;
	private onReplyListener replyListener;
	private OnDelectLinstener delectListener;
	private OnShowListener listerner;
	private OnShangListener shangLintener;
	private onZhuanFaListener zhuanFaListener ;
	private onZanListener zanListener;
	/**
	 * Posts shown below the header; row p shows element p-1, and the Updata and Delete methods
	 * edit this same list.
	 */
	List<SpaceBean> list;
	private OnStartActivityForResultListener listener;
	/**
	 * Chooses the action on each post's attention button: 1 gives a forward button, any other
	 * value gives a delete button.
	 */
	int isFriend;
	/**
	 * Most recent comment or reply dialog; both kinds share this field, so setCommentDialogGone
	 * closes whichever was opened last.
	 */
	Dialog dlCommen;
	/**
	 * Most recent delete-confirm dialog; null until a delete button has been tapped.
	 */
	Dialog dlDelect;
	/**
	 * Most recent forward dialog; null until a forward button has been tapped.
	 */
	Dialog dlReFrower;
	/**
	 * Header views, assigned only when getView draws position 0 and read later by setThemeBg,
	 * SetUserInfo, setTheme_Image and Asyn.
	 */
	ImageView headView_bigImg ;
	ImageView headView_icoPhoto;
	TextView headView_name;
	
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	/**
	 * isFriend is fixed for the adapter's life, so every row gets the same forward or delete
	 * button.
	 */
	public MySpaceAdapter(Context mContext, List<SpaceBean> list,int isFriend) {
		super();
		this.mContext = mContext;
		this.isFriend=isFriend;
		this.list=list;
	}
	@Override
	public int getCount() {
		// One extra row for the header, so an empty list still yields a count of 1 and shows the
		// header.
		return list.size()+1;
	}
	@Override
	public Object getItem(int position){
		// The header has no data item and returns null; other positions are shifted down by one,
		// so position 1 returns list element 0.
		return position == 0 ? null : list.get(position - 1);
	}
	@Override
	public long getItemId(int position){
		return position;
	}
	
	@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new layout is inflated on every call and convertView is not read, so each row is
			// built from scratch from its bean.
			View view = null;
			if (position == 0) {
				// Redrawing the header reassigns the header fields to the newly inflated views,
				// replacing any earlier header views.
				view =   LayoutInflater.from(mContext).inflate(R.layout.headview, null);
				headView_bigImg = (ImageView) view.findViewById(R.id.headView_bigImg);
				headView_icoPhoto = (ImageView) view.findViewById(R.id.headView_icoPhoto);
				headView_name = (TextView) view.findViewById(R.id.headView_name);
				headView_icoPhoto.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(mContext,MySpaceActivity.class);
						mContext.startActivity(in);
					}
				});
				
				// Tapping the background image only asks the registered
				// OnStartActivityForResultListener to act; with none set, the tap does nothing.
				headView_bigImg.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (listener!=null) {
							listener.ShowActivity();
						}
						
					}
				});
				// The image from path, when set, takes the place of the stored theme photo.
				headView_name.setText(PreferenceHelper.GetUserShortName(mContext));
				if (!StringUtils.isNullOrEmpty(path)) {
					Bitmap bitmap = BitmapUtils.getSmallBitmap(path);
					headView_bigImg.setImageBitmap(bitmap);
				} else if (StringUtils.isEmptyOrNull(PreferenceHelper.getUSERThemePhoto(mContext))) {
					headView_bigImg.setImageResource(R.drawable.bg_exchange);
				}else{
					MicroBaseApplication.mApplication.imageLoader.displayImage(PreferenceHelper.getUSERThemePhoto(mContext), headView_bigImg);
				}
				// Without a stored avatar URL the default image is shown instead of loading from
				// the network.
				if (StringUtils.isEmptyOrNull(PreferenceHelper.getUserPhoto(mContext))) {
					headView_icoPhoto.setImageResource(R.drawable.defult_100);
				}else{
					MicroBaseApplication.mApplication.imageLoader.displayImage(PreferenceHelper.getUserPhoto(mContext), headView_icoPhoto);
				}
			} else {
				// The holder only groups this row's view lookups; it is stored as the tag, but
				// getView does not read it back.
				ViewHolder holder = new ViewHolder();
				view =   LayoutInflater.from(mContext).inflate(R.layout.item_spacelist, null);
				holder.space_userPhoto=(ImageView)view.findViewById(R.id.space_userPhoto);
				holder.space_userName=(TextView)view.findViewById(R.id.space_userName);
				holder.space_content=(TextView)view.findViewById(R.id.space_content);
				holder.space_time=(TextView)view.findViewById(R.id.space_time);
				holder.space_btn_comment=(LinearLayout)view.findViewById(R.id.space_btn_comment);
				holder.space_btn_attention=(LinearLayout)view.findViewById(R.id.space_btn_attention);
				holder.space_btn_zan=(LinearLayout)view.findViewById(R.id.space_btn_zan);
				holder.comment_img=(MyGridView)view.findViewById(R.id.comment_img);
				holder.space_commentLayout=(LinearLayout)view.findViewById(R.id.space_commentLayout);
				holder.vipLine=(ImageView)view.findViewById(R.id.vipLine);
				holder.linZan=(LinearLayout)view.findViewById(R.id.linZan);
				holder.space_imglist=(MyGridView)view.findViewById(R.id.space_imglist);
				holder.space_btn_shang = (LinearLayout) view.findViewById(R.id.space_btn_shang);
				holder.plz=(LinearLayout)view.findViewById(R.id.plz);
				holder.text_zhunfa=(TextView)view.findViewById(R.id.text_zhunfa);
				holder.img_zhunfa=(ImageView)view.findViewById(R.id.img_zhunfa);
				view.setTag(holder);
				// Final so the click listeners below can use this row's post; position 1 reads
				// list element 0.
				final SpaceBean bean =list.get(position-1);
				 MicroBaseApplication.mApplication.imageLoader.displayImage(bean.getMember_avatar(), holder.space_userPhoto);
				 // A forwarded post gets the 4-character prefix 【转发】, and the span 0..4 colours
				 // just that prefix.
				 if (bean.getIs_zhuanfa().equals("1")) {
					 String content= "【转发】"+bean.getInformation_content();
					 SpannableStringBuilder style=new SpannableStringBuilder(content);    
					 style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.pinkwhite)),0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);       
					 holder.space_content.setText(style);
				}else {
					holder.space_content.setText(bean.getInformation_content());
				}
				 // The avatar opens the user's own space for their own posts and the poster's
				 // space, passed as member_id, for other posts; with no login info, every avatar
				 // goes to the poster's space.
				 if (MicroBaseApplication.mApplication.getLoginInfo()!=null && bean.getMember_id().equals(MicroBaseApplication.mApplication.getLoginInfo().getMember_id())) {
							holder.space_userPhoto.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Intent in = new Intent(mContext,MySpaceActivity.class);
									mContext.startActivity(in);
								}
							});
						}else {
							holder.space_userPhoto.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Intent in = new Intent(mContext,FriendSpaceActivity.class);
									in.putExtra("member_id", bean.getMember_id());
									mContext.startActivity(in);
								}
							});
						}
				
				 // The short name is preferred; the full name is shown only when it is empty or
				 // null.
				 if (!StringUtils.isEmptyOrNull(bean.getMember_shortname())) {
					 holder.space_userName.setText(bean.getMember_shortname());
				}else {
					holder.space_userName.setText(bean.getMember_name());
				}
				 String time= bean.getInsert_time();
				 holder.space_time.setText(StringUtils.friendly_time(time));
				 // The praise and comment area is hidden only when both lists exist and are empty;
				 // if either list is null it stays visible.
				 if (bean.getPraiseList()!=null&&bean.getCommentList()!=null&&bean.getPraiseList().size()==0&&bean.getCommentList().size()==0) {
					 holder.plz.setVisibility(View.GONE);
				}else {
					 holder.plz.setVisibility(View.VISIBLE);
				}
				 // The divider shows only when the post has both comments and praises. With
				 // comments present, a null praise list counts as empty.
				 if (bean.getCommentList()==null||bean.getCommentList().size()<=0) {
					 holder.vipLine.setVisibility(View.GONE);
				}else {
					 if (bean.getPraiseList()!=null&&bean.getPraiseList().size()>0) {
						 holder.vipLine.setVisibility(View.VISIBLE);
					}else {
						 holder.vipLine.setVisibility(View.GONE);
					}
				}
				// The praise row and its grid appear only when there is at least one praise, each
				// shown through a PraiseAdapter.
				if (bean.getPraiseList()==null||bean.getPraiseList().size()<=0) {
					holder.linZan.setVisibility(View.GONE);
					holder.comment_img.setVisibility(View.GONE);
				}else {
					holder.linZan.setVisibility(View.VISIBLE);
					holder.comment_img.setVisibility(View.VISIBLE);
					PraiseAdapter adapter = new PraiseAdapter(mContext,bean.getPraiseList());
					holder.comment_img.setAdapter(adapter);
				}
				// Reward taps pass only the post id; unlike the comment and praise callbacks, no
				// position is sent.
				holder.space_btn_shang.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (shangLintener!=null) {
							shangLintener.doShang(bean.getInformation_id());
						}
					}
				});
				// The image grid is hidden for posts without images, so an empty adapter is never
				// attached.
				if (bean.getImageList()==null||bean.getImageList().size()<=0) {
					holder.space_imglist.setVisibility(View.GONE);
				}else {
					holder.space_imglist.setVisibility(View.VISIBLE);
					SpaceImageGridViewAdapter adapter = new SpaceImageGridViewAdapter(mContext, bean.getImageList());
					holder.space_imglist.setAdapter(adapter);
				}
				
				
				// Any existing children are removed before one inflated row per comment is added,
				// so comments are never listed twice in this layout.
				if (bean.getCommentList()!=null&&bean.getCommentList().size()>0) {
					holder.space_commentLayout.setVisibility(View.VISIBLE);
					if (holder.space_commentLayout.getChildCount()!=0) {
						holder.space_commentLayout.removeAllViews();
					}
					for (int i = 0; i < bean.getCommentList().size(); i++) {
						final Comment comment =bean.getCommentList().get(i);
						View viewComment = LayoutInflater.from(mContext).inflate(R.layout.item_spacecommentlist, null);
						TextView textUser =(TextView) viewComment.findViewById(R.id.commentList_commentName);
						TextView textContent =(TextView) viewComment.findViewById(R.id.commentList_commentContent);
						ImageView commentIcon= (ImageView) viewComment.findViewById(R.id.image);
						// The author label ends with a colon, for example "ab:", using the short
						// name when present and the full name otherwise.
						if (StringUtils.isEmptyOrNull(comment.getMember_shortname())) {
							textUser.setText(comment.getMember_name()+":");
						}else {
							textUser.setText(comment.getMember_shortname()+":");
						}
						// Replies are stored as "回复 name:text". The span colours from just past
						// "回复" to the first ":". For "回复 ab:hi", that is 2..5, which covers " ab".
						// Only a ":" that comes after "回复" ends the span.
						if (comment.getComment().contains("回复")) {
							String content = comment.getComment();
							SpannableStringBuilder contentStyle=new SpannableStringBuilder(content);  
							int start = content.indexOf("回复")+2;
							int end = content.indexOf(":", start);
							if (end > start) {
								contentStyle.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.pinkwhite)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
							textContent.setText(contentStyle);
						}else {
							textContent.setText(comment.getComment());
						}
						Log.e("getComment", comment.getComment());
						// Tapping a comment opens a reply dialog aimed at that comment's author;
						// it reuses dlCommen, replacing any earlier comment dialog.
						viewComment.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dlCommen = new Dialog(mContext, R.style.MyDialogStyleBottom);
								dlCommen.setContentView(R.layout.mydialog);
								Button btnCancel = (Button) dlCommen.findViewById(R.id.cancel_myDialog);
								Button btnYes = (Button) dlCommen.findViewById(R.id.send_myDialog);
								btnYes.setText("回复");
								final EditText edit=(EditText) dlCommen.findViewById(R.id.commentContent);
								String rePlayUser="";
								if (!StringUtils.isEmptyOrNull(comment.getMember_shortname())) {
									rePlayUser = comment.getMember_shortname();
									
								}else {
									rePlayUser=comment.getMember_name();
								}
								 // The prefix uses the same "回复 name:" shape that the rendering
								 // code above parses. For author ab it is "回复 ab:", and the span
								 // 3..5 colours "ab" in the hint.
								 final String colorStr = "回复 "+rePlayUser+":";
								 SpannableStringBuilder style=new SpannableStringBuilder(colorStr);  
								 style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.pinkwhite)), 3, colorStr.indexOf(":"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);       
								 edit.setHint(style);
								 edit.setSelection(edit.getText().length());
								 btnCancel.setOnClickListener(new OnClickListener() {
										
										@Override
										public void onClick(View v) {
											dlCommen.dismiss();
										};
								 });
								 btnYes.setOnClickListener(new OnClickListener() {
										
										@Override
										public void onClick(View v) {
											
											String information_id = bean.getInformation_id();
									    	 // With no reply listener, the button does nothing and
									    	 // the dialog stays open. Otherwise empty text shows a
									    	 // short toast (duration 0 is Toast.LENGTH_SHORT), and
									    	 // non-empty text is sent as prefix plus text, such as
									    	 // "回复 ab:hi".
									    	 if (replyListener!=null) {
									    		 if (StringUtils.isEmptyOrNull(edit.getText().toString())) {
									    			Toast.makeText(mContext, "内容不能为空", 0).show();
									    		}else {
									    			// The prefix is part of the sent content, so a
									    			// comment added back through UpdataComment contains
									    			// "回复" and gets the name colouring when redrawn.
									    			replyListener.doRePly(position, colorStr+edit.getText().toString(), information_id);
									    			dlCommen.dismiss();
									    		}
												
											}
										}
								});
								dlCommen.show();
							}
						});
						holder.space_commentLayout.addView(viewComment);
					}
				}else {
					holder.space_commentLayout.setVisibility(View.GONE);
				}
				// The comment button opens a fresh dialog each time and stores it in dlCommen, so
				// setCommentDialogGone can close it later.
				holder.space_btn_comment.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 dlCommen = new Dialog(mContext, R.style.MyDialogStyleBottom);
						 dlCommen.setContentView(R.layout.mydialog);
						 Button btnCancel = (Button) dlCommen.findViewById(R.id.cancel_myDialog);
						 Button btnYes = (Button) dlCommen.findViewById(R.id.send_myDialog);
						 final EditText edit=(EditText) dlCommen.findViewById(R.id.commentContent);
						 edit.setHint("请填写评论内容");
						 btnYes.setText("评论");
						 btnYes.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								String information_id = bean.getInformation_id();
						    	 // Same rules as replies: nothing happens without a listener, and
						    	 // empty text is refused; otherwise the host receives the adapter
						    	 // position, so it can pass it straight to UpdataComment.
						    	 if (commentListener!=null) {
						    		 if (StringUtils.isEmptyOrNull(edit.getText().toString())) {
						    			Toast.makeText(mContext, "内容不能为空", 0).show();
						    		}else {
						    			commentListener.doComment(position, edit.getText().toString(), information_id);
						    			dlCommen.dismiss();
						    		}
									
								}
							}
							 });
						 btnCancel.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									dlCommen.dismiss();
								};
						 });
						 dlCommen.show();
					}
				});
				// Praise taps send the adapter position and post id; the host is expected to
				// follow up with UpdataPraise or DeletePraise using that position.
				holder.space_btn_zan.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String information_id = bean.getInformation_id();
						if (zanListener!=null) {
							zanListener.doZan(position,information_id);
						}
					}
				});
				// The attention button's label, icon and action depend on isFriend: 1 gives
				// forward ("转"), anything else gives delete.
				if (isFriend==1) {
					holder.text_zhunfa.setText("转");
					holder.img_zhunfa.setImageResource(R.drawable.ico_zhuanfa);
					holder.space_btn_attention.setOnClickListener(new OnClickListener() {
																
																@Override
																public void onClick(View v) {
																	dlReFrower = new Dialog(mContext, R.style.MyDialogStyleBottom);
																	dlReFrower.setContentView(R.layout.mydialog);
																	Button btnCancel = (Button) dlReFrower.findViewById(R.id.cancel_myDialog);
																	Button btnYes = (Button) dlReFrower.findViewById(R.id.send_myDialog);
																	final EditText edit =(EditText) dlReFrower.findViewById(R.id.commentContent);
																	btnCancel.setOnClickListener(new OnClickListener() {
																		
																		@Override
																		public void onClick(View v) {
																			dlReFrower.dismiss();
																		}
																	});
																	btnYes.setOnClickListener(new OnClickListener() {
																		
																		@Override
																		public void onClick(View v) {
																			// The dialog closes before the callback, and the
																			// typed text is passed even when it is empty, unlike
																			// comments and replies.
																			dlReFrower.dismiss();
																			 
																			String information_id = bean.getInformation_id();
																			 if (zhuanFaListener!=null) {
																				 zhuanFaListener.doZhuanfa(position, edit.getText().toString(), information_id);
																			}
																		}
																	});
																	dlReFrower.show();
																}
															});
				}else{
					holder.text_zhunfa.setText("删除");
					holder.img_zhunfa.setImageResource(R.drawable.space_delect);
					holder.space_btn_attention.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dlDelect = new Dialog(mContext, R.style.MyDialogStyleBottom);
							dlDelect.setContentView(R.layout.delectdialog);
							Button btnYes = (Button) dlDelect.findViewById(R.id.cloth_yes);
							Button btnNo = (Button) dlDelect.findViewById(R.id.cloth_cancel);
							TextView txt = (TextView) dlDelect.findViewById(R.id.textDELECT);
							txt.setText("您确定要删除此条帖子？");
							btnNo.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									dlDelect.dismiss();
								}
							});
							// Confirming leaves the dialog open; the host closes it through
							// setDelectDialogGone once it has handled the delete.
							btnYes.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									String information_id = bean.getInformation_id();
									if (delectListener!=null) {
										delectListener.doDelect(information_id);
									}
								}
							});
							dlDelect.show();
						}
					});
				}
			}
			return view;
		}
	class ViewHolder{
		private TextView text_zhunfa;
		private ImageView img_zhunfa;
		private ImageView space_userPhoto,vipLine;
		private TextView space_userName,space_content,space_time;
		private LinearLayout space_btn_comment,plz,space_btn_attention,space_btn_zan,space_commentLayout,linZan,space_btn_shang;
		private MyGridView comment_img,space_imglist;
	}
	public void setCommentListener(onCommentListener commentListener)
	{
		this.commentListener=commentListener;
	}
	/**
	 * Needs a comment or reply dialog to have been opened first, since dlCommen is null until
	 * then.
	 */
	public void setCommentDialogGone()
	{
		dlCommen.dismiss();
	}
	public void setZhuanFaListener(onZhuanFaListener zhuanFaListener)
	{
		this.zhuanFaListener=zhuanFaListener;
	}
	/**
	 * Needs a forward dialog to have been opened first, since dlReFrower is null until then.
	 */
	public void setZhuanFaDialogGone()
	{
		dlReFrower.dismiss();
	}
	
	public void setDelectListener(OnDelectLinstener delectListener)
	{
		this.delectListener=delectListener;
	}
	
	/**
	 * Needs a delete dialog to have been opened first, since dlDelect is null until then.
	 */
	public void setDelectDialogGone()
	{
		dlDelect.dismiss();
	}
	
	public void setZanListener(onZanListener zanListener)
	{
		this.zanListener=zanListener;
	}
	public void setReplyListener(onReplyListener replyListener){
		this.replyListener=replyListener;
	}
	
	/**
	 * position is the header-offset adapter position; informationId is the post's id.
	 */
	public interface onCommentListener
	{
		public void doComment(int position, String content,String informationId);
	}
	public interface OnShowListener{
		void show();
	}
	public interface onZhuanFaListener
	{
		public void doZhuanfa(int position,String content,String informationId);
	}
	
	public interface OnDelectLinstener
	{
		public void doDelect(String informationId);
	}
	/**
	 * 修改点赞
	 * @param position
	 * @param informationId
	 */
	public interface onZanListener
	{
		public void doZan(int position,String informationId);
	}
	public interface onReplyListener
	{
		public void doRePly(int position, String content,String informationId);
	}
	
	/**
	 * Adds a praise for the logged-in member to the post at adapter position postion, so position
	 * 1 edits list element 0. Login info must be present, since its fields are read without a null
	 * check. Avatar, id, name and short name are copied only when non-empty. A null praise list is
	 * replaced with an empty one before the praise is appended, and notifyDataSetChanged redraws
	 * the row.
	 */
	public void UpdataPraise(int postion,String id){
		UserLoginInfo bean = null;
		if (MicroBaseApplication.mApplication.getLoginInfo()!=null) {
			bean = MicroBaseApplication.mApplication.getLoginInfo();
		}
		Praise praisebean = new Praise();
		praisebean.setInfo_id(id);
		   if (!StringUtils.isEmptyOrNull(bean.getMember_avatar())) {
			   praisebean.setMember_avatar(bean.getMember_avatar());
		}
		   if (!StringUtils.isEmptyOrNull(bean.getMember_id())) {
			   praisebean.setMember_id(bean.getMember_id());
		}
		   if (!StringUtils.isEmptyOrNull(bean.getMember_name())) {
			   praisebean.setMember_name(bean.getMember_name());
		}
		   if (!StringUtils.isEmptyOrNull(bean.getMember_shortname())) {
			   praisebean.setMember_shortname(bean.getMember_shortname());
		}
		if (list.get(postion-1).getPraiseList()==null) {
			list.get(postion-1).setPraiseList(new ArrayList<Praise>());
		}
		list.get(postion-1).getPraiseList().add(praisebean);
		notifyDataSetChanged();
	}
	/**
	 * Removes the logged-in member's praises from the post at adapter position postion. Like
	 * UpdataPraise, it needs login info. A null praise list is left as it is.
	 */
	public void DeletePraise(int postion,String id){
		UserLoginInfo bean = null;
		if (MicroBaseApplication.mApplication.getLoginInfo()!=null) {
			bean = MicroBaseApplication.mApplication.getLoginInfo();
		}
		// The null check is part of the loop condition, so a post without a praise list is skipped
		// and only redrawn.
		for (int i = 0; list.get(postion-1).getPraiseList()!=null&&i < list.get(postion-1).getPraiseList().size(); i++) {
			if (list.get(postion-1).getPraiseList().get(i).getMember_id().equals(bean.getMember_id())) {
				list.get(postion-1).getPraiseList().remove(i);
			}
		}
		notifyDataSetChanged();
	}
	/**
	 * Appends a comment by the logged-in member with the given text to the post at adapter
	 * position postion, creating the comment list if it is null. Login info must be present. Text
	 * beginning "回复 name:" will be shown with the name coloured.
	 */
	public void UpdataComment(int postion,String content,String id){
		UserLoginInfo bean = null;
		if (MicroBaseApplication.mApplication.getLoginInfo()!=null) {
			bean = MicroBaseApplication.mApplication.getLoginInfo();
		}
		Comment commentbean = new Comment();
		commentbean.setComment(content);
		commentbean.setInformation_id(id);
		  if (!StringUtils.isEmptyOrNull(bean.getMember_avatar())) {
			  commentbean.setMember_avatar(bean.getMember_avatar());
		}
		  if (!StringUtils.isEmptyOrNull(bean.getMember_id())) {
			  commentbean.setMember_id(bean.getMember_id());
		}
		  if (!StringUtils.isEmptyOrNull(bean.getMember_name())) {
			  commentbean.setMember_name(bean.getMember_name());
			}
		  if (!StringUtils.isEmptyOrNull(bean.getMember_shortname())) {
			  commentbean.setMember_shortname(bean.getMember_shortname());
		}
		  if (list.get(postion-1).getCommentList()==null) {
			  list.get(postion-1).setCommentList(new ArrayList<Comment>());
		}
		  list.get(postion-1).getCommentList().add(commentbean);
		notifyDataSetChanged();
	}
	
	public void setListerner(OnShowListener listerner){
		this.listerner=listerner;
	}
	
public void setShangLintener(OnShangListener shangLintener){
	this.shangLintener = shangLintener;
}
	
	public interface OnShangListener{
		public void doShang(String informationId);
	}
/**
 * Uses headView_bigImg, so the header must already have been drawn by getView.
 */
public void setThemeBg(){
	MicroBaseApplication.mApplication.imageLoader.displayImage(PreferenceHelper.GetUserShortName(mContext), headView_bigImg);
	notifyDataSetChanged();
}

/**
 * Writes straight into the current header views without notifyDataSetChanged; a later header
 * redraw reads the name and photo from preferences again.
 */
public void SetUserInfo(String icon ,String userName){
	MicroBaseApplication.mApplication.imageLoader.displayImage(icon, headView_icoPhoto);
	headView_name.setText(userName);
}
public void setListener(OnStartActivityForResultListener listener) {
	this.listener = listener;
}
/**
 * Loads into the current header view but does not update path, so the next header redraw picks its
 * image again from path or the stored theme photo.
 */
public void setTheme_Image(String path){
	MicroBaseApplication.mApplication.imageLoader.displayImage(path, headView_bigImg);
	notifyDataSetChanged();
}

public interface OnStartActivityForResultListener {
	void ShowActivity();
}

/**
 * Fetches the user's info by posting to the GetUserInfo endpoint with no parameters, then fills
 * the header views; it needs the header to have been drawn.
 */
class Asyn extends AsyncTask<String, Object> {
	@Override
	protected Object doInBackground(int what, String... params) throws AppException {
		Map<String, String> postParams = new HashMap<String, String>();
		return MicroBaseApplication.mApplication.task.CommonPost(URLs.Option.GetUserInfo, postParams,
				UserLoginInfo.class.getSimpleName());
	};

	@Override
	protected void onResult(int what, Object result) {
		super.onResult(what, result);
		Result<UserLoginInfo> response = (Result<UserLoginInfo>) result;
		// Only a response of type 1 updates the header; its first user is used, so the list must
		// have at least one entry.
		if (response.getType() == 1) {
			UserLoginInfo bean =response.list.get(0);
			// Without a theme image this falls back to bg_space, not bg_exchange as getView does.
			if (StringUtils.isEmptyOrNull(bean.getTheme_image())) {
				headView_bigImg.setImageResource(R.drawable.bg_space);
			}else {
				MicroBaseApplication.mApplication.imageLoader.displayImage(bean.getTheme_image(), headView_bigImg);
			}
			MicroBaseApplication.mApplication.imageLoader.displayImage(bean.getMember_avatar(), headView_icoPhoto);
			if (StringUtils.isNullOrEmpty(bean.getMember_shortname())) {
				headView_name.setText(bean.getMember_name());
			}else {
				headView_name.setText(bean.getMember_shortname());
			}
		}
	}
}
/**
 * Groups the three header views in a holder; getView keeps them in the adapter's fields instead.
 */
class FirstHolder{
	private ImageView headView_bigImg;
	private TextView headView_name;
	private ImageView headView_icoPhoto;
	}
}
