/*
 * Holds the server addresses the app calls as string constants, all built by string concatenation
 * when the classes are initialized. A base host comes from the microcity.host system property or a
 * built-in default. HOST adds the mobile entry path and an act query parameter, Action adds a
 * module name to that act, and Option adds an op parameter to an Action value. The result has the
 * form host/mobile/?act=module&op=operation. The nested classes read the outer fields when they
 * are first initialized, and there are no methods: callers only read the fields.
 */
package com.solnoro.app.MicroCity.net;

/**
 * The fields are public and static, and the outer ones are not final, so assigning a new value to
 * _HOST after initialization changes neither HOST nor any address already derived from it.
 */
public class URLs {

	/**
	 * Read once from the microcity.host system property when URLs is initialized, falling back to
	 * the default. The paths appended below begin with a slash, so a value ending in a slash would
	 * produce a doubled slash.
	 */
	public static String _HOST = System.getProperty("microcity.host", "http://www.app-server.example");
	/**
	 * Ends with act= so each Action value only has to append a module name. For example, HOST +
	 * "city" + "&op=get_city_list" gives GetUrl below.
	 */
	public static String HOST = _HOST + "/mobile/?act=";

	/**
	 * A Java package name rather than an address, kept alongside the URLs.
	 */
	public static String BeanPackage = "com.solnoro.app.MicroCity.entity";
	/**
	 * Built on _HOST directly, so this and the promotion pages below point at static files and
	 * bypass the /mobile/?act= entry path used by the API calls.
	 */
	public static String UPDATE_VERSION = _HOST + "/APK/update.txt";

	public static String APKDownLoadUrl = _HOST + "/apk/promotion/index.html";
	/**
	 * The one address with its own fixed host; setting microcity.host does not change it.
	 */
	public static String ShopCenterPersonal = "http://3g.app-server.example/index.php/mobile/shop/shopcenter.html";
	public static String MakeMoneyUrl = _HOST + "/apk/promotion/guide.html";
	public static String BeTeamUrl = _HOST + "/apk/promotion/cooperation.html";
	public static String AboutUsUrl = _HOST + "/apk/promotion/aboutus.html";
	/**
	 * Declared on the outer class rather than in Option, though it follows the same act=city&op=
	 * pattern as Option.Get_Job_Area.
	 */
	public static String GetUrl = HOST + "city&op=get_city_list";

	/**
	 * Each field is HOST plus one module name for the act parameter. They are final but not
	 * compile-time constants, because HOST is not final. They therefore take whatever HOST holds
	 * when Action is first initialized, and later changes to HOST do not reach them.
	 */
	public static class Action {

		public final static String Bm = HOST + "info_service";
		public final static String Information = HOST + "information";
		public final static String Login = HOST + "login";
		public final static String Store = HOST + "store";
		public final static String Adv = HOST + "adv";
		public final static String City = HOST + "city";
		public final static String Job = HOST + "job";
		public final static String GOODS = HOST + "goods";
		public final static String SecondHand = HOST + "second_hand";
		public final static String Housekeeping = HOST + "housekeeping";
		public final static String Tenement = HOST + "tenement";
		public final static String Push = HOST + "push";
		public final static String Favorites = HOST + "favorites";
		public final static String Idea = HOST + "idea";
		public final static String Goods_class = HOST + "goods_class";
		public final static String Bonus = HOST + "bonus";
		/**
		 * Field names do not always match the module string sent: Comment sends act=common,
		 * Tickets sends act=voucher and Activity sends act=xianshi.
		 */
		public final static String Comment = HOST + "common";
		public final static String Tickets = HOST + "voucher";
		public final static String Activity = HOST + "xianshi";
		public final static String Task = HOST + "task";
		public final static String Member_buy = HOST + "member_buy";
		public final static String Order = HOST + "member_order";
		public final static String Addr = HOST + "member_address";
	}

