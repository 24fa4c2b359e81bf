/*
 * Opens the one-key share dialog for goods, stores, time-limited activities, housekeeping items,
 * tasks and cash withdrawals. Each method fills the title, text, image and link fields from its
 * entity, then calls show. The goods, store and activity shares first store a "type;id" string in
 * preferences and attach the listener from sharePoints. When a platform reports completion, that
 * listener reads the string back and posts it to the server in the background. Task and cash
 * shares save their own ids instead and attach no listener. GetPlatformName turns the server's
 * platform names into ShareSDK names for hiding.
 */
package com.solnoro.app.MicroCity;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.entity.ActivityBean;
import com.solnoro.app.MicroCity.entity.BaseBean;
import com.solnoro.app.MicroCity.entity.CashListBean;
import com.solnoro.app.MicroCity.entity.GoodsEntity;
import com.solnoro.app.MicroCity.entity.HouseKeepDetail;
import com.solnoro.app.MicroCity.entity.SellerBean;
import com.solnoro.app.MicroCity.entity.TaskBean;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;

import java.util.HashMap;
import java.util.Map;

public class ShareUtil {

	/**
	 * Saves "goods;" plus the goods id before the dialog opens, because sharePoints reads this
	 * value only after a share completes; goods id 812 is saved as "goods;812". The same share
	 * link fills titleUrl, url and siteUrl.
	 */
	@SuppressWarnings("deprecation")
	public static void doShareFopGoods(Context context,GoodsEntity entity) {
		ShareSDK.initSDK(context);
		// 保存参数
		PreferenceHelper.SaveTypeAndId(context, "goods;" + entity.getGoods_info().getGoods_id());
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		// title标题
		oks.setTitle(entity.getGoods_info().getGoods_name());
		// titleUrl是标题的网络链接
		oks.setTitleUrl(entity.getGoods_info().getShare_txt());
		// text是分享文本
		oks.setText("来自【悦乎】" + entity.getGoods_info().getStore_name()
				+ "\n精彩生活，尽在悦乎");
		// imageUrl是图片的网络路径
		oks.setImageUrl(entity.getGoods_info().getGoods_image());
		oks.setthumbPath(entity.getGoods_info().getGoods_image());
		Log.e("image", entity.getGoods_info().getGoods_image());
		oks.setUrl(entity.getGoods_info().getShare_txt());
		// comment是我对这条分享的评论
		oks.setComment("来自【悦乎】" + entity.getGoods_info().getStore_name()
				+ "\n精彩生活，尽在悦乎");
		// site是分享此内容的网站名称
		oks.setSite(context.getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(entity.getGoods_info().getShare_txt());
		// Dialog mode and the completion listener are both set before show(), which opens the
		// share GUI from these settings.
		oks.setDialogMode();
		// 启动分享GUI
		oks.setCallback(sharePoints(context));
		oks.show(context);
	}

	/**
	 * Same flow as the goods share, keyed as "store;" plus the store id, with the store label as
	 * the image.
	 */
	@SuppressWarnings("deprecation")
	public static void doShareFopStore(Context context,SellerBean entity) {
		ShareSDK.initSDK(context);
		// 保存参数
		PreferenceHelper.SaveTypeAndId(context, "store;" + entity.getStore_id());
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		// title标题
		oks.setTitle(entity.getStore_name());
		// titleUrl是标题的网络链接
		oks.setTitleUrl(entity.getShare_txt());
		// text是分享文本
		oks.setText("来自【悦乎】" + entity.getStore_name() + "店铺");
		// imageUrl是图片的网络路径
		oks.setImageUrl(entity.getStore_label());
		oks.setUrl(entity.getShare_txt());
		// comment是我对这条分享的评论
		oks.setComment("来自【悦乎】" + entity.getStore_name() + "\n精彩生活，尽在悦乎");
		// site是分享此内容的网站名称
		oks.setSite(context.getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(entity.getShare_txt());
		oks.setDialogMode();
		// 启动分享GUI
		oks.setCallback(sharePoints(context));
		oks.show(context);
	}

	/**
	 * The "p_xianshi_goods" prefix becomes the type that sharePoints sends, so changing it changes
	 * what the server is told was shared.
	 */
	@SuppressWarnings("deprecation")
	public static void doShareFopActivity(Context context,ActivityBean entity) {
		ShareSDK.initSDK(context);
		// 保存参数
		PreferenceHelper.SaveTypeAndId(context, "p_xianshi_goods;" + entity.getXianshi_id());
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		// title标题
		oks.setTitle(entity.getXianshi_name());
		// titleUrl是标题的网络链接
		oks.setTitleUrl(entity.getShare_link());
		// text是分享文本
		oks.setText(entity.getXianshi_name() + "【悦乎】");
		// imageUrl是图片的网络路径
		oks.setImageUrl(entity.getXianshi_image());
		oks.setUrl(entity.getShare_link());
		// comment是我对这条分享的评论
		oks.setComment(entity.getXianshi_name() + "【悦乎】");
		// site是分享此内容的网站名称
		oks.setSite(context.getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(entity.getShare_link());
		oks.setDialogMode();
		// 启动分享GUI
		oks.setCallback(sharePoints(context));
		oks.show(context);
	}

	/**
	 * Shares title, text, image, comment and site without links; no type and id is saved and no
	 * listener is set, so completing this share posts nothing.
	 */
	@SuppressWarnings("deprecation")
	public static void doShareFopHouseKeeping(Context context,HouseKeepDetail entity) {
		ShareSDK.initSDK(context);

		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		// title标题
		oks.setTitle("来自【悦乎】的一条新消息");
		// text是分享文本
		oks.setText(entity.getTitle() + "（家政服务）" + "\n" + "快去看看吧");
		// imageUrl是图片的网络路径
		oks.setImageUrl(entity.getImg());
		// comment是我对这条分享的评论
		oks.setComment("来自【悦乎】的一条新消息" + "\n" + entity.getTitle() + "（家政服务）"
				+ "\n" + "快去看看吧");
		// site是分享此内容的网站名称
		oks.setSite(context.getString(R.string.app_name));
		oks.setDialogMode();
		// 启动分享GUI
		oks.show(context);
	}

	/**
	 * Saves the task id, then replaces every "[member_id]" in the inside link with the logged-in
	 * member's id, so a link ending "?m=[member_id]" for member 57 becomes "?m=57". Login info
	 * must be non-null or this throws.
	 */
	@SuppressWarnings("deprecation")
	public static void DoTaskShare(Context context, TaskBean bean){

		ShareSDK.initSDK(context);

		OnekeyShare oks = new OnekeyShare();
		PreferenceHelper.SaveTask_Id(context,bean.getId());
		oks.disableSSOWhenAuthorize();
		// title标题
		oks.setTitle(bean.getThe_title());
		// titleUrl是标题的网络链接
		oks.setTitleUrl(bean.getInside_link().replace("[member_id]", MicroBaseApplication.mApplication.getLoginInfo().getMember_id()));
		// text是分享文本
		oks.setText("来自【悦乎】" + bean.getShare_txt() + "\n精彩生活，尽在悦乎");
		// imageUrl是图片的网络路径
		oks.setImageUrl(bean.getImg());
		oks.setUrl(bean.getInside_link().replace("[member_id]", MicroBaseApplication.mApplication.getLoginInfo().getMember_id()));
		oks.setthumbPath(bean.getImg());
		// site是分享此内容的网站名称
		oks.setSite(context.getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(bean.getInside_link().replace("[member_id]", MicroBaseApplication.mApplication.getLoginInfo().getMember_id()));
		// 隐藏不允许分享的平台
		if(!StringUtils.isEmptyOrNull(bean.getNo_share_platform())){
			// The list is comma-separated; blank entries are skipped and the rest are hidden by
			// their ShareSDK name, so "QQ,,Wechat" hides QQ and Wechat.
			String[] platform = bean.getNo_share_platform().split(",");
			for(int i = 0;i<platform.length;i++){
				if(!StringUtils.isEmptyOrNull(platform[i])){
					oks.addHiddenPlatform(GetPlatformName(platform[i]));
				}
				Log.e("platform["+i+"]",platform[i]);
			}
		}

		oks.show(context);
		Log.e("getInside_link-----",bean.getInside_link().replace("[member_id]", MicroBaseApplication.mApplication.getLoginInfo().getMember_id()));
	}

	/**
	 * Every link field gets the download URL and the text inlines the amount, so money 20 reads as
	 * 20 yuan withdrawn; the item id is saved first and no listener is attached.
	 */
	@SuppressWarnings("deprecation")
	public static void XuanShare(Context context,CashListBean bean){

		ShareSDK.initSDK(context);

		OnekeyShare oks = new OnekeyShare();
		PreferenceHelper.SaveCaskListItemId(context,bean.getId());
		oks.disableSSOWhenAuthorize();
		// title标题
		oks.setTitle("做任务，兑现金，赶快加入吧！");
		// titleUrl是标题的网络链接
		oks.setTitleUrl(URLs.APKDownLoadUrl);
		// text是分享文本
		oks.setText("我刚在【悦乎】兑换了"+bean.getMoney()+"元现金，你也快来吧" + "\n精彩生活，尽在悦乎");
		// imageUrl是图片的网络路径
		oks.setImageUrl(URLs._HOST+"/APK/promotion/images/app_logo.png");
		oks.setUrl(URLs.APKDownLoadUrl);
		// site是分享此内容的网站名称
		oks.setSite(context.getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(URLs.APKDownLoadUrl);
		oks.setDialogMode();

		oks.show(context);
	}

	/**
	 * 分享完成后加积分：把分享前保存的 "type;id" 交给 common&op=common_points，成功时提示服务器的话。
	 */
	static PlatformActionListener sharePoints(final Context context) {
		return new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				// Index 0 is the type and the last element is the id, so "store;33" sends type
				// "store" and id "33"; a value with no ";" sends the whole string as both.
				final String[] typeAndId = PreferenceHelper.GetTypeAndId(context).split(";");
				// The post runs in doInBackground and its return value reaches onResult, where
				// only a type of 1 shows the server message as a toast.
				new AsyncTask<String, Object>() {
					@Override
					protected Object doInBackground(int what, String... params) throws AppException {
						Map<String, String> map = new HashMap<String, String>();
						map.put("type", typeAndId[0]);
						map.put("id", typeAndId[typeAndId.length - 1]);
						return MicroBaseApplication.mApplication.task.CommonPost(URLs.Option.ShareSuccess, map,
								BaseBean.class.getSimpleName());
					}

					@SuppressWarnings("unchecked")
					@Override
					protected void onResult(int what, Object result) {
						Result<BaseBean> re = (Result<BaseBean>) result;
						if (re.getType() == 1) {
							Toast.makeText(context, re.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				}.execute();
			}

			// Errors and cancellations do nothing, so points are requested only from onComplete.
			@Override
			public void onError(Platform platform, int action, Throwable t) {
			}

			@Override
			public void onCancel(Platform platform, int action) {
			}
		};
	}

	/**
	 * 通过传入的平台类型来得到对应该平台类型的平台名称
	 * @param platform
	 * @return
	 */
	public static String GetPlatformName(String platform){
		// Matching is exact and case-sensitive; any other input, such as "qq", returns the empty
		// string, and a null argument throws from equals.
		String platformName ="";
		//SinaWeibo,TencentWeibo,QZone,QQ,Wechat,WechatMoments,Renren
		if(platform.equals("SinaWeibo") ){
			platformName = SinaWeibo.NAME;
		}
		else if(platform.equals("TencentWeibo") ){
			platformName = TencentWeibo.NAME;
		}
		else if(platform.equals("QZone") ){
			platformName = QZone.NAME;
		}
		else if(platform.equals("QQ") ){
			platformName = QQ.NAME;
		}
		else if(platform.equals("Wechat") ){
			platformName = Wechat.NAME;
		}
		else if(platform.equals("WechatMoments") ){
			platformName = WechatMoments.NAME;
		}
		else if(platform.equals("Renren") ){
			platformName = Renren.NAME;
		}

		return platformName;
	}

}
