/*
 * Lets the user withdraw part of an available balance that arrives through the router as a string.
 * A TextWatcher limits typed input to two decimals and strips stray leading zeros.
 * afterTextChanged then parses the input into wantCashAmount and enables the submit button only
 * for amounts from 1 up to the balance. startCash checks those limits again and sends one
 * SendCashTask at a time. The reply either opens the success screen, starts a login whose OK
 * result retries the withdrawal, or shows the server message.
 */
package com.welrivio.shengzhuanbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.data.CashResultData;
import com.welrivio.shengzhuanbao.util.InterceptCallback;
import com.welrivio.shengzhuanbao.util.Log;
import com.google.gson.JsonObject;

import net.tsz.afinal.core.AsyncTask;

@Route(path = "/app/CashActivity")
public class CashActivity extends MainOtherBaseActivity implements View.OnClickListener, TextWatcher {
    private static final String TAG = "CashActivity";
    private static final int LOGIN_FOR_CASH = 23;
    /**
     * Injected by ARouter. It is read with Double.parseDouble in several places, so it must hold a
     * numeric string; initData closes the screen if it is empty.
     */
    @Autowired(name = "enbaleCashAmount")
    public String canCashMount;
    private Button startCashBtn;
    private EditText cashAmountEdit;
    /**
     * Last amount parsed by afterTextChanged. It keeps its old value when the field is cleared,
     * because the empty case skips parsing.
     */
    private double wantCashAmount;

    /**
     * Non-null while a withdrawal request is in flight; it is cleared in onPostExecute.
     */
    private SendCashTask sendCashTask;

    @Override
    protected void initViews() {
        startCashBtn = (Button) findViewById(R.id.start_cash);
        cashAmountEdit = (EditText) findViewById(R.id.cash_acount);
        cashAmountEdit.requestFocus();

        TextView canCashAmountText = (TextView) findViewById(R.id.can_cash_amount);
        canCashAmountText.setText(canCashMount);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopTitie(R.string.cash);
        initProgressDialog();
        initData();
        setListeners();
    }

    private void initData() {
        // Without a balance none of the checks below can run, so the screen shows a toast and
        // closes.
        if (TextUtils.isEmpty(canCashMount)) {
            showToast(R.string.deliver_info_error);
            finish();
        }
    }

