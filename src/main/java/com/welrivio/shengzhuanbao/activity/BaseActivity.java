package com.welrivio.shengzhuanbao.activity;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.application.MyApplication;
import com.welrivio.shengzhuanbao.data.AliEntity;
import com.welrivio.shengzhuanbao.data.Const;
import com.welrivio.shengzhuanbao.data.InnerNavigation;
import com.welrivio.shengzhuanbao.data.OutNavigation;
import com.welrivio.shengzhuanbao.data.GussYouLike;
import com.welrivio.shengzhuanbao.event.EventCheckUpdateData;
import com.welrivio.shengzhuanbao.util.InterceptCallback;
import com.welrivio.shengzhuanbao.util.LocalTextUtil;
import com.welrivio.shengzhuanbao.util.Log;
import com.welrivio.shengzhuanbao.util.NetWorkUtil;
import com.welrivio.shengzhuanbao.util.OkHttpClientManager;
import com.welrivio.shengzhuanbao.util.SharedPreferenceUtil;
import com.welrivio.shengzhuanbao.util.StatusBarUtil;
import com.welrivio.shengzhuanbao.util.ToastUtil;
import com.welrivio.shengzhuanbao.util.User;
import com.welrivio.shengzhuanbao.view.CommonPopupWindow;
import com.welrivio.shengzhuanbao.view.CustomProgressDialog;
import com.welrivio.shengzhuanbao.view.TDialogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnBindViewListener;
import com.timmy.tdialog.listener.OnViewClickListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.core.AsyncTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public abstract class BaseActivity extends AppCompatActivity
{
	private static final String TAG = "BaseActivity";
	private static final String NET_WORK_TYPE_LOAD_PRODUCT_PROFIT_INFO = "13";
	private static final String NET_WORK_TYPE_LOAD_AUTH_INFO = "12";

	protected boolean isStartUp = false;

	protected Resources resources;

	private GussYouLike productProfitInfo;

	protected CommonPopupWindow popupWindow;

	protected CustomProgressDialog customProgressDialog;
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			switch(msg.what)
			{
				case Const.RequestCode.SHOW_DIALOG:
					showDialog();
					break;
				case Const.RequestCode.HIDE_DIALOG:
					hideDialog();
					break;
			}
		}
	};
	private NetWorkTask netWorkTask;
	private String productProfitUrl;
	protected void initProgressDialog() {
		if (customProgressDialog == null) {
			customProgressDialog = CustomProgressDialog.createDialog(this);
			customProgressDialog.setCancelable(false);
		}
	}

	public void showDialog() {
		if ((customProgressDialog != null) && (!customProgressDialog.isShowing()))
		{
			customProgressDialog.show();
		}
	}

	public void hideDialog() {
		if ((customProgressDialog != null) && (customProgressDialog.isShowing()))
			customProgressDialog.dismiss();
	}

	private class NetWorkTask extends AsyncTask<String, Void, String>
	{
		private String type;
		protected void onPreExecute()
		{
			showDialog();
		}

		protected String doInBackground(String[] params) {
			type = params[0];
			if (NET_WORK_TYPE_LOAD_AUTH_INFO.equals(type))
			{
				JsonObject object = new JsonObject();
				object.addProperty("accessToken", getAccessToken());
				return doPostHttpRequestbyJson("https://203.0.113.1:8888/newapi/taobGetAuth", object);
			}
			else if (NET_WORK_TYPE_LOAD_PRODUCT_PROFIT_INFO.equals(type))
			{
				String url = String.format("https://203.0.113.1:8888/newapi/openCopySearch?deviceKey=%1$s&content=%2$s",
						MyApplication.getDeviceKey(), URLEncoder.encode(params[1]));
				return OkHttpClientManager.getInstance().httpGetAsString(url);
			}
			return null;
		}

		protected void onPostExecute(String result)
		{
			hideDialog();
			netWorkTask = null;
			if (NET_WORK_TYPE_LOAD_AUTH_INFO.equals(type))
			{
				parseLoadAuthInfoResult(result);
			}
			else if (NET_WORK_TYPE_LOAD_PRODUCT_PROFIT_INFO.equals(type))
			{
				parseAndShowProductProfitInfo(result);
			}
		}
	}

	private void startNetWork(String... params) {
		if (netWorkTask == null)
		{
			netWorkTask = new NetWorkTask();
			netWorkTask.execute(params);
		}
	}

	protected boolean isNetWorkEnable() {
		return NetWorkUtil.isConnected(this);
	}

	public void showToast(int resId) {
		showToast(resources.getString(resId));
	}

	public void showToast(String info) {
		ToastUtil.showToast(this, info);
	}

	protected void startTaoBaoAuth() {
		Log.i(TAG, "请完成应用授权");
		if (isLogined()) {
			startNetWork(NET_WORK_TYPE_LOAD_AUTH_INFO);
		} else {
			startLogin(LOGIN_FOR_GET_AUTH_INFO);
		}

	}

	protected String getAccessToken() {
		return User.getAccessToken(this);
	}

	private static final int LOGIN_FOR_GET_AUTH_INFO = 12;


	protected void startLogin(int requestCode) {
		ARouter.getInstance().build("/app/LoginActivity")
				.withBoolean("isApi", true)
				.navigation(this, requestCode, new InterceptCallback());
	}

	/**
	 * The server's answer read as the given type; null when it is no JSON of that form.
	 */
	protected static <T> T parseAnswer(String result, Class<T> type) {
		try {
			return new Gson().fromJson(result, type);
		} catch (JsonSyntaxException e) {
			return null;
		}
	}

	protected boolean isRequestOk(String code) {
		return TextUtils.equals(Const.RequestCode.HTTP_REQUEST_OK, code);
	}

	protected boolean isLoginCode(String code) {
		return TextUtils.equals(Const.RequestCode.HTTP_REQUEST_LOGIN_CODE, code);
	}

	protected void parseLoadAuthInfoResult(String result) {
		try {
			if (TextUtils.isEmpty(result)) {
				showToast(R.string.load_auth_info_failed);
			} else {
				JSONObject jsonObject = new JSONObject(result);
				String code = jsonObject.optString("code");
				if (isRequestOk(code)) {
					String authUrl = jsonObject.optString("msg");
					if (TextUtils.isEmpty(authUrl) || !URLUtil.isValidUrl(authUrl)) {
						showToast(R.string.load_auth_info_failed);
					} else {
						AliEntity.getInstance(this).openUrl(authUrl, this, true);
					}
				} else if (isLoginCode(code)){
					startLogin(LOGIN_FOR_GET_AUTH_INFO);
				} else {
					showToast(jsonObject.optString("msg"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected String doPostHttpRequestbyJson(String url, JsonObject jsonObject) {
		return OkHttpClientManager.getInstance().doPostHttpRequestbyJson(url, jsonObject);
	}

	public void loadProductProfitInfo() {
		ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		boolean isCheckUpdate = true;
		CharSequence text = clipboardManager.getText();
		if (text != null) {
			productProfitUrl = text.toString();
			// Non-numeric clipboard text is looked up as a product link
			if (!TextUtils.isEmpty(productProfitUrl) && !TextUtils.isDigitsOnly(productProfitUrl) && netWorkTask == null) {
				isCheckUpdate = false;
				startNetWork(NET_WORK_TYPE_LOAD_PRODUCT_PROFIT_INFO, productProfitUrl);
			}
		}
		if (isCheckUpdate) {
			sendCheckUpdateMessage(true);
		}

	}

	private void parseAndShowProductProfitInfo(String profitResult) {
		List<String> knownCodes = new ArrayList<>();
		Collections.addAll(knownCodes, "0", "1", "2", "10001");
		boolean isCheckUpdate = true;
		try {
			Gson gson = new Gson();
			productProfitInfo = gson.fromJson(profitResult, GussYouLike.class);
			if (productProfitInfo != null) {
				View customView = null;
				hidePopupWindow();
				String code = productProfitInfo.getCode();
				if (knownCodes.contains(code)) {
					if (TextUtils.equals("1", code)) {
						customView = View.inflate(this, R.layout.new_product_view, null);
						TextView oldPriceTV = (TextView) customView.findViewById(R.id.old_price);
						ImageView productCover = (ImageView) customView.findViewById(R.id.product_cover);
						Glide.with(this).load(productProfitInfo.getPict_url()).into(productCover);
						customView.findViewById(R.id.delete).setOnClickListener(new OnClickListener());
						customView.findViewById(R.id.take_product_profit).setOnClickListener(new OnClickListener());
						((TextView) customView.findViewById(R.id.product_info)).setText(productProfitInfo.getTitle());
						TextView nowPriceTV = (TextView) customView.findViewById(R.id.now_price);
						nowPriceTV.setText("￥" + (productProfitInfo.getReserve_price() - productProfitInfo.getCoupon_amount()));
						((TextView) customView.findViewById(R.id.coupon_info)).setText("预估返" + productProfitInfo.getCommission_amount() + "元");
						if (TextUtils.isEmpty(productProfitInfo.getCoupon_info())) {
							customView.findViewById(R.id.coupon_amount_layout).setVisibility(View.GONE);
						} else {
							((TextView) customView.findViewById(R.id.coupon_amount)).setText(productProfitInfo.getCoupon_amount() + "元券");
						}
						oldPriceTV.setText("￥" + productProfitInfo.getReserve_price());
						oldPriceTV.setPaintFlags(oldPriceTV.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
						SharedPreferenceUtil.putString(this, SHARE_KEY_PRODUCT_PROFIT_LINK, productProfitUrl);
					} else if (TextUtils.equals(code, "0")) {
						customView= View.inflate(this, R.layout.empty_profit_result_view, null);
						customView.findViewById(R.id.see_other).setOnClickListener(new OnClickListener());
						customView.findViewById(R.id.hide_window).setOnClickListener(new OnClickListener());
						((TextView) customView.findViewById(R.id.info)).setText(productProfitInfo.getMsg());
					} else if (TextUtils.equals(code, "2")) {
						customView = View.inflate(this, R.layout.recommend_same_profit_view, null);
						customView.findViewById(R.id.search_the_same_product).setOnClickListener(new OnClickListener());
						customView.findViewById(R.id.hide_window).setOnClickListener(new OnClickListener());
						((TextView) customView.findViewById(R.id.info)).setText(productProfitInfo.getTitle());
					} else if (TextUtils.equals(code, "10001")) {
						customView = View.inflate(this, R.layout.zsy_active_prize_view, null);
						ImageView takePrizeBtn = (ImageView) customView.findViewById(R.id.take_prize_btn);
						Glide.with(this).load(R.mipmap.take_prize_btn).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(takePrizeBtn);
						takePrizeBtn.setOnClickListener(new OnClickListener());

					}
					if (null != customView) {
						isCheckUpdate = false;
						LocalTextUtil.clearClipBoard(this);
						popupWindow = CommonPopupWindow.getWindow(this, customView);
						popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		sendCheckUpdateMessage(isCheckUpdate);
	}

	private void sendCheckUpdateMessage(boolean start) {
		EventBus.getDefault().post(new EventCheckUpdateData(start));
	}

	public void webEnableBack() {
		View backView = findViewById(R.id.back);
		if(backView!=null)
			backView.setOnClickListener(new OnClickListener());
	}

	public void fullScreen() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ARouter.getInstance().inject(this);
		PushAgent.getInstance(this).onAppStart();
		if(initLayout()!=0){
			setContentView(initLayout());
			webEnableBack();
		}

		resources=getResources();
		initViews();
		setStatusBarColor();
		isStartUp=false;
		verifInternetPermissions();
	}

	private static  String[] PERMISSIONS_NETWORK ={
			Manifest.permission.INTERNET,
	};

	protected abstract void initViews();

	public void verifInternetPermissions() {
		try {
			if(ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET)!= PackageManager.PERMISSION_DENIED){
				ActivityCompat.requestPermissions(this,PERMISSIONS_NETWORK,4);
			}
		} catch (Exception e) {
			e.printStackTrace();

		}


	}

	protected abstract int initLayout();


	@Override
	protected void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
		if (!isStartUp) {
			loadProductProfitInfo();
		}
	}
	@Override
	protected void onStop(){
		super.onStop();
	}

	@Override
	protected void onStart(){
		super.onStart();
	}
	@Override
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		hideDialog();
		hidePopupWindow();
		popupWindow = null;
		customProgressDialog = null;
	}

	public void setStatusBar() {
		StatusBarUtil.setStatusBar(this);
	}

	protected void setStatusBarColor() {
		StatusBarUtil.setStatusBarColor(this);
	}

	public void finishActivity(){
		finish();
	}

	public void setTopTitie(int titleResId){

		((TextView) findViewById(R.id.title)).setText(titleResId);

	}

	public void setTopTitie(String title) {

		((TextView) findViewById(R.id.title)).setText(title);

	}


	private class OnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.back:
					finish();
					break;
				case R.id.hide_window:
				case R.id.delete:
				case R.id.see_other:
				case R.id.active_close:
				case R.id.custom_info_view_delete:
				case R.id.active_confirm:
					hidePopupWindow();
					break;
				case R.id.take_product_profit:
					hidePopupWindow();
					takeProductProfit();
					//去赚钱
					break;
				case R.id.search_the_same_product:
					searchSameProduct();
					break;
				case R.id.take_prize_btn:
					hidePopupWindow();
					showActiveSuccess();
					break;
			}
		}
	}

	private void showActiveSuccess() {
		View view = View.inflate(this, R.layout.active_success_view, null);
		view.findViewById(R.id.active_close).setOnClickListener(new OnClickListener());
		view.findViewById(R.id.active_confirm).setOnClickListener(new OnClickListener());
		((TextView) view.findViewById(R.id.fee)).setText(productProfitInfo == null ? "200书币，新年快乐" : productProfitInfo.getMsg());
		((TextView) view.findViewById(R.id.info)).setText(productProfitInfo == null ? "" : productProfitInfo.getTitle());
		popupWindow = CommonPopupWindow.getWindow(this, view);
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	protected boolean isLogined() {
		String accessToken = getAccessToken();
		return !(accessToken == null || accessToken.length() < 6)
				&& !TextUtils.isEmpty(User.getUserPhone(this));

	}

	private void searchSameProduct() {
		hidePopupWindow();
		String url = String.format("http://203.0.113.1:7888/preapp/result.html?query=%1$s",
				URLEncoder.encode(productProfitInfo.getTitle()));
		OutNavigation outNavigation = new OutNavigation(url, productProfitInfo.getTitle());
		ARouter.getInstance().build("/app/WebActivity")
				.withSerializable("data", outNavigation).navigation(this, new InterceptCallback());
	}

	private void takeProductProfit() {
		String url = String.format("http://203.0.113.1:7888/preapp/detail.html?product_id=%1$s&category_id=%2$s&user_type=%3$s&from=%4$s&&cat_id=undefined",
				productProfitInfo.getItem_id(), productProfitInfo.getCategory_id(), productProfitInfo.getUser_type(), 11);
		InnerNavigation innerNavigation = new InnerNavigation(url, "", false);
		InnerNavigation.BackValue backValue = new InnerNavigation.BackValue(productProfitInfo.getCommission_amount(), 0);
		innerNavigation.setBackValue(backValue);
		ARouter.getInstance().build("/app/NewProductDetailActivity")
				.withSerializable("data", innerNavigation).navigation(this, new InterceptCallback());
	}

	public void hidePopupWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public void showErrorMsg(final String errorMsg) {
		Log.i(TAG, "showErrorMsg");
		TDialog.Builder builder= TDialogUtil.createBuilder(this, R.layout.bind_phone_altert_view, true, Gravity.CENTER);
		builder.setOnBindViewListener(new OnBindViewListener() {
			@Override
			public void bindView(BindViewHolder viewHolder) {
				viewHolder.setText(R.id.error_info, errorMsg);
			}
		});
		builder.addOnClickListener(R.id.confirm);
		builder.setOnViewClickListener(new OnViewClickListener() {
			@Override
			public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
				if (view.getId() == R.id.confirm) {
					tDialog.dismiss();
				}
			}
		});

		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
		builder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case LOGIN_FOR_GET_AUTH_INFO:
					startTaoBaoAuth();
					break;
				default:
					break;
			}
		}
	}

	protected void showWebActivity(String oriUrl, String title, boolean interceptLogin) {
		OutNavigation outNavigation = new OutNavigation(oriUrl, title);
		ARouter.getInstance().build("/app/WebActivity")
				.withBoolean("shouldInterCepteLogin", interceptLogin)
				.withSerializable("data", outNavigation).navigation(this, new InterceptCallback());
	}

	private static final String SHARE_KEY_PRODUCT_PROFIT_LINK="productProfitUrl";
}
