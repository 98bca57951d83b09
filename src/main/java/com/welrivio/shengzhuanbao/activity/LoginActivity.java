/*
 * Runs a two-step phone login: the user enters an 11-digit number, asks for an SMS code, then
 * types the code and submits it. MyTextWatch copies the live input into phoneNumber and verifyCode
 * and enables the Next and Confirm buttons. onClick starts a NetWorkTask only after the input is
 * checked. The task posts JSON in the background and hands the reply to one of two parsers. The
 * Handler runs a 60-second resend countdown. onLoginSuccess saves the user and then picks the next
 * screen from the injected routing flags.
 */
package com.welrivio.shengzhuanbao.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.event.EventServerPageLogin;
import com.welrivio.shengzhuanbao.util.Log;
import com.welrivio.shengzhuanbao.util.User;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

@Route(path = "/app/LoginActivity")
public class LoginActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = "LoginActivity";

	/**
	 * These type tags pick the request NetWorkTask sends and the input field each MyTextWatch
	 * tracks.
	 */
	private static final String NETWORK_TYPE_GET_VERIFY = "2";
	private static final String NETWORK_TYPE_COMMIT_VERIFY = "3";

	/**
	 * Message code for one countdown tick handled by handler.
	 */
	private static final int REFRESH_REMAIN_SECOND = 0x06;

	private EditText phoneEt;
	private TextView getVerifyCode;
	private TextView btnLoginConfirm;
	private EditText verifyCodeEt;
	private TextView btnLoginNext;

	/**
	 * Filled from intent extras by the generated ARouter injector; onLoginSuccess reads them to
	 * choose where to go after login.
	 */
	@Autowired(name = "redirectPath")
	String redirectPath;
	@Autowired(name = "bundle")
	Bundle bundle;
	@Autowired(name = "isApi")
	boolean isApi;
	@Autowired(name = "isFromWeb")
	boolean isFromWeb;
	@Autowired(name = "isPush")
	boolean isPush;


	/**
	 * Latest text of the two inputs, written by MyTextWatch and read by NetWorkTask on its
	 * background thread; both stay null until the user first edits the field.
	 */
	private String phoneNumber;
	private String verifyCode;

	/**
	 * Seconds left before the code can be requested again: set to 60 after a send succeeds and to
	 * 0 on login.
	 */
	private int remainSecond = 0;

	/**
	 * Non-null while a request is in flight; onPostExecute sets it back to null.
	 */
	private NetWorkTask netWorkTask;

	@Override
	protected void initViews() {
		phoneEt = (EditText) findViewById(R.id.phone_et);
		btnLoginConfirm = (TextView) findViewById(R.id.confirm);
		verifyCodeEt = (EditText) findViewById(R.id.verify_code_et);
		btnLoginNext = (TextView) findViewById(R.id.btn_login_next);
		getVerifyCode = (TextView) findViewById(R.id.get_verify_code);

		// 设置输入禁止输入空格
		setEditTextInhibitInputSpace(phoneEt, 11);
		// The phone field takes at most 11 characters and the code field at most 6.
		setEditTextInhibitInputSpace(verifyCodeEt, 6);

		getVerifyCode.setClickable(true);
		// Next and Confirm start disabled; MyTextWatch turns them on once the input qualifies.
		btnLoginNext.setClickable(false);
		btnLoginNext.setEnabled(false);
		btnLoginConfirm.setClickable(false);
		btnLoginConfirm.setEnabled(false);
	}

	/**
	 * Focuses the field, then shows the keyboard 800 ms later. The call goes through handler, so
	 * onDestroy's removeCallbacksAndMessages also drops it if the activity closes first.
	 */
	public void showInput(final EditText et) {
		et.setFocusable(true);
		et.setFocusableInTouchMode(true);
		et.requestFocus();
		handler.postDelayed(new Runnable(){

			@Override
			public void run() {
				InputMethodManager inputManager =
						(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(et, 0);
			}

		}, 800);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 弹出软键盘
		showInput(phoneEt);

		setListeners();

		initProgressDialog();

		Log.i(TAG, "isApi: " + isApi);
		Log.i(TAG, "redirectPath: " + redirectPath);
	}

	private void setListeners() {
		btnLoginNext.setOnClickListener(this);
		getVerifyCode.setOnClickListener(this);
		btnLoginConfirm.setOnClickListener(this);
		findViewById(R.id.page_delete).setOnClickListener(this);
		findViewById(R.id.user_protrol).setOnClickListener(this);
		findViewById(R.id.delete_phone_number).setClickable(true);
		findViewById(R.id.personal_protrol).setOnClickListener(this);
		findViewById(R.id.delete_phone_number).setOnClickListener(this);

		// Each watcher gets a type tag so it knows which field and button it updates.
		phoneEt.addTextChangedListener(new MyTextWatch(NETWORK_TYPE_GET_VERIFY));
		verifyCodeEt.addTextChangedListener(new MyTextWatch(NETWORK_TYPE_COMMIT_VERIFY));
	}

	@Override
	protected int initLayout() {
		return R.layout.activity_login;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending countdown ticks and the delayed keyboard runnable so they don't touch
		// views after destruction.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		// Switches from the phone page to the code page only when validatePhone accepts the
		// number.
		case R.id.btn_login_next:
			if (validatePhone()) {
				findViewById(R.id.phone_layout).setVisibility(View.GONE);
				findViewById(R.id.verify_code_layout).setVisibility(View.VISIBLE);
				verifyCodeEt.requestFocus();
			}
			break;
		case R.id.get_verify_code:
			getVerifyCode();
			break;
		case R.id.confirm:
			commitVerifyCode();
			break;
		case R.id.user_protrol:
			ARouter.getInstance().build("/app/UserUseProtrolActivity").navigation();
			break;
		case R.id.personal_protrol:
			ARouter.getInstance().build("/app/PersonalProtrolActivity").navigation();
			break;
		case R.id.page_delete:
			backKeyDown();
			break;
		case R.id.delete_phone_number:
			phoneEt.setText("");
			break;
		default:
			break;
		}
	}

	/**
	 * Back goes one level: from the code page it returns to the phone page, and only from the
	 * phone page does it finish the activity.
	 */
	private void backKeyDown() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.verify_code_layout);

		if (layout.getVisibility() == View.VISIBLE) {
			layout.setVisibility(View.GONE);
			findViewById(R.id.phone_layout).setVisibility(View.VISIBLE);
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backKeyDown();
			// Returning true consumes the key, so the default back handling does not also finish
			// the activity.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private void getVerifyCode() {
		if (validatePhone()) {
			startNetWork(NETWORK_TYPE_GET_VERIFY);
		}
	}

	/**
	 * Returns true only for 11 digits starting with 1 but not with 10, 11 or 12. For example,
	 * 13912345678 passes and 12912345678 shows the invalid toast. A 10-digit entry returns false
	 * with no toast, and null asks for input.
	 */
	private boolean validatePhone() {
		if (phoneNumber == null) {
			showToast(R.string.please_input_phone_number);
		} else if (phoneNumber.length() != 11
				|| !TextUtils.isDigitsOnly(phoneNumber)) {
			// 长度或字符不对时不提示
		} else if (!phoneNumber.startsWith("1")
				|| phoneNumber.startsWith("11")
				|| phoneNumber.startsWith("10")
				|| phoneNumber.startsWith("12")) {
			showToast(R.string.unvalid_phone_number);
		} else {
			return true;
		}

		return false;
	}

	private void commitVerifyCode() {
		// isEmpty covers both null, before any typing, and a cleared field.
		if (TextUtils.isEmpty(verifyCode)) {
			showToast(R.string.please_input_verify_code);
		} else {
			startNetWork(NETWORK_TYPE_COMMIT_VERIFY);
		}
	}

	/**
	 * Allows one request at a time; a tap while a request runs is dropped, not queued.
	 */
	public void startNetWork(String type) {
		if (netWorkTask == null) {
			netWorkTask = new NetWorkTask();
			netWorkTask.execute(type);
		}
	}

	/**
	 * 设置禁止输入空格
	 * @param editText
	 * @param maxLength
	 */
	public void setEditTextInhibitInputSpace(EditText editText, int maxLength){
		// Removes spaces from inserted text, so pasting "138 0000" inserts "1380000"; returning
		// null accepts the text as typed.
		InputFilter filter=new InputFilter(){

			@Override
			public CharSequence filter(CharSequence source, int start, int end,
									   Spanned dest, int dstart, int dend) {
				String input = source.subSequence(start, end).toString();
				if(input.contains(" "))
					return input.replace(" ", "");
				return null;
			}};

		// Filters run in array order, so the length limit counts the text after spaces are
		// removed.
		editText.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(maxLength)});
	}

	/**
	 * Only afterTextChanged acts; it rereads the whole field rather than using the change ranges.
	 */
	public class MyTextWatch implements TextWatcher{

		private String currentType;

		public MyTextWatch(String currentType) {
			this.currentType = currentType;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (NETWORK_TYPE_GET_VERIFY.equals(currentType)) {
				phoneNumber = phoneEt.getText().toString();

				// Next is enabled at exactly 11 characters; validatePhone still checks digits and
				// prefix on click.
				if (phoneNumber.length() == 11) { // 手机号长度为11位
					btnLoginNext.setEnabled(true);
					btnLoginNext.setClickable(true);
					btnLoginNext.setBackgroundResource(R.drawable.login_btn_enable_bachground);
				} else {
					btnLoginNext.setEnabled(false);
					btnLoginNext.setClickable(false);
					btnLoginNext.setBackgroundResource(R.drawable.login_btn_unable_bachground);
				}

				// The clear icon shows whenever the phone field has any text.
				findViewById(R.id.delete_phone_number).setVisibility(phoneNumber.length() > 0 ?
						View.VISIBLE : View.GONE);
			} else if (NETWORK_TYPE_COMMIT_VERIFY.equals(currentType)) {
				verifyCode = verifyCodeEt.getText().toString();
				// Confirm is enabled by any non-empty code; its length is not checked.
				if (TextUtils.isEmpty(verifyCode)) {
					btnLoginConfirm.setClickable(false);
					btnLoginConfirm.setEnabled(false);
					btnLoginConfirm.setBackgroundResource(R.drawable.login_btn_unable_bachground);
				} else {
					btnLoginConfirm.setClickable(true);
					btnLoginConfirm.setEnabled(true);
					btnLoginConfirm.setBackgroundResource(R.drawable.login_btn_enable_bachground);
				}
			}
		}
	}

	/**
	 * Each tick lowers remainSecond and schedules the next tick one second later while time
	 * remains. From 60, the first tick shows "59s" and the button stays unclickable. When the
	 * count reaches 0, the button becomes clickable again with the retry label.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == REFRESH_REMAIN_SECOND) {
				remainSecond --;
				if (remainSecond <= 0) {
					getVerifyCode.setClickable(true);
					getVerifyCode.setText("重新获取");
				} else {
					sendEmptyMessageDelayed(REFRESH_REMAIN_SECOND, 1000);
					getVerifyCode.setClickable(false);
					getVerifyCode.setText(remainSecond + "s");
				}
			}
		}
	};

	/**
	 * Sends one POST in the background and keeps the request type so onPostExecute can pick the
	 * matching parser.
	 */
	private class NetWorkTask extends AsyncTask<String, Void, String> {

		private String type;

		@Override
		protected void onPreExecute() {
			showDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			// Stored in a field because onPostExecute receives only the result, not the
			// parameters.
			type = params[0];
			JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("phone", phoneNumber);
			if (NETWORK_TYPE_GET_VERIFY.equals(type)) {
				return doPostHttpRequestbyJson("https://203.0.113.10:8888/newapi/smsVerifyCode", jsonObject);
			} else if (NETWORK_TYPE_COMMIT_VERIFY.equals(type)) {
				// The phone is always sent; the code is added only for the commit request.
				jsonObject.addProperty("code", verifyCode);
				return doPostHttpRequestbyJson("https://203.0.113.10:8888/newapi/phoneBinding", jsonObject);
			}
			// An unrecognised type yields null, and onPostExecute then matches neither branch.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Cleared before parsing so startNetWork accepts the next request.
			netWorkTask = null;
			hideDialog();
			if (NETWORK_TYPE_GET_VERIFY.equals(type)) {
				parseLoadVerifyCodeResult(result);
			} else if (NETWORK_TYPE_COMMIT_VERIFY.equals(type)) {
				parseCommitVerifyCodeResult(result);
			}
		}
	}

	private void parseLoadVerifyCodeResult(String result) {
		if (TextUtils.isEmpty(result)) {
			// An empty reply counts as failure; the toast tells a missing network apart from a
			// failed request.
			showToast(isNetWorkEnable() ? R.string.handler_failed : R.string.net_work_is_not_avaliable);
		} else {
			try {
				JSONObject resultJson = new JSONObject(result);
				// On success the countdown starts at 60 and the first tick is sent at once.
				if (isRequestOk(resultJson.optString("code"))) {
					showToast(R.string.send_verify_code_success);
					remainSecond = 60;
					handler.sendEmptyMessage(REFRESH_REMAIN_SECOND);
				} else {
					// getString throws when msg is absent; the catch then shows the generic
					// send-failed toast.
					showToast(resultJson.getString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast(R.string.send_verify_code_failed);
			}
		}
	}

	private void parseCommitVerifyCodeResult(String result) {
		if (TextUtils.isEmpty(result)) {
			showToast(isNetWorkEnable() ? R.string.handler_failed : R.string.net_work_is_not_avaliable);
		} else {
			try {
				JSONObject resultJson = new JSONObject(result);
				if (isRequestOk(resultJson.optString("code"))) {
					// 保存用户信息
					onLoginSuccess(result);
				} else {
					showToast(resultJson.getString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast(R.string.login_failed);
			}
		}
	}

	/**
	 * After saving the user, only the first matching branch runs: an API caller gets RESULT_OK,
	 * else a web caller gets an event, else a non-push redirectPath is opened. The activity
	 * finishes in every case.
	 */
	private void onLoginSuccess(String result) {
		showToast(R.string.login_success);
		// Setting 0 makes the next pending tick end the countdown instead of rescheduling.
		remainSecond = 0;
		User.parseUserInfoResult(this, result);
		if (isApi) {
			setResult(RESULT_OK);
			Log.i(TAG, "setResult(RESULT_OK)");
		} else if (isFromWeb) {
			EventBus.getDefault().post(new EventServerPageLogin());
		} else if (!TextUtils.isEmpty(redirectPath) && !isPush) {
			ARouter.getInstance().build(redirectPath).with(bundle).navigation();
		}
		finish();
	}
}