	/**
	 * Each field is an Action value plus an op parameter. For instance, Login resolves to the host
	 * followed by /mobile/?act=login&op=index. Reading any field here initializes Action first. Op
	 * strings are sent verbatim, so their spelling must match the server's operation names
	 * exactly.
	 */
	public static class Option {

		public final static String Get_class_job = Action.Bm + "&op="
				+ "get_class_job";
		public final static String Get_Job_list = Action.Job
				+ "&op=getJobList";
		public final static String Get_Job_Detail = Action.Job
				+ "&op=getJobEntity";
		public final static String Get_Job_Area = Action.City
				+ "&op=get_local_area_list";
		public final static String Get_Job_Position = Action.Job
				+ "&op=job_position";
		public final static String Get_Job_Pay = Action.Job + "&op=job_pay";
		public final static String Get_Job_Welfare = Action.Job
				+ "&op=job_welfare";
		/**
		 * These three are not final, unlike their neighbours, so other code can reassign them at
		 * run time.
		 */
		public static String HouseKeeping_Area = Action.Housekeeping
				+ "&op=area";

		public static String HouseKeeping_Job = Action.Housekeeping
				+ "&op=hk_position";

		public static String HouseKeeping_List = Action.Housekeeping
				+ "&op=getHkList";
		/**
		 * The Get_class_* entries all go through the info_service module (Action.Bm), not through
		 * the module of the category they name.
		 */
		public final static String Get_class_housekeeping = Action.Bm
				+ "&op=" + "get_class_housekeeping";

		public final static String Get_class_second_hand = Action.Bm + "&op="
				+ "get_class_second_hand";

		public final static String Get_class_tenement = Action.Bm + "&op="
				+ "get_class_tenement";
		public final static String Get_Space = Action.SecondHand + "&op=area";
		public final static String Get_Classify = Action.SecondHand
				+ "&op=second_hand_position";
		public final static String Get_Price = Action.SecondHand
				+ "&op=second_hand_pay";
		public final static String Get_Person = Action.SecondHand
				+ "&op=second_hand_person";

		/**
		 * Housekeeping, second-hand and tenement each follow the same shape: filter lists (area,
		 * position, pay), then a get*List call, then add, update, get*Entity and delete calls
		 * further down.
		 */
		public final static String getShList = Action.SecondHand
				+ "&op=getShList";

		public final static String GetFriendsSpaceList = Action.Information //朋友圈列表
				+ "&op=new_info_list";

		public final static String Comment = Action.Information //评论
				+ "&op=addComment";

		public final static String ZAN = Action.Information //赞
				+ "&op=addPraise";

		public final static String Login = Action.Login + "&op=index";
		public final static String Register = Action.Login + "&op=register";

		public final static String GetUserInfo = Action.Login
				+ "&op=get_member_info";

		public final static String GetAllClassify = Action.Store
				+ "&op=get_store_class_list";

		public final static String GetAdv = Action.Adv
				+ "&op=get_ambassador_list"; // 客户首页图片

		public final static String GetServiceAdv = Action.Adv //客服首页
				+ "&op=get_service_list";

		public final static String Tenement_Area = Action.Tenement + "&op=area";
		public final static String Tenement_Classity = Action.Tenement
				+ "&op=tenement_position";
		public final static String Tenement_Money = Action.Tenement
				+ "&op=tenement_pay";
		public final static String Tenement_ComeFrom = Action.Tenement
				+ "&op=tenement_source";
		public final static String Tenement_Housetype = Action.Tenement
				+ "&op=tenement_housetype";

		public static final String getTenementList = Action.Tenement
				+ "&op=getTenementList";

		public final static String GetMySpaceList = Action.Information //我的空间
				+ "&op=info_list";

		// 商品特价列表
		public final static String getspecial_priceList = Action.GOODS
				+ "&op=goods_list";

		public final static String GET_Hot_Shop = Action.Store //推荐店铺
				+ "&op=get_store_list";
		public final static String GetSellerInfo = Action.Store //商家详情
				+ "&op=get_store_detail";
		public final static String GetSellerCommentList = Action.Store //商家详情评论列表
				+ "&op=store_comment";