    private void setListeners() {
        // The button starts disabled until afterTextChanged sees a valid amount.
        startCashBtn.setEnabled(false);
        startCashBtn.setOnClickListener(this);
        cashAmountEdit.addTextChangedListener(this);
        findViewById(R.id.cash_all).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.start_cash:
                startCash();
                break;
            case R.id.cash_all:
                cashAll();
                break;
        }
    }

    private void cashAll() {
        // A zero balance only shows a toast. Otherwise the whole balance is copied into the field,
        // which runs the text watcher and can enable the button.
        if (0 != Double.parseDouble(canCashMount)) {
            cashAmountEdit.setText(canCashMount);
            cashAmountEdit.setSelection(canCashMount.length());
        } else showToast(R.string.no_enable_cash_amount);

    }


    private void startCash() {
        // Checks run in order: zero balance, below the minimum of 1, then above the balance. For
        // example, with a balance of "50.00", entering 0.5 shows the minimum message, 60 shows the
        // over-balance message, and 20 sends the request.
        double enableCashAmount = Double.parseDouble(canCashMount);
        if (0 == enableCashAmount) {
            showToast(R.string.no_enable_cash_amount);
        } else if (wantCashAmount < 1) {
            showToast(R.string.min_cash_amount_info);
        } else if (wantCashAmount > enableCashAmount) {
            showToast(R.string.cash_amount_beyond_enable_amount_info);
        } else {
            // A tap while a request is running does nothing.
            if (sendCashTask == null) {
                sendCashTask = new SendCashTask();
                sendCashTask.execute("");
            }
        }

    }

    private class SendCashTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            showDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("os", "android");
            jsonObject.addProperty("canTxAmount", canCashMount);
            jsonObject.addProperty("accessToken", getAccessToken());
            // The amount is sent as the double's text form, so 20 is sent as "20.0".
            jsonObject.addProperty("amount", String.valueOf(wantCashAmount));
            jsonObject.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
            return doPostHttpRequestbyJson("https://203.0.113.1:8888/newapi/sendTxRequest", jsonObject);
        }

        @Override
        protected void onPostExecute(String result) {
            // The field is cleared before the result is handled, so a retry after login can start
            // a new task.
            sendCashTask = null;
            hideDialog();
            praseCashResult(result);
        }
    }

    private void praseCashResult(String result) {
        Log.i(TAG, "result is: " + result);
        // An empty reply means the request failed. The toast tells a network outage apart from a
        // failed withdrawal.
        if (TextUtils.isEmpty(result)) {
            showToast(isNetWorkEnable() ? R.string.cash_failed_info : R.string
                    .net_work_is_not_avaliable);
        } else {
            CashResultData cashResultData = parseAnswer(result, CashResultData.class);
            if (cashResultData == null) {
                showToast(R.string.cash_failed_info);
            } else {
                String code = cashResultData.getCode();
                if (isRequestOk(code)) {
                    cashSuccess(cashResultData);
                } else if (isLoginCode(code)) {
                    // Login is started with LOGIN_FOR_CASH. onActivityResult calls startCash again
                    // when that login returns OK.
                    startLogin(LOGIN_FOR_CASH);
                } else showToast(cashResultData.getMsg());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == LOGIN_FOR_CASH && resultCode == RESULT_OK) {
            startCash();
        }
    }

    private void cashSuccess(CashResultData cashResultData) {
        // Tells the caller the withdrawal went through before this screen opens the success screen
        // and closes.
        setResult(RESULT_OK, new Intent(this, PartnerCenterActivity.class));
        ARouter.getInstance().build("/app/CashSuccessActivity")
                .withSerializable("cashResultData", cashResultData)
                .navigation(this,new InterceptCallback());
        finish();
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Keeps at most two digits after the point. For "12.345" the point is at index 2 and 3
        // digits follow, so the text is cut to "12.34" and the cursor moves to the end.
        if (charSequence.toString().contains(".")) {
            if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 2) {
                charSequence = charSequence.toString().subSequence(0, charSequence.toString()
                        .indexOf(".") + 3);
                cashAmountEdit.setText(charSequence);
                cashAmountEdit.setSelection(charSequence.length());
            }
        }
        // A lone "." becomes "0." with the cursor placed after the point.
        if (charSequence.toString().trim().equals(".")) {
            charSequence = "0" + charSequence;
            cashAmountEdit.setText(charSequence);
            cashAmountEdit.setSelection(2);
        }

        // A leading zero may only be followed by a point: "05" is reset to "0", while "0.5" is
        // kept. Each setText here runs this watcher again, and the shortened text passes these
        // checks, so it stops after one round.
        if (charSequence.toString().startsWith("0") && charSequence.toString().trim().length() >
                1) {
            if (!charSequence.toString().substring(1, 2).equals(".")) {
                cashAmountEdit.setText(charSequence.subSequence(0, 1));
                cashAmountEdit.setSelection(1);
                return;
            }
        }

    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The button and error label are reset on every change and turned back on only when the
        // amount passes. An amount below 1 leaves the button disabled with no message, and an
        // amount above the balance shows the error label.
        startCashBtn.setEnabled(false);
        String cashAmountStr = cashAmountEdit.getText().toString();
        findViewById(R.id.cash_error).setVisibility(View.INVISIBLE);
        startCashBtn.setBackgroundResource(R.drawable.cash_btn_unable_bachground);
        if (!TextUtils.isEmpty(cashAmountStr)) {
            wantCashAmount = Double.parseDouble(cashAmountStr);
            if (wantCashAmount < 1) return;
            else if (wantCashAmount > Double.parseDouble(canCashMount)) {
                findViewById(R.id.cash_error).setVisibility(View.VISIBLE);
                return;
            } else {
                startCashBtn.setEnabled(true);
                startCashBtn.setBackgroundResource(R.drawable.cash_btn_enable_bachground);
            }
        }

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_cash;
    }
}
