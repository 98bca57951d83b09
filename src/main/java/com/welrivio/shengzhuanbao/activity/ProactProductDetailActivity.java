/*
 * Shows one limited-time product and drives its purchase flow. Each server call goes through a
 * single NetWorkTask whose type string picks both the request and the parser that runs on the UI
 * thread afterwards. The parsers chain further calls, so buying goes detail load, address check,
 * phone-binding check, then the confirm-order screen. A login or add-address screen opened partway
 * reports back through onActivityResult, which reruns the step that stopped. For an upcoming sale,
 * a handler ticks once a second on the server's clock and switches the page to the buying state
 * when the countdown ends.
 */
package com.welrivio.shengzhuanbao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.data.CustomService;
import com.welrivio.shengzhuanbao.data.TTwqProductsList;
import com.welrivio.shengzhuanbao.inter.UserPhoneBindCallBack;
import com.welrivio.shengzhuanbao.util.DateFormatUtil;
import com.welrivio.shengzhuanbao.util.GlideImageLoader;
import com.welrivio.shengzhuanbao.util.InterceptCallback;
import com.welrivio.shengzhuanbao.util.LocalTextUtil;
import com.welrivio.shengzhuanbao.util.Log;
import com.welrivio.shengzhuanbao.util.RoundBackgroundColorSpan;
import com.welrivio.shengzhuanbao.view.CommonPopupWindow;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.youth.banner.Banner;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 限量抢购详情
 */

