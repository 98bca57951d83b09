/*
 * Shows a product page in a web view and drives the native header, tab strip, bottom bar, collect
 * button and share popups around it. onCreate reads the routed InnerNavigation, loads its page URL
 * and fires a product-info request. That result sets the collect state and the commission shown on
 * the bottom bar. Server calls go through at most one NetWorkTask at a time, tagged by a type
 * string that onPostExecute uses to pick the parser. A login-required answer starts a login whose
 * successful result retries the same action in onActivityResult. Tab and header values go to the
 * page as javascript window.emit calls, and tab changes made in the page come back as
 * EventDetailScrollType events.
 */
package com.welrivio.shengzhuanbao.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.application.MyApplication;
import com.welrivio.shengzhuanbao.data.CustomService;
import com.welrivio.shengzhuanbao.data.InnerNavigation;
import com.welrivio.shengzhuanbao.data.GussYouLike;
import com.welrivio.shengzhuanbao.data.ShareInfo;
import com.welrivio.shengzhuanbao.event.EventDetailScrollType;
import com.welrivio.shengzhuanbao.inter.ImageDownLoadCallBack;
import com.welrivio.shengzhuanbao.service.DownLoadImageService;
import com.welrivio.shengzhuanbao.util.ByteUrl;
import com.welrivio.shengzhuanbao.util.StatusBarUtil;
import com.welrivio.shengzhuanbao.util.LocalTextUtil;
import com.welrivio.shengzhuanbao.util.Log;
import com.welrivio.shengzhuanbao.util.OkHttpClientManager;
import com.welrivio.shengzhuanbao.view.CommonPopupWindow;
import com.welrivio.shengzhuanbao.view.ProgressWebView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.Serializable;

import net.tsz.afinal.core.AsyncTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 产品详情页面，用webview加载H5页面，并通过js与H5页面交互
 */
