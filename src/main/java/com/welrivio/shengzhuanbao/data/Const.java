/*
 * Collects app-wide constants: local cache paths, request and result codes, and server endpoints.
 * Each URL in URLS is built by joining one of two prefixes, API_HOST for JSON calls and
 * INDEX_PAGE_URL for the .html pages, with a path. Templates that hold positional markers such as
 * %1$s are filled with String.format, in marker order. CustomService, for example, formats
 * CUSTOM_CODE_INFO with the device key and then passes the result to ByteUrl.generateFinalUrl
 * before the GET.
 */
package com.welrivio.shengzhuanbao.data;

import android.os.Environment;

import java.io.File;

public class Const {
	
	/**
	 * Built from a method call, so this is not a compile-time constant. It is computed once when
	 * Const is first loaded and stays fixed for the process after that.
	 */
	public final static String APP_ROOT_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "szb";
	
	/**
	 * Both cache paths sit directly under APP_ROOT_DIRECTORY. They inherit whatever root was
	 * resolved at class load.
	 */
	public final static String SEARCH_HOT_CACHE_FILE = APP_ROOT_DIRECTORY + File.separator + "search_hot.json";
	public final static String SEARCH_HISTORY_CACHE_FILE = APP_ROOT_DIRECTORY + File.separator + "search_history.json";
	
	public final static String ACCCESS_KEY = "YOUR_ACCESS_KEY";
	
	public final static String OS = "android";
	
	/**
	 * Only the key name is held here; the value stored under it is defined wherever the key is
	 * used.
	 */
	public final static String SHOULD_INTERCEPT_LOGIN_KEY = "shouldInterCepteLogin";
	
	public static final class Action{
		public final static String FINISH_ALL_ACTIVITY = "finish_all_activity";
	}
	
	/**
	 * The int codes are all distinct, 0x1 through 0x5. The HTTP_ codes are Strings, not ints, so
	 * they must be compared with equals, not ==.
	 */
	public static final class RequestCode{
		public final static int HIDE_DIALOG = 0x3;
		public final static int SHOW_DIALOG = 0x2;
		public final static int REQUEST_FOR_CASH = 0x5;
		public final static int REQUEST_EXTERNAL_STORAGE = 0x1;
		public final static int REQUEST_INTENT = 0x4;
		public final static String HTTP_REQUEST_OK = "1";
		public final static String HTTP_REQUEST_LOGIN_CODE = "3001";
		public final static String HTTP_REQUEST_AUTH_CODE = "3002";
		public final static String WEICHAT_APP_ID = "YOUR_WECHAT_APP_ID";
	}
	
	public final static class URLS{
		/**
		 * Ends with "/", so every API path below is appended with no leading slash.
		 */
		public final static String API_HOST = "https://203.0.113.10:8888/newapi/";
		public final static String INIT_INFO = API_HOST + "deviceRegister";
		/**
		 * 更新邀请码
		 */
		public final static String COMMIT_INVITE_CODE = API_HOST + "inviteBingding";
		/**
		 * 商品分享信息
		 */
		public final static String LOAD_PRODUCT_SHARE_INFO = API_HOST + "itemShareConetnt?accessToken=%1$s&item_id=%2$s";
		/**
		 * 分类信息
		 */
		public final static String CLASSIFICAITION_INFO = API_HOST + "catsList?deviceKey=%1$s";
		/**
		 * 猜你喜欢
		 */
		public final static String GUESS_YOU_LIKE = API_HOST + "gussYourLike?deviceKey=%1$s&offset=%2$s&os=android&imei=%3$s";
		/**
		 * 上传到合作伙伴墙
		 */
		public final static String PARTNER_DATA_SOURCE = API_HOST + "setDataLocation?deviceKey=%1$s&page=partner";
		/**
		 * 上传到提取卷码
		 */
		public final static String UPLOAD_TAKE_TICKET_INFO = API_HOST + "setDataLocation?deviceKey=%1$s&page=getCoupons";
		/**
		 * 微信登录
		 */
		public final static String WEICHAT_LOGIN = API_HOST + "wxUserAuth";
		/**
		 * 取消微信授权
		 */
		public final static String CANCEL_USER_WEICHAT = API_HOST + "cancelWxAuth";
		/**
		 * 商品详情
		 */
		public final static String PRODUCT_DETAIL_URL = API_HOST + "singleItemGet?accessToken=%1$s&item_id=%2$s&from=%3$s&cat_id=%4$s&deviceKey=%5$s&is_new=%6$s";
		/**
		 * 商品评价
		 */
		public final static String PRODUCT_COMMENT = API_HOST + "tkApiItemComment?deviceKey=%1$s&item_id=%2$s&hasPic=1&offset=%3$s";
		/**
		 * 相同推荐
		 */
		public final static String SAME_RECOMMENT = API_HOST + "beAlikeItemsGet?deviceKey=%1$s&item_id=%2$s&category_id=%3$s";
		/**
		 * 获取登录验证码
		 */
		public final static String GET_VERIFY_CODE = API_HOST + "smsVerifyCode";
		/**
		 * 修改昵称
		 */
		public final static String EDIT_NICK_NAME = API_HOST + "improveUserInfo";
		/**
		 * 获取系统用户信息
		 */
		public final static String LOAD_USER_INFO = API_HOST + "getSystemUser";
		
