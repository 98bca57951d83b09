/*
 * Shows the details of a cash result passed in through the intent: the platform, amount, creation
 * time, service fee and end date are read from a CashResultData and written into the layout's text
 * views. A finish button closes the screen.
 */
package com.welrivio.shengzhuanbao.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.data.CashResultData;

import java.io.Serializable;

@Route(path = "/app/CashSuccessActivity")
public class CashSuccessActivity extends MainOtherBaseActivity implements View.OnClickListener {
    /**
     * Filled from the intent extra with the same key; kept as Serializable, so its type is checked
     * in initViews before it is used.
     */
    @Autowired(name = "cashResultData")
    Serializable data;

    @Override
    protected int initLayout() {
        return R.layout.activity_cash_success;
    }

    @Override
    protected void initViews() {
        // A missing extra, or an object of another type, skips all five setText calls and leaves
        // the layout's own text in place.
        if(data != null && data instanceof CashResultData){
            CashResultData cashResultData = (CashResultData) data;

            TextView tv;
            tv = findViewById(R.id.cash_plat);
            tv.setText(cashResultData.getDkfrom());
            tv = findViewById(R.id.cash_amount);
            tv.setText(cashResultData.getAmount());
            tv = findViewById(R.id.cash_time);
            tv.setText(cashResultData.getCreateTime());
            tv = findViewById(R.id.cash_fee);
            tv.setText(cashResultData.getServiceCharge());
            tv = findViewById(R.id.pre_cash_success_date);
            tv.setText(cashResultData.getEndTime());
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the title bar text from a string resource before the finish button is wired.
        setTopTitie(R.string.cash_success);
        setListeners();
    }

    private void setListeners(){
        findViewById(R.id.finish).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // This is the only click target registered, and finish() closes this screen so the
            // previous one in the back stack shows again.
            case R.id.finish:
                finish();
                break;
        }
    }
}
