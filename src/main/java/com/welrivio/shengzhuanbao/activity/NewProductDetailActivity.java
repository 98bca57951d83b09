/*
 * Shows one product's detail page. It reads the navigation object handed in through the router,
 * takes the product id and query values from its page address, and loads the product record. That
 * load then chains requests for similar items and a view-history record, plus a separate
 * asynchronous fetch of detail images. Keyed requests run through one NetWorkTask at a time,
 * tagged by a type string; onPostExecute clears the task and passes the reply to a parser by that
 * tag. Collect, coupon and share actions check login first, and after a successful login
 * onActivityResult repeats the same action.
 */
package com.welrivio.shengzhuanbao.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.adapter.SameRecommendAdapter;
import com.welrivio.shengzhuanbao.application.MyApplication;
import com.welrivio.shengzhuanbao.data.AliEntity;
import com.welrivio.shengzhuanbao.data.Const;
import com.welrivio.shengzhuanbao.data.CustomService;
import com.welrivio.shengzhuanbao.data.InnerNavigation;
import com.welrivio.shengzhuanbao.data.GussYouLike;
import com.welrivio.shengzhuanbao.data.ShareInfo;
import com.welrivio.shengzhuanbao.inter.ImageDownLoadCallBack;
import com.welrivio.shengzhuanbao.service.DownLoadImageService;
import com.welrivio.shengzhuanbao.util.ByteUrl;
import com.welrivio.shengzhuanbao.util.ByteUtil;
import com.welrivio.shengzhuanbao.util.StatusBarUtil;
import com.welrivio.shengzhuanbao.util.GlideImageLoader;
import com.welrivio.shengzhuanbao.util.InterceptCallback;
import com.welrivio.shengzhuanbao.util.LocalTextUtil;
import com.welrivio.shengzhuanbao.util.Log;
import com.welrivio.shengzhuanbao.util.OkHttpClientManager;
import com.welrivio.shengzhuanbao.view.HorizontalListView;
import com.welrivio.shengzhuanbao.view.MyScrollView;
import com.welrivio.shengzhuanbao.view.TDialogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnBindViewListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.youth.banner.Banner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

@Route(path = "/app/NewProductDetailActivity")
public class NewProductDetailActivity extends MainOtherBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ImageDownLoadCallBack, UMShareListener, AdapterView.OnItemClickListener, MyScrollView.OnScrollListener {

    /**
     * Type tags passed as the first argument to startNetWork. NetWorkTask compares against these
     * strings to pick the request in doInBackground and the parser in onPostExecute, so each must
     * stay distinct.
     */
    private static final String NET_WORK_TYPE_LOAD_PRODUCT_INFO = "124";
    private static final String NET_WORK_TYPE_ADD_VIEW_HISTORY = "127";
    private static final String NET_WORK_TYPE_ADD_OR_CANCEL_COLLECT = "123";
    private static final String NET_WORK_TYPE_LOAD_SHARE_INFO = "122";
    private static final String NET_WORK_TYPE_LOAD_SAME_RECOMMEND = "125";
    private static final String NET_WORK_TYPE_REFRESH_PRODUCT_INFO ="126";
    private static final String TAG = "ProductDetailActivity";
    /**
     * Message codes for the handler, which turns the download callbacks into toasts.
     */
    private static final int MSG_SAVE_SUCCESS = 3;
    private static final int MSG_SAVE_FAILED = 4;
    /**
     * Request codes given to startLogin. onActivityResult maps each back to the action that needed
     * the login, so each must stay distinct.
     */
    private static final int LOGIN_FOR_LOAD_SHARE_INFO = 58;
    private static final int LOGIN_FOR_GET_COUPON_URL = 57;
    private static final int LOGIN_FOR_ADD_OR_CANCEL_COLLECT = 59;
    /**
     * Filled by the generated injector from the intent's "data" extra; init only proceeds when it
     * holds an InnerNavigation.
     */
    @Autowired(name = "data")
    Serializable data;
    private RelativeLayout firstTitleBar;
    private LinearLayout secondTitleBar;
    private LinearLayout detailMoreInfoLayout;
    /**
     * Original padding of the second title bar, captured once in getInitData. onScroll adds the
     * status-bar height to the original top padding rather than to padding already raised by
     * earlier scroll events.
     */
    private int paddingTop;
    private int paddingLeft;
    private int paddingRight;
    private int paddingBottom;
    private HorizontalListView sameRecommendGridView;
    private List<GussYouLike> sameRecommends;
    private LinearLayout detailPicLayout;
    private LinearLayout commentLayout;
    /**
     * Taken from the page address's product_id parameter in init, and used in every request
     * address and post body for this product.
     */
    private String productId;
    private InnerNavigation innerWebNavigation;
    /**
     * Parsed product record. It is null until the first product load succeeds and is replaced
     * again by a refresh load. The collect-add, view-history and similar-items requests read its
     * fields.
     */
    private GussYouLike productDetailData;
    /**
     * Set in initBottomBarView when the back value's type is 1. It must be set before init builds
     * the product address, where it becomes the is_new parameter, and it forces the shown price to
     * 0.00.
     */
    private boolean isNewUserPage;
    /**
     * Collected state reported by the server. It is flipped only after the server accepts a
     * collect or cancel, and NetWorkTask reads it to choose between the cancel and the add
     * request.
     */
    private boolean isCollection;
    /**
     * Holds whichever dialog was shown last, the share selector or the text-share dialog; the
     * click handlers dismiss whatever it currently points to.
     */
    private TDialog tDialog;
    /**
     * Non-null while a request runs; startNetWork ignores new calls until onPostExecute resets it.
     */
    private NetWorkTask netWorkTask;
    /**
     * Set from the share-info reply. The share, save and copy handlers read it, so they only work
     * after that reply has arrived.
     */
    private ShareInfo shareInfo;
    private MyScrollView myScrollView;