		public final static String get_GoodsInfo = Action.GOODS //商品详情
				+ "&op=goods_detail";
		public final static String get_GoodsComment = Action.GOODS //商品详情评论
				+ "&op=goods_comment";

		public final static String add_Job = Action.Job + "&op=add_job";

		public final static String update_job = Action.Job + "&op=update_job";

		public final static String Add_houseKeeping = Action.Housekeeping //发布信息家政
				+ "&op=add_Hk";

		public final static String update_Hk = Action.Housekeeping //修改信息家政
				+ "&op=update_Hk";

		public final static String add_Tenement = Action.Tenement //发布信息租房
				+ "&op=add_Tenement";

		public final static String add_sh = Action.SecondHand + "&op=add_sh"; //发布信息二手

		public final static String Get_Open_Area = Action.City //得到开通管家的地区
				+ "&op=get_open_area_list";
		/**
		 * Same string as Tenement_Area above; both resolve to act=tenement&op=area.
		 */
		public final static String GetAreaList = Action.Tenement + "&op=area"; //得到开通管家的租房区域

		public final static String Collection = Action.Favorites //添加收藏
				+ "&op=add_favorites";
		public final static String GetCollectList = Action.Favorites //得到收藏列表
				+ "&op=get_favorites_list";
		public final static String DeleteCollect = Action.Favorites //取消收藏
				+ "&op=delete_favorites_goods";

		public final static String GetFriendList = Action.Push //我的好友
				+ "&op=getFriendList";
		public final static String GetSearchFriendList = Action.Push //搜索好友
				+ "&op=getMemberList";
		/**
		 * Built from _HOST rather than HOST, so it targets a separate script outside the act/op
		 * scheme. It ends with a question mark so the caller's first parameter can be appended
		 * directly.
		 */
		public final static String SendMsg = _HOST + "/XgPush/demo.php?";

		public final static String SendAddFriendRequest = Action.Push //添加好友
				+ "&op=requestFriend";
		public final static String UpdataStatus = Action.Push //添加好友同意或拒绝
				+ "&op=updateFriendStatus";
		public final static String GetRequestList = Action.Push //申请列表
				+ "&op=request_list";
		public final static String Delete_friend = Action.Push //删除好友
				+ "&op=delete_friend";

		public final static String addInfo = Action.Information + "&op=addInfo";
		public final static String updateUserInfo = Action.Login //修改用户信息
				+ "&op=updateMember";
		/**
		 * Identical to get_info_detail further down; both send act=information&op=get_info_detail.
		 */
		public final static String SpaceInfo = Action.Information //我的空间信息
				+ "&op=get_info_detail";
		public final static String DelectSpace = Action.Information //删除信息
				+ "&op=info_delete";
		/**
		 * Identical to Get_Job_Detail; both send op=getJobEntity.
		 */
		public final static String getJobDetail = Action.Job + "&op=getJobEntity";
		public final static String getHkEntity = Action.Housekeeping //家政详情
				+ "&op=getHkEntity";
		public final static String getTenementEntity = Action.Tenement //租房详情
				+ "&op=getTenementEntity";
		public final static String getShEntity = Action.SecondHand //二手详情
				+ "&op=getShEntity";

		public final static String GetGiftList = Action.GOODS //积分商品列表
				+ "&op=points_goods_list";
		public final static String GetGiftDetail = Action.GOODS //积分商品详情
				+ "&op=get_points_goods_deatil";

		public final static String Submit_Idea = Action.Idea //意见建议
				+ "&op=submit_idea";

		public final static String myPublish = Action.Job + "&op=myPublish"; //我的发布

