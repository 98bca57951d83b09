/*
 * Prize-claiming screen that turns a JSON string passed as "data" into a list of claimable rows.
 * When the user picks a row, it asks the server for the user's addresses before opening order
 * confirmation. initData parses the JSON with Gson and flattens three reward sections into
 * TakePrizeItem rows for the adapter. A tapped row with flag "0" starts a single background
 * request, and parseResult then opens order confirmation, starts login or opens the add-address
 * page. Results from those pages either restart the request or, after a confirmed order, rebuild
 * the list from the returned data.
 */
package com.welrivio.shengzhuanbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.adapter.TakePrizeAdapter;
import com.welrivio.shengzhuanbao.data.TakePrizeItem;
import com.welrivio.shengzhuanbao.data.TakePrizeModel;
import com.welrivio.shengzhuanbao.inter.TakePrizeOnClick;
import com.welrivio.shengzhuanbao.util.InterceptCallback;
import com.welrivio.shengzhuanbao.util.Log;
import com.welrivio.shengzhuanbao.view.NoScrollListView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.core.AsyncTask;

import org.json.JSONObject;

@Route(path = "/app/TakePrizeAreaActivity")
public class TakePrizeAreaActivity
  extends MainOtherBaseActivity
  implements View.OnClickListener, TakePrizeOnClick
{
  /**
   * onActivityResult tells the login, add-address and order-confirmation returns apart by these
   * codes, so each value must stay distinct.
   */
  private static final int LOGIN_FOR_GET_USER_ADDRESS = 45;
  private static final int REQUEST_FOR_ADD_ADDRESS = 33;
  private static final int REQUEST_FOR_CONRIM_ORDER = 34;
  private static final String TAG = "TakePrizeAreaActivity";
  /**
   * Filled from the launching intent's "data" extra by the injector class, and replaced by the
   * "data" extra returned from order confirmation.
   */
  @Autowired(name="data")
  String data;
  /**
   * The row tapped most recently; it is sent as the "item" extra to ConfirmOrderActivity when the
   * address request succeeds.
   */
  private TakePrizeItem currentTakePrizeItem;
  private NoScrollListView listview;
  /**
   * Non-null while a request is running; startNetWork uses it to ignore repeated taps, and
   * onPostExecute clears it.
   */
  private NetWorkTask netWorkTask;
  private TakePrizeAdapter takePrizeAdapter;
  
  private void initData()
  {
    // With no data nothing can be shown, so the screen closes after a toast.
    if (TextUtils.isEmpty(this.data))
    {
      showToast(R.string.load_info_error);
      finish();
      return;
    }
    TakePrizeModel model = new Gson().fromJson(this.data, TakePrizeModel.class);
    if (model == null) {
      return;
    }
    List<TakePrizeItem> list = new ArrayList<>();
    TakePrizeModel.CpaRewardInfoBean cpaRewardInfo = model.getCpaRewardInfo();
    TakePrizeModel.ActRewardsInfoBean actRewardsInfo = model.getActRewardsInfo();
    TakePrizeModel.OfficialRewardAndUserInfoBean officialRewardAndUserInfo = model.getOfficialRewardAndUserInfo();
    // Activity rewards are listed only when their status is the string "1". Rows come in a fixed
    // order: activity rewards, then the single CPA reward, then official rewards, and the adapter
    // keeps that order.
    if ((actRewardsInfo != null) && (TextUtils.equals("1", actRewardsInfo.getStatus())))
    {
      List<TakePrizeModel.ActRewardsInfoBean.WxpbPosterGiftrewardListBean> giftRewardList = actRewardsInfo.getWxpbPosterGiftrewardList();
      if ((giftRewardList != null) && (giftRewardList.size() > 0))
      {
        for (TakePrizeModel.ActRewardsInfoBean.WxpbPosterGiftrewardListBean bean : giftRewardList)
        {
          TakePrizeItem item = new TakePrizeItem();
          item.setActivityId(bean.getActivityId());
          item.setBannelImg(bean.getBannerImg());
          item.setFlag(bean.getFlag());
          item.setItemName(bean.getTitle());
          item.setItemPrice(bean.getAmount());
          item.setCategory(bean.getCategory());
          // Fields this section has no value for are set to empty strings rather than left null.
          item.setOfficialId("");
          item.setOpenId("");
          item.setRewardsInfo(bean.getId());
          item.setMycode(bean.getMycode());
          list.add(item);
        }
      }
    }
    if (cpaRewardInfo != null)
    {
      TakePrizeItem item = new TakePrizeItem();
      item.setActivityId(cpaRewardInfo.getActivityId());
      item.setBannelImg(cpaRewardInfo.getBanner_img());
      item.setFlag(cpaRewardInfo.getFlag());
      item.setItemName(cpaRewardInfo.getTitle());
      item.setItemPrice(cpaRewardInfo.getAmount());
      item.setCategory(cpaRewardInfo.getCategory());
      item.setOfficialId("");
      item.setOpenId("");
      item.setRewardsInfo("");
      item.setMycode(String.valueOf(cpaRewardInfo.getMycode()));
      list.add(item);
    }
    if ((officialRewardAndUserInfo != null) && (officialRewardAndUserInfo.getOfficialRewardList() != null))
    {
      List<TakePrizeModel.OfficialRewardAndUserInfoBean.OfficialRewardListBean> officialRewardList = officialRewardAndUserInfo.getOfficialRewardList();
      if (officialRewardList.size() > 0)
      {
        for (TakePrizeModel.OfficialRewardAndUserInfoBean.OfficialRewardListBean bean : officialRewardList)
        {
          TakePrizeItem item = new TakePrizeItem();
          item.setActivityId(bean.getActivity_id());
          item.setBannelImg(bean.getBanner_img());
          item.setFlag(bean.getFlag());
          item.setItemName(bean.getTitle());
          item.setItemPrice(bean.getAmount());
          item.setCategory(bean.getCategory());
          item.setOfficialId(bean.getOfficial_id());
          item.setOpenId(bean.getOpen_id());
          item.setRewardsInfo(bean.getId());
          item.setMycode(bean.getMycode());
          list.add(item);
        }
      }
    }
    // A new adapter replaces any earlier one, which is how the list refreshes when order
    // confirmation leads to another initData call.
    this.takePrizeAdapter = new TakePrizeAdapter(this, list, this);
    this.listview.setAdapter(this.takePrizeAdapter);
  }
  
  private void loadConfirmOrderPage(String result)
  {
    // The raw address response is passed on as "data" together with the tapped item; the result
    // comes back to onActivityResult under REQUEST_FOR_CONRIM_ORDER.
    ARouter.getInstance().build("/app/ConfirmOrderActivity").withString("data", result).withSerializable("item", this.currentTakePrizeItem).navigation(this, REQUEST_FOR_CONRIM_ORDER, new InterceptCallback());
  }
  
  private void parseResult(String result)
  {
    Log.i(TAG, "result is: " + result);
    if (TextUtils.isEmpty(result))
    {
      // An empty response shows the network-unavailable toast when there is no network, and the
      // generic load-failure toast otherwise.
      showToast(!isNetWorkEnable() ? R.string.net_work_is_not_avaliable : R.string.load_info_failed);
      return;
    }
    try
    {
      JSONObject object = new JSONObject(result);
      String code = object.optString("code");
      Log.i(TAG, "code is: " + code);
      // Codes are checked in order: success first, then a login-required code; any other code
      // shows the server's msg.
      if (isRequestOk(code))
      {
        loadConfirmOrderPage(result);
        return;
      }
      if (isLoginCode(code))
      {
        startLogin(LOGIN_FOR_GET_USER_ADDRESS);
        return;
      }
      showToast(object.optString("msg"));
      // code "0": the user has no address yet
      if (TextUtils.equals(code, "0")) {
        // A RESULT_OK return from this page runs the address request again through
        // REQUEST_FOR_ADD_ADDRESS.
        ARouter.getInstance().build("/app/AddAdressActivity").navigation(this, REQUEST_FOR_ADD_ADDRESS);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // Responses that are not JSON end up here.
      showToast(R.string.load_info_failed);
    }
  }
  
  private void startNetWork()
  {
    if (this.netWorkTask == null)
    {
      this.netWorkTask = new NetWorkTask();
      this.netWorkTask.execute("");
    }
  }
  
  @Override
  protected int initLayout()
  {
    return R.layout.activity_take_prize_area;
  }
  
  @Override
  protected void initViews()
  {
    TextView rightTitle = (TextView)findViewById(R.id.right_title);
    rightTitle.setText(R.string.take_prize_recorder);
    rightTitle.setOnClickListener(this);
    rightTitle.setVisibility(View.VISIBLE);
    this.listview = ((NoScrollListView)findViewById(R.id.listview));
    findViewById(R.id.take_prize_instruction).setOnClickListener(this);
  }
  
  @Override
  public void onClick(TakePrizeItem item)
  {
    this.currentTakePrizeItem = item;
    // Only rows whose flag is "0" start the address request; any other row is just recorded as the
    // current selection.
    if ((item != null) && (TextUtils.equals(item.getFlag(), "0"))) {
      startNetWork();
    }
  }
  
  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
    default: 
      return;
    case R.id.right_title: 
      ARouter.getInstance().build("/app/MyOrderActivity").navigation(this, new InterceptCallback());
      return;
    case R.id.take_prize_instruction: 
      ARouter.getInstance().build("/app/TakePrizeInstructionlActivity").navigation(this, new InterceptCallback());
      return;
    }
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent)
  {
    // Cancelled or failed returns are ignored.
    if (resultCode == RESULT_OK)
    {
      switch (requestCode)
      {
      default: 
        return;
      case REQUEST_FOR_ADD_ADDRESS: 
        startNetWork();
        return;
      case REQUEST_FOR_CONRIM_ORDER: 
        // Order confirmation returns new reward JSON in "data", which rebuilds the list; a null
        // intent leaves the list unchanged.
        if (intent != null)
        {
          this.data = intent.getStringExtra("data");
          initData();
          return;
        }
        break;
      case LOGIN_FOR_GET_USER_ADDRESS: 
        startNetWork();
        return;
      }
    }
  }
  
  @Override
  protected void onCreate(@Nullable Bundle bundle)
  {
    super.onCreate(bundle);
    initProgressDialog();
    setStatusBarColor();
    setTopTitie(R.string.take_prize_area);
    // initData uses listview, which initViews assigns, so the views must be found before this
    // call.
    initData();
  }
  
  private class NetWorkTask
    extends AsyncTask<String, Void, String>
  {
    @Override
    protected String doInBackground(String... params)
    {
      // Posts a JSON body with status "1" and the user's access token to the address endpoint;
      // parseResult handles a null or empty result.
      JsonObject object = new JsonObject();
      object.addProperty("status", "1");
      object.addProperty("accessToken", getAccessToken());
      return doPostHttpRequestbyJson("https://203.0.113.10:8888/newapi/appUserAddresses", object);
    }
    
    @Override
    protected void onPostExecute(String result)
    {
      // Runs on the main thread: hides the progress dialog, handles the result, then clears
      // netWorkTask so that a later tap can start a new request.
      hideDialog();
      parseResult(result);
      netWorkTask = null;
    }
  }
}
