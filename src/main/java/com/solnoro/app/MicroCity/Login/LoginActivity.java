/*
 * Signs a user in, either with an account name and password typed into the form or through QQ,
 * Sina Weibo or WeChat authorization via ShareSDK. onClick and onActivityResult start an Asyn task
 * tagged with a request code. doInBackground posts either the form fields or five third-party
 * profile strings, and onResult reads back a Result of UserLoginInfo. On a type 1 result, both
 * paths store the profile in PreferenceHelper and the application object, broadcast to three
 * fragments, register Tencent push for the member id and close the screen. The third-party path
 * first goes through paListener, whose onComplete fills the shared profile fields and posts the
 * task 500 ms later.
 */
package com.solnoro.app.MicroCity.Login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.FragmentTabHost.ChatFragment;
import com.solnoro.app.MicroCity.FragmentTabHost.PersonCenterFragment;
import com.solnoro.app.MicroCity.FragmentTabHost.SpaceFragment;
import com.solnoro.app.MicroCity.MicroBaseApplication;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.PreferenceHelper;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.UserLoginInfo;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.URLs;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.cache.CacheManager;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 */
public class LoginActivity extends MicroCityActivity implements View.OnClickListener {

	private static final int LOGIN_WHAT_INIT = 1;//初始化
	/**
	 * Request codes passed as the what argument of Asyn.execute; doInBackground and onResult both
	 * switch on them to choose the endpoint and how the result is handled.
	 */
	private static final int LogineByMySelf = 2; //自身登录
	private static final int Login = 3; //第三方登录
	/**
	 * Request code for starting RegisterActivity, matched in onActivityResult.
	 */
	private static final int IsRegisterOk = 4; 
	public static IWXAPI WXapi;
	
	private static String get_access_token = "";
	public static String GetCodeRequest = "https://api.weixin.qq.com/sns/oauth2/access_token?"
		+ "appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code";
	public static String GetUserInfo = "https://api.weixin.qq.com/sns/userinfo?"
		+ "access_token=ACCESS_TOKEN&openid=OPENID";
	
	private EditText userName,userPwd;
	private Button loginBtn;
	private CheckBox rememberPwd;
	private Button zhuceBtn ;
	
	
	//第三方登录
	String	type = "";
	/**
	 * Filled by paListener.onComplete and read by the delayed Runnable when it runs, not when it
	 * is posted, so it sees whatever values were written last.
	 */
	String  login_from = "";
	String  login_key  = "";
	String  username = ""; 
	String  sex = "";
	String  userImg     = "";
	private long   lasttime;
	private ImageView login_qq,login_weibo,login_weixin;

	private String weixinCode;
	