		public final static String delete_job = Action.Job + "&op=delete_job";
		public final static String delete_Hk = Action.Housekeeping //家政删除
				+ "&op=delete_Hk";
		public final static String delete_sh = Action.SecondHand //二手删除
				+ "&op=delete_sh";
		public final static String delete_Tenement = Action.Tenement //租房删除
				+ "&op=delete_Tenement";
		public final static String Reward = Action.Information //打赏
				+ "&op=reward";
		/**
		 * Identical to GetGiftDetail above, including the deatil spelling in the op value.
		 */
		public final static String Get_points_goods_deatil = Action.GOODS //积分商品详情
				+ "&op=get_points_goods_deatil";
		public final static String Get_Area = Action.City //得到城市 
				+ "&op=get_area_list";
		public final static String get_community_list = Action.Information //得到社区列表
				+ "&op=get_community_list";

		public final static String get_info_detail = Action.Information //朋友圈详情
				+ "&op=get_info_detail";

		public final static String addBoo = Action.Information //添加不感兴趣的好友
				+ "&op=addBoo";

		public final static String my_participation = Action.Information //我参与的
				+ "&op=my_participation";

		/**
		 * The op value is shark; ShakeRedCash likewise sends shack_bonus. These are matched
		 * against the server as written.
		 */
		public final static String Shake = Action.Login + "&op=shark"; //摇一摇

		public final static String GetShopGoodsClass = Action.Store //摇一摇商品分类
				+ "&op=get_store_goods_class_list";

		public final static String ShakeRedCash = Action.Bonus //摇一摇红包
				+ "&op=shack_bonus";
		public final static String ShakeTickets = Action.Tickets //摇一摇代金券
				+ "&op=get_voucher_list_random";

		/**
		 * Uses the same bonus module as ShakeRedCash: the shake call and the claim call differ
		 * only in op.
		 */
		public final static String GetBonus = Action.Bonus + "&op=get_bonus"; //领取红包
		public final static String Update_Theme_image = Action.Login //修改朋友圈背景
				+ "&op=update_theme_image";

		public final static String About_APP = Action.Comment //关于APP
				+ "&op=get_app_description";
		public final static String get_store_adv_list = Action.Adv //得到店铺广告
				+ "&op=get_store_adv_list";
		public final static String GET_Ticeket = Action.Tickets //领取代金券
				+ "&op=take_voucher";

		public final static String get_my_voucher_list = Action.Tickets //我领取的代金券
				+ "&op=get_my_voucher_list";

		public final static String Add_Info_base64 = Action.Information //添加朋友圈信息(base64编码)
				+ "&op=add_info_base64";

		public final static String Reward_list = Action.Information //得到小区排行，红人榜
				+ "&op=reward_list";
		public final static String ShareSuccess = Action.Comment //分享加积分
				+ "&op=common_points";

		public final static String GetActivityList = Action.Activity //获得限时折扣列表
				+ "&op=get_xianshi_list";

		public final static String GetActivityAdv = Action.Adv //获得活动广告
				+ "&op=get_xianshi_adv_list";

		/**
		 * The huodong module has no Action field, so these four build on HOST directly and carry
		 * act and op in one literal.
		 */
		public final static String GetHuoDong = HOST + "huodong&op=list"; //得到活动列表
		public final static String GetActionDetail = HOST + "huodong&op=detail"; //活动详情
		public final static String GetActionPersonList = HOST
				+ "huodong&op=comment_list"; //报名人列表
		public final static String JoinAction = HOST + "huodong&op=join"; //报名

		public final static String Exchange = Action.GOODS //积分兑换
				+ "&op=points_exchange";

		public final static String QiangGou = Action.Activity //得到限时抢购
				+ "&op=purchase_goods_list";
		/**
		 * Built from HOST with a literal voucher, the same module that Action.Tickets names.
		 */
		public final static String GetCodeImage = HOST //得到二维码
				+ "voucher&op=voucher_two_dimension_code";
		public final static String GetTaskList = Action.Task //任务列表
				+ "&op=get_task_list";
		public final static String GetTaskDetail = Action.Task //任务详情
				+ "&op=get_task_detail";

		public final static String Validate_task = Action.Task //同步进度
				+ "&op=validate_task";

