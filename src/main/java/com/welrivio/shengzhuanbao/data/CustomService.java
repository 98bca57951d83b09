/*
 * Loads a dialog image from the server and shows it in a TDialog. A process-wide singleton
 * remembers the last activity given to getInstance. showCustomService starts one background task,
 * which formats and fetches CUSTOM_CODE_INFO. On the main thread the JSON is parsed into a second
 * CustomService, its customImg is copied into the singleton, and a dialog is opened whose bind,
 * click and dismiss callbacks are all this object. Dismissing the dialog clears both statics, so
 * getInstance has to run again before the next showCustomService.
 */
package com.welrivio.shengzhuanbao.data;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.application.MyApplication;
import com.welrivio.shengzhuanbao.util.ByteUrl;
import com.welrivio.shengzhuanbao.util.OkHttpClientManager;
import com.welrivio.shengzhuanbao.util.ToastUtil;
import com.welrivio.shengzhuanbao.view.TDialogUtil;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnBindViewListener;
import com.timmy.tdialog.listener.OnViewClickListener;

/**
 * Acts both as the JSON model for the response and as the controller of the dialog.
 */
public class CustomService implements DialogInterface.OnDismissListener, OnBindViewListener, OnViewClickListener {
	
	private static CustomService customServiceInstance;
	/**
	 * Overwritten on every getInstance call and read by bindView, showCustomInfo and showMessage,
	 * so it must be set before a load starts.
	 */
	private static FragmentActivity activity;
	
	private String customImg;
	
	/**
	 * Non-null only while a request is in flight; this is what blocks duplicate loads.
	 */
	private LoadInfoTask loadInfoTask;
	
    private int id;
    
    private String createTime;
    
    private String updateTime;
    
    private String title;
	
	private CustomService() {
		super();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCustomImg() {
		return customImg;
	}

	public void setCustomImg(String customImg) {
		this.customImg = customImg;
	}

	/**
	 * Always replaces the stored activity, even when the instance already exists. Two calls from
	 * activities A and then B leave B in place for any dialog or toast.
	 */
	public static CustomService getInstance(FragmentActivity activity){
		CustomService.activity = activity;
		if(customServiceInstance == null){
			customServiceInstance = new CustomService();
		}
		return customServiceInstance;
	}
	
	public void showCustomService(){
		// Repeated calls while a task is running do nothing. The field is cleared in
		// onPostExecute, on the main thread.
		synchronized (this) {
			if(loadInfoTask == null){
				loadInfoTask = new LoadInfoTask();
				loadInfoTask.execute();
			}
		}
	}

	@Override
	public void bindView(BindViewHolder bindViewHolder) {
		ImageView qrCodeView = bindViewHolder.getView(R.id.qr_code);
		// Glide is bound to the stored activity, so the image request follows that activity's
		// lifecycle.
		Glide.with(activity).load(customImg).into(qrCodeView);
	}

	@Override
	public void onViewClick(BindViewHolder bindViewHolder, View view, TDialog tDialog) {
		int viewId = view.getId();
		// Only the delete view is registered with addOnClickListener, so it is the only id handled
		// here.
		switch(viewId){
		case R.id.custom_info_view_delete:
			if(tDialog != null && tDialog.isVisible()){
				tDialog.dismiss();
			}
			break;
		}
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		// Resetting both statics discards this instance, and the next getInstance creates a fresh
		// one.
		activity = null;
		customServiceInstance = null;
	}
	
	private class LoadInfoTask extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			String content = null;
			// Runs off the main thread. The result is whatever httpGetAsString returns for the
			// final URL.
			String loadInfoUrl = String.format(Const.URLS.CUSTOM_CODE_INFO, MyApplication.getDeviceKey());
			loadInfoUrl = ByteUrl.generateFinalUrl(loadInfoUrl);
			OkHttpClientManager clientManager = OkHttpClientManager.getInstance();
			content = clientManager.httpGetAsString(loadInfoUrl);
			return content;
		}

		@Override
		protected void onPostExecute(String result) {
			// The task is cleared only after the dialog or toast is produced, so a new load cannot
			// start in between.
			showCustomInfo(result);
			loadInfoTask = null;
		}
		
	}
	
	private void showCustomInfo(String result){
		// An empty or null body, a parse exception (printed and swallowed) and a null parse result
		// all lead to the same error toast.
		if(TextUtils.isEmpty(result)){
			showMessage(R.string.load_info_error);
		}else{
			CustomService customService = null;
			try {
				customService = JSON.parseObject(result, CustomService.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(customService == null){
				showMessage(R.string.load_info_error);
			}else{
				customImg = customService.getCustomImg();
				TDialog.Builder builder = TDialogUtil.createBuilder(activity, R.layout.custom_service, true, Gravity.CENTER);
				builder.addOnClickListener(R.id.custom_info_view_delete);
				builder.setOnViewClickListener(this);
				builder.setOnBindViewListener(this);
				builder.setOnDismissListener(this);
				builder.create().show();
			}
		}
	}
	
	private void showMessage(int resId){
		String message = activity.getResources().getString(resId);
		ToastUtil.showToast(activity, message);
	}

}