@Route(path = "/app/ProactProductDetailActivity")
public class ProactProductDetailActivity extends MainOtherBaseActivity implements View.OnClickListener,View.OnScrollChangeListener,
		UserPhoneBindCallBack {

	private static final String TAG = "ProactProductDetailActivity";
	private static final int MSG_SHOW_CUT_DOWN_TIME = 0x1;
	/**
	 * The TYPE_ values are passed as params[0] to NetWorkTask and select both the request sent and
	 * the parser run on its result.
	 */
	private static final String TYPE_LOAD_DETAIL = "1";
	private static final String TYPE_CHECK_ADDRESS = "2";
	private static final String TYPE_CHECK_PHONE_BINDING = "3";
	private static final String TYPE_PRE_PREACT_ORDER = "4";

	/**
	 * Compared against the product's status string: "1" means buying is open now, "2" means the
	 * sale is scheduled for qgTime.
	 */
	private static final String PRODUCT_STATUS_QG = "1";
	private static final String PRODUCT_STATUS_YUYUE = "2";

	/**
	 * Request codes for startLogin and the add-address screen; onActivityResult maps each back to
	 * the network step to retry.
	 */
	private static final int LOGIN_FOR_CHECK_ADDRESS = 0x38;
	private static final int LOGIN_FOR_CHECK_PHONE_BINDING = 0x39;
	private static final int LOGIN_FOR_PROACT = 0x3a;
	private static final int REQUEST_FOR_ADD_ADDRESS = 0x21;


	private TextView place,volume,postage,channel;
	private ScrollView scrollView;
	//中部原价
	private TextView oldPrice;
	private TextView newPrice;
   //商品的描述
	private TextView description;
	private RelativeLayout priceInfo;
   //商品的名字
	private TextView productName;
   //底部商品的工具栏
	private TextView bottomBarBtnInfo;
	private TextView remianTimeInfo;
	private LinearLayout detailPicLayout;
	/**
	 * Filled from the "productId" intent extra; a value below 1 closes the screen in getInitData.
	 */
	@Autowired(name = "productId")
	int id;
	private TTwqProductsList tTwqProductsList;
	private ProgressBar remainAccountProgress;
	//更多的按钮视图信息
	private LinearLayout detailMoreInfoLayout;
	/**
	 * Non-null only while a request is in flight, which is how startNetWork drops overlapping
	 * requests.
	 */
	private NetWorkTask netWorkTask;
	/**
	 * Set once fewer than three minutes remain before qgTime; after that the button shows "即将抢购"
	 * and a tap on a scheduled item sends nothing.
	 */
	private boolean isRecentProact;
	//新的时间
	private String nowTime;
	//抢购的时间
	private String qgTime;
	/**
	 * Raw address-check response, kept so startConfirmOrder can pass it as the "data" extra.
	 */
	private String proactDataInfo;

	@Override
	protected void initViews() {
		detailMoreInfoLayout = (LinearLayout) findViewById(R.id.detial_more_info_layout);
		place = (TextView) findViewById(R.id.place);
		volume = (TextView) findViewById(R.id.volume);
		postage = (TextView) findViewById(R.id.postage);
		channel = (TextView) findViewById(R.id.channel);
		scrollView = (ScrollView) findViewById(R.id.srcollview);
		oldPrice = (TextView) findViewById(R.id.old_price);
		newPrice = (TextView) findViewById(R.id.new_price);
		priceInfo = (RelativeLayout) findViewById(R.id.price_info);
		description = (TextView) findViewById(R.id.description);
		productName = (TextView) findViewById(R.id.product_name);
		bottomBarBtnInfo = (TextView) findViewById(R.id.btn_info);

		remianTimeInfo = (TextView) findViewById(R.id.remain_time_info);
		detailPicLayout = (LinearLayout) findViewById(R.id.detail_pics_layout);
		remainAccountProgress = (ProgressBar) findViewById(R.id.remainAccountProgress);
	}
	@Override
	protected int initLayout() {
		return R.layout.activity_proact_product_detail;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initProgressDialog();
		setStatusBar();

		// Loading starts here, after the progress dialog has been set up, because NetWorkTask
		// shows it in onPreExecute.
		getInitData();
		setListeners();
	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	private void setListeners() {
		bottomBarBtnInfo.setOnClickListener(this);

		scrollView.setOnScrollChangeListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.more).setOnClickListener(this);
		findViewById(R.id.index).setOnClickListener(this);
		findViewById(R.id.search).setOnClickListener(this);
		findViewById(R.id.view_history).setOnClickListener(this);
		findViewById(R.id.classification).setOnClickListener(this);
		findViewById(R.id.custom_service).setOnClickListener(this);
	}

	/**
	 * Runs only when no task is pending; a tap while a request is running is ignored rather than
	 * queued, since onPostExecute clears the field.
	 */
	public void startNetWork(String... params)  {
		if (netWorkTask == null) {
			netWorkTask = new NetWorkTask();
			netWorkTask.execute(params);
		}
	}

	private void getInitData() {
		// A zero or negative id cannot name a product, so the screen closes instead of sending a
		// request.
		if (id < 1) {
			showToast(R.string.empty_param);
			finish();
		} else {
			startNetWork(TYPE_LOAD_DETAIL);
		}
	}

	/**
	 * One request per instance: the type chosen in doInBackground is kept in a field so
	 * onPostExecute can route the response to the matching parser.
	 */
	private class NetWorkTask extends AsyncTask<String,Void,String> {
		String type;

		@Override
		protected void onPreExecute() {
			showDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			type = params[0];
			JsonObject jsonObject = new JsonObject();
			if (TextUtils.equals(type, TYPE_LOAD_DETAIL)) {
				jsonObject.addProperty("os", "android");
				jsonObject.addProperty("productId", String.valueOf(id));
				jsonObject.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));

				return doPostHttpRequestbyJson("https://203.0.113.10:8888/newapi/proactItemGet",jsonObject);
			} else if (TextUtils.equals(type,TYPE_CHECK_ADDRESS)) {
				jsonObject.addProperty("status", "1");
				jsonObject.addProperty("accessToken", getAccessToken());

				return doPostHttpRequestbyJson("https://203.0.113.10:8888/newapi/appUserAddresses",jsonObject);
			} else if (TextUtils.equals(type,TYPE_CHECK_PHONE_BINDING)) {
				jsonObject.addProperty("accessToken", getAccessToken());

				return doPostHttpRequestbyJson("https://203.0.113.10:8888/newapi/isRelationPhone",jsonObject);
			} else if (TextUtils.equals(type,TYPE_PRE_PREACT_ORDER)) {
				jsonObject.addProperty("accessToken",getAccessToken());
				// The reminder push time is three minutes before the sale, for example a qgTime of
				// 10:00:00 gives a pushTime of 09:57:00.
				Date date = DateFormatUtil.parseDate("yyyy-MM-dd HH:mm:ss", tTwqProductsList.getQgTime());
				long pushTime = date.getTime() - (3 * 60 * 1000);
				jsonObject.addProperty("os", "android");
				jsonObject.addProperty("id",String.valueOf(tTwqProductsList.getId()));
				jsonObject.addProperty("timestamp",String.valueOf(System.currentTimeMillis()));
				jsonObject.addProperty("pushTime",DateFormatUtil.format("yyyy-MM-dd HH:mm:ss",new Date(pushTime)));

				return doPostHttpRequestbyJson("https://203.0.113.10:8888/newapi/androidOrderPush",jsonObject);
			}

			// An unknown type sends nothing and returns null, and onPostExecute then calls no
			// parser.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			hideDialog();
			// Cleared before parsing so a parser can start the next request in the chain through
			// startNetWork.
			netWorkTask = null;
			Log.i(TAG, "result is: " + result);
			if (TextUtils.equals(type, TYPE_LOAD_DETAIL)) {
				parseLoadDetailResult(result);
			} else if (TextUtils.equals(type, TYPE_CHECK_ADDRESS)) {
				parseCheckAddressResult(result);
			} else if (TextUtils.equals(type, TYPE_CHECK_PHONE_BINDING)) {
				parseCheckPhoneBindResult(result);
			} else if (TextUtils.equals(type, TYPE_PRE_PREACT_ORDER)) {
				parsePreProactOrder(result);
			}
		}
	}

	/**
	 * Fills every view from tTwqProductsList; it is called again from showCountDownTime when a
	 * scheduled sale opens, with the status already switched to "1", so the page redraws in the
	 * buying layout.
	 */
	private void showView() {
		showProductName();
		channel.setText(tTwqProductsList.getChannel());
		description.setText(tTwqProductsList.getDescription());
		place.setText("发货: " + tTwqProductsList.getPlace());
		volume.setText( "月销量: " +tTwqProductsList.getVolume());
		postage.setText(  "快递: " + tTwqProductsList.getPostage() +  "元");
		newPrice.setText("￥" + LocalTextUtil.formatDoubleText(tTwqProductsList.getQgPrice()));
		oldPrice.setText("原价" + " ￥" + LocalTextUtil.formatDoubleText(tTwqProductsList.getPrice()));
		// OR-ing the flag keeps the existing paint flags and adds a strike-through to the original
		// price.
		oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		//根据不同状态变化 改变 原价  抢购时间 倒计时
		if (TextUtils.equals(PRODUCT_STATUS_QG,tTwqProductsList.getStatus())) {
			// 正在抢购的商品(status=1)
			bottomBarBtnInfo.setText("立即抢购");
			remainAccountProgress.setVisibility(View.VISIBLE);
			findViewById(R.id.remian_time).setVisibility(View.GONE);
			findViewById(R.id.yuyue_info).setVisibility(View.VISIBLE);
			remianTimeInfo.setText("仅限" +  tTwqProductsList.getTotalNum() + "件");
			bottomBarBtnInfo.setBackgroundResource(R.drawable.product_detail_bottom_bar_qianggou_background);
			priceInfo.setBackgroundResource(R.drawable.proact_detail_price_info_background_qianggou);
		} else if (TextUtils.equals(PRODUCT_STATUS_YUYUE,tTwqProductsList.getStatus())) {
			//预约抢购商品(status=2)
			if (isRecentProact) {
				bottomBarBtnInfo.setText("即将抢购");
			} else {
				bottomBarBtnInfo.setText("预约抢购");
			}
			// qgTime must be set before the first tick, since showCountDownTime parses it;
			// sendEmptyMessage starts the once-a-second countdown chain in handler.
			qgTime = tTwqProductsList.getQgTime();
			handler.sendEmptyMessage(MSG_SHOW_CUT_DOWN_TIME);
			remainAccountProgress.setVisibility(View.GONE);
			findViewById(R.id.yuyue_info).setVisibility(View.VISIBLE);
			findViewById(R.id.remian_time).setVisibility(View.VISIBLE);
			priceInfo.setBackgroundResource(R.drawable.proact_detail_price_info_background_yuyue);
			bottomBarBtnInfo.setBackgroundResource(R.drawable.product_detail_bottom_bar_yuyue_background);
		}

		Banner banner = (Banner) findViewById(R.id.banner);
		String bannerImgs = tTwqProductsList.getBannerImgs();
		if (TextUtils.isEmpty(bannerImgs)) {
			banner.setVisibility(View.GONE);
		} else {
			banner.setImageLoader(new GlideImageLoader());
			// The banner field holds comma-separated image URLs; an empty string hides the banner
			// instead.
			List<String> images = Arrays.asList(bannerImgs.split(","));
			banner.setImages(images);
			banner.setBannerStyle(1);
			banner.setIndicatorGravity(6);
			banner.start();
		}

		String detailImgs = tTwqProductsList.getDetailImgs();
		if (detailImgs != null) {
			String[] imgs = detailImgs.split(",");
			// Cleared first so a second showView call, such as when the countdown ends, does not
			// add the detail images twice.
			detailPicLayout.removeAllViews();
			ImageView iv;
			for (int i = 0; i < imgs.length; i++) {
				iv = new ImageView(this);
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				iv.setAdjustViewBounds(true);
				Glide.with(this).load(imgs[i]).asBitmap().fitCenter().into(iv);
				detailPicLayout.addView(iv);
			}
		}
	}

	/**
	 * Returns true while time remains, which tells handler to schedule the next tick. False means
	 * the sale has opened or the times failed to parse; both stop the countdown.
	 */
	private boolean showCountDownTime() {
		try {
			boolean result = true;
			Date qgDate = DateFormatUtil.parseDate("yyyy-MM-dd HH:mm:ss", qgTime);
			Date nowDate = DateFormatUtil.parseDate("yyyy-MM-dd HH:mm:ss", nowTime);
			// Example: 90,061,000 ms splits into 1 day, 1 hour, 1 minute and 1 second; the hours
			// then absorb the days, and the text reads "25:01:01".
			long millis = qgDate.getTime() - nowDate.getTime();

			long days = millis / (1000 * 60 * 60 * 24);

			long hours = (millis / (1000 * 60 * 60)) - (days * 24);

			long minutes = (millis / (1000 * 60)) - (days * 24 * 60)
					- (hours * 60);
			long seconds = millis / 1000 - days * 24 * 60 * 60 - hours * 60
					* 60 - minutes * 60;

			// Under three minutes left, the button switches to "即将抢购" and isRecentProact blocks
			// the reminder request.
			if (millis < (3 * 60 * 1000)) {
				isRecentProact = true;
				bottomBarBtnInfo.setText("即将抢购");
			}

			StringBuilder stringBuilder = new StringBuilder();
			// All parts are zero or negative once less than one second remains, because Java
			// integer division rounds toward zero; the item is then redrawn as on sale.
			if (days <= 0 && hours <= 0 && minutes <= 0 && seconds <= 0) {
				tTwqProductsList.setStatus(PRODUCT_STATUS_QG);
				showView();
				result = false;
				return result;
			} else {
				// Days are folded into hours, so the display has no day field and can show more
				// than 24 hours.
				hours += days * 24;
				if (hours > 0) {
					if (hours < 10) {
						stringBuilder.append("0");
					}
					stringBuilder.append(hours);
					stringBuilder.append(":");
				} else {
					stringBuilder.append("00");
					stringBuilder.append(":");
				}
				if (minutes < 10) {
					stringBuilder.append("0");
				}
				stringBuilder.append(minutes);
				stringBuilder.append(":");
				if (seconds < 10) {
					stringBuilder.append("0");
				}
				stringBuilder.append(seconds);
				// a failure while showing the text keeps the countdown running
				try {
					TextView remainTime = (TextView) findViewById(R.id.remian_time);
					remainTime.setText(stringBuilder);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private void showProductName() {
		// The span covers the first four characters, exactly the "限量抢购" label, drawn as a rounded
		// tag whose colour depends on whether the sale is scheduled or open.
		SpannableString spannableString = new SpannableString("限量抢购 "
				+ tTwqProductsList.getTitle().trim());
		String color;
		if (TextUtils.equals(tTwqProductsList.getStatus(), PRODUCT_STATUS_YUYUE)) {
			color = "#2FA867";
		} else {
			color = "#FF5519";
		}
		spannableString.setSpan(new RoundBackgroundColorSpan(Color.parseColor(color),Color.parseColor("#FFFFFF")),0, 4,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		//文本的显示
		productName.setText(spannableString);
	}

	/**
	 * Drives the countdown: each message redraws the remaining time and, while it continues, moves
	 * nowTime on one second and posts the next message a second later.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_SHOW_CUT_DOWN_TIME) {
				boolean isContinue = showCountDownTime();
				if (isContinue) {
					Date date = DateFormatUtil.parseDate(
							"yyyy-MM-dd HH:mm:ss", nowTime);
					// nowTime is advanced by hand rather than read from the device, so the
					// countdown stays tied to the server time from the detail response.
					date.setTime(date.getTime() + 1000);
					nowTime = DateFormatUtil.format(
							"yyyy-MM-dd HH:mm:ss", date);
					handler.sendEmptyMessageDelayed(MSG_SHOW_CUT_DOWN_TIME, 1000);
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finishActivity();
				break;
			case R.id.btn_info:
				// A scheduled item books a reminder unless the sale is under three minutes away;
				// an item on sale starts the address, phone and confirm chain.
				if (TextUtils.equals(PRODUCT_STATUS_YUYUE, tTwqProductsList.getStatus())) {
					if (!isRecentProact) {
						startNetWork(TYPE_PRE_PREACT_ORDER);
					}
				} else if (TextUtils.equals(PRODUCT_STATUS_QG,
						tTwqProductsList.getStatus())){
					//正在抢购
					startNetWork(TYPE_CHECK_ADDRESS);
				}
				break;
			case R.id.more:
				showOrHideMoreInfoLayout();
				break;
			case R.id.index:
				detailMoreClick("home", false);
				break;
			// The confirm button lives in the popup built by showMsg, which sets this activity as
			// its listener.
			case R.id.confirm:
				hidePopupWindow();
				break;
			case R.id.search:
				detailMoreClick("search", true);
				break;
			case R.id.classification:
				detailMoreClick("category", false);
				break;
			case R.id.custom_service:
				CustomService.getInstance(this).showCustomService();
				break;
			case R.id.view_history:
				showWebActivity("http://203.0.113.10:7888/preapp/history.html",getResources().getString(R.string.view_history),true);
				break;
			default:
				break;
		}
	}

	/**
	 * Shows the server message in a centred popup after a reminder is booked; popupWindow is the
	 * shared field that hidePopupWindow closes.
	 */
	public void showMsg(String msg) {
		Log.i("BaseActivity", "showErrorMsg");
		View view = View.inflate(this, R.layout.bind_phone_altert_view, null);
		TextView textView = (TextView) view.findViewById(R.id.error_info);
		textView.setText(msg);

		view.findViewById(R.id.confirm).setOnClickListener(this);

		((TextView) view.findViewById(R.id.confirm)).setTextColor(resources
				.getColor(R.color.btn_blue));
		popupWindow = CommonPopupWindow.getWindow(this, view);
		view.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				Log.i("BaseActivity", "onKey");
				// Back on the popup closes it and the whole screen.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					hidePopupWindow();
					popupWindow = null;
					finish();
				}
				// Returning false leaves the key event unconsumed.
				return false;
			}

		});
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

	}

	/**
	 * Toggles the more-options menu opened by the "more" button.
	 */
	private void showOrHideMoreInfoLayout() {
		Log.i(TAG, "showOrHideMoreInfoLayout");
		if (detailMoreInfoLayout.getVisibility() == LinearLayout.VISIBLE) {
			detailMoreInfoLayout.setVisibility(LinearLayout.GONE);
		} else {
			detailMoreInfoLayout.setVisibility(LinearLayout.VISIBLE);
		}
	}

	@Override
	public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX,
							   int oldScrollY) {
		// Any scroll position below the top hides the more-options menu.
		if (scrollY > 0) {
			if (detailMoreInfoLayout.getVisibility() == LinearLayout.VISIBLE) {
				detailMoreInfoLayout.setVisibility(LinearLayout.GONE);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending countdown messages so no tick touches views after the activity is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onBindSuccess() {
		startConfirmOrder();
	}

	private void parsePreProactOrder(String result) {
		// An empty result means the request failed; the toast depends on whether the network is
		// available.
		if (TextUtils.isEmpty(result)) {
			showToast(isNetWorkEnable() ? R.string.handler_failed
					: R.string.net_work_is_not_avaliable);
		} else {
			try {
				JSONObject jsonObject = new JSONObject(result);
				String code = jsonObject.optString("code");
				// Success shows the server message in a popup; a login code starts login and then
				// resends the reminder request through onActivityResult.
				if (isRequestOk(code)) {
					showMsg(jsonObject.optString("msg"));
				} else {
					if (isLoginCode(code)) {
						startLogin(LOGIN_FOR_PROACT);
					} else {
						showToast(jsonObject.optString("msg"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast(R.string.handler_failed);
			}
		}
	}

	/**
	 * Last check before ordering: success opens confirm-order, a login code retries after login,
	 * and any other code asks the user to bind a phone. A result that does not parse falls into
	 * the catch.
	 */
	private void parseCheckPhoneBindResult(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			String code = jsonObject.optString("code");
			if (isRequestOk(code)) {
				startConfirmOrder();
			} else {
				if (isLoginCode(code)) {
					startLogin(LOGIN_FOR_CHECK_PHONE_BINDING);
				} else {
					showBindPhoneView(false,resources.getString(R.string.proact_bind_phone_dialog_tittle),this);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToast(R.string.load_info_failed);
		}
	}

	/**
	 * First step of buying. On success it stores the response and checks phone binding next.
	 */
	private void parseCheckAddressResult(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			String code = jsonObject.optString("code");
			Log.i(TAG, "code is: " + code);
			if (isRequestOk(code)) {
				// Kept for startConfirmOrder, which forwards it as the "data" extra.
				proactDataInfo = result;
				startNetWork(TYPE_CHECK_PHONE_BINDING);
			} else {
				if (isLoginCode(code)) {
					startLogin(LOGIN_FOR_CHECK_ADDRESS);
				} else {
					showToast(jsonObject.optString("msg"));
					// Code "0" also opens the add-address screen; returning from it with RESULT_OK
					// reruns this address check.
					if (TextUtils.equals(code, "0")) {
						ARouter.getInstance().build("/app/AddAdressActivity").navigation(this,REQUEST_FOR_ADD_ADDRESS,new InterceptCallback());
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			showToast(R.string.load_info_failed);
		}
	}

	/**
	 * Sends the product and the stored address response to the confirm-order screen, flagged as a
	 * limited-time order.
	 */
	private void startConfirmOrder() {
		ARouter.getInstance().build("/app/ConfirmOrderActivity")
				.withBoolean("isProact", true)
				.withString("data", proactDataInfo)
				.withSerializable("item", tTwqProductsList)
				.navigation(this,new InterceptCallback() );
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		// Only RESULT_OK resumes the flow; each request code reruns the step that asked for login
		// or an address.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case LOGIN_FOR_CHECK_ADDRESS:
					startNetWork(TYPE_CHECK_ADDRESS);
					break;
				case LOGIN_FOR_CHECK_PHONE_BINDING:
					startNetWork(TYPE_CHECK_PHONE_BINDING);
					break;
				case LOGIN_FOR_PROACT:
					startNetWork(TYPE_PRE_PREACT_ORDER);
					break;
				case REQUEST_FOR_ADD_ADDRESS:
					startNetWork(TYPE_CHECK_ADDRESS);
					break;
			}
		}
	}

	/**
	 * Any failure closes the screen, so later code can rely on tTwqProductsList being set once
	 * showView runs.
	 */
	private void parseLoadDetailResult(String result) {
		if (TextUtils.isEmpty(result)) {
			showToast(isNetWorkEnable() ? R.string.load_info_failed
					: R.string.net_work_is_not_avaliable);
			finish();
		} else {
			try {
				JSONObject resultObject = new JSONObject(result);
				if (isRequestOk(resultObject.optString("code"))) {
					// Saved for the countdown, which starts from this server time instead of the
					// device clock.
					nowTime = resultObject.optString("nowTime");
					JSONObject myProductObject = resultObject
							.optJSONObject("tTwqProducts");
					Gson gson = new Gson();
					// A missing "tTwqProducts" becomes the string "null", which Gson parses to
					// null, so the null check below handles it.
					tTwqProductsList = gson.fromJson(String.valueOf(myProductObject), TTwqProductsList.class);
					if (tTwqProductsList != null) {
						showView();
					} else {
						showToast(R.string.load_info_failed);
						finish();
					}

				} else {
					showToast(resultObject.optString("msg"));
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast(R.string.load_info_failed);
				finish();
			}
		}
	}
}
