/*
 * Last onboarding page: its enter button records that the guide has been seen, then opens
 * MainActivity if the hobby selection was already completed, or HobbySelectActivity otherwise. The
 * host activity is finished afterwards, so back does not return to the guide.
 */
package com.welrivio.shengzhuanbao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.activity.HobbySelectActivity;
import com.welrivio.shengzhuanbao.activity.MainActivity;
import com.welrivio.shengzhuanbao.util.SharedPreferenceUtil;
import com.welrivio.shengzhuanbao.view.LazyLoadFragment;

public class GuideFragmentThreePage extends LazyLoadFragment implements View.OnClickListener {
    private ImageView btnEnterMain;
    public static GuideFragmentThreePage newInstance(){
        GuideFragmentThreePage fragment = new GuideFragmentThreePage();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected void lazyLoad() {
    }

    @Override
    protected int setContentView() {
        return R.layout.guide_frgamnet_threepage;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        btnEnterMain = (ImageView) findViewById(R.id.btn_enter_main);
        btnEnterMain.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The flag is written before the next screen opens; the hobby flag defaults to false, so a
        // first run goes to HobbySelectActivity.
        SharedPreferenceUtil.putBoolean(getActivity(),"hasShowGuide",true);
        boolean hasShowHobbySelect = SharedPreferenceUtil.getBoolean(getActivity(), "hasShowHobbySelect", false);

        if (hasShowHobbySelect){
            Intent intent = new Intent(getActivity(), MainActivity.class);
            startActivity(intent);
        }else {
            Intent intent = new Intent(getActivity(), HobbySelectActivity.class);
            startActivity(intent);
        }
        // Finishing removes the guide from the back stack.
        getActivity().finish();
    }
}
