/*
 * First-run interest picker. A grid shows nine fixed categories, each unchecked at first. A tap
 * flips the checked state of the tapped entry and redraws the grid. "Skip" goes straight to the
 * main page. "Confirm" joins the checked names into a comma-separated string, starts an upload of
 * it and moves to the main page without waiting for the reply. showMainPage stores a preference
 * flag, opens MainActivity with a fade and finishes this screen.
 */
package com.welrivio.shengzhuanbao.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.adapter.HobbySelectAdapter;
import com.welrivio.shengzhuanbao.data.Hobby;
import com.welrivio.shengzhuanbao.util.Log;
import com.welrivio.shengzhuanbao.util.SharedPreferenceUtil;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/HobbySelectActivity")
public class HobbySelectActivity extends MainOtherBaseActivity implements AdapterView
        .OnItemClickListener, View.OnClickListener {

    private static final String TAG = "HobbySelectActivity";
    /**
     * List order sets the grid positions; onItemClick looks entries up by that position.
     */
    private List<Hobby> hobbies = new ArrayList<>();
    private GridView hobbyGridView;
    private HobbySelectAdapter hobbySelectAdapter;
    private UploadHobbyTask uploadHobbyTask;

    @Override
    protected void initViews() {
        hobbyGridView = (GridView) findViewById(R.id.hobby_grid_view);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isStartUp = true;
        initData();
    }

    private void initData() {
        hobbies.add(new Hobby("亲子母婴", R.mipmap.mom, false));
        hobbies.add(new Hobby("时尚穿搭", R.mipmap.fashion, false));
        hobbies.add(new Hobby("手机数码", R.mipmap.digital, false));
        hobbies.add(new Hobby("休闲娱乐", R.mipmap.entertainment, false));
        hobbies.add(new Hobby("美妆达人", R.mipmap.makeup, false));
        hobbies.add(new Hobby("生活持家", R.mipmap.life, false));
        hobbies.add(new Hobby("美食优选", R.mipmap.food, false));
        hobbies.add(new Hobby("养生保健", R.mipmap.care, false));
        hobbies.add(new Hobby("运动户外", R.mipmap.outdoor, false));
        hobbySelectAdapter = new HobbySelectAdapter(this, hobbies);
        hobbyGridView.setAdapter(hobbySelectAdapter);
        hobbyGridView.setOnItemClickListener(this);
        findViewById(R.id.skip).setOnClickListener(this);
        findViewById(R.id.select_ok).setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Hobby hobby = hobbies.get(position);
        // Tapping again unchecks the entry, so a repeated tap undoes the selection.
        hobby.setChecked(!hobby.isChecked());
        if (hobbySelectAdapter != null) {
            hobbySelectAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skip:
                showMainPage();
                break;
            case R.id.select_ok:
                uploadSelectHobbys();
                break;
        }
    }

    private void uploadSelectHobbys() {
        // Each checked name is added with a trailing comma, and the last comma is stripped below.
        // Example: first and third entries checked gives "A,C," and then "A,C".
        String hobbyInfo = "";
        int selectedCount=0;
        for (int i  = 0; i < hobbies.size(); i++) {
            Hobby hobby = hobbies.get(i);
            if (hobby.isChecked()) {
                selectedCount++;
                hobbyInfo = hobbyInfo +hobby.getName() + ",";
            }
        }
        // With nothing checked the user sees a toast and stays on this screen.
        if(selectedCount ==0){
            showToast(R.string.select_hobby_toast_info);
        }else{
            // selectedCount above zero means at least one name and one trailing comma were added,
            // so there is a comma to strip.
            hobbyInfo = hobbyInfo.substring(0, hobbyInfo.length() -1);
            // No new upload starts while one is still pending.
            if (uploadHobbyTask == null) {
                uploadHobbyTask = new UploadHobbyTask();
                uploadHobbyTask.execute(hobbyInfo);
            }
            // Navigation does not wait for the upload; its reply is only logged.
            showMainPage();
        }
    }

    public void showMainPage() {
        // Records under "hasShowHobbySelect" that this screen has been passed, whether it was
        // skipped or confirmed.
        SharedPreferenceUtil.putBoolean(this, "hasShowHobbySelect", true);
        startActivity(new Intent(this, MainActivity.class));
        // Replaces the default transition with the alpha fade animations.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        finish();
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_hobby_select;
    }


    private class UploadHobbyTask extends AsyncTask<String,Void,String>{

        @Override
        protected String doInBackground(String... params) {
            JsonObject jsonObject = new JsonObject();
            // The comma-separated names from uploadSelectHobbys are sent under the "favoriteCates"
            // key.
            jsonObject.addProperty("favoriteCates",params[0]);
            return doPostHttpRequestbyJson("https://203.0.113.1:8888/newapi/favoriteCates",
                    jsonObject);
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i(TAG, "result is: "+ result);
            // Resetting the field lets a later confirm start a new upload.
            uploadHobbyTask =null;
        }
    }
}
