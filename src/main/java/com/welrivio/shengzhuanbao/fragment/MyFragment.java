/*
 * Drives the "my" tab: it shows the stored user's name, avatar, invite code and profit figures, a
 * menu grid, and a paged product grid that loads more items when a drag ends at the bottom. All
 * network work goes through one NetWorkTask at a time, tagged by a request-type string. The
 * results chain on the UI thread: user info, then profit, then the first product page if the grid
 * is still empty. The code-entry dialog sets the isActive mode that the submit request and its
 * result handling later read. A redeemed code is also stored in preferences so the same dialog can
 * prefill it later.
 */
package com.welrivio.shengzhuanbao.fragment;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.adapter.GussYouLikeAdapter;
import com.welrivio.shengzhuanbao.adapter.MyMenuAdapter;
import com.welrivio.shengzhuanbao.application.MyApplication;
import com.welrivio.shengzhuanbao.data.Const;
import com.welrivio.shengzhuanbao.data.CustomService;
import com.welrivio.shengzhuanbao.data.GussYouLike;
import com.welrivio.shengzhuanbao.data.InnerNavigation;
import com.welrivio.shengzhuanbao.data.PartnerCenterData;
import com.welrivio.shengzhuanbao.event.EventLoadPartnerCenter;
import com.welrivio.shengzhuanbao.util.ByteUtil;
import com.welrivio.shengzhuanbao.util.CheckDoubleClick;
import com.welrivio.shengzhuanbao.util.InterceptCallback;
import com.welrivio.shengzhuanbao.util.LocalTextUtil;
import com.welrivio.shengzhuanbao.util.Log;
import com.welrivio.shengzhuanbao.util.OkHttpClientManager;
import com.welrivio.shengzhuanbao.util.SharedPreferenceUtil;
import com.welrivio.shengzhuanbao.util.ToastUtil;
import com.welrivio.shengzhuanbao.util.User;
import com.welrivio.shengzhuanbao.view.CircleImageView;
import com.welrivio.shengzhuanbao.view.MyGridView;
import com.welrivio.shengzhuanbao.view.TDialogUtil;
import com.google.gson.JsonObject;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnBindViewListener;
import com.timmy.tdialog.listener.OnViewClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

@Route(path = "/app/MyFragment")
public class MyFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener, View.OnTouchListener {
    private static final String TAG = "MyFragment";

    /**
     * Request-type tags passed as the first AsyncTask parameter; doInBackground and onPostExecute
     * both switch on them, so every tag needs a case in both.
     */
    private static final String NET_WORK_TYPE_LOAD_PROFIT = "66";
    private static final String NET_WORK_TYPE_LOAD_USER_INFO = "67";
    private static final String NET_WORK_TYPE_LOAD_GUESS_YOU_LIKE = "68";
    private static final String NET_WORK_TYPE_COMMIT_INPUT_CODE = "69";

    /**
     * Holds the view holder of the most recently bound code-entry dialog; commitActiveCode reads
     * the typed code through it and does nothing while it is null.
     */
    private BindViewHolder mBindViewHolder;

    private GussYouLikeAdapter gussYouLikeAdapter;
    /**
     * Non-null only while a request is in flight; startNetWork ignores new requests until
     * onPostExecute clears it.
     */
    private NetWorkTask netWorkTask;
    /**
     * Number of ACTION_MOVE events since the last ACTION_UP, so a plain tap that ends at the
     * bottom does not load another page.
     */
    private int moveCount = 0;
    /**
     * Makes the progress dialog and the grid adapters get created once, even though loadData runs
     * again each time the tab is shown.
     */
    private boolean hasInit = false;
    /**
     * Mode of the code-entry dialog: true for the menu item at position 3 and false for position
     * 4. The submit request and the result handling both read it later.
     */
    private boolean isActive = false;
    /**
     * Limits the automatic jump to the login page to the first loadData call that finds no login;
     * later calls take the user-info path.
     */
    private int showLoginPageCount = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused when the view is created again, so the listeners
        // are attached only on first inflation.
        if (contentView == null) {
            contentView = View.inflate(mContext, R.layout.fragment_my, null);
            setListeners();
        }

