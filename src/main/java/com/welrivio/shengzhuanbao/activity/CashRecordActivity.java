/*
 * Shows the user's withdrawal history in a list, fetched each time the screen resumes.
 * LoadCashedRecordTask posts the access token and a timestamp to the address it is given.
 * showCashedRecord parses the reply with Gson into a CashRecord: success fills the list, a login
 * code starts a login whose OK result reloads, and other codes show the server message. Only one
 * load runs at a time, because loadCashedRecord does nothing while the task field is set.
 */
package com.welrivio.shengzhuanbao.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.adapter.CashRecordAdapter;
import com.welrivio.shengzhuanbao.data.CashRecord;
import com.welrivio.shengzhuanbao.util.Log;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.JsonObject;

@Route(path = "/app/CashRecordActivity")
public class CashRecordActivity extends MainOtherBaseActivity{
    private static final String TAG = "CashRecordActivity";
    /**
     * Request code that links the login started here to the reload in onActivityResult.
     */
    private static final int LOGIN_FOR_CASH_RECORD = 24;
    private ListView cashInfoListView;
    private LoadCashedRecordTask loadCashedRecordTask;
    @Override
    protected void initViews() {
        cashInfoListView = (ListView) findViewById(R.id.cash_info_listview);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopTitie(R.string.cash_record);
        initProgressDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading on every resume, including the first one after onCreate, keeps the list current
        // after returning from other screens.
        loadCashedRecord();
    }

    private void loadCashedRecord(){
        if(loadCashedRecordTask==null){
            loadCashedRecordTask = new LoadCashedRecordTask();
            loadCashedRecordTask.execute("https://203.0.113.1:8888/newapi/withdrawRecord");
        }
    }

    private class LoadCashedRecordTask extends AsyncTask<String,Void,String>{

        @Override
        protected void onPreExecute() {
            showDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("accessToken",getAccessToken());
            jsonObject.addProperty("timestamp",String.valueOf(System.currentTimeMillis()));
            return doPostHttpRequestbyJson(params[0],jsonObject);
        }

        @Override
        protected void onPostExecute(String result) {
            // The field is cleared before the result is handled, so a login retry can start a new
            // load.
            loadCashedRecordTask = null;
            hideDialog();
            showCashedRecord(result);
        }
    }

    private void showCashedRecord(String result){
        Log.i(TAG,result);
        // An empty reply means the request failed. The toast tells a network outage apart from a
        // server failure.
        if(TextUtils.isEmpty(result)){
            showToast(isNetWorkEnable()?R.string.load_info_error:R.string.net_work_is_not_avaliable);
        }else{
            Gson gson = new Gson();
            CashRecord cashRecord = null;
            try {
                cashRecord = gson.fromJson(result,CashRecord.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            if(cashRecord!=null){
                String code = cashRecord.getCode();
                if(isRequestOk(code)){
                    // A new adapter replaces the old one on each successful load.
                    CashRecordAdapter cashRecordAdapter= new CashRecordAdapter(this,cashRecord.getCashRecordList());
                    cashInfoListView.setAdapter(cashRecordAdapter);
                }else if (isLoginCode(code)) {
                    startLogin(LOGIN_FOR_CASH_RECORD);
                } else showErrorMsg(cashRecord.getMsg());
            }else showToast(R.string.load_info_error);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a login that returns OK for this request code triggers a reload.
        if(requestCode == LOGIN_FOR_CASH_RECORD&&resultCode== RESULT_OK){
            loadCashedRecord();
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_cash_recod;
    }
}