	/**
	 * Created while the activity is constructed, so it is bound to the main looper and the delayed
	 * Runnable in paListener runs on the main thread.
	 */
	private Handler handler = new Handler();
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {

			super.onCreate(savedInstanceState);
			setContentView(R.layout.login);
			 setLeftTitle("登录");
			
			// Null when the launching intent carries no type extra.
			type = getIntent().getStringExtra("type");
			
			setLeftListener(0, "登录", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();	
				}
			});
			// Passing this sends the forgot-password tap to onClick, which handles it in its
			// R.id.Right_Layout case.
			setRightListener(0, "忘记密码", this);
		  	initView();	
			initData();
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// The back key finishes the activity, and the event is still passed to super
			// afterwards.
			if(keyCode == event.KEYCODE_BACK)
				finish();
			
			return super.onKeyDown(keyCode, event);
		}
		
		private void initView(){
			userName        = (EditText) findViewById(R.id.edit_userName);
			userPwd         = (EditText) findViewById(R.id.edit_userPwd);
			loginBtn        = (Button) findViewById(R.id.login);
			rememberPwd     = (CheckBox) findViewById(R.id.rememberPwd);
			zhuceBtn        = (Button) findViewById(R.id.zhuce);
			
			login_qq     = (ImageView) findViewById(R.id.login_qq_r);
			login_weibo     = (ImageView) findViewById(R.id.login_weibo_r);
			login_weixin     = (ImageView) findViewById(R.id.login_weixin_r);
			
			loginBtn.setOnClickListener(this);
			zhuceBtn.setOnClickListener(this);
			
			login_qq.setOnClickListener(this);
			login_weibo.setOnClickListener(this);
			login_weixin.setOnClickListener(this);
			
			
			// Prefills the form from preferences; a null or empty value leaves the field blank.
			// The own-login branch saves an empty password when rememberPwd is unchecked, so the
			// password only comes back if it was remembered.
			if(!StringUtils.isEmptyOrNull(PreferenceHelper.GetName(this)))
				userName.setText(PreferenceHelper.GetName(this));
			
			if(!StringUtils.isEmptyOrNull(PreferenceHelper.getUserPwd(this)))
				userPwd.setText(PreferenceHelper.getUserPwd(this));
			
		}
		
		private void initData(){
			
		}
		
		@Override
		public void onClick(View v) {
			
			 switch (v.getId()) {
			 case R.id.Right_Layout:
		 		   Intent in = new Intent(LoginActivity.this,FindPswActivity.class);
		 		   startActivity(in);
				 break;
			 
			 case R.id.login:
				 String name = userName.getText().toString();
				 String pwd  = userPwd.getText().toString();
				 
				 // Both fields must be non-empty before a request starts; the task reads the
				 // EditTexts again rather than using these locals.
				 if(StringUtils.isEmptyOrNull(name))
				 {
					 showText("请输入用户名");
					 return;
				 }
				 if(StringUtils.isEmptyOrNull(pwd)){
					 showText("请输入密码");
					 return;
				 }
				 
				 // Starts the task with only the what code; the LogineByMySelf branch reads no
				 // params.
				 new Asyn().execute(LogineByMySelf);
				 break;
			 case R.id.zhuce:
				 Intent zhuce = new Intent(LoginActivity.this,RegisterActivity.class);
				 startActivityForResult(zhuce, IsRegisterOk);
				 break;
				 
			 case R.id.login_qq_r: //qq登录
				 // All three platform buttons share paListener, so every authorization result
				 // arrives in the same onComplete.
				 ShareSDK.initSDK(this);
				 Platform pl_qq = ShareSDK.getPlatform(this, QQ.NAME);
				 pl_qq.setPlatformActionListener(paListener);
				 pl_qq.authorize();
				 Log.e("第三方登录", "QQ");
				 break;
			 case R.id.login_weibo_r:
				 ShareSDK.initSDK(this);
				 Platform platform = ShareSDK.getPlatform(this, SinaWeibo.NAME);
				 platform.setPlatformActionListener(paListener); // 设置授权事件回调
				 platform.authorize();
				 Log.e("第三方登录", "WeiBo");
				 break;
			 case R.id.login_weixin_r:
				 ShareSDK.initSDK(this);
				 Platform pl_weixin = ShareSDK.getPlatform(this, Wechat.NAME);
				 pl_weixin.setPlatformActionListener(paListener);
				 pl_weixin.authorize();
				 Log.e("第三方登录", "WeiXin");
				 break;
			default:
				break;
		}
	}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			 switch (requestCode) {
			 case IsRegisterOk:
				 // Data is null when RegisterActivity returns without setting result data, and
				 // nothing happens; otherwise the returned credentials fill the form and sign the
				 // user in at once.
				 if(data!=null){
					 String  username = data.getStringExtra("username");
					 String  psw = data.getStringExtra("psw");
					 Log.e("--------------", username);
					 userName.setText(username);
				     userPwd.setText(psw);
				 
				 new Asyn().execute(LogineByMySelf);
				 }
				 break;
			default:
				break;
			}
		}

	/***************
	 ****************** 异步任务 *******************************************************************
	 */
	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			// The dialog shown here is hidden in onPreResult, whether or not the request
			// succeeded.
			MicroCityActivity.showDialog(LoginActivity.this);
		}

		@Override
		protected Object doInBackground(int what,String... params)
				throws AppException {
			// Stays null if what matches neither case.
			Object obj = null;
			
			switch (what) {
			
			case LogineByMySelf: //自身登录
				Map<String, String> map1 = new HashMap<String, String>();
				map1.put("LoginId", userName.getText().toString());
				map1.put("Pwd", userPwd.getText().toString());
			
				obj = mApplication.task.CommonPost(
						URLs.Option.Login, map1,
						UserLoginInfo.class.getSimpleName());

				break;
				
			// The params order must match the array built in paListener's Runnable: login_from,
			// login_key, sex, username, userImg map to login_from, login_key, member_sex,
			// member_shortname, member_avatar. These go to the Register endpoint, not Login.
			case Login: //第三方登录			
				Map<String, String> map = new HashMap<String, String>();
				map.put("login_from", params[0]);
				map.put("login_key", params[1]);
				map.put("member_sex", params[2]);
				map.put("member_shortname", params[3]);
				map.put("member_avatar", params[4]);
			
				obj = mApplication.task.CommonPost(
						URLs.Option.Register, map,
						UserLoginInfo.class.getSimpleName());

				break;
			}
			return obj;
		}

		@Override
		protected void onPreResult(boolean isSuccess,int what) {
			super.onPreResult(isSuccess,what);

			
			hideDialog();
		}

		@Override
		protected void onResult(int what,Object result) {
			super.onResult(what,result);
			switch (what) {
			case LogineByMySelf:
				@SuppressWarnings("unchecked")
				com.solnoro.app.MicroCity.net.Result<UserLoginInfo> LoginResult = (com.solnoro.app.MicroCity.net.Result<UserLoginInfo>) result;

				// Type 1 marks success, and only the first UserLoginInfo in the list is used; any
				// other type shows the server message and keeps the screen open.
				if (LoginResult.getType() == 1) {
					UserLoginInfo bean = LoginResult.list.get(0);
					// When rememberPwd is unchecked, an empty password is saved, which clears the
					// prefill initView would show next time.
					if(rememberPwd.isChecked())
						PreferenceHelper.saveUserPwd(mContext, userPwd.getText().toString());
					else
						PreferenceHelper.saveUserPwd(mContext, "");
					
					// Three broadcasts let the space, person-center and chat fragments refresh for
					// the new login.
					Intent in = new Intent(SpaceFragment.ACTION_Request);
					sendBroadcast(in);
					
					Intent person = new Intent(PersonCenterFragment.Login);
					sendBroadcast(person);
					
					Intent chat = new Intent(ChatFragment.ACTION_NAME);
					sendBroadcast(chat);
					
					PreferenceHelper.SaveName(LoginActivity.this, userName.getText().toString()); //保存用户名
					
					PreferenceHelper.SaveHash(LoginActivity.this, LoginResult.getHash());//保存hash
					PreferenceHelper.saveUserName(mContext, bean.getMember_id());//保存用户ID
					PreferenceHelper.saveUserID(mContext, bean.getMember_id());//保存用户ID
					PreferenceHelper.saveUserPhoto(mContext,bean.getMember_avatar());//保存用户头像
					PreferenceHelper.saveUSERThemePhoto(mContext, bean.getTheme_image());//保存主题图片
					PreferenceHelper.saveNick(mContext, bean.getMember_shortname());//保存用户昵称
					PreferenceHelper.SaveStroeId(LoginActivity.this, bean.getStore_id());//保存Store ID
					
					// Replaces any provisional UserLoginInfo stored earlier with the server's
					// copy.
					MicroBaseApplication.mApplication.setLoginInfo(bean);
					MicroBaseApplication.mApplication.SaveOpenId(bean.getLogin_key());
					
					//注册推送服务
					XGPushManager.registerPush(getApplicationContext(),bean.getMember_id(),new XGIOperateCallback() {
			        		@Override
			        		public void onSuccess(Object data, int flag) {
			        		Log.e("+++ register push sucess. token:" , data.toString());
			        		CacheManager.getRegisterInfo(getApplicationContext());
			        			}
			        		@Override
			        		public void onFail(Object data, int errCode, String msg) {
			        		Log.e("+++ register push Fail. token:" , data.toString());
			        		}
			    		});    
					
					finish();
					showText("登录成功");
				} else {
					
					showText(LoginResult.getMsg());
					
				}
				break;
			
			case Login:
				@SuppressWarnings("unchecked")
				com.solnoro.app.MicroCity.net.Result<UserLoginInfo> RegisterResult =(com.solnoro.app.MicroCity.net.Result<UserLoginInfo>) result;
				
				 if(RegisterResult.getType() == 1){
					 
					 UserLoginInfo bean = RegisterResult.list.get(0);
					 
					 // Unlike the own-login branch, nothing is written when rememberPwd is
					 // unchecked, so a password saved earlier stays in preferences.
					 if(rememberPwd.isChecked())
							PreferenceHelper.saveUserPwd(mContext, userPwd.getText().toString());
						
						getIntent().getStringExtra("type");
						
						// Same three broadcasts and the same preference writes as the own-login
						// branch. Here the hash comes from RegisterResult, and no login name is
						// saved.
						Intent in = new Intent(SpaceFragment.ACTION_Request);
						sendBroadcast(in);
						
						Intent person = new Intent(PersonCenterFragment.Login);
						sendBroadcast(person);
						
						Intent chat = new Intent(ChatFragment.ACTION_NAME);
						sendBroadcast(chat);
						
						PreferenceHelper.saveUserName(mContext, bean.getMember_id());//保存用户ID
						PreferenceHelper.saveUserID(mContext, bean.getMember_id());//保存用户ID
						PreferenceHelper.saveUserPhoto(mContext,bean.getMember_avatar());//保存用户头像
						PreferenceHelper.saveUSERThemePhoto(mContext, bean.getTheme_image());//保存主题图片
						PreferenceHelper.saveNick(mContext, bean.getMember_shortname());//保存用户昵称
						
						PreferenceHelper.SaveHash(LoginActivity.this, RegisterResult.getHash());

						PreferenceHelper.SaveStroeId(LoginActivity.this, bean.getStore_id());//保存Store ID
						
						// Overwrites the provisional bean that paListener.onComplete stored, which
						// has no member id or hash.
						MicroBaseApplication.mApplication.setLoginInfo(bean);
						MicroBaseApplication.mApplication.SaveOpenId(bean.getLogin_key());
							
							//注册推送服务
							XGPushManager.registerPush(getApplicationContext(),bean.getMember_id(),new XGIOperateCallback() {
					        		@Override
					        		public void onSuccess(Object data, int flag) {
					        		Log.e("+++ register push sucess. token:" , data.toString());
					        		   CacheManager.getRegisterInfo(getApplicationContext());  
					        			}
					        		@Override
					        		public void onFail(Object data, int errCode, String msg) {
					        		Log.e("+++ register push Fail. token:" , data.toString());
													 }
					        		});   
							
							finish(); 
							showText("登录成功");
				 }else{
					 
					 showText(RegisterResult.getMsg());
				 }
				 break;
			}
		}
	}


	/**
	 * 执行授权,获取用户信息
	 * 
	 */
 PlatformActionListener paListener =new PlatformActionListener() {
			
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				// Authorization failed; no request is started.
				showText("获取权限失败，无法登录");
				Log.e("onError", "onError-------");
			}
			
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {
				
				// A provisional profile built only from platform data, kept in the application
				// object until the server reply replaces it.
				UserLoginInfo bean = new UserLoginInfo();
				
				PlatformDb platDB = platform.getDb(); //获取平台数据DB
				
				//通过DB获取各种数据
		 		login_from = platDB.getPlatformNname();
		 		login_key = platDB.getUserId();
		 		username = platDB.getUserName();
		 		sex = platDB.getUserGender();
		 		// Gender "m" becomes "1", and any other value, such as "f", becomes "2"; the same
		 		// code goes into both the field and the bean.
		 		if(sex.equals("m")){
		 			sex = "1";
		 			bean.setMember_sex("1");
		 		}
		 		else{
		 			sex = "2";
		 			bean.setMember_sex("2");
		 		}
		 		userImg = platDB.getUserIcon();
		 		
		 		bean.setMember_shortname(username);
		 		bean.setMember_avatar(userImg);
		 		bean.setLogin_from(login_from);
		 		bean.setLogin_key(login_key);

		 		
		 		//保存UserLoginInfo
		 		MicroBaseApplication.mApplication.setLoginInfo(bean); 
		 		
		 		Log.e("onComplete", "onComplete-------"+"\n性别："+platDB.getUserGender()
		 				+ ";\n平台名称：" + platDB.getPlatformNname()
		 				+ ";\nName：" + platDB.getUserName()
		 				+ ";\nID：" + platDB.getUserId()
		 				+ ";\nImg：" + platDB.getUserIcon());

		 		// The network request starts 500 ms later on the handler's thread, with the five
		 		// fields in the order doInBackground expects.
		 		handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						//请求网络
						new Asyn().execute(Login,new String[]{login_from,login_key,
				 				sex,username,userImg});
					}
				}, 500);	
		 		platform.removeAccount(); //移除授权状态和本地缓存，下次授权会重新授权
			}
			
			// A cancelled authorization only logs; the user gets no message and no request is
			// made.
			public void onCancel(Platform arg0, int arg1) {
				Log.e("onCancel", "onCancel-------");
			}
		};
		
		@Override
	    protected void onResume() {
	    	super.onResume();
	    	 // Umeng session tracking needs onResume and onPause called as a pair.
	    	 MobclickAgent.onResume(this); 
	    }
	    
		@Override
	    public void onPause() {
	      super.onPause();
	      MobclickAgent.onPause(this);
	    }
}