		public final static String LOGOUT = API_HOST + "logoutSystemUser";
		/**
		 * 检查淘宝授权情况
		 */
		public final static String CHECK_TAOBAO_AUTH = API_HOST + "isRelationAuth";
		/**
		 * 淘宝授权
		 */
		public final static String TAO_BAO_AUTH = API_HOST + "taobGetAuth";
		/**
		 * 预约下单
		 */
		public final static String PRE_PROACT_ORDER = API_HOST + "androidOrderPush";
		/**
		 * 下单
		 */
		public final static String PROACT_PLACE_ORDER = API_HOST + "placingOrder";
		public final static String PROACT_PRODUCT_LIST = API_HOST + "themeProactList";
		public final static String PROACT_PRODUCT_DETAIL = API_HOST + "proactItemGet";
		/**
		 * 主题库模块地址
		 */
		public final static String MODEL_URL = URLS.INDEX_PAGE_URL + "/specialZone.html?cate_id=%1$s";
		/**
		 * 券包页面地址
		 */
		public final static String QUANBAO_URL = URLS.INDEX_PAGE_URL + "/ticket.html";
		/**
		 * 提交订单号
		 */
		public final static String COMMIT_ORDER_NUMBER = API_HOST + "tradeidVerify";
		/**
		 * 返利记录
		 */
		public final static String REBATE_ORDERS = API_HOST + "rebateOrders";
		/**
		 * 我推广的
		 */
		public final static String MY_PROMOTE = API_HOST + "myExtension";
		/**
		 * 我的收益
		 */
		public final static String MY_PROFIT = API_HOST + "myProfit";
		/**
		 * 提现记录
		 */
		public final static String CASHED_RECORD = API_HOST + "withdrawRecord";
		/**
		 * 添加收藏
		 */
		public final static String ADD_COLLECTION = API_HOST + "appAddMyCoupon";
		/**
		 * 取消收藏
		 */
		public final static String CANCEL_COLLECTION = API_HOST + "cancelMyCoupon";
		/**
		 * 获取收货地址
		 */
		public final static String GET_USER_RECIVER_ADDREE = API_HOST + "appUserAddresses";
		/**
		 * 获取用户物流信息
		 */
		public final static String MY_LOGISTICS = API_HOST + "getLogisticsList";
		/**
		 * 删除用户收货地址
		 */
		public final static String DELETE_RECEEIVER_ADDRESS = API_HOST + "delAddressDetail";
		/**
		 * 设置默认收货地址
		 */
		public final static String SET_DEFAULT_RECEIVER_ADDRESS = API_HOST + "setCommonlyUsedAddress";
		/**
		 * 增加编辑收货地址
		 */
		public final static String ADD_OR_EDIT_RECEIVER_ADDRESS = API_HOST + "addAddress";
		/**
		 * 检查登录状态
		 */
		public final static String CHECK_LOGIN_STATUS = API_HOST + "cashApply";
		/**
		 * 提现
		 */
		public final static String START_CASH = API_HOST + "sendTxRequest";
		/**
		 * 修改绑定手机号
		 */
		public final static String CHANGE_BIND_PHONE_VERIFY_CODE = API_HOST + "smsVerifyOldPhoneCode";
		public final static String CHECK_BIND_PHONE_STATUS = API_HOST + "isRelationPhone";
		public final static String BIND_PHONE = API_HOST + "phoneBinding";
		public final static String PHONE_CHANGE_VERIFY = API_HOST + "phoneChangeVerify";
		public final static String BIND_NEW_PHONE = API_HOST + "phoneChangeSuccess";
		/**
		 * 获取城市信息
		 */
		public final static String GET_CITYS = API_HOST + "getCities?activity_id=%1$s&mycode=%2$s&deviceKey=%3$s";
		/**
		 * 获取推广海报信息
		 */
		public final static String LOAD_PROMOTION_PAGE_INFO = API_HOST + "tuiGuangPoster";
		/**
		 * 版本更新
		 */
		public final static String CHECK_UPDATE = API_HOST + "androidUpdate?deviceKey=%1$s&appVesion=%2$s";
		/**
		 * 订单支付
		 */
		public final static String ORDER_PAY = API_HOST + "orderPay";
		/**
		 * 订单支付回调
		 */
		public final static String ORDER_PAY_CALL_BACK = API_HOST + "orderPayCallback";
		/**
		 * 获取订单信息
		 */
		public final static String LOAD_ORDER_INFO = API_HOST + "getOrderInfo";
		/**
		 * 确认订单
		 */
		public final static String TAKE_PRIZE_CONFIRM_ORDER = API_HOST + "confirmationOfOrder";
		/**
		 * 获取物流信息
		 */
		public final static String PRODUCT_TRANSPORT_INFO = API_HOST + "getLogistics";
		/**
		 * 提醒发货
		 */
		public final static String REMIND_SEND_PRODUCT = API_HOST + "reminderShipment";
		
