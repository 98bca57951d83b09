/*
 * Shows an about screen, reachable at the route /app/AboutUsActivity, that fills in the version
 * text and a rounded app icon. Clicks on four entries lead to an update check, two agreement pages
 * opened by route, or this app's page in an app market. onCreate sets the title, then wires the
 * listeners, then loads the data. initData reads the view fields that initViews assigns, so those
 * fields must already be set when it runs.
 */
package com.welrivio.shengzhuanbao.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.util.ByteUtil;
import com.welrivio.shengzhuanbao.util.CornerTransform;
import com.welrivio.shengzhuanbao.util.DeviceUtil;
import com.welrivio.shengzhuanbao.util.InterceptCallback;
import com.welrivio.shengzhuanbao.util.UpdateManager;

@Route(path = "/app/AboutUsActivity")
public class AboutUsActivity extends MainOtherBaseActivity implements View.OnClickListener {
    private TextView versionName;
    private ImageView icon;

    @Override
    protected int initLayout() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initViews() {
        icon = (ImageView) findViewById(R.id.icon);
        versionName = (TextView) findViewById(R.id.version_name);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopTitie(getString(R.string.about_us));
        setListeners();
        initData();
    }

    private void initData() {
        // The version_info string serves as a format pattern, and the value from
        // ByteUtil.getVersion fills its placeholder.
        versionName.setText(String.format(getString(R.string.version_info), ByteUtil.getVersion(this)));
        CornerTransform transformation = new CornerTransform(this, DeviceUtil.Dp2Px(this,12));
        //设置要忽略的圆角
        transformation.setExceptCorner(false, false, false, false);
        // The icon is loaded as a bitmap so the corner transformation can be applied, and
        // skipMemoryCache(true) makes Glide bypass its in-memory cache for this request.
        Glide.with(this).load(R.mipmap.icon)
                .asBitmap()
                .skipMemoryCache(true)
                .transform(transformation)
                .into(icon);
    }

    private void setListeners() {
        findViewById(R.id.go_to_market).setOnClickListener(this);
        findViewById(R.id.user_protrol_title).setOnClickListener(this);
        findViewById(R.id.check_version_update).setOnClickListener(this);
        findViewById(R.id.personal_protrol_title).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id, and an id not listed here does nothing.
        switch (view.getId()) {
            case R.id.check_version_update:
                checkVersionUpdate();
                break;
            case R.id.personal_protrol_title:
                jumpActivity("/app/PersonalProtrolActivity");
                break;
            case R.id.user_protrol_title:
                jumpActivity("/app/UserUseProtrolActivity");
                break;
            case R.id.go_to_market:
                loadMarketAppInfo();
                break;
        }
    }

    private void jumpActivity(String path) {
        // ARouter reports the outcome of the navigation to the given callback.
        ARouter.getInstance().build(path).navigation(this, new InterceptCallback());
    }


    private void loadMarketAppInfo() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + this.getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            showToast("您的手机没有安装Android应用市场");
            e.printStackTrace();
        }
    }

    private void checkVersionUpdate() {
        UpdateManager.getInstance(this).checkUpdateInfo(false);
    }
}
