/*
 * Lists common questions through a CommonQuestionAdapter shown in a NoScrollListView, and offers a
 * button that opens the customer-service view from the CustomService singleton. The title and a
 * progress dialog are set up on creation, and clicks are routed through this activity's onClick.
 */
package com.welrivio.shengzhuanbao.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.adapter.CommonQuestionAdapter;
import com.welrivio.shengzhuanbao.data.CustomService;
import com.welrivio.shengzhuanbao.view.NoScrollListView;

@Route(path = "/app/CommonQuestionActivity")
public class CommonQuestionActivity extends MainOtherBaseActivity implements View.OnClickListener{

    @Override
    protected int initLayout() {
        return R.layout.activity_common_queest;
    }

    @Override
    protected void initViews() {
        findViewById(R.id.custom_service).setOnClickListener(this);
        NoScrollListView listView = findViewById(R.id.common_question_info_list);
        // The adapter is built with only this activity as its context, so it supplies the question
        // rows itself and nothing is passed in.
        CommonQuestionAdapter adapter = new CommonQuestionAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopTitie(R.string.common_queestion);
        initProgressDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.custom_service:
                CustomService.getInstance(CommonQuestionActivity.this).showCustomService();
                break;
            // Other views are ignored, since only the customer-service button is registered here.
            default:
                break;
        }
    }
}