		public final static String RECOVERY_PROFIT = API_HOST + "recoveryProfitInfo";
		/**
		 * 获取热门搜索
		 */
		public final static String SEARCH_HOT = API_HOST + "hotSearch?deviceKey=%1$s&offset=%2$s";
		/**
		 * 我的奖励
		 */
		public final static String PRIZE_RECORD = API_HOST + "getAllMyRewards";
		/**
		 * 添加到我的足迹
		 */
		public final static String APP_ADD_MY_VIEW = API_HOST + "appAddMyView";
		/**
		 * 获取自定义弹框信息
		 */
		public final static String CUSTOM_CODE_INFO = API_HOST + "customGet?deviceKey=%1$s";
		/**
		 * 首页提醒
		 */
		public final static String ALTER_HONE_ACTIVITY = API_HOST + "alertHomeActivity?deviceKey=%1$s&os=android";
		/**
		 * 提交首页激活码
		 */
		public final static String COMMIT_ACTIVE_CODE = API_HOST + "channelUidBangding";
		/**
		 * 新注册用户领钱
		 */
		public final static String COMMIT_TAKE_PRIZE_CODE = API_HOST + "cpaRegistReward";
		/**
		 * 奖励记录
		 */
		public final static String GAIN_RECORD = API_HOST + "myGainRecording";
		
		public final static String PRODUCT_DETAIL_PICS = API_HOST + "tkApiItemAllDetail?item_id=%1$s&deviceKey=%2$s&user_type=%3$s";
		
		/**
		 * String.format inserts content unchanged. Any URL encoding has to be applied to the
		 * argument before formatting.
		 */
		public final static String LOAD_PRODUCTION_PROFIT_INFO = API_HOST + "openCopySearch?deviceKey=%1$s&content=%2$s";
		
		/**
		 * Has no trailing slash, so each page path below starts with "/".
		 */
		public final static String INDEX_PAGE_URL = "http://203.0.113.10:7888/preapp";
		/**
		 * Four markers in order: product_id, category_id, user_type, from. The rest of the query
		 * string is fixed text.
		 */
		public final static String PRODUCT_DETAIL_PAGE_URL = INDEX_PAGE_URL + "/detail.html?product_id=%1$s&category_id=%2$s&user_type=%3$s&from=%4$s&&cat_id=undefined";
		public final static String VIEW_HISTORY_URL = INDEX_PAGE_URL + "/history.html";
		public final static String SEARCH_RESULT_URL = INDEX_PAGE_URL + "/result.html?query=%1$s";
		public final static String CATALOG_DETAIL = INDEX_PAGE_URL + "/list.html?category_id=%1$s";
	}
}