    @Override
    protected int initLayout() {
        return R.layout.activity_new_product_detail;
    }

    @Override
    protected void initViews() {
        myScrollView = findViewById(R.id.scroll_view);
        commentLayout = findViewById(R.id.comment_layout);
        firstTitleBar = (RelativeLayout) findViewById(R.id.first_title_bar);
        secondTitleBar = (LinearLayout) findViewById(R.id.second_title_bar);
        detailPicLayout = findViewById(R.id.product_detail_layout);
        sameRecommendGridView = findViewById(R.id.same_recommend_list);
        detailMoreInfoLayout = findViewById(R.id.detial_more_info_layout);
    }

    /**
     * getInitData must run before any scroll event, because onScroll uses the padding it saves.
     * The product tab is highlighted before loading so the header starts in the product state.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initProgressDialog();
        getInitData();
        setListeners();
        setStatusBar();
        refreshRadioButtonUI(R.id.product);
        init(NET_WORK_TYPE_LOAD_PRODUCT_INFO);
    }

    private void getInitData() {
        paddingTop = secondTitleBar.getPaddingTop();
        paddingLeft = secondTitleBar.getPaddingLeft();
        paddingRight = secondTitleBar.getPaddingRight();
        paddingBottom = secondTitleBar.getPaddingBottom();
    }

    private void setListeners() {
        myScrollView.setOnScrollListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.more).setOnClickListener(this);
        findViewById(R.id.index).setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(this);
        findViewById(R.id.take_ticket).setOnClickListener(this);
        findViewById(R.id.collect_icon).setOnClickListener(this);
        findViewById(R.id.classification).setOnClickListener(this);
        findViewById(R.id.product_comment).setOnClickListener(this);
        findViewById(R.id.detail_normal_back).setOnClickListener(this);
        findViewById(R.id.detail_normal_more).setOnClickListener(this);
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.detail_group);
        radioGroup.setOnCheckedChangeListener(this);
    }

    /**
     * Parses the navigation page address and starts a product request of the given type; both the
     * first load and the refresh from takeTicket come through here. Without an InnerNavigation it
     * returns silently and the page stays empty; an empty address shows a toast and closes the
     * activity.
     */
    public void init(String netType) {
        if (data == null || !(data instanceof InnerNavigation)) return;
        innerWebNavigation = (InnerNavigation) data;
        String url = innerWebNavigation.getPageURL();
        Log.i(TAG, "load url: " + url);
        if (TextUtils.isEmpty(url)) {
            showToast(R.string.invalidate_url_format);
            finish();
        } else {
            // Runs before the address is built because it sets isNewUserPage, which becomes is_new
            // (1 or 0). On this first call productDetailData is still null, so the amount labels
            // are only filled by the second call from loadInfoSuccess.
            initBottomBarView();
            ByteUrl byteUrl = new ByteUrl(url);
            String catId = byteUrl.getParameter("cat_id");
            String from = byteUrl.getParameter("from");
            productId = byteUrl.getParameter("product_id");
            // If another keyed request is still running, startNetWork drops this one.
            startNetWork(netType, String.format("https://203.0.113.1:8888/newapi/singleItemGet?accessToken=%1$s&item_id=%2$s&from=%3$s&cat_id=%4$s&deviceKey=%5$s&is_new=%6$s", getAccessToken(), productId, from, catId, MyApplication.getDeviceKey(), isNewUserPage ? 1 : 0));
        }
    }

    /**
     * Chooses the bottom bar by the back value's type. Type 1 shows the new-user bar with its info
     * and customer-service buttons. Type 0 shows the normal bar with share and coupon buttons and,
     * once the product is loaded, the commission amount on both buttons. Any other type only wires
     * view history; a missing back value wires nothing.
     */
    private void initBottomBarView() {
        InnerNavigation.BackValue backValue = innerWebNavigation.getBackValue();
        if (backValue != null) {
            findViewById(R.id.view_history).setOnClickListener(this);
            isNewUserPage = (1 == backValue.getType());
            if (isNewUserPage) {
                findViewById(R.id.btn_info).setOnClickListener(this);
                findViewById(R.id.custom_service).setOnClickListener(this);
                findViewById(R.id.detail_layout).setVisibility(View.GONE);
                findViewById(R.id.new_user_layout).setVisibility(View.VISIBLE);
                TextView buyNow = findViewById(R.id.buy_now);
                buyNow.setText(R.string.new_user_take_ticket_to_buy);
                TextView buyInfo = findViewById(R.id.btn_info);
                buyInfo.setText(R.string.new_user_take_ticket_to_buy);
            } else if (backValue.getType() == 0) {
                findViewById(R.id.share_layout).setOnClickListener(this);
                findViewById(R.id.take_ticket_layout).setOnClickListener(this);
                findViewById(R.id.detail_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.new_user_layout).setVisibility(View.GONE);
                TextView buyNow = findViewById(R.id.buy_now);
                buyNow.setText(R.string.proact_now);
                if (productDetailData != null) {
                    double amount = productDetailData.getCommission_amount();
                    TextView buyText = findViewById(R.id.buy_btn_text);
                    buyText.setText("自购省 ¥ " + amount);
                    TextView shareText = findViewById(R.id.share_btn_text);
                    shareText.setText("分享赚 ¥ " + amount);
                }
            }
        }
    }