		public final static String Receive_task = Action.Task //领取任务
				+ "&op=receive_task";
		public final static String Sign = Action.Login + "&op=sign_in"; //签到

		/**
		 * System notices, income, ranking and cash withdrawal all sit under the task module rather
		 * than modules of their own.
		 */
		public final static String GetSystemNotic = Action.Task //系统公告
				+ "&op=get_system_notice_list";
		public final static String GetSystemNoticDetail = Action.Task //系统公告详情
				+ "&op=get_system_notice_detail";
		public final static String GetIncomeList = Action.Task //收益列表
				+ "&op=get_income_list";
		public final static String GetAllDetail = Action.Task //获得总收益
				+ "&op=amount_total";
		public final static String GetRankingList = Action.Task //获得收益排行
				+ "&op=income_ranking";
		public final static String GetCashList = Action.Task //获得提现列表
				+ "&op=get_cash_list";

		public final static String GetRwDetail = Action.Task //任务成功列表
				+ "&op=get_my_task_list";
		public final static String GetMoneyDetail = Action.Task //点击率列表
				+ "&op=get_click_list";
		public final static String ApplyMoney = Action.Task //申请提现
				+ "&op=apply_for_cash";
		public final static String GetUserNum = Action.Task //得到用户数量
				+ "&op=member_total";
		public final static String GetCash = Action.Task //得到提现金额
				+ "&op=flaunt_cash";

		/**
		 * Creating an order goes through member_buy, while the list, detail, cancel and refund
		 * calls below go through member_order (Action.Order).
		 */
		public final static String GetOrderNum = Action.Member_buy //下单
				+ "&op=create_order";
		public final static String GetCode = Action.Login + "&op=" //得到验证码
				+ "get_validate_code";
		public final static String RegisterDiy = Action.Login //注册
				+ "&op=register_diy";
		public final static String GetOrderList = Action.Order //得到订单列表
				+ "&op=get_order_list";
		public final static String GetOrderDetail = Action.Order //得到订单详情
				+ "&op=get_order_detail";

		public final static String CancelOrder = Action.Order //取消订单
				+ "&op=order_delete";
		/**
		 * Sent to the goods module with op=points_grade, not to the order module used by the
		 * surrounding order calls.
		 */
		public final static String SubmmitComment = Action.GOODS //商品评价
				+ "&op=points_grade";
		public final static String GetReasonList = Action.Order //退款原因列表
				+ "&op=get_refund_cause";
		public final static String SubmmitReFund = Action.Order //申请退款
				+ "&op=apply_refund";
		public final static String GetRefundList = Action.Order //得到退款信息
				+ "&op=get_refund_schedule";

		/**
		 * The address book calls share Action.Addr; setting a default and reading it use separate
		 * ops, address_set_default and address_list_default.
		 */
		public final static String AddrList = Action.Addr //得到地址列表
				+ "&op=address_list";
		public final static String GetAddrDetail = Action.Addr //得到地址详情
				+ "&op=address_info";
		public final static String SetDefault = Action.Addr //设置默认地址
				+ "&op=address_set_default";

		public final static String AddAddress = Action.Addr //添加地址
				+ "&op=address_add";
		public final static String EditAddress = Action.Addr //修改地址
				+ "&op=address_edit";
		public final static String DeleteAddress = Action.Addr //删除地址
				+ "&op=address_del";
		public final static String GetDefaultAddress = Action.Addr //得到默认地址
				+ "&op=address_list_default";
		/**
		 * Friend checks and remark names reuse the push module, as do the friend list, search,
		 * request and delete entries above.
		 */
		public final static String CheckFriend = Action.Push //检查好友关系
				+ "&op=check_friend";
		public final static String SetRemarkName = Action.Push //设置备注
				+ "&op=set_remark_name";
		/*
		 * 修改订单状态
		 */
		public final static String ChangeOrder = Action.Member_buy
				+ "&op=change_order_state";

	}

}
