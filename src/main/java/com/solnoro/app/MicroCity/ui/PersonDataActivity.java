/*
 * Shows and edits the signed-in user's profile. On start, a GetUserInfo task fills the avatar,
 * nickname, sex, sign and area views. Each editor screen that returns through onActivityResult
 * updates a view and then runs an Update task. That task rebuilds the whole profile from what the
 * views show, plus the areaid and base64 fields, so the views are the shared state between editing
 * and posting. A progress dialog is opened before each task and closed when its result arrives,
 * and a successful update broadcasts two refresh actions.
 */
package com.solnoro.app.MicroCity.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.Base64Util;
import com.solnoro.app.MicroCity.CustomProgressDialog;
import com.solnoro.app.MicroCity.FragmentTabHost.PersonCenterFragment;
import com.solnoro.app.MicroCity.FragmentTabHost.SpaceFragment;
import com.solnoro.app.MicroCity.Login.LoginActivity;
import com.solnoro.app.MicroCity.MicroBaseApplication;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.PersonCenter.EditNickActivity;
import com.solnoro.app.MicroCity.PersonCenter.EditSignActivity;
import com.solnoro.app.MicroCity.PersonCenter.ReceivingAddressActivity;
import com.solnoro.app.MicroCity.PersonCenter.SafeAndDangerActivity;
import com.solnoro.app.MicroCity.PersonCenter.SetAddrActivity;
import com.solnoro.app.MicroCity.PreferenceHelper;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.BaseBean;
import com.solnoro.app.MicroCity.entity.UserLoginInfo;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.solnoro.microcity.ImageUtil.BitmapUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人资料页面
 */
public class PersonDataActivity extends MicroCityActivity implements OnClickListener{
	