    /**
     * Opens a similar item as a new instance of this same route, building a detail address from
     * the item's ids. The back value carries the item's commission and type 0, so the new page
     * shows the normal bottom bar. The position indexes sameRecommends, the list the adapter was
     * built from.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GussYouLike sameRecommend = sameRecommends.get(position);
        if (sameRecommend != null) {
            String url = String.format("http://203.0.113.1:7888/preapp/detail.html?product_id=%1$s&category_id=%2$s&user_type=%3$s&from=%4$s&&cat_id=undefined", sameRecommend.getItem_id(), sameRecommend.getCategory_id(), sameRecommend.getUser_type(), 7);
            InnerNavigation innerNavigation = new InnerNavigation(url, "", false);
            innerNavigation.setBackValue(new InnerNavigation.BackValue(sameRecommend.getCommission_amount(), 0));
            ARouter.getInstance().build("/app/NewProductDetailActivity").withSerializable("data", innerNavigation).navigation(this, new InterceptCallback());
        } else {
            showToast(R.string.load_info_failed);
        }
    }

    /**
     * Any downward scroll hides the more menu. Past the first title bar's height, the pinned
     * second bar replaces it, and the tab is chosen by where that bar's bottom edge (scrollY plus
     * its height) falls against the comment section. Example with comment top 800, comment height
     * 400 and bar height 100: scrollY 650 gives 750, so product; 750 gives 850, so comment; 1150
     * gives 1250, past 1200, so detail.
     */
    @Override
    public void onScroll(int scrollY) {
        if (scrollY > 0) {
            detailMoreInfoLayout.setVisibility(View.GONE);
        }
        if (scrollY > firstTitleBar.getHeight()) {
            firstTitleBar.setVisibility(View.GONE);
            secondTitleBar.setVisibility(View.VISIBLE);
            // Top padding is rebuilt from the saved original each time, so repeated scroll events
            // don't make it grow.
            secondTitleBar.setPadding(paddingLeft, paddingTop + StatusBarUtil.getStatusBarHeight(this), paddingRight, paddingBottom);
            int secondY = scrollY + secondTitleBar.getHeight();
            if (secondY < commentLayout.getTop()) {
                refreshRadioButtonUI(R.id.product);
            } else if (secondY >= commentLayout.getTop() && secondY < commentLayout.getTop() + commentLayout.getHeight()) {
                refreshRadioButtonUI(R.id.comment);
            } else {
                refreshRadioButtonUI(R.id.detail);
            }
        } else {
            secondTitleBar.setVisibility(View.GONE);
            firstTitleBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles the similar-items reply, a JSON array of items. It first queues the view-history
     * post, which startNetWork accepts because onPostExecute has already cleared netWorkTask; that
     * post needs no address parameter because its branch builds its own. A parse failure or an
     * empty list does not make the section visible.
     */
    private void parseSameRecommendResult(String result) {
        startNetWork(NET_WORK_TYPE_ADD_VIEW_HISTORY);
        if (result != null) {
            try {
                sameRecommends = JSON.parseArray(result, GussYouLike.class);
            } catch (com.alibaba.fastjson.JSONException e) {
                sameRecommends = null;
            }
            if (sameRecommends != null && sameRecommends.size() > 0) {
                findViewById(R.id.same_recommend_layout).setVisibility(View.VISIBLE);
                SameRecommendAdapter adapter = new SameRecommendAdapter(this, sameRecommends);
                sameRecommendGridView.setAdapter(adapter);
                sameRecommendGridView.setOnItemClickListener(this);
            }
        }
    }

    /**
     * An empty reply shows a generic failure, or a no-network message when there is no network. On
     * an OK code the toast is chosen from the state before the flip: collected means the action
     * was a cancel. A login code starts login with the collect request code so the action runs
     * again afterwards, and a JSON error ends in the failure toast.
     */
    private void parseCollectOrCancel(String result) {
        try {
            if (TextUtils.isEmpty(result)) {
                showToast(isNetWorkEnable() ? R.string.handler_failed : R.string.net_work_is_not_avaliable);
            } else {
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.optString("code");
                if (isRequestOk(code)) {
                    showToast(isCollection ? R.string.cancel_collect : R.string.collect_success);
                    isCollection = !isCollection;
                    refreshCollectIncon();
                } else if (isLoginCode(code)) {
                    startLogin(LOGIN_FOR_ADD_OR_CANCEL_COLLECT);
                } else {
                    showToast(jsonObject.optString("msg"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(R.string.handler_failed);
        }
    }

    /**
     * Both product load types land here, and the parsed record replaces productDetailData even on
     * a refresh. A refresh comes from takeTicket when no coupon link is known. It then asks for
     * login, starts the authorization flow, or, when the new record has a coupon link, calls
     * takeTicket again, which now opens the link. The first load fills the page and starts the
     * similar-items and detail-image loads. A failed parse does nothing.
     */
    private void parseProductInfoResult(String result, String type) {
        try {
            productDetailData = JSON.parseObject(result, GussYouLike.class);
        } catch (com.alibaba.fastjson.JSONException e) {
            productDetailData = null;
        }
        if (productDetailData != null) {
            if (type.equals(NET_WORK_TYPE_REFRESH_PRODUCT_INFO)) {
                if (isLoginCode(productDetailData.getCode())) {
                    startLogin(LOGIN_FOR_GET_COUPON_URL);
                } else if(Const.RequestCode.HTTP_REQUEST_AUTH_CODE.equals(productDetailData.getCode())){
                   startTaoBaoAuth();
                } else if (!TextUtils.isEmpty(productDetailData.getCoupon_share_url())) {
                    takeTicket();
                }
            } else if (NET_WORK_TYPE_LOAD_PRODUCT_INFO.equals(type)) {
                loadInfoSuccess();
                // Goes through startNetWork, which accepts it only because onPostExecute cleared
                // netWorkTask before calling this parser. loadDetailPics uses its own asynchronous
                // call and runs alongside it.
                loadSameRecommend();
                loadDetailPics();
            }
        }
    }

    /**
     * Fills the header texts from productDetailData; the record is marked collected only when the
     * server sends the string "1". New-user pages always show a price of 0.00.
     */
    private void loadInfoSuccess() {
        isCollection = "1".equals(productDetailData.getIsCollection());
        TextView productName = (TextView) findViewById(R.id.product_name);
        productName.setText(productDetailData.getTitle());
        TextView monthSales = (TextView) findViewById(R.id.month_seller);
        monthSales.setText("月销量: " + productDetailData.getVolume());
        TextView oldPriceText = (TextView) findViewById(R.id.old_price);
        TextView newPriceText = (TextView) findViewById(R.id.new_price);
        String zkPrice = LocalTextUtil.formatDoubleText(productDetailData.getZk_final_price());
        if (isNewUserPage) {
            zkPrice = "0.00";
        }
        SpannableString newPriceValue = new SpannableString("券后￥" + zkPrice);
        // The prefix 券后￥ is three characters long, so the span from 3 to index + 3 covers the
        // whole-number part. Example: in "12.50" the point is at 2, so characters 3 to 5, "12",
        // get the larger size, capped at 24 dp. A price with no point, or with the point first,
        // gets no span.
        int index = zkPrice.indexOf(".");
        int textSize = (int) ByteUtil.getSpTextSize(this, 11);
        textSize = Math.min(textSize, 24);
        if (index > 0) {
            newPriceValue.setSpan(new AbsoluteSizeSpan(textSize, true), 3, index + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        String oldPriceValue = "原价￥" + LocalTextUtil.formatDoubleText(productDetailData.getReserve_price());
        newPriceText.setText(newPriceValue);
        oldPriceText.setText(oldPriceValue);
        oldPriceText.setPaintFlags(oldPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        double coupon = productDetailData.getCoupon_amount();
        TextView validateTime = (TextView) findViewById(R.id.validate_time);
        TextView profitAmount = (TextView) findViewById(R.id.profit_amount);
        // With a coupon, the page shows the amount and its validity dates. Without one, a red
        // time-limited label and the cash-back amount take their place.
        if (coupon > 0) {
            // String.valueOf of a double always contains a point; for example, 5.0 becomes "5.0".
            String text = String.valueOf(coupon);
            // strip trailing zeros and a dangling decimal point
            while (text.contains(".")) {
                // The loop ends as soon as no point remains, so zeros before the point survive:
                // "10.0" becomes "10." and then "10", while "12.5" stays as it is.
                if (text.endsWith("0") || text.endsWith(".")) {
                    text = text.substring(0, text.length() - 1);
                } else {
                    break;
                }
            }
            SpannableString value = new SpannableString(text + "元优惠券");
            value.setSpan(new AbsoluteSizeSpan(textSize, true), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            profitAmount.setText(value);
            String startTime = productDetailData.getCoupon_start_time();
            String endTime = productDetailData.getCoupon_end_time();
            // Dashes in the dates become dots; a missing date prints as null in the text.
            if (startTime != null) {
                startTime = startTime.replaceAll("-", ".");
            }
            if (endTime != null) {
                endTime = endTime.replaceAll("-", ".");
            }
            String validateTimeText = "使用期限: " + startTime + " - " + endTime;
            validateTime.setText(validateTimeText);
        } else {
            SpannableString profitValue = new SpannableString("限时优惠");
            profitValue.setSpan(new AbsoluteSizeSpan(textSize, true), 0, profitValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            profitAmount.setText(profitValue);
            profitAmount.getPaint().setFakeBoldText(true);
            profitAmount.setTextColor(Color.parseColor("#FFFF3636"));
            int commissionAmountSize = (int) ByteUtil.getSpTextSize(this, 5);
            SpannableString text = new SpannableString("下单返现金 ¥ " + productDetailData.getCommission_amount());
            text.setSpan(new AbsoluteSizeSpan(commissionAmountSize, true), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            validateTime.setText(text);
            validateTime.setTextColor(Color.parseColor("#FFFF3636"));
        }
        // Runs after the fields are set, so initBottomBarView can now show the commission on the
        // normal bar's buttons.
        showBannerInfo();
        initBottomBarView();
        refreshCollectIncon();
    }

    /**
     * Fetches the detail images with an asynchronous call outside NetWorkTask, so it runs
     * alongside the keyed requests and shows no progress dialog. Errors are ignored, and only a
     * non-null reply is parsed.
     */
    private void loadDetailPics() {
        String url = String.format("https://203.0.113.1:8888/newapi/tkApiItemAllDetail?item_id=%1$s&deviceKey=%2$s&user_type=%3$s", productId, MyApplication.getDeviceKey(), productDetailData.getUser_type());
        OkHttpClientManager.getInstance().httpGetAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                if(response!=null){
                    parseAndShowDetailImages(response);
                }
            }
        });
    }

    /**
     * Expects a JSON object whose data.item_detail is an array of image addresses. Existing images
     * are cleared first, so a second reply replaces the images rather than adding to them. Missing
     * keys or an empty array leave the section unchanged, and a parse error is only printed.
     */
    private void parseAndShowDetailImages(String result) {
        try {
            JSONObject resultJson = new JSONObject(result);
            JSONObject detailData = resultJson.optJSONObject("data");
            if(detailData!=null){
                JSONArray array = detailData.optJSONArray("item_detail");
                if(array!=null&& array.length()>0){
                    LinearLayout imageLayout = (LinearLayout) findViewById(R.id.detail_pic_layout);
                    View detailLayout = findViewById(R.id.product_detail_layout);
                    detailLayout.setVisibility(View.VISIBLE);
                    imageLayout.removeAllViews();
                    for(int i = 0;i<array.length();i++){
                        ImageView imageView = new ImageView(this);
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        imageView.setAdjustViewBounds(true);
                        // Loads the bitmap at its original size, with the default cover as
                        // placeholder and on error; adjustViewBounds lets the view's height follow
                        // the image.
                        Glide.with(this).load(array.getString(i)).asBitmap().placeholder(R.mipmap.detail_page_default_cover).error(R.mipmap.detail_page_default_cover).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).override(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL).into(imageView);
                        imageLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                        imageLayout.addView(imageView);
                    }
                }
            }
        }catch (Exception e ){
            e.printStackTrace();
        }
    }

    /**
     * Needs productDetailData for the category id, so it only runs after a successful product
     * load.
     */
    private void loadSameRecommend() {
        startNetWork(NET_WORK_TYPE_LOAD_SAME_RECOMMEND, String.format("https://203.0.113.1:8888/newapi/beAlikeItemsGet?deviceKey=%1$s&item_id=%2$s&category_id=%3$s", MyApplication.getDeviceKey(), productId, productDetailData.getCategory_id()));
    }

    /**
     * small_images is itself a JSON string holding an object with a "string" array of image
     * addresses. An empty value or a parse error hides the banner; an object without that array
     * leaves the banner untouched.
     */
    private void showBannerInfo() {
        Banner banner = (Banner) findViewById(R.id.banner);
        String smallImageJson = productDetailData.getSmall_images();
        if (TextUtils.isEmpty(smallImageJson)) {
            banner.setVisibility(View.GONE);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(smallImageJson);
                JSONArray array = jsonObject.optJSONArray("string");
                if (array != null) {
                    List<String> imageList = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        imageList.add(array.optString(i));
                    }
                    banner.setImageLoader(new GlideImageLoader());
                    banner.setImages(imageList);
                    banner.setBannerStyle(1);
                    banner.setIndicatorGravity(6);
                    banner.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
                banner.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows isCollection in the collect icon and label. It is called after the first load and
     * after each accepted collect or cancel.
     */
    private void refreshCollectIncon() {
        ImageView collectIcon = (ImageView) findViewById(R.id.collect_icon);
        TextView collectText = (TextView) findViewById(R.id.collect_text);
        if (isCollection) {
            collectText.setText(R.string.has_collect);
            collectIcon.setBackgroundResource(R.mipmap.collected);
        } else {
            collectText.setText(R.string.collect);
            collectIcon.setBackgroundResource(R.mipmap.uncollect);
        }
    }

    /**
     * One handler for the page's buttons and for the views inside both dialogs, which route their
     * clicks back to this activity. The share, save and copy cases read shareInfo and tDialog,
     * which exist only after a share dialog has been shown.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
            case R.id.detail_normal_back:
                finishActivity();
                break;
            case R.id.detail_normal_more:
            case R.id.more:
                showOrHideMoreInfoLayout();
                break;
            case R.id.index:
                detailMoreClick("home", false);
                break;
            case R.id.classification:
                detailMoreClick("category", false);
                break;
            case R.id.search:
                detailMoreClick("search", true);
                break;
            case R.id.btn_info:
            case R.id.take_ticket_layout:
            case R.id.take_ticket:
                takeTicket();
                break;
            case R.id.collect_icon:
                collectOrCancel();
                break;
            case R.id.share_layout:
                loadProductShareInfo();
                break;
            case R.id.product_comment:
                ARouter.getInstance().build("/app/ProductCommentActivity").withString("item_id",productId).navigation();
                break;
            // Each platform button goes through share, which first dismisses the selector.
            case R.id.plat_qq:
                share(SHARE_MEDIA.QQ);
                break;
            case R.id.plat_weichat:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.plat_qzone:
                share(SHARE_MEDIA.QZONE);
                break;
            case R.id.plat_sina:
                share(SHARE_MEDIA.SINA);
                break;
            case R.id.plat_weichat_social:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            // Downloads the share image on a worker thread; the result comes back through the
            // download callbacks, and the selector stays open.
            case R.id.plat_save_to_local:
                onDownLoad(shareInfo.getShareImg());
                break;
            case R.id.share_cancel:
            case R.id.close_popupWindow:
                tDialog.dismiss();
                break;
            case R.id.custom_service:
                CustomService.getInstance(this).showCustomService();
                break;
            // Closes the selector before textShare replaces tDialog with the text-share dialog.
            case R.id.copy_tkl:
                tDialog.dismiss();
                textShare();
                break;
            case R.id.view_history:
                showWebActivity("http://203.0.113.1:7888/preapp/history.html", getResources().getString(R.string.view_history), true);
                break;
            // Copies the title, both prices and the share code as one text, each on its own line.
            case R.id.copy_succss:
                tDialog.dismiss();
                LocalTextUtil.copyText(this, "tlk",
                        shareInfo.getItem_title() + "\n" +
                                "【在售价】: " + shareInfo.getItem_price() + "\n" +
                                "【券后价】: " + shareInfo.getCoupon_price() + "\n" +
                                shareInfo.getTaokl());
                break;
        }
    }

    /**
     * Opens a centered dialog showing the share code, title and prices. Its copy and close buttons
     * route back to onClick, which dismisses the dialog through tDialog.
     */
    private void textShare() {
        TDialog.Builder builder = TDialogUtil.createBuilder(this, R.layout.text_share_layout, true, Gravity.CENTER);
        builder.setOnBindViewListener(new OnBindViewListener() {
            @Override
            public void bindView(BindViewHolder viewHolder) {
                viewHolder.getView(R.id.copy_succss).setOnClickListener(NewProductDetailActivity.this);
                viewHolder.getView(R.id.close_popupWindow).setOnClickListener(NewProductDetailActivity.this);
                viewHolder.setText(R.id.taokl, shareInfo.getTaokl());
                viewHolder.setText(R.id.share_title, shareInfo.getItem_title());
                viewHolder.setText(R.id.share_old_price, "【在售价】: " + shareInfo.getItem_price());
                viewHolder.setText(R.id.share_new_price, "【券后价】: " + shareInfo.getCoupon_price());
            }
        });
        tDialog = builder.create();
        tDialog.show();
    }

    /**
     * Adding needs the loaded product record because the add request posts its fields. Cancelling
     * needs only productId, so it is allowed without the record. Without login it starts login
     * with the collect request code, and onActivityResult then calls this method again.
     */
    private void collectOrCancel() {
        if (!isCollection && productDetailData == null) {
            showToast(R.string.load_info_failed);
        } else if (isLogined()) {
            startNetWork(NET_WORK_TYPE_ADD_OR_CANCEL_COLLECT);
        } else {
            startLogin(LOGIN_FOR_ADD_OR_CANCEL_COLLECT);
        }
    }

    /**
     * Closes the selector and sends the item text and the share image to the chosen platform, with
     * a scaled copy of the image as thumbnail. This activity receives the outcome as the share
     * listener.
     */
    private void share(SHARE_MEDIA media) {
        tDialog.dismiss();
        com.umeng.socialize.ShareContent shareContent = new com.umeng.socialize.ShareContent();
        shareContent.mText = shareInfo.getItem_detail();
        UMImage image = new UMImage(this, shareInfo.getShareImg());
        UMImage thumbImage = new UMImage(this, shareInfo.getShareImg());
        thumbImage.compressStyle = UMImage.CompressStyle.SCALE;
        image.setThumb(thumbImage);
        new ShareAction(this).setPlatform(media).withMedia(image).withText(shareInfo.getItem_detail()).setCallback(this).share();
    }

    /**
     * Runs the download on a new thread; the service reports back through onDownLoadSuccess or
     * onDownLoadFailed.
     */
    private void onDownLoad(String url) {
        DownLoadImageService service = new DownLoadImageService(this, url, this);
        new Thread(service).start();
    }

    /**
     * Needs productId from init; parseAndShowShareInfo handles the reply.
     */
    private void loadProductShareInfo() {
        if (TextUtils.isEmpty(productId)) {
            showToast(R.string.load_info_failed);
        } else {
            String shareInfoUrl = String.format("https://203.0.113.1:8888/newapi/itemShareConetnt?accessToken=%1$s&item_id=%2$s", getAccessToken(), productId);
            Log.i(TAG, "shareInfo item_id is：" + productId);
            startNetWork(NET_WORK_TYPE_LOAD_SHARE_INFO, shareInfoUrl);
        }
    }

    /**
     * Runs at most one keyed request at a time: a call made while netWorkTask is set is dropped,
     * not queued. params[0] is the type tag, and params[1], when present, is the request address.
     */
    private void startNetWork(String... params) {
        if (netWorkTask == null) {
            netWorkTask = new NetWorkTask();
            netWorkTask.execute(params);
        }
    }

    /**
     * Posts to the handler instead of showing the toast directly, so the toast is shown on the
     * handler's thread whichever thread the download service calls from.
     */
    @Override
    public void onDownLoadSuccess(Bitmap bitmap) {
        Message message = new Message();
        message.what = MSG_SAVE_SUCCESS;
        handler.sendMessageDelayed(message, 100);
    }

    @Override
    public void onDownLoadFailed() {
        Message message = new Message();
        message.what = MSG_SAVE_FAILED;
        handler.sendMessageDelayed(message, 100);
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the activity. It only maps the two save results to toasts.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SAVE_SUCCESS:
                    showToast(R.string.save_success);
                    break;
                case MSG_SAVE_FAILED:
                    showToast(R.string.save_failed);
                    break;
            }
        }
    };

    /**
     * Each share listener callback hides the progress dialog. Only a successful result shows a
     * toast; errors and cancels are only logged.
     */
    @Override
    public void onStart(SHARE_MEDIA platform) {
        hideDialog();
        Log.i(TAG, "onStart");
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        Log.i(TAG, "onResult");
        hideDialog();
        showToast(R.string.share_success);
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable throwable) {
        Log.i(TAG, "onError");
        hideDialog();

    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        Log.i(TAG, "onCancel");
        hideDialog();
    }

    /**
     * Parses the share reply with Gson. On an OK code it opens the platform selector; on a login
     * code it starts login so that onActivityResult reloads the share info; otherwise it shows the
     * server's message. A null reply or a syntax error does nothing.
     */
    private void parseAndShowShareInfo(String result) {
        if (result != null) {
            try {
                shareInfo = new Gson().fromJson(result, ShareInfo.class);
            } catch (com.google.gson.JsonSyntaxException e) {
                shareInfo = null;
            }
            if (shareInfo != null) {
                String code = shareInfo.getCode();
                if (isRequestOk(code)) {
                    showSelectDialog();
                } else if (isLoginCode(code)) {
                    startLogin(LOGIN_FOR_LOAD_SHARE_INFO);
                } else {
                    showToast(shareInfo.getMsg());
                }
            }
        }
    }

    /**
     * Bottom dialog listing the share targets; each button routes to onClick, and the preview
     * image is loaded from shareInfo.
     */
    private void showSelectDialog() {
        TDialog.Builder builder = TDialogUtil.createBuilder(this, R.layout.product_share_layout, false, Gravity.BOTTOM);
        builder.setOnBindViewListener(new OnBindViewListener() {
            @Override
            public void bindView(BindViewHolder viewHolder) {
                viewHolder.getView(R.id.plat_qq).setOnClickListener(NewProductDetailActivity.this);
                viewHolder.getView(R.id.copy_tkl).setOnClickListener(NewProductDetailActivity.this);
                viewHolder.getView(R.id.plat_sina).setOnClickListener(NewProductDetailActivity.this);
                viewHolder.getView(R.id.plat_qzone).setOnClickListener(NewProductDetailActivity.this);
                viewHolder.getView(R.id.share_cancel).setOnClickListener(NewProductDetailActivity.this);
                viewHolder.getView(R.id.plat_weichat).setOnClickListener(NewProductDetailActivity.this);
                viewHolder.getView(R.id.plat_save_to_local).setOnClickListener(NewProductDetailActivity.this);
                viewHolder.getView(R.id.plat_weichat_social).setOnClickListener(NewProductDetailActivity.this);
                ImageView shareImg = (ImageView) viewHolder.getView(R.id.product_share_img);
                Glide.with(NewProductDetailActivity.this).load(shareInfo.getShareImg()).into(shareImg);
            }
        });
        tDialog = builder.create();
        tDialog.show();
    }

    /**
     * Toggles the more menu; onScroll also hides it on any downward scroll.
     */
    private void showOrHideMoreInfoLayout() {
        Log.i(TAG, "showOrHideMoreInfoLayout");
        if (detailMoreInfoLayout.getVisibility() == View.VISIBLE) {
            detailMoreInfoLayout.setVisibility(View.GONE);
        } else {
            detailMoreInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tab clicks scroll to their section. Targets are offset by the pinned bar's height so the
     * section's top lands just below that bar. A detail or comment tab whose section is not
     * visible neither scrolls nor changes the highlight.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            //商品
            case R.id.product:
                scroll(0);
                refreshRadioButtonUI(checkedId);
                break;
            //细节
            case R.id.detail:
                if (detailPicLayout.getVisibility() == View.VISIBLE) {
                    int y = detailPicLayout.getTop();
                    scroll(y - secondTitleBar.getHeight());
                    refreshRadioButtonUI(checkedId);
                }
                break;
            //评论
            case R.id.comment:
                if (commentLayout.getVisibility() == View.VISIBLE) {
                    int y = commentLayout.getTop();
                    scroll(y - secondTitleBar.getHeight());
                    refreshRadioButtonUI(checkedId);
                }
                break;
        }
    }

    /**
     * Posts to the view so the scroll runs after pending layout. A position of 0 uses fullScroll
     * to reach the very top; other values scroll straight to that y.
     */
    private void scroll(int position) {
        myScrollView.post(new Runnable() {
            @Override
            public void run() {
                if (position == 0) {
                    myScrollView.fullScroll(ScrollView.FOCUS_UP);
                } else {
                    myScrollView.scrollTo(0, position);
                }
            }
        });
    }

    /**
     * Resets all three tabs to unselected, then marks the given one with a visible indicator, bold
     * text and the highlight color. Any id other than the three leaves all tabs unselected.
     */
    private void refreshRadioButtonUI(int id) {
        View detailSelect = findViewById(R.id.detail_select);
        View productSelect = findViewById(R.id.product_select);
        View commentSelect = findViewById(R.id.comment_select);
        RadioButton detailButton = (RadioButton) findViewById(R.id.detail);
        RadioButton productButton = (RadioButton) findViewById(R.id.product);
        RadioButton commentButton = (RadioButton) findViewById(R.id.comment);
        productSelect.setVisibility(View.GONE);
        commentSelect.setVisibility(View.GONE);
        detailSelect.setVisibility(View.GONE);
        int selectTextColor = getResources().getColor(R.color.color_FF4330);
        int unSelectTextColor = getResources().getColor(R.color.color_333333);
        detailButton.setTextColor(unSelectTextColor);
        productButton.setTextColor(unSelectTextColor);
        commentButton.setTextColor(unSelectTextColor);
        detailButton.getPaint().setFakeBoldText(false);
        productButton.getPaint().setFakeBoldText(false);
        commentButton.getPaint().setFakeBoldText(false);
        switch (id) {
            //商品
            case R.id.product:
                productSelect.setVisibility(View.VISIBLE);
                productButton.getPaint().setFakeBoldText(true);
                productButton.setTextColor(selectTextColor);
                break;
            //细节
            case R.id.detail:
                detailSelect.setVisibility(View.VISIBLE);
                detailButton.getPaint().setFakeBoldText(true);
                detailButton.setTextColor(selectTextColor);
                break;
            //评论
            case R.id.comment:
                commentSelect.setVisibility(View.VISIBLE);
                commentButton.getPaint().setFakeBoldText(true);
                commentButton.setTextColor(selectTextColor);
                break;
        }
    }

    /**
     * Repeats the action that needed login, found by the request code passed to startLogin; any
     * result other than OK does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case LOGIN_FOR_LOAD_SHARE_INFO:
                    loadProductShareInfo();
                    break;
                case LOGIN_FOR_ADD_OR_CANCEL_COLLECT:
                    collectOrCancel();
                    break;
                case LOGIN_FOR_GET_COUPON_URL:
                    takeTicket();
                    break;
            }
        }
    }

    /**
     * Opens the coupon link when the loaded record has one. Otherwise it reloads the product with
     * the refresh type, whose parser calls this method again once a link arrives. Without login it
     * starts login with the coupon request code.
     */
    private void takeTicket() {
        if (isLogined()) {
            if(productDetailData!=null&&!TextUtils.isEmpty(productDetailData.getCoupon_share_url())){
                AliEntity.getInstance(this).openUrl(productDetailData.getCoupon_share_url(), this,false);
            }else{
                init(NET_WORK_TYPE_REFRESH_PRODUCT_INFO);
            }
        } else {
            startLogin(LOGIN_FOR_GET_COUPON_URL);
        }
    }

    /**
     * Runs one request in the background and shows the progress dialog until it finishes. The type
     * tag is kept in a field during the background step so that onPostExecute can route the reply.
     */
    private class NetWorkTask extends net.tsz.afinal.core.AsyncTask<String, Void, String> {
        private String type;

        @Override
        protected void onPreExecute() {
            showDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            // Only the GET types read params[1]; the post types build their bodies from fields.
            type = params[0];
            JsonObject jsonObject = new JsonObject();
            if (NET_WORK_TYPE_LOAD_SHARE_INFO.equals(type)) {
                return OkHttpClientManager.getInstance().httpGetAsString(params[1]);
            } else if (NET_WORK_TYPE_LOAD_PRODUCT_INFO.equals(type) || NET_WORK_TYPE_REFRESH_PRODUCT_INFO.equals(type)) {
                return OkHttpClientManager.getInstance().httpGetAsStringByDetail(params[1]);
            } else if (NET_WORK_TYPE_ADD_OR_CANCEL_COLLECT.equals(type)) {
                jsonObject.addProperty("item_id", productId);
                jsonObject.addProperty("accessToken", getAccessToken());
                // Cancel needs only the item id and the token. Add also sends the product's
                // fields, so productDetailData must be loaded, which collectOrCancel checks.
                if (isCollection) {
                    return doPostHttpRequestbyJson("https://203.0.113.1:8888/newapi/cancelMyCoupon", jsonObject);
                } else {
                    jsonObject.addProperty("title", productDetailData.getTitle());
                    jsonObject.addProperty("pict_url", productDetailData.getPict_url());
                    jsonObject.addProperty("reserve_price", String.valueOf(productDetailData.getReserve_price()));
                    jsonObject.addProperty("zk_final_price", String.valueOf(productDetailData.getZk_final_price()));
                    jsonObject.addProperty("volume", String.valueOf(productDetailData.getVolume()));
                    jsonObject.addProperty("coupon_id", String.valueOf(productDetailData.getCoupon_id()));
                    jsonObject.addProperty("coupon_info", productDetailData.getCoupon_info());
                    jsonObject.addProperty("coupon_end_time", productDetailData.getCoupon_end_time());
                    jsonObject.addProperty("coupon_remain_count", String.valueOf(productDetailData.getCoupon_remain_count()));
                    jsonObject.addProperty("coupon_share_url", productDetailData.getCoupon_share_url());
                    jsonObject.addProperty("category_name", productDetailData.getCategory_name());
                    jsonObject.addProperty("category_id", String.valueOf(productDetailData.getCategory_id()));
                    jsonObject.addProperty("commission_rate", String.valueOf(productDetailData.getCommission_rate()));
                    jsonObject.addProperty("coupon_amount", String.valueOf(productDetailData.getCoupon_amount()));
                    return doPostHttpRequestbyJson("https://203.0.113.1:8888/newapi/appAddMyCoupon", jsonObject);
                }
            } else if (NET_WORK_TYPE_LOAD_SAME_RECOMMEND.equals(type)) {
                return OkHttpClientManager.getInstance().httpGetAsString(params[1]);
            } else if (NET_WORK_TYPE_ADD_VIEW_HISTORY.equals(type)) {
                // Sent only after the similar-items reply, which follows a successful product
                // load, so productDetailData is set by then.
                jsonObject.addProperty("item_id", String.valueOf(productId));
                jsonObject.addProperty("title", productDetailData.getTitle());
                jsonObject.addProperty("pict_url", productDetailData.getPict_url());
                jsonObject.addProperty("user_type", productDetailData.getUser_type());
                jsonObject.addProperty("reserve_price", String.valueOf(productDetailData.getReserve_price()));
                jsonObject.addProperty("zk_final_price", String.valueOf(productDetailData.getZk_final_price()));
                jsonObject.addProperty("volume", String.valueOf(productDetailData.getVolume()));
                jsonObject.addProperty("coupon_id", String.valueOf(productDetailData.getCoupon_id()));
                jsonObject.addProperty("coupon_info", productDetailData.getCoupon_info());
                jsonObject.addProperty("coupon_start_time", productDetailData.getCoupon_start_time());
                jsonObject.addProperty("coupon_end_time", productDetailData.getCoupon_end_time());
                jsonObject.addProperty("coupon_remain_count", String.valueOf(productDetailData.getCoupon_remain_count()));
                jsonObject.addProperty("coupon_share_url", productDetailData.getCoupon_share_url());
                jsonObject.addProperty("coupon_amount", String.valueOf(productDetailData.getCoupon_amount()));
                jsonObject.addProperty("info_dxjh", productDetailData.getInfo_dxjh());
                jsonObject.addProperty("small_images", productDetailData.getSmall_images());
                jsonObject.addProperty("category_name", productDetailData.getCategory_name());
                jsonObject.addProperty("category_id", productDetailData.getCategory_id());
                jsonObject.addProperty("shop_title", productDetailData.getShop_title());
                jsonObject.addProperty("provcity", productDetailData.getProvcity());
                jsonObject.addProperty("u_id", "");
                jsonObject.addProperty("coupon_start_fee", productDetailData.getCoupon_start_fee());
                jsonObject.addProperty("commission_rate", productDetailData.getCommission_rate());
                jsonObject.addProperty("accessToken", getAccessToken());
                jsonObject.addProperty("white_image", productDetailData.getWhite_image());
                return doPostHttpRequestbyJson("https://203.0.113.1:8888/newapi/appAddMyView", jsonObject);
            }
            // Any other tag returns null.
            return null;
        }

        /**
         * Clears netWorkTask before dispatching, because the parsers start follow-up requests
         * through startNetWork, which would otherwise drop them. The view-history type has no
         * branch here, so its reply is ignored.
         */
        @Override
        protected void onPostExecute(String result) {
            hideDialog();
            netWorkTask = null;
            if (NET_WORK_TYPE_LOAD_PRODUCT_INFO.equals(type) || NET_WORK_TYPE_REFRESH_PRODUCT_INFO.equals(type)) {
                parseProductInfoResult(result, type);
            } else if (NET_WORK_TYPE_ADD_OR_CANCEL_COLLECT.equals(type)) {
                parseCollectOrCancel(result);
            } else if (NET_WORK_TYPE_LOAD_SHARE_INFO.equals(type)) {
                parseAndShowShareInfo(result);
            } else if (NET_WORK_TYPE_LOAD_SAME_RECOMMEND.equals(type)) {
                parseSameRecommendResult(result);
            }
        }
    }
}
