/*
 * Loads and shows the signed-in user's earnings records. onCreate prepares the progress dialog and
 * starts LoadGainRecordTask, which posts the access token and a timestamp as JSON on a background
 * thread. Its onPostExecute clears the task field, hides the dialog and hands the raw reply to
 * showGainRecord. That method fills the list, shows an error, closes the screen, or starts a login
 * whose result in onActivityResult triggers another load. Tapping a record routes to
 * RebateOrdersActivity, passing the record's jumpTo value as "type".
 */
package com.welrivio.shengzhuanbao.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.adapter.GainRecordAdapter;
import com.welrivio.shengzhuanbao.data.GainRecord;
import com.welrivio.shengzhuanbao.util.InterceptCallback;
import com.welrivio.shengzhuanbao.util.Log;
import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;

@Route(path = "/app/GainRecordActivity")
public class GainRecordActivity extends MainOtherBaseActivity implements GainRecordAdapter.OnItemClick {

    private static final String TAG = "GainRecordActivity";
    /**
     * Request code for the login screen; onActivityResult matches it to know a reload is wanted.
     */
    private static final int LOGIN_FOR_LOAD_INFO = 26;
    private ListView gainRecordListView;
    /**
     * Holds the pending task, or null when none is running, so that only one load runs at a time.
     */
    private LoadGainRecordTask loadGainRecordTask;


    @Override
    protected void initViews() {
        gainRecordListView = (ListView) findViewById(R.id.cash_info_listview);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopTitie(R.string.earnings_record);
        // Must run before loadGainRecord, because the task's onPreExecute calls showDialog.
        initProgressDialog();
        loadGainRecord();
    }

    private void loadGainRecord() {
        // A call made while a load is pending does nothing; onPostExecute resets the field so that
        // later calls, such as the one after login, can start a new load.
        if (loadGainRecordTask == null) {
            loadGainRecordTask = new LoadGainRecordTask();
            loadGainRecordTask.execute("https://203.0.113.1:8888/newapi/myGainRecording");
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_cash_recod;
    }

    private class LoadGainRecordTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            showDialog();
        }


        @Override
        protected String doInBackground(String... params) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("accessToken", getAccessToken());
            // Current epoch milliseconds are sent as a decimal string, e.g. "1700000000000".
            jsonObject.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
            return doPostHttpRequestbyJson(params[0], jsonObject);
        }

        @Override
        protected void onPostExecute(String result) {
            // Cleared first so that a load started from showGainRecord's login path is not blocked
            // by this finished task.
            loadGainRecordTask = null;
            hideDialog();
            showGainRecord(result);
        }
    }

    private void showGainRecord(String result) {
        Log.i(TAG, "result is: " + result);
        // An empty reply is read in one of two ways: with a network it is a failed load and the
        // screen stays open; without one a toast is shown and the activity closes.
        if (TextUtils.isEmpty(result)) {
            if (isNetWorkEnable()) {
                showErrorMsg(getString(R.string.load_info_failed));

            } else {
                showToast(R.string.net_work_is_not_avaliable);
                finish();

            }
        } else {
            GainRecord gainRecord = parseAnswer(result, GainRecord.class);
            // A reply that could not be parsed gets the generic failure text, because there is no
            // server message to show.
            if (gainRecord == null) {
                showErrorMsg(getString(R.string.load_info_failed));
            } else {
                String code = gainRecord.getCode();
                if (isRequestOk(code)) {
                    GainRecordAdapter gainRecordAdapter = new GainRecordAdapter(this,
                            gainRecord.getGainRecordList(), this);
                    gainRecordListView.setAdapter(gainRecordAdapter);
                } else if (isLoginCode(code)) {
                    startLogin(LOGIN_FOR_LOAD_INFO);

                } else {
                    showErrorMsg(gainRecord.getMsg());
                }
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == LOGIN_FOR_LOAD_INFO) {
            // A cancelled login leaves the list as it was, with no retry.
            if (RESULT_OK == resultCode) {
                loadGainRecord();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After cancel, AsyncTask calls onCancelled instead of onPostExecute, so showGainRecord
        // never touches the destroyed activity.
        if (loadGainRecordTask != null) {
            loadGainRecordTask.cancel(true);
        }
    }

    @Override
    public void onItemClick(@NotNull GainRecord.GainRecordItem item) {
        String jumpTo = item.getJumpTo();
        // Without a target type there is nothing to route to, so only a toast is shown.
        if (TextUtils.isEmpty(jumpTo)) {
            showToast(R.string.empty_param);
        } else {
            ARouter.getInstance().build("/app/RebateOrdersActivity").withString("type", jumpTo)
                    .navigation(this, new InterceptCallback());
        }
    }
}