	private RelativeLayout layoutPhoto,layoutNick,layoutSex,layoutSign,layoutSafe,layoutSpace,layout_addr;//头像，昵称，性别，标签，安全设置,空间地址,收货地址
	private ImageView imgPhoto;
	private TextView txtNick,txtSex,txtSign,txtSpace;
	private Button btn_unregister;
	/**
	 * GETPHOTO, SetAddr, EditSign, EditNick and Safe are request codes matched in
	 * onActivityResult, while GetUserInfo and Update are task codes matched in Asyn. SetAddr and
	 * Update both equal 0x01, and GETPHOTO and GetUserInfo both equal 0x00; each pair is read by a
	 * different switch, so the shared values do not meet.
	 */
	private static final int GETPHOTO=0x00;//获取头像
	private static final int Update=0x01;//更改用户信息
	private static final int SetAddr=0x01;
	private static final int Safe=0x08;
	private final int EditSign=0x02;
	private final int EditNick=0X03;
	private static final int GetUserInfo=0X00;
	/**
	 * Progress dialog shared by the Asyn tasks: it is created in onPreExecute and dismissed in
	 * onPreResult, and each new task replaces the reference.
	 */
	CustomProgressDialog dialog;
	/**
	 * Area id sent with every update; it stays empty until an address is picked on this screen, so
	 * earlier updates post an empty area_id.
	 */
	String areaid="";
	/**
	 * URL-encoded Base64 avatar from the last photo pick, passed to every Update as params[0]; it
	 * is empty until a photo is chosen and is then re-sent with each later edit.
	 */
	String base64="";
	private File file;
	private String path;
	 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_persondata);
		setLeftTitle("个人资料");
		initView();
	}
	
	private void initView(){
		layoutPhoto=(RelativeLayout)findViewById(R.id.layout_icon);
		imgPhoto=(ImageView)findViewById(R.id.personPhoto);
		layoutNick=(RelativeLayout)findViewById(R.id.layout_nickName);
		txtNick=(TextView)findViewById(R.id.personNickName);
		layoutSpace=(RelativeLayout)findViewById(R.id.layout_space);
		txtSpace=(TextView)findViewById(R.id.personSpace);
		layoutSign=(RelativeLayout)findViewById(R.id.layout_sign);
		txtSign=(TextView)findViewById(R.id.personSign);
		layoutSafe=(RelativeLayout)findViewById(R.id.layout_safe);
		layoutSex=(RelativeLayout)findViewById(R.id.layout_sex);
		txtSex=(TextView)findViewById(R.id.personSex);
		layout_addr=(RelativeLayout)findViewById(R.id.layout_addr);
		btn_unregister=(Button)findViewById(R.id.btn_unregister);
		layoutPhoto.setOnClickListener(this);
		layoutNick.setOnClickListener(this);
		layoutSpace.setOnClickListener(this);
		layoutSign.setOnClickListener(this);
		layoutSafe.setOnClickListener(this);
		layoutSex.setOnClickListener(this);
		layout_addr.setOnClickListener(this);
		btn_unregister.setOnClickListener(this);
		
		
		//获取个人资料
		new Asyn().execute(GetUserInfo);
	}

	@Override
	public void onClick(View arg0) {
		Intent in;
		// layout_addr uses plain startActivity, the sex row opens a local dialog, and the photo,
		// nickname, area, sign and safety rows return through onActivityResult with their request
		// code.
		switch (arg0.getId()) {
		case R.id.layout_icon://头像
			startActivityForResult(new Intent(PersonDataActivity.this, SetPhotoActivity.class), GETPHOTO);
			break;
		case R.id.layout_nickName://昵称
			in=new Intent(PersonDataActivity.this,EditNickActivity.class);
			in.putExtra("nick", txtNick.getText().toString());
			startActivityForResult(in, EditNick);
			break;
		case R.id.layout_sex://性别
			// This local dialog shadows the progress-dialog field, so the dismiss calls in the
			// listeners below close only the sex chooser.
			final Dialog dialog=new Dialog(this,R.style.MyDialogStyleBottom);
			dialog.setContentView(R.layout.dialog_sex);
			LinearLayout manLayout=(LinearLayout)dialog.findViewById(R.id.man);
			LinearLayout womanLayout=(LinearLayout)dialog.findViewById(R.id.woman);
			final ImageView manImg=(ImageView)dialog.findViewById(R.id.man_Check);
			final ImageView womanImg=(ImageView)dialog.findViewById(R.id.woman_chaeck);
			// Any text other than 女, including an empty view before GetUserInfo returns, shows the
			// male check.
			if(txtSex.getText().equals("女")){
				womanImg.setVisibility(View.VISIBLE);
				manImg.setVisibility(View.GONE);
			}else{
				manImg.setVisibility(View.VISIBLE);
				womanImg.setVisibility(View.GONE);
			}
			manLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					manImg.setVisibility(View.VISIBLE);
					womanImg.setVisibility(View.GONE);
					// The text is set before posting because doInBackground reads txtSex to choose
					// member_sex.
					txtSex.setText("男");
					dialog.dismiss();
					//修改个人资料
					new Asyn().execute(Update,base64);
				}
			});
			womanLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					manImg.setVisibility(View.GONE);
					womanImg.setVisibility(View.VISIBLE);		
					txtSex.setText("女");
					dialog.dismiss();
					//修改个人资料
					new Asyn().execute(Update,base64);
				}
			});
			dialog.show();		
			break;
		case R.id.layout_space://所在地址
			startActivityForResult(new Intent(PersonDataActivity.this,SetAddrActivity.class), SetAddr);
			break;
		case R.id.layout_sign://个人标签
			in=new Intent(PersonDataActivity.this,EditSignActivity.class);
			in.putExtra("sign", txtSign.getText().toString());
			startActivityForResult(in, EditSign);
			break;
		case R.id.layout_safe://安全设置
			in=new Intent(PersonDataActivity.this,SafeAndDangerActivity.class);
			startActivityForResult(in, Safe);
			break;
		case R.id.layout_addr:
			in=new Intent(PersonDataActivity.this,ReceivingAddressActivity.class);
			startActivity(in);
			break;
		case R.id.btn_unregister://退出登录
			// Clears the in-memory login info and empties the stored hash; finish removes this
			// screen from the back stack behind the login screen.
			MicroBaseApplication.mApplication.setLoginInfo(null);
			in=new Intent(this,LoginActivity.class);
			startActivity(in);
			PreferenceHelper.SaveHash(PersonDataActivity.this, "");	
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String name="";
		// Only requestCode and a non-null Intent are checked, so an editor that returns no Intent
		// changes nothing.
		if(data!=null){
			switch (requestCode) {
			case GETPHOTO://修改头像
				path=data.getStringExtra("photo_path");		
				Bitmap bip=BitmapUtils.GetBitmap(path);
				imgPhoto.setImageBitmap(bip);
				try {
					// If encoding throws, base64 keeps its old value and no update is posted for
					// this photo.
					base64=URLEncoder.encode(Base64Util.Bitmap2StrByBase64(bip),"utf-8");
					//修改个人资料
					new Asyn().execute(Update,base64);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}			
				break;
			case SetAddr://修改地址信息
				// The id is kept only for the update request, while the name is just displayed.
				areaid=data.getStringExtra("id");
				name=data.getStringExtra("name");
				txtSpace.setText(name);
				//修改个人资料
				new Asyn().execute(Update,base64);
				break;
			case EditSign://修改签名标签
				String sign=data.getStringExtra("sign");
				
				// An empty sign clears the text and turns grey. The update still sends the
				// shown text.
				if(StringUtils.isEmptyOrNull(sign)){
					txtSign.setText("");
					txtSign.setTextColor(getResources().getColor(R.color.gray));
				}else{
					txtSign.setText(sign);
					txtSign.setTextColor(getResources().getColor(R.color.color_rb_check));
				}
				//修改个人资料
				new Asyn().execute(Update,base64);
				break;
			case EditNick://修改昵称
				name=data.getStringExtra("nick");
				txtNick.setText(name);
				//修改个人资料
				new Asyn().execute(Update,base64);
				break;
			// No extra is read here; re-posting the profile lets friend_type pick up the
			// friends-verification preference that doInBackground reads.
			case Safe://修改安全或隐私设置
				//修改个人资料
				new Asyn().execute(Update,base64);
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    // Umeng analytics session tracking, paired with the call in onPause.
	    MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
	
	/**
	 * Handles the two task codes; for Update, params[0] carries the avatar string given to
	 * execute.
	 */
	class Asyn extends AsyncTask<String, Object>{
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			dialog=new CustomProgressDialog(PersonDataActivity.this, "正在请求...", R.anim.frame);
			dialog.show();
		}
			
		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Object obj=null;
			switch (what) {
			case GetUserInfo://获取个人资料
				Map<String, String> map0=new HashMap<String, String>();
				obj=MicroBaseApplication.mApplication.task.CommonPost(URLs.Option.GetUserInfo, map0, UserLoginInfo.class.getSimpleName());
				break;
			case Update://更新用户信息
				Map<String, String> map1=new HashMap<String, String>();
				// Every field is read from the views when the request is built, so the post
				// carries whatever the screen shows at that moment.
				map1.put("member_shortname", txtNick.getText().toString());
				// Sex maps 女 to 2 and anything else to 1; for example, after picking 男 the post
				// carries member_sex=1.
				if(txtSex.getText().toString().equals("女")){
					map1.put("member_sex", "2");
				}else{
					map1.put("member_sex", "1");
				}
				map1.put("member_sign", txtSign.getText().toString());
				map1.put("area_id", areaid);
				// friend_type is 1 when the friends-verification preference is on, else 2.
				if(PreferenceHelper.GetFriendsVerification(PersonDataActivity.this)){
					map1.put("friend_type", "1");
				}else{
					map1.put("friend_type", "2");
				}				
				// Empty string when no photo has been picked on this screen.
				map1.put("member_avatar", params[0]);
				obj=mApplication.task.CommonPost(URLs.Option.updateUserInfo, map1, BaseBean.class.getSimpleName());
				break;
			default:
				break;
			}
			return obj;
		}
		
		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			// The dialog is closed whatever isSuccess is, before onResult runs.
			if(dialog!=null){
				dialog.dismiss();
			}
		}
		
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case GetUserInfo://获取用户信息
				Result<UserLoginInfo> re0=(Result<UserLoginInfo>) result;
				// Type 1 marks success, and the profile is the first element of list.
				if(re0.getType()==1){
					UserLoginInfo bean=re0.list.get(0);
					if(!StringUtils.isEmptyOrNull(bean.getMember_avatar())){
						MicroBaseApplication.mApplication.imageLoader.displayImage(bean.getMember_avatar(), imgPhoto);
					}					
					txtNick.setText(bean.getMember_shortname());
					// Reverse of the Update mapping: 1 shows 男, and any other value shows 女.
					if(bean.getMember_sex().equals("1")){
						txtSex.setText("男");
					}else{
						txtSex.setText("女");
					}
					txtSign.setText(bean.getMember_sign());
					txtSpace.setText(bean.getArea_name());
					// The bean becomes the app-wide login info, the same slot that logout sets to
					// null.
					MicroBaseApplication.mApplication.setLoginInfo(bean);
				}
				break;
			case Update://修改用户信息
				Result<BaseBean> re=(Result<BaseBean>) result;
				// On success, the PersonCenterFragment and SpaceFragment actions are broadcast so
				// those screens can refresh; the server message is shown on success and on
				// failure.
				if(re.getType()==1){
					Intent in=new Intent(PersonCenterFragment.ACTION_NAME);
					sendBroadcast(in);
					Intent update=new Intent(SpaceFragment.ACTION_UPDATE);
					sendBroadcast(update);
				}
				showText(re.getMsg());
				break;
			default:
				break;
			}
		}
		
	}
}