        return contentView;
    }

    private void setListeners() {
        contentView.findViewById(R.id.copy).setOnClickListener(this);
        contentView.findViewById(R.id.setting).setOnClickListener(this);
        contentView.findViewById(R.id.user_name).setOnClickListener(this);
        contentView.findViewById(R.id.user_cover).setOnClickListener(this);
        contentView.findViewById(R.id.profit_info).setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // initMenus must run before any product page arrives, because parseGussYouLikeInfo
        // notifies gussYouLikeAdapter without a null check.
        if (!hasInit) {
            hasInit = true;
            initProgressDialog();
            initMenus();
        }

        showUserInfo();
        // When logged out, only the product grid is requested. User info and profit are fetched on
        // a later call, which happens once showLoginPageCount has reached 1, whether or not a
        // login took place.
        if (!User.isLogin(mContext) && showLoginPageCount < 1) {
            startNetWork(NET_WORK_TYPE_LOAD_GUESS_YOU_LIKE);
            ARouter.getInstance().build("/app/LoginActivity").navigation();
            showLoginPageCount++;
        } else {
            startNetWork(NET_WORK_TYPE_LOAD_USER_INFO);
        }
    }

    private void loadGussYouLike() {
        // Fetches the first page only if the grid is empty, so reloading profit does not append a
        // duplicate page.
        if (gussYouLikeAdapter != null && gussYouLikeAdapter.getCount() == 0) {
            startNetWork(NET_WORK_TYPE_LOAD_GUESS_YOU_LIKE);
        }
    }

    /**
     * Page number sent as the offset query parameter. It starts at 1 and only ever grows, because
     * the grid keeps appending pages.
     */
    private int gussYouLieListOffset = 1;
    private void loadMoreGuessYouLike() {
        // The offset is raised only when a request can actually start, so a drag that ends while a
        // request is in flight does not skip a page.
        if (netWorkTask == null) {
            gussYouLieListOffset++;
            startNetWork(NET_WORK_TYPE_LOAD_GUESS_YOU_LIKE);
        }
    }

    private void initMenus() {
        MyGridView gridView = contentView.findViewById(R.id.menu_list);
        gridView.setAdapter(new MyMenuAdapter(mContext));
        gridView.setOnItemClickListener(this);

        gridView = contentView.findViewById(R.id.guss_you_like_list);
        // The adapter is given the gussYouLikes list itself, so pages appended by
        // parseGussYouLikeInfo show up after notifyDataSetChanged.
        gridView.setAdapter(gussYouLikeAdapter = new GussYouLikeAdapter(mContext, gussYouLikes));
        gridView.setOnItemClickListener(this);

        contentView.findViewById(R.id.scrollView).setOnTouchListener(this);
    }

    private void showUserInfo() {
        String name = User.getNick(mContext);
        String cover = User.getHeadImg(mContext);
        TextView nickName = contentView.findViewById(R.id.user_name);
        CircleImageView avatar = (CircleImageView) contentView.findViewById(R.id.user_cover);
        ImageView imageView = contentView.findViewById(R.id.go_to_partener_center);
        Glide.with(mContext).load(R.mipmap.go_to_partener_center).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);

        // All three invite-area views are hidden first, and then only the ones the current state
        // needs are shown again.
        contentView.findViewById(R.id.copy).setVisibility(View.GONE);
        contentView.findViewById(R.id.intro).setVisibility(View.GONE);
        contentView.findViewById(R.id.invite_code).setVisibility(View.GONE);
        // Counts as logged in only when both the stored nickname and the access token are
        // non-empty; otherwise the login prompt and default avatar are shown.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(getAccessToken(mContext))) {
            nickName.setText(name);
            if (!TextUtils.isEmpty(cover)) {
                Glide.with(mContext).load(cover).placeholder(R.mipmap.default_icon).into(avatar);
            }

            String inviteCode = User.getInviteCode(mContext);
            // With no invite code, the intro is shown instead of the code and its copy button.
            if (TextUtils.isEmpty(inviteCode)) {
                contentView.findViewById(R.id.intro).setVisibility(View.VISIBLE);
            } else {
                contentView.findViewById(R.id.copy).setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.invite_code).setVisibility(View.VISIBLE);
                ((TextView)contentView.findViewById(R.id.invite_code)).setText("邀请码 : " + inviteCode);
            }
        } else {
            nickName.setText(getString(R.string.click_to_login));
            contentView.findViewById(R.id.intro).setVisibility(View.VISIBLE);
            Glide.with(mContext).load(R.mipmap.default_icon).placeholder(R.mipmap.default_icon).into(avatar);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only moves are counted here; the ACTION_UP check below decides whether the drag ended at
        // the bottom.
        switch (event.getAction()){
            case MotionEvent.ACTION_MOVE:
                moveCount++;
                break;
        }

        // load the next page once a drag ends at the bottom of the scroll view
        if(event.getAction() == MotionEvent.ACTION_UP) {
            if (moveCount > 0) {
                moveCount = 0;
                // At the bottom when the content height fits within the scrolled offset plus the
                // visible height. For example, content 2000, scrollY 1200 and height 800 give 2000
                // <= 2000, so the next page is requested.
                if (((ScrollView)view).getChildAt(0).getMeasuredHeight() <= view.getScrollY() + view.getHeight()) {
                    loadMoreGuessYouLike();
                }
            }
        }

        // Returning false leaves the event to the ScrollView so scrolling still works.
        return false;
    }

    private List<GussYouLike> gussYouLikes = new ArrayList<GussYouLike>();
    /**
     * Appends every object in the JSON array as one GussYouLike and skips entries that are not
     * objects. A parse error is logged and the items added before it are kept.
     */
    private void parseGussYouLikeInfo(String data) {
        try {
            JSONArray jsonArray = new JSONArray(data);
            for (int index = 0; index < jsonArray.length(); ++index) {
                JSONObject jsonObject = jsonArray.optJSONObject(index);
                if (jsonObject != null) {
                    GussYouLike gussYouLike = GussYouLike.parseGuessYouLikeInfo(jsonObject);
                    gussYouLikes.add(gussYouLike);
                }
            }
         
            // INVISIBLE rather than GONE keeps the section's layout space when no items have been
            // loaded yet.
            boolean hide = gussYouLikes.size() == 0;
            contentView.findViewById(R.id.guss_you_like).setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
            gussYouLikeAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty result or any exception shows the commit-failed toast, and a non-OK code shows the
     * server's msg. On success, activation mode opens the prize dialog; redeem mode stores the
     * code and opens the prize area with the raw JSON.
     */
    private void parseActiveResult(String result, String code) {
        try {
            if (TextUtils.isEmpty(result)) {
                showToast(R.string.commit_failed);
            } else {
                JSONObject jsonObject = new JSONObject(result);
                String resultCode = jsonObject.optString("code");
                if (Const.RequestCode.HTTP_REQUEST_OK.equals(resultCode)) {
                    if (isActive) {
                        activeSuccess(jsonObject.optString("msg"), jsonObject.optString("title"));
                    } else {
                        // Stored so the redeem dialog can prefill this code the next time it
                        // opens.
                        SharedPreferenceUtil.putString(mContext, "take_prize_code", code);
                        ARouter.getInstance().build("/app/TakePrizeAreaActivity").withString("data", result).navigation(mContext, new InterceptCallback());
                    }
                } else {
                    showToast(jsonObject.optString("msg"));
                }
            }
        } catch (Exception e) {
            showToast(R.string.commit_failed);
            e.printStackTrace();
        }
    }

    /**
     * Shows the prize dialog with an animated button. Pressing the button closes the dialog and
     * passes the server's msg and title to takeActivePrizeSucess. Nothing happens if the fragment
     * is detached.
     */
    private void activeSuccess(final String data, final String title) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            TDialog.Builder builder = TDialogUtil.createBuilder(activity, R.layout.zsy_active_prize_view, true, Gravity.CENTER);
            builder.addOnClickListener(R.id.take_prize_btn);
            builder.setOnBindViewListener(new OnBindViewListener() {
                @Override
                public void bindView(BindViewHolder viewHolder) {
                    ImageView imageView = viewHolder.getView(R.id.take_prize_btn);
                    Glide.with(mContext).load(R.mipmap.take_prize_btn).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
                }
            });

            builder.setOnViewClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                    if (view.getId() == R.id.take_prize_btn) {
                        tDialog.dismiss();
                        takeActivePrizeSucess(data, title);
                    }
                }
            });

            TDialog dialog = builder.create();
            dialog.show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rapid repeat taps are dropped before any navigation happens.
        if (CheckDoubleClick.isFastDoubleClick()) {
            return;
        }

        // Both grids share this listener, so the adapter type tells a product tap from a menu tap.
        if (parent.getAdapter() instanceof GussYouLikeAdapter) {
            GussYouLike gussYouLike = gussYouLikes.get(position);
            if (gussYouLike != null) {
                // Builds the detail page address from the item id, category id and user type, with
                // the constant 16 as the from value.
                String url = String.format("http://203.0.113.1:7888/preapp/detail.html?product_id=%1$s&category_id=%2$s&user_type=%3$s&from=%4$s&&cat_id=undefined", gussYouLike.getItem_id(), gussYouLike.getCategory_id(),
                        gussYouLike.getUser_type(), 16);
                InnerNavigation innerNavigation = new InnerNavigation(url,"", false);
                // Carries the item's commission amount to the detail screen, paired with 0.
                InnerNavigation.BackValue backData = new InnerNavigation.BackValue(gussYouLike.getCommission_amount(), 0);
                innerNavigation.setBackValue(backData);
                ARouter.getInstance().build("/app/NewProductDetailActivity").withSerializable("data", innerNavigation).navigation(mContext, new InterceptCallback());
            }
        } else {
            // Menu positions: 0 and 1 open web pages, 2 opens customer service, 3 opens the
            // activation-code dialog, 4 opens the redeem-code dialog and 5 opens orders.
            switch (position) {
                case 5:
                    ARouter.getInstance().build("/app/MyOrderActivity").withBoolean("is_from_main", true).navigation(mContext, new InterceptCallback());
                    break;

                case 0:
                    String url = "http://203.0.113.1:7888/preapp/ticket.html";
                    showWebActivity(url, getResources().getString(R.string.collect_card), true);
                    break;

                case 1:
                    url = "http://203.0.113.1:7888/preapp/history.html";
                    showWebActivity(url, getResources().getString(R.string.view_history), true);
                    break;

                case 2:
                    CustomService.getInstance(getActivity()).showCustomService();
                    break;

                case 3:
                    showInputCodeView(true);
                    break;

                case 4:
                    showInputCodeView(false);
                    break;
            }
        }
    }


    /**
     * The mode is stored before the dialog is built because the submit click reaches
     * commitActiveCode through onClick, and that method and the request read isActive rather than
     * a parameter.
     */
    private void showInputCodeView(final boolean isActive) {
        this.isActive = isActive;
        FragmentActivity activity = getActivity();
        if (activity != null) {
            TDialog.Builder builder = TDialogUtil.createBuilder(activity, R.layout.input_activation_code_view, true, Gravity.CENTER);

            builder.setOnBindViewListener(new OnBindViewListener() {
                @Override
                public void bindView(BindViewHolder viewHolder) {
                    mBindViewHolder = viewHolder;
                    EditText editText = viewHolder.getView(R.id.active_code_et);
                    String data;
                    int spanStart;
                    if (isActive) {
                        // The span start is a character index into this prompt; from that index to
                        // the end, the prompt is drawn in the highlight color.
                        data = "请输入小说读者专属激活码";
                        spanStart = 9;
                    } else {
                        // Redeem mode prefills the last stored code and puts the cursor after it;
                        // an empty default gives an empty field and position 0.
                        data = SharedPreferenceUtil.getString(mContext, "take_prize_code", "");
                        viewHolder.setText(R.id.active_code_et, data);
                        editText.setSelection(data.length());
                        data = "请输入您的兑换码";
                        spanStart = 5;
                    }
                    editText.requestFocus();

                    SpannableString spannableString = new SpannableString(data);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4300")), spanStart, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    viewHolder.setText(R.id.title, spannableString);
                    // The submit button is routed to the fragment's onClick, which calls
                    // commitActiveCode.
                    viewHolder.getView(R.id.commit_active_code).setOnClickListener(MyFragment.this);
                }
            });

            TDialog dialog = builder.create();
            dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_fragment_style);
            dialog.show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Makes sure the progress dialog is hidden when the fragment pauses.
        handler.sendEmptyMessage(Const.RequestCode.HIDE_DIALOG);
    }

    private void commitActiveCode() {
        if (mBindViewHolder != null) {
            EditText editText = mBindViewHolder.getView(R.id.active_code_et);
            String code = editText.getText().toString();
            // An empty code only shows a prompt, and the toast text depends on the dialog mode.
            if (TextUtils.isEmpty(code)) {
                ToastUtil.showToast(mContext, isActive ? R.string.please_input_active_code : R.string.please_input_take_prize_code);
            } else {
                // The code travels as the second task parameter and is kept on the task so
                // onPostExecute can pass it to parseActiveResult.
                startNetWork(NET_WORK_TYPE_COMMIT_INPUT_CODE, code);
            }
        }
    }

    /**
     * Starts a request only when none is running; any other request is dropped, not queued.
     */
    private void startNetWork(String... params) {
        if (netWorkTask == null) {
            netWorkTask = new NetWorkTask();
            netWorkTask.execute(params);
        }
    }

    @Override
    public void onClick(View view) {
        if (CheckDoubleClick.isFastDoubleClick()) {
            return;
        }

        int viewId = view.getId();
        switch (viewId) {
            case R.id.copy:
                copyInviteCode();
                break;

            case R.id.commit_active_code:
                commitActiveCode();
                break;

            case R.id.user_name:
            case R.id.user_cover:
                login();
                break;

            case R.id.setting:
                ARouter.getInstance().build("/app/SettingActivity").navigation(mContext, new InterceptCallback());
                break;

            // Profit details are requested through an EventBus event that another component
            // handles.
            case R.id.profit_info:
                EventBus.getDefault().post(new EventLoadPartnerCenter());
                break;
        }
    }

    private void copyInviteCode() {
        // Copies the stored invite code to the clipboard under the label "name".
        LocalTextUtil.copyText(mContext, "name", User.getInviteCode(mContext));
        showToast(R.string.copy_success);
    }

    private void showProfitInfo(String data) {
        Log.i(TAG, "result is: " + data);
        PartnerCenterData profitData;
        try {
            // A fastjson parse failure leaves profitData null, so the profit fields keep their
            // previous text.
            profitData = JSON.parseObject(data, PartnerCenterData.class);
        } catch (JSONException e) {
            profitData = null;
        }
        if (profitData != null) {
            // The four amounts (frozen, withdrawn, total and withdrawable) are updated only for an
            // OK response code with a profit block.
            if (Const.RequestCode.HTTP_REQUEST_OK.equals(profitData.getCode())) {
                PartnerCenterData.ProfitBean profitBean = profitData.getProfit();
                if (profitBean != null) {
                    ((TextView) contentView.findViewById(R.id.frozen_amount)).setText(LocalTextUtil.formatDoubleText(profitBean.getAmount_dj()));
                    ((TextView) contentView.findViewById(R.id.cashed_amount)).setText(LocalTextUtil.formatDoubleText(profitBean.getAmount_tx()));
                    ((TextView) contentView.findViewById(R.id.total_profit)).setText(LocalTextUtil.formatDoubleText(profitBean.getAmount_total()));
                    ((TextView) contentView.findViewById(R.id.enable_cash_amount)).setText(LocalTextUtil.formatDoubleText(profitBean.getAmount_cantx()));
                }
            }
        }
    }
    /**
     * Opens the login page only when the user is not logged in; otherwise the tap is just logged.
     */
    private void login() {
        if (User.isLogin(mContext)) {
            Log.i(TAG, "logined");
        } else {
            ARouter.getInstance().build("/app/LoginActivity").navigation();
        }
    }

    /**
     * Runs one request on a background thread and hands the response string to the UI thread. The
     * request type is saved in a field because onPostExecute receives only the result.
     */
    private class NetWorkTask extends AsyncTask<String, Void, String> {
        private String type;
        private String code;
        @Override
        protected String doInBackground(String... params) {
            this.type = params[0];
            String url = null;
            JsonObject jsonObject = new JsonObject();
            switch (type) {
                case NET_WORK_TYPE_LOAD_PROFIT:
                    // The profit request sends the access token and the current time in
                    // milliseconds as a string.
                    jsonObject.addProperty("accessToken", getAccessToken(mContext));
                    jsonObject.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
                    return OkHttpClientManager.getInstance().doPostHttpRequestbyJson("https://203.0.113.1:8888/newapi/myProfit", jsonObject);

                case NET_WORK_TYPE_LOAD_USER_INFO:
                    jsonObject.addProperty("accessToken", getAccessToken(mContext));
                    return OkHttpClientManager.getInstance().doPostHttpRequestbyJson("https://203.0.113.1:8888/newapi/getSystemUser", jsonObject);

                case NET_WORK_TYPE_LOAD_GUESS_YOU_LIKE:
                    // The offset is read on the background thread; loadMoreGuessYouLike raises it
                    // only before a task starts, so no task sees it change midway.
                    url = String.format("https://203.0.113.1:8888/newapi/gussYourLike?deviceKey=%1$s&offset=%2$s&os=android&imei=%3$s",
                            MyApplication.getDeviceKey(), gussYouLieListOffset, ByteUtil.getIMEI(mContext));
                    return OkHttpClientManager.getInstance().httpGetAsString(url);

                case NET_WORK_TYPE_COMMIT_INPUT_CODE:
                    code = params[1];
                    jsonObject.addProperty("code", code);
                    // Activation mode posts the code with a channel and timestamp and no access
                    // token; redeem mode posts it with the access token.
                    if (isActive) {
                        jsonObject.addProperty("channel", "zhuishuyun");
                        jsonObject.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
                        return OkHttpClientManager.getInstance().doPostHttpRequestbyJson("https://203.0.113.1:8888/newapi/channelUidBangding", jsonObject);
                    } else {
                        jsonObject.addProperty("accessToken", getAccessToken(mContext));
                        return OkHttpClientManager.getInstance().doPostHttpRequestbyJson("https://203.0.113.1:8888/newapi/cpaRegistReward", jsonObject);
                    }
            }

            // Reached only for a type that no case handles, and it returns a null result.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i(TAG, "result is: " + result);
            // The progress dialog is hidden before any result is handled, whatever the result.
            hideDialog();
            // Cleared before the switch so the follow-up startNetWork calls below can start;
            // otherwise the chain of user info, profit and products would stop.
            netWorkTask = null;

            switch (type) {
                case NET_WORK_TYPE_LOAD_PROFIT:
                    showProfitInfo(result);
                    // After profit is shown, the first product page is fetched if the grid is
                    // still empty.
                    loadGussYouLike();
                    break;

                case NET_WORK_TYPE_LOAD_USER_INFO:
                    try {
                        // a failed request keeps the stored user
                        if (!TextUtils.isEmpty(result)) {
                            User.parseUserInfoResult(mContext, result);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The user view is refreshed even when parsing fails, and the profit request
                    // is then chained.
                    showUserInfo();
                    startNetWork(NET_WORK_TYPE_LOAD_PROFIT);
                    break;

                case NET_WORK_TYPE_LOAD_GUESS_YOU_LIKE:
                    // An empty or null response leaves the product grid unchanged.
                    if (!TextUtils.isEmpty(result)) {
                        parseGussYouLikeInfo(result);
                    }
                    break;

                case NET_WORK_TYPE_COMMIT_INPUT_CODE:
                    parseActiveResult(result, code);
                    break;
            }
        }
    }
}
