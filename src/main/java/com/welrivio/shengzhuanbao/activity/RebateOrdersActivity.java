/*
 * Shows a list of rebate orders filtered by one of two types, and lets the user submit a trade
 * number for verification. Checking a radio button sets type to "3" or "4", clears the list and
 * starts a load request. The dialog's confirm button checks the typed number and starts a commit
 * request. Both requests share the single networkInfoTask field, so a request asked for while
 * another is pending is dropped. onPostExecute picks the load or commit parser from the request
 * kind saved on the task. A login-required code calls startLogin with a request code, and a
 * successful return makes onActivityResult repeat the load or commit.
 */
package com.welrivio.shengzhuanbao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.adapter.RebateOrderAdapter;
import com.welrivio.shengzhuanbao.data.RebateOrder;
import com.welrivio.shengzhuanbao.util.Log;
import com.welrivio.shengzhuanbao.view.TDialogUtil;
import com.google.gson.JsonObject;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnBindViewListener;

import java.util.List;

import org.json.JSONObject;

@Route(path = "/app/RebateOrdersActivity")
public class RebateOrdersActivity extends MainOtherBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnBindViewListener {

    private static final String TAG = "RebateOrdersActivity";

    /**
     * Request kinds passed as the first task parameter; doInBackground and onPostExecute compare
     * against them to choose the endpoint and the parser.
     */
    private static final String LOAD_INFO = "1";
    private static final String COMMIT_INFO = "2";

    /**
     * Filter sent as the type property of the load request; annotated for ARouter injection,
     * defaulted in initData and overwritten by onCheckedChanged whenever a tab is checked.
     */
    @Autowired(name = "type")
    String type;

    /**
     * Built anew by showCommitOrderNumberView; parseCommitResult dismisses it after a successful
     * commit.
     */
    private TDialog tDialog;

    private ListView rebateListView;
    /**
     * Assigned in bindView when the dialog is built, so commitOrderNumber can only read it after
     * the dialog has been shown once.
     */
    private EditText orderNumberText;

    /**
     * Request codes passed to startLogin and matched in onActivityResult to decide whether to
     * reload the list or resubmit the number after login.
     */
    public static final int LOGIN_FOR_LOAD_INFO = 29;
    public static final int LOGIN_FOR_COMMIT_INFO = 30;

    /**
     * Non-null from netWorkRequest until onPostExecute clears it; netWorkRequest ignores calls
     * made in between.
     */
    private NetworkInfoTask networkInfoTask;

    @Override
    protected int initLayout() {
        return R.layout.activity_rebate_orders;
    }

    @Override
    protected void initViews() {
        rebateListView  = (ListView) findViewById(R.id.rebate_order_listview);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopTitie(R.string.rebate_orders);
        initProgressDialog();
        // Listeners are registered before initData because checking a radio button there fires
        // onCheckedChanged, which performs the first load.
        setListeners();
        initData();
    }

    private void setListeners() {
        findViewById(R.id.commit_order_number).setOnClickListener(this);
        RadioGroup typeRdGroup = (RadioGroup) findViewById(R.id.rabate_type_radioButton);
        typeRdGroup.setOnCheckedChangeListener(this);
    }

    private void initData() {
        findViewById(R.id.line).setVisibility(View.GONE);
        // A missing type falls back to "3". Any value other than "3" or "4" also checks the first
        // tab, e.g. "7" checks have_rebate_orders, whose listener then sets type to "3".
        if (TextUtils.isEmpty(type)) {
            type = "3";
        }
        if (TextUtils.equals(type, "3")) {
            RadioButton button = (RadioButton) findViewById(R.id.have_rebate_orders);
            button.setChecked(true);
        } else if (TextUtils.equals(type, "4")) {
            RadioButton button = (RadioButton) findViewById(R.id.failed_rebate_orders);
            button.setChecked(true);
        } else {
            RadioButton button = (RadioButton) findViewById(R.id.have_rebate_orders);
            button.setChecked(true);
        }
    }

    /**
     * Starts a task only when none is pending; a call made while one runs is dropped, not queued.
     */
    private void netWorkRequest(String... params) {
        if (networkInfoTask == null) {
            networkInfoTask = new NetworkInfoTask();
            networkInfoTask.execute(params);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The confirm button belongs to the dialog layout; bindView registers this activity as
            // its click listener.
            case R.id.commit_ordr_number_confirm:
                commitOrderNumber();
                break;
            case R.id.commit_order_number:
                showCommitOrderNumberView();
                break;
            default:
                break;
        }
    }

    private void commitOrderNumber() {
        String orderNumberStr = orderNumberText.getText().toString();
        // Rejects blank or whitespace-only input, then requires at least 16 characters after
        // trimming. The untrimmed text is what gets sent, e.g. " 1234567890123456 " passes and is
        // submitted with its spaces.
        if (!TextUtils.isEmpty(orderNumberStr) && !TextUtils.isEmpty(orderNumberStr.trim())) {
            if (orderNumberStr.trim().length() < 16) {
                showToast(getString(R.string.unvalidate_order_number));
                return;
            }
            netWorkRequest(COMMIT_INFO, orderNumberStr);
        } else {
            showToast(R.string.please_input_order_number);
        }
    }