public class ProductDetailActivity extends BaseWebActivity implements View.OnClickListener,
		ProgressWebView.OnScrollChanged, RadioGroup.OnCheckedChangeListener, ImageDownLoadCallBack, UMShareListener {
	private static final String TAG = "ProductDetailActivity";

	/**
	 * Request-type tags passed as the first argument of startNetWork; NetWorkTask compares them in
	 * doInBackground to choose the endpoint and in onPostExecute to choose the parser.
	 */
	private static final String NET_WORK_TYPE_LOAD_PRODTCUT_INFO = "124";// 该请求仅仅取商品的信息
	private static final String NET_WORK_TYPE_LOAD_SHARE_INFO = "122";
	private static final String NET_WORK_TYPE_ADD_OR_CANCEL_COLLECT = "123";// 收藏或者取消收藏

	/**
	 * Request codes given to startLogin; onActivityResult matches them to retry share-info loading
	 * or collect toggling after a successful login.
	 */
	private static final int LOGIN_FOR_LOAD_SHARE_INFO = 58;
	private static final int LOGIN_FOR_ADD_OR_CANCEL_COLLECT = 59;

	/**
	 * Message codes the image-download callbacks post to handler, which turns them into the saved
	 * or failed toast.
	 */
	private static final int MSG_VISIBLE = 3;
	private static final int MSG_ERROR = 4;
	/**
	 * Original padding of second_title_bar, captured once in getInitData so onScroll can add the
	 * status-bar height to the original top instead of adding it again on every scroll event.
	 */
	private int paddingTop;
	private int paddingLeft;
	private int paddingRight;
	private int paddingBottom;

	private InnerNavigation innnerWebNavigation;
	private CommonPopupWindow sharePopupWindow;// 产品分享popupwindow
	private RelativeLayout first_title_bar;
	private LinearLayout second_title_bar;
	private LinearLayout detailMoreInfoLayout;

	/**
	 * Filled from the intent extra "data" by the generated injector; init acts on it only when it
	 * is an InnerNavigation.
	 */
	@Autowired(name = "data")
	Serializable data;

	/**
	 * Product record from the info request; null until that response parses, and collecting (but
	 * not cancelling) is refused while it is null because the add request posts its fields.
	 */
	private GussYouLike productDetailData;
	private ShareInfo shareInfo;// 分享信息

	/**
	 * Current collect state: set from the product info, flipped only after a successful collect or
	 * cancel response, and read by NetWorkTask to choose between the add and cancel endpoints.
	 */
	private boolean isCollection;// 是否已经收藏
	/**
	 * Taken from the page URL's product_id parameter and used by the info, share and collect
	 * requests; share loading refuses to run while it is empty.
	 */
	private String productId;
	/**
	 * True when the back value's type is 1; it switches the bottom bar to the new-user layout and
	 * sends is_new=1 with the info request.
	 */
	private boolean isNewUserPage;
	/**
	 * Set just before the radio group is checked in response to a page event, so onCheckedChanged
	 * does not echo the tab back to the page; every tab change resets it.
	 */
	private boolean isPostMessage = false;
	
	@Override
	protected void initViews() {
		webView = (ProgressWebView) findViewById(R.id.webview);
		first_title_bar = (RelativeLayout) findViewById(R.id.first_title_bar);
		second_title_bar = (LinearLayout) findViewById(R.id.second_title_bar);
		detailMoreInfoLayout = (LinearLayout) findViewById(R.id.detial_more_info_layout);
	}

	@Override
	protected void showErrorPage() {

	}

	@Override
	protected int initLayout() {
		return R.layout.activity_product_detail;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// getInitData reads the bar paddings before setListeners registers the scroll callback
		// that changes them, and init runs last so its request starts with the listeners already
		// attached.
		super.onCreate(savedInstanceState);
		initProgressDialog();
		getInitData();
		setListeners();
		setStatusBar();
		init();
	}

	private void getInitData() {
		paddingTop = second_title_bar.getPaddingTop();
		paddingLeft = second_title_bar.getPaddingLeft();
		paddingRight = second_title_bar.getPaddingRight();
		paddingBottom = second_title_bar.getPaddingBottom();
	}

	private void setListeners() {
		webView.setOnScrollChanged(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.more).setOnClickListener(this);

		findViewById(R.id.index).setOnClickListener(this);
		findViewById(R.id.search).setOnClickListener(this);
		findViewById(R.id.collect_icon).setOnClickListener(this);
		findViewById(R.id.classification).setOnClickListener(this);
		findViewById(R.id.detail_normal_back).setOnClickListener(this);
		findViewById(R.id.detail_normal_more).setOnClickListener(this);
		RadioGroup group = (RadioGroup) findViewById(R.id.detail_group);
		group.setOnCheckedChangeListener(this);
	}

	/**
	 * Starts the page only for InnerNavigation data; null or any other type leaves the web view
	 * unloaded. An empty page URL shows a toast and closes the activity.
	 */
	public void init() {
		if (data != null) {
			if (data instanceof InnerNavigation) {
				innnerWebNavigation = (InnerNavigation) data;
				loadUrl = innnerWebNavigation.getPageURL();
				// Runs before the info request is built so isNewUserPage is already set when the
				// is_new flag is formatted into its URL.
				initBottomBarView();
				Log.i(TAG, "load url: " + loadUrl);
				if (TextUtils.isEmpty(loadUrl)) {
					showToast(R.string.invalidate_url_format);
					finish();
				} else {
					// The page URL's query parameters feed the info request, and product_id is
					// kept in a field for the later share and collect requests.
					ByteUrl url = new ByteUrl(loadUrl);
					String from = url.getParameter("from");
					String catId = url.getParameter("cat_id");
					productId = url.getParameter("product_id");
					String deviceKey = MyApplication.getDeviceKey();
					loadWebUrl();
					// The URL carries the access token, ids, device key and is_new as 1 or 0; the
					// response goes to parseProductInfoResult, and the request is dropped if
					// another one is still running.
					startNetWork(NET_WORK_TYPE_LOAD_PRODTCUT_INFO,
							String.format("https://203.0.113.10:8888/newapi/singleItemGet?accessToken=%1$s&item_id=%2$s&from=%3$s&cat_id=%4$s&deviceKey=%5$s&is_new=%6$s",
									getAccessToken(), productId, from, catId, deviceKey, isNewUserPage ? 1 : 0));
				}
			}
		}
	}

	/**
	 * Sets up the bottom bar from the back value. Type 1 shows the new-user layout, type 0 shows
	 * the share/buy layout with the value in both labels, and any other type or a null back value
	 * changes nothing. It runs from init and again after product info arrives, so the labels can
	 * switch to the commission from the server.
	 */
	private void initBottomBarView() {
		InnerNavigation.BackValue backValue = innnerWebNavigation.getBackValue();
		if (backValue != null) {
			findViewById(R.id.view_history).setOnClickListener(this);
			isNewUserPage = 1 == backValue.getType();
			if (isNewUserPage) {
				findViewById(R.id.btn_info).setOnClickListener(this);
				findViewById(R.id.custom_service).setOnClickListener(this);
				findViewById(R.id.detail_layout).setVisibility(View.GONE);
				findViewById(R.id.new_user_layout).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.btn_info)).setText(R.string.new_user_take_ticket_to_buy);
			} else if (backValue.getType() == 0) {
				findViewById(R.id.share_layout).setOnClickListener(this);
				findViewById(R.id.take_ticket_layout).setOnClickListener(this);
				findViewById(R.id.detail_layout).setVisibility(View.VISIBLE);
				findViewById(R.id.new_user_layout).setVisibility(View.GONE);
				((TextView) findViewById(R.id.buy_btn_text)).setText("自购省 ¥ " + backValue.getValue());
				((TextView) findViewById(R.id.share_btn_text)).setText("分享赚 ¥ " + backValue.getValue());
			}
		}
	}

	@Override
	protected void showSuccessPage() {
		// Runs once the page has loaded and passes '80' to the page's setAppHeaderValue handler
		// through the window.emit bridge.
		webView.loadUrl("javascript:window.emit('setAppHeaderValue','80')");
	}

	/**
	 * 解析收藏或者取消收藏的请求结果
	 * 
	 * @param json
	 */
	private void parseCollectOrCancel(String json) {
		// An empty body means the request failed, and the toast tells a lost network apart from a
		// server failure. A success code flips isCollection and redraws the icon. A login code
		// starts a login that retries on return, any other code shows the server's msg, and a JSON
		// parse error shows a generic failure.
		try {
			if (TextUtils.isEmpty(json)) {
				showToast(isNetWorkEnable() ? R.string.handler_failed : R.string.net_work_is_not_avaliable);
			} else {
				JSONObject jsObj = new JSONObject(json);
				String code = jsObj.optString("code");
				if (isRequestOk(code)) {
					// The branch follows the state the request was sent with, so the toast matches
					// the endpoint NetWorkTask chose.
					if (isCollection) {
						showToast("取消收藏");
						isCollection = false;
					} else {
						showToast("收藏成功");
						isCollection = true;
					}
					refreshCollectIncon();
				} else if (isLoginCode(code)) {
					startLogin(LOGIN_FOR_ADD_OR_CANCEL_COLLECT);
				} else {
					showToast(jsObj.optString("msg"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToast(R.string.handler_failed);
		}
	}

	/**
	 * 解析商品的信息
	 * 
	 * @param json
	 */
	private void parseProductInfoResult(String json) {
		// A body that fails to parse leaves productDetailData null, and then nothing on screen
		// changes. Otherwise "1" means collected and any other value means not collected.
		try {
			productDetailData = JSON.parseObject(json, GussYouLike.class);
		} catch (com.alibaba.fastjson.JSONException e) {
			productDetailData = null;
		}
		if (productDetailData != null) {
			isCollection = "1".equals(productDetailData.getIsCollection());
			Log.i(TAG, "isCollection :" + isCollection);
			refreshCollectIncon();
			InnerNavigation.BackValue backValue = innnerWebNavigation.getBackValue();
			if (backValue != null) {
				// Writes the commission into the routed navigation object so that the following
				// initBottomBarView shows it as the amount.
				backValue.setValue(productDetailData.getCommission_amount());
			}
			initBottomBarView();
		}
	}

	/**
	 * Picks label and icon from isCollection; called after the info load and after each successful
	 * toggle.
	 */
	private void refreshCollectIncon() {
		ImageView icon = (ImageView) findViewById(R.id.collect_icon);
		TextView text = (TextView) findViewById(R.id.collect_text);
		if (isCollection) {
			text.setText(R.string.has_collect);
			icon.setBackgroundResource(R.mipmap.collected);
		} else {
			text.setText(R.string.collect);
			icon.setBackgroundResource(R.mipmap.uncollect);
		}
	}

	@Override
	public void onClick(View v) {
		// One dispatcher for the activity's buttons and for the views inside the share popups,
		// which register this listener when they are inflated.
		switch (v.getId()) {
		case R.id.btn_info:
		case R.id.take_ticket_layout:
			// The new-user button and the take-ticket area both pass operation type 3 to the page
			// instead of acting natively.
			webView.loadUrl("javascript:window.emit('detailUserOperatorType','3')");
			break;
		case R.id.search:
			detailMoreClick("search", true);
			break;
		case R.id.back:
		case R.id.detail_normal_back:
			finishActivity();
			break;
		case R.id.close_popupWindow:
			hideShareWindow();
			break;
		case R.id.share_layout:
			loadProductShareInfo();
			break;
		case R.id.detail_normal_more:
		case R.id.more:
			showOrHideMoreInfoLayout();
			break;
		case R.id.collect_icon:
			collectOrCancel();
			break;
		case R.id.copy_succss:
			hideShareWindow();
			// The copy button exists only in the popup that textShare builds from a loaded
			// shareInfo; the copied text joins title, both prices and the code with line breaks.
			LocalTextUtil.copyText(this, "tlk", shareInfo.getItem_title() + "\n【在售价】: " + shareInfo.getItem_price()
					+ "\n【券后价】: " + shareInfo.getCoupon_price() + "\n" + shareInfo.getTaokl());
			break;
		case R.id.classification:
			detailMoreClick("category", false);
			break;
		case R.id.index:
			detailMoreClick("home", false);
			break;
		case R.id.plat_save_to_local:
			// Saves the share image; the outcome comes back through onDownLoadSuccess or
			// onDownLoadFailed.
			onDownLoad(shareInfo.getShareImg());
			break;
		case R.id.share_cancel:
			hideShareWindow();
			break;
		case R.id.plat_weichat:
			share(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.plat_weichat_social:
			share(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.plat_sina:
			share(SHARE_MEDIA.SINA);
			break;
		case R.id.plat_qzone:
			share(SHARE_MEDIA.QZONE);
			break;
		case R.id.plat_qq:
			share(SHARE_MEDIA.QQ);
			break;
		case R.id.copy_tkl:
			hideShareWindow();
			textShare();
			break;
		case R.id.view_history:
			// Opens the history page in a separate web activity titled with the view_history
			// string.
			showWebActivity("http://203.0.113.10:7888/preapp/history.html", getResources().getString(R.string.view_history),
					true);
			break;
		case R.id.custom_service:
			CustomService.getInstance(this).showCustomService();
			break;
		}
	}

	private void collectOrCancel() {
		// Cancelling needs only the product id, so it is allowed without productDetailData. When
		// the user is not logged in, a successful login brings control back here through
		// onActivityResult.
		if (!isCollection && productDetailData == null) {
			showToast(R.string.load_info_failed);
		} else if (isLogined()) {
			startNetWork(NET_WORK_TYPE_ADD_OR_CANCEL_COLLECT);
		} else {
			startLogin(LOGIN_FOR_ADD_OR_CANCEL_COLLECT);
		}
	}

	private void textShare() {
		// Builds a centred popup with the title, the code text and both prices; its copy button is
		// handled in onClick under copy_succss.
		View contentView = View.inflate(this, R.layout.text_share_layout, null);
		TextView taokl = (TextView) contentView.findViewById(R.id.taokl);
		contentView.findViewById(R.id.copy_succss).setOnClickListener(this);
		contentView.findViewById(R.id.close_popupWindow).setOnClickListener(this);
		TextView old_price = (TextView) contentView.findViewById(R.id.share_old_price);
		TextView new_price = (TextView) contentView.findViewById(R.id.share_new_price);
		TextView title = (TextView) contentView.findViewById(R.id.share_title);
		title.setText(shareInfo.getItem_title());
		taokl.setText(shareInfo.getTaokl());
		old_price.setText("【在售价】: " + shareInfo.getItem_price());
		new_price.setText("【券后价】: " + shareInfo.getCoupon_price());
		sharePopupWindow = CommonPopupWindow.getWindow(this, contentView);
		// Clipping is off so this centred popup may extend past the screen edges, unlike the
		// bottom share sheet, which turns clipping on.
		sharePopupWindow.setClippingEnabled(false);
		sharePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	private void hideShareWindow() {
		if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
			sharePopupWindow.dismiss();
		}
	}

	/**
	 * Shares the share image with the item detail as text to the chosen platform. The thumbnail is
	 * a second image from the same source, scaled down, and this activity receives the share
	 * callbacks.
	 */
	private void share(SHARE_MEDIA platform) {
		hideShareWindow();
		ShareContent content = new ShareContent();
		content.mText = shareInfo.getItem_detail();
		UMImage image = new UMImage(this, shareInfo.getShareImg());
		UMImage thumb = new UMImage(this, shareInfo.getShareImg());// 图片缩略图
		thumb.compressStyle = UMImage.CompressStyle.SCALE;
		image.setThumb(thumb);
		new ShareAction(this).setPlatform(platform).withMedia(image).withText(shareInfo.getItem_detail())
				.setCallback(this).share();
	}

	private void onDownLoad(String url) {
		DownLoadImageService service = new DownLoadImageService(this, url, this);
		// Runs the download on a new thread so the save does not block the main thread.
		new Thread(service).start();
	}

	private void loadProductShareInfo() {
		Log.i(TAG, "loadUrl is：" + loadUrl);
		// Needs productId from the page URL. The response goes to parseAndShowShareInfo, and a
		// login code there leads back here through onActivityResult.
		if (TextUtils.isEmpty(productId)) {
			showToast(R.string.load_info_failed);
		} else {
			String url = String.format("https://203.0.113.10:8888/newapi/itemShareConetnt?accessToken=%1$s&item_id=%2$s",
					getAccessToken(), productId);
			Log.i(TAG, "shareInfo productId is：" + productId);
			startNetWork(NET_WORK_TYPE_LOAD_SHARE_INFO, url);
		}
	}

	/**
	 * The one request in flight: startNetWork does nothing while it is non-null, and onPostExecute
	 * clears it. A tap that arrives during another request is therefore dropped, not queued.
	 */
	private NetWorkTask netWorkTask;

	/**
	 * params[0] is the request type and params[1], when present, is the GET URL; the collect
	 * request passes only the type and builds its body from fields.
	 */
	private void startNetWork(String... params) {
		if (netWorkTask == null) {
			netWorkTask = new NetWorkTask();
			netWorkTask.execute(params);
		}
	}

	@Override
	public void onDownLoadSuccess(Bitmap bitmap) {
		// Whatever thread calls back, posting to handler shows the toast on the main thread.
		Message msg = new Message();
		msg.what = MSG_VISIBLE;
		handler.sendMessageDelayed(msg, 100);
	}

	@Override
	public void onDownLoadFailed() {
		Message msg = new Message();
		msg.what = MSG_ERROR;
		handler.sendMessageDelayed(msg, 100);
	}

	/**
	 * Created while the activity is constructed, so it is bound to the main thread's looper and
	 * its toasts run there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_VISIBLE:
				showToast(R.string.save_success);
				break;
			case MSG_ERROR:
				showToast(R.string.save_failed);
				break;
			}
		}
	};

	@Override
	public void onStart(SHARE_MEDIA platform) {
		// The share callbacks all dismiss the progress dialog; only success also shows a toast,
		// while errors and cancels are only logged.
		hideDialog();
		Log.i(TAG, "onStart");
	}

	@Override
	public void onResult(SHARE_MEDIA platform) {
		Log.i(TAG, "onResult");
		hideDialog();
		showToast(R.string.share_success);
	}

	@Override
	public void onError(SHARE_MEDIA platform, Throwable t) {
		Log.i(TAG, "onError");
		hideDialog();
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
		Log.i(TAG, "onCancel");
		hideDialog();
	}

	/**
	 * Runs one request off the main thread: doInBackground picks the endpoint by type and returns
	 * the raw body, and onPostExecute, back on the main thread, routes it to the matching parser.
	 * type is kept in a field because onPostExecute receives only the result.
	 */
	private class NetWorkTask extends AsyncTask<String, Void, String> {
		private String type;

		@Override
		protected void onPreExecute() {
			showDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			type = params[0];
			JsonObject json = new JsonObject();
			if (NET_WORK_TYPE_LOAD_SHARE_INFO.equals(type)) {
				return OkHttpClientManager.getInstance().httpGetAsString(params[1]);
			} else if (NET_WORK_TYPE_LOAD_PRODTCUT_INFO.equals(type)) {
				return OkHttpClientManager.getInstance().httpGetAsStringByDetail(params[1]);
			} else if (NET_WORK_TYPE_ADD_OR_CANCEL_COLLECT.equals(type)) {
				json.addProperty("item_id", productId);
				json.addProperty("accessToken", getAccessToken());
				// isCollection decides the endpoint: when the product is collected only id and
				// token are posted to cancel, otherwise the product fields are posted to add it.
				if (isCollection) {
					return doPostHttpRequestbyJson("https://203.0.113.10:8888/newapi/cancelMyCoupon", json);
				} else {
					// Reached through collectOrCancel, which refuses to start the add branch while
					// productDetailData is null.
					json.addProperty("title", productDetailData.getTitle());
					json.addProperty("pict_url", productDetailData.getPict_url());
					json.addProperty("reserve_price", productDetailData.getReserve_price());
					json.addProperty("zk_final_price", productDetailData.getZk_final_price());
					json.addProperty("volume", productDetailData.getVolume());
					// Coupon and category ids are posted as strings through String.valueOf.
					json.addProperty("coupon_id", String.valueOf(productDetailData.getCoupon_id()));
					json.addProperty("coupon_info", productDetailData.getCoupon_info());
					json.addProperty("coupon_end_time", productDetailData.getCoupon_end_time());
					json.addProperty("coupon_remain_count", productDetailData.getCoupon_remain_count());
					json.addProperty("coupon_share_url", productDetailData.getCoupon_share_url());
					json.addProperty("category_name", productDetailData.getCategory_name());
					json.addProperty("category_id", String.valueOf(productDetailData.getCategory_id()));
					json.addProperty("commission_rate", productDetailData.getCommission_rate());
					json.addProperty("coupon_amount", productDetailData.getCoupon_amount());
					return doPostHttpRequestbyJson("https://203.0.113.10:8888/newapi/appAddMyCoupon", json);

				}
			}
			// An unknown type returns null, and onPostExecute then calls no parser.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is hidden and the task cleared before the destroyed check, so a later
			// request is not blocked; after destroy no parser runs, since they all touch views.
			hideDialog();
			netWorkTask = null;
			if (isDestroyed()) {
				return;
			}
			if (NET_WORK_TYPE_LOAD_SHARE_INFO.equals(type)) {
				parseAndShowShareInfo(result);
			} else if (NET_WORK_TYPE_LOAD_PRODTCUT_INFO.equals(type)) {
				parseProductInfoResult(result);
			} else if (NET_WORK_TYPE_ADD_OR_CANCEL_COLLECT.equals(type)) {
				parseCollectOrCancel(result);
			}
		}
	}

	/**
	 * 解析出产品的分享信息
	 * 
	 * @param json
	 */
	private void parseAndShowShareInfo(String json) {
		// A null body or one Gson cannot parse is ignored without a toast. A success code opens
		// the share sheet, a login code starts a login that reloads on success, and any other code
		// shows the server message.
		if (json != null) {
			Gson gson = new Gson();
			try {
				shareInfo = gson.fromJson(json, ShareInfo.class);
			} catch (com.google.gson.JsonSyntaxException e) {
				shareInfo = null;
			}
			if (shareInfo != null) {
				String code = shareInfo.getCode();
				if (isRequestOk(code)) {
					showSelectDialog();
				} else if (isLoginCode(code)) {
					startLogin(LOGIN_FOR_LOAD_SHARE_INFO);
				} else {
					showToast(shareInfo.getMsg());
				}
			}
		}
	}

	private void showSelectDialog() {
		// Bottom sheet of share targets showing the share image through Glide. The copy-code entry
		// is wired but set GONE, so only the platform, save and cancel buttons appear.
		View view = View.inflate(this, R.layout.product_share_layout, null);
		view.findViewById(R.id.plat_qq).setOnClickListener(this);
		view.findViewById(R.id.copy_tkl).setOnClickListener(this);
		view.findViewById(R.id.plat_sina).setOnClickListener(this);
		view.findViewById(R.id.plat_qzone).setOnClickListener(this);
		view.findViewById(R.id.share_cancel).setOnClickListener(this);
		view.findViewById(R.id.plat_weichat).setOnClickListener(this);
		view.findViewById(R.id.plat_save_to_local).setOnClickListener(this);
		view.findViewById(R.id.plat_weichat_social).setOnClickListener(this);
		view.findViewById(R.id.copy_tkl).setVisibility(View.GONE);
		final ImageView imgView = (ImageView) view.findViewById(R.id.product_share_img);
		Glide.with(this).load(shareInfo.getShareImg()).into(imgView);
		sharePopupWindow = CommonPopupWindow.getWindow(this, view);
		sharePopupWindow.setClippingEnabled(true);
		sharePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		sharePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	private void showOrHideMoreInfoLayout() {
		Log.i(TAG, "showOrHideMoreInfoLayout");
		if (detailMoreInfoLayout.getVisibility() == View.VISIBLE) {
			detailMoreInfoLayout.setVisibility(View.GONE);
		} else {
			detailMoreInfoLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onScroll(int l, int t, int oldl, int oldt) {
		if (t > 0) {
			detailMoreInfoLayout.setVisibility(View.GONE);
		}
		if (t > first_title_bar.getHeight()) {
			first_title_bar.setVisibility(View.GONE);
			second_title_bar.setVisibility(View.VISIBLE);
			second_title_bar.setPadding(paddingLeft, paddingTop + StatusBarUtil.getStatusBarHeight(this), paddingRight,
					paddingBottom);
			Log.i(TAG, "height: " + second_title_bar.getHeight());
		} else {
			first_title_bar.setVisibility(View.VISIBLE);
			second_title_bar.setVisibility(View.GONE);
			second_title_bar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		View detail_select = findViewById(R.id.detail_select);
		View product_select = findViewById(R.id.product_select);
		View comment_select = findViewById(R.id.comment_select);
		RadioButton detail = (RadioButton) findViewById(R.id.detail);
		RadioButton product = (RadioButton) findViewById(R.id.product);
		RadioButton comment = (RadioButton) findViewById(R.id.comment);

		product_select.setVisibility(View.GONE);
		comment_select.setVisibility(View.GONE);
		detail_select.setVisibility(View.GONE);
		detail.getPaint().setFakeBoldText(false);
		product.getPaint().setFakeBoldText(false);
		comment.getPaint().setFakeBoldText(false);
		switch (checkedId) {
		case R.id.detail:
			detail_select.setVisibility(View.VISIBLE);
			detail.getPaint().setFakeBoldText(true);
			if (!isPostMessage)
				webView.loadUrl("javascript:window.emit('getAppTabValue','2')");
			isPostMessage = false;
			break;
		case R.id.product:
			product_select.setVisibility(View.VISIBLE);
			product.getPaint().setFakeBoldText(true);
			if (!isPostMessage)
				webView.loadUrl("javascript:window.emit('getAppTabValue','0')");
			isPostMessage = false;
			break;
		case R.id.comment:
			comment_select.setVisibility(View.VISIBLE);
			comment.getPaint().setFakeBoldText(true);
			if (!isPostMessage)
				webView.loadUrl("javascript:window.emit('getAppTabValue','1')");
			isPostMessage = false;
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK retries; a cancelled login leaves the action undone.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case LOGIN_FOR_LOAD_SHARE_INFO:
				loadProductShareInfo();
				break;
			case LOGIN_FOR_ADD_OR_CANCEL_COLLECT:
				collectOrCancel();
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the subscription so no EventDetailScrollType event reaches the destroyed
		// activity.
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 0)
	public void setRadioButtionStatus(EventDetailScrollType event) {
		String values = event.getType();
		RadioGroup group = (RadioGroup) findViewById(R.id.detail_group);
		int checkedId = group.getCheckedRadioButtonId();
		if (TextUtils.equals("0", values)) {// 商品
			if(checkedId != R.id.product)
				isPostMessage = true;
			((RadioButton) findViewById(R.id.product)).setChecked(true);
		} else if (TextUtils.equals("1", values)) {// 评论
			if(checkedId != R.id.comment)
				isPostMessage = true;
			((RadioButton) findViewById(R.id.comment)).setChecked(true);
		} else if (TextUtils.equals("2", values)) {// 详情
			if(checkedId != R.id.detail)
				isPostMessage = true;
			((RadioButton) findViewById(R.id.detail)).setChecked(true);
		}
	}
	

}