    private void showCommitOrderNumberView() {
        // Each call builds a new full-width dialog, and this activity, as bind listener, gets
        // bindView to wire the new input field and confirm button.
        TDialog.Builder builder = TDialogUtil.createBuilder(this, R.layout.commit_order_number_view, true, Gravity.CENTER);
        builder.setScreenWidthAspect(this, 1.0f);
        builder.setOnBindViewListener(this);
        tDialog = builder.create();
        tDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_fragment_style);
        tDialog.show();
    }

    @Override
    public void bindView(BindViewHolder holder) {
        orderNumberText = (EditText) holder.getView(R.id.order_number_et);
        View confirmBtn = holder.getView(R.id.commit_ordr_number_confirm);
        confirmBtn.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton havingRequestsBtn = (RadioButton) findViewById(R.id.have_rebate_orders);
        RadioButton failedRequestBtn = (RadioButton) findViewById(R.id.failed_rebate_orders);
        // Both tabs' indicator views and bold text are reset first, then the checked tab's are
        // turned on, so only that tab ends up highlighted.
        findViewById(R.id.view1).setVisibility(View.GONE);
        findViewById(R.id.view2).setVisibility(View.GONE);
        havingRequestsBtn.getPaint().setFakeBoldText(false);
        failedRequestBtn.getPaint().setFakeBoldText(false);
        switch (checkedId) {
            case R.id.failed_rebate_orders:
                type = "4";
                findViewById(R.id.view2).setVisibility(View.VISIBLE);
                failedRequestBtn.getPaint().setFakeBoldText(true);
                // The old adapter is removed before the request so the previous tab's orders are
                // not shown while the new list loads.
                rebateListView.setAdapter(null);
                netWorkRequest(LOAD_INFO);
                break;
            case R.id.have_rebate_orders:
                type = "3";
                findViewById(R.id.view1).setVisibility(View.VISIBLE);
                havingRequestsBtn.getPaint().setFakeBoldText(true);
                rebateListView.setAdapter(null);
                netWorkRequest(LOAD_INFO);
                break;
            default:
                break;
        }
    }

    private void parseCommitResult(String result) {
        // An empty result means the request returned no body; isNetWorkEnable picks between a
        // missing-connection toast and a generic failure toast.
        if (TextUtils.isEmpty(result)) {
            showToast(isNetWorkEnable() ? R.string.commit_failed : R.string.net_work_is_not_avaliable);
        } else {
            try {
                JSONObject json = new JSONObject(result);
                String resultCode = json.optString("code");
                // On success the dialog closes and the list reloads. netWorkRequest can start here
                // because onPostExecute cleared networkInfoTask before calling this parser.
                if (isRequestOk(resultCode)) {
                    showToast(R.string.commit_success);
                    tDialog.dismiss();
                    netWorkRequest(LOAD_INFO);
                } else if (isLoginCode(resultCode)) {
                    startLogin(LOGIN_FOR_COMMIT_INFO);
                } else {
                    showToast(json.optString("msg"));
                }
            } catch (Exception e) {
                // Malformed JSON ends up here and is reported as a plain commit failure.
                showToast(R.string.commit_failed);
            }
        }
    }

    private void parseOrderInfo(String result) {
        if (TextUtils.isEmpty(result)) {
            showToast(isNetWorkEnable() ? R.string.load_info_failed : R.string.net_work_is_not_avaliable);
        } else {
            // A null from parseAnswer is treated as a load failure, the same as an unreadable
            // body.
            RebateOrder rebateOrder = parseAnswer(result, RebateOrder.class);
            if (rebateOrder == null) {
                showToast(R.string.load_info_failed);
            } else {
                String code = rebateOrder.getCode();
                if (isRequestOk(code)) {
                    List<RebateOrder.RebateOrderItem> requestItems = rebateOrder.getRebateOrderList();
                    // A new adapter replaces the list contents for the current type on each
                    // successful load.
                    RebateOrderAdapter adapter = new RebateOrderAdapter(this, requestItems);
                    rebateListView.setAdapter(adapter);
                } else if (isLoginCode(code)) {
                    startLogin(LOGIN_FOR_LOAD_INFO);
                } else {
                    showToast(rebateOrder.getMsg());
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a successful login triggers a retry. A commit retry rereads orderNumberText, so it
        // resubmits whatever the dialog field holds.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case LOGIN_FOR_LOAD_INFO:
                    netWorkRequest(LOAD_INFO);
                    break;
                case LOGIN_FOR_COMMIT_INFO:
                    commitOrderNumber();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs one request off the main thread; the parameters are the request kind and, for a commit,
     * the trade number at index 1.
     */
    private class NetworkInfoTask extends AsyncTask<String, Void, String> {

        private String requestType;

        @Override
        protected void onPreExecute() {
            showDialog();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Saved on the task so onPostExecute, which receives only the response body, knows
            // which parser to call.
            requestType = strings[0];
            JsonObject json = new JsonObject();
            // Both requests carry a millisecond timestamp and the access token; the load also adds
            // the type filter, the commit the trade id.
            json.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
            if (TextUtils.equals(requestType, LOAD_INFO)) {
                json.addProperty("type", type);
                json.addProperty("accessToken", getAccessToken());
                return doPostHttpRequestbyJson("https://203.0.113.10:8888/newapi/rebateOrders", json);
            } else if (TextUtils.equals(requestType, COMMIT_INFO)){
                json.addProperty("tradeId", strings[1]);
                json.addProperty("accessToken", getAccessToken());
                return doPostHttpRequestbyJson("https://203.0.113.10:8888/newapi/tradeidVerify", json);
            }
            // An unknown kind sends nothing; onPostExecute then matches neither branch and only
            // hides the dialog.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i(TAG, "result is: " + result);
            hideDialog();
            // Cleared before parsing so that a parser can start a follow-up request.
            networkInfoTask = null;
            if (TextUtils.equals(requestType, LOAD_INFO)) {
                parseOrderInfo(result);
            } else if (TextUtils.equals(requestType, COMMIT_INFO)) {
                parseCommitResult(result);
            }
        }
    }
}
