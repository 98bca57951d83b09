/*
 * Fills a map supplied by the caller with route entries for the "app" group. Each entry is keyed
 * by a path string, so a path such as "/app/WebActivity" can be resolved to the screen class it
 * opens and to the extra names that screen declares. Each entry is built with RouteMeta.build from
 * a route type, the target class, a lower-cased copy of the key, the group name "app", an optional
 * map from extra name to an integer code, and two integers that are -1 and Integer.MIN_VALUE in
 * every entry. The class holds no state; everything lands in the map passed to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.welrivio.shengzhuanbao.activity.AboutUsActivity;
import com.welrivio.shengzhuanbao.activity.AddAdressActivity;
import com.welrivio.shengzhuanbao.activity.CashActivity;
import com.welrivio.shengzhuanbao.activity.CashRecordActivity;
import com.welrivio.shengzhuanbao.activity.CashSuccessActivity;
import com.welrivio.shengzhuanbao.activity.CommonQuestionActivity;
import com.welrivio.shengzhuanbao.activity.ConfirmOrderActivity;
import com.welrivio.shengzhuanbao.activity.GainRecordActivity;
import com.welrivio.shengzhuanbao.activity.GuideActivity;
import com.welrivio.shengzhuanbao.activity.HobbySelectActivity;
import com.welrivio.shengzhuanbao.activity.LoginActivity;
import com.welrivio.shengzhuanbao.activity.MainActivity;
import com.welrivio.shengzhuanbao.activity.ManageAddressActivity;
import com.welrivio.shengzhuanbao.activity.MyOrderActivity;
import com.welrivio.shengzhuanbao.activity.MyPromotionActivity;
import com.welrivio.shengzhuanbao.activity.NewProductDetailActivity;
import com.welrivio.shengzhuanbao.activity.PartnerCenterActivity;
import com.welrivio.shengzhuanbao.activity.PaySuccessActivity;
import com.welrivio.shengzhuanbao.activity.PersonalProtrolActivity;
import com.welrivio.shengzhuanbao.activity.ProactProductActivity;
import com.welrivio.shengzhuanbao.activity.ProactProductDetailActivity;
import com.welrivio.shengzhuanbao.activity.ProductCommentActivity;
import com.welrivio.shengzhuanbao.activity.ProductTransportInfoActivity;
import com.welrivio.shengzhuanbao.activity.PromotionPageActivity;
import com.welrivio.shengzhuanbao.activity.RebateOrdersActivity;
import com.welrivio.shengzhuanbao.activity.SearchActivity;
import com.welrivio.shengzhuanbao.activity.SettingActivity;
import com.welrivio.shengzhuanbao.activity.StartUpActivity;
import com.welrivio.shengzhuanbao.activity.TakePrizeAreaActivity;
import com.welrivio.shengzhuanbao.activity.TakePrizeInstructionlActivity;
import com.welrivio.shengzhuanbao.activity.UserUseProtrolActivity;
import com.welrivio.shengzhuanbao.activity.WebActivity;
import com.welrivio.shengzhuanbao.fragment.IndexFragment;
import com.welrivio.shengzhuanbao.fragment.MyFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * With no fields, one instance can fill any number of maps, and each call adds the same 34
 * entries.
 */
public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Routes that declare no extras pass null instead of an empty map, so code that reads the
    // parameter map of such a RouteMeta has to handle null.
    atlas.put("/app/AboutUsActivity", RouteMeta.build(RouteType.ACTIVITY, AboutUsActivity.class, "/app/aboutusactivity", "app", null, -1, -2147483648));
    // Each parameter map is an anonymous HashMap subclass filled in its instance initializer.
    // Because it is created inside an instance method, it also keeps a reference to this enclosing
    // object. Keys are extra names exactly as written, so "isEdit" and "isedit" would count as
    // different parameters. The integer beside each name is passed to RouteMeta.build unchanged.
    atlas.put("/app/AddAdressActivity", RouteMeta.build(RouteType.ACTIVITY, AddAdressActivity.class, "/app/addadressactivity", "app", new HashMap<String, Integer>() {{put("data", 9); put("isEdit", 0); }}, -1, -2147483648));
    atlas.put("/app/CashActivity", RouteMeta.build(RouteType.ACTIVITY, CashActivity.class, "/app/cashactivity", "app", new HashMap<String, Integer>() {{put("enbaleCashAmount", 8); }}, -1, -2147483648));
    atlas.put("/app/CashRecordActivity", RouteMeta.build(RouteType.ACTIVITY, CashRecordActivity.class, "/app/cashrecordactivity", "app", null, -1, -2147483648));
    atlas.put("/app/CashSuccessActivity", RouteMeta.build(RouteType.ACTIVITY, CashSuccessActivity.class, "/app/cashsuccessactivity", "app", new HashMap<String, Integer>() {{put("cashResultData", 9); }}, -1, -2147483648));
    atlas.put("/app/CommonQuestionActivity", RouteMeta.build(RouteType.ACTIVITY, CommonQuestionActivity.class, "/app/commonquestionactivity", "app", null, -1, -2147483648));
    // This is the largest parameter map, with five names. HashMap does not keep insertion order,
    // so the order of the put calls has no effect on lookups.
    atlas.put("/app/ConfirmOrderActivity", RouteMeta.build(RouteType.ACTIVITY, ConfirmOrderActivity.class, "/app/confirmorderactivity", "app", new HashMap<String, Integer>() {{put("item", 9); put("data", 8); put("isRepay", 0); put("isProact", 0); put("id", 3); }}, -1, -2147483648));
    atlas.put("/app/GainRecordActivity", RouteMeta.build(RouteType.ACTIVITY, GainRecordActivity.class, "/app/gainrecordactivity", "app", null, -1, -2147483648));
    atlas.put("/app/GuideActivity", RouteMeta.build(RouteType.ACTIVITY, GuideActivity.class, "/app/guideactivity", "app", null, -1, -2147483648));
    atlas.put("/app/HobbySelectActivity", RouteMeta.build(RouteType.ACTIVITY, HobbySelectActivity.class, "/app/hobbyselectactivity", "app", null, -1, -2147483648));
    // This is one of only two FRAGMENT entries, the other being MyFragment below; every other
    // entry is ACTIVITY. A lookup of this path therefore yields a fragment class rather than an
    // activity to start.
    atlas.put("/app/IndexFragment", RouteMeta.build(RouteType.FRAGMENT, IndexFragment.class, "/app/indexfragment", "app", null, -1, -2147483648));
    // Extra names are scoped per route, not shared. "isPush" appears here and under WebActivity
    // with code 0, while "data" carries 9 under AddAdressActivity but 8 under ConfirmOrderActivity
    // and TakePrizeAreaActivity.
    atlas.put("/app/LoginActivity", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/app/loginactivity", "app", new HashMap<String, Integer>() {{put("isPush", 0); put("isFromWeb", 0); put("redirectPath", 8); put("isApi", 0); put("bundle", 10); }}, -1, -2147483648));
    atlas.put("/app/MainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/app/mainactivity", "app", null, -1, -2147483648));
    atlas.put("/app/ManageAddressActivity", RouteMeta.build(RouteType.ACTIVITY, ManageAddressActivity.class, "/app/manageaddressactivity", "app", null, -1, -2147483648));
    atlas.put("/app/MyFragment", RouteMeta.build(RouteType.FRAGMENT, MyFragment.class, "/app/myfragment", "app", null, -1, -2147483648));
    // The extra name keeps its underscore, so it must match the name used when the route is opened
    // character for character.
    atlas.put("/app/MyOrderActivity", RouteMeta.build(RouteType.ACTIVITY, MyOrderActivity.class, "/app/myorderactivity", "app", new HashMap<String, Integer>() {{put("is_from_main", 0); }}, -1, -2147483648));
    atlas.put("/app/MyPromotionActivity", RouteMeta.build(RouteType.ACTIVITY, MyPromotionActivity.class, "/app/mypromotionactivity", "app", null, -1, -2147483648));
    atlas.put("/app/NewProductDetailActivity", RouteMeta.build(RouteType.ACTIVITY, NewProductDetailActivity.class, "/app/newproductdetailactivity", "app", new HashMap<String, Integer>() {{put("data", 9); }}, -1, -2147483648));
    atlas.put("/app/PartnerCenterActivity", RouteMeta.build(RouteType.ACTIVITY, PartnerCenterActivity.class, "/app/partnercenteractivity", "app", null, -1, -2147483648));
    atlas.put("/app/PaySuccessActivity", RouteMeta.build(RouteType.ACTIVITY, PaySuccessActivity.class, "/app/paysuccessactivity", "app", null, -1, -2147483648));
    atlas.put("/app/PersonalProtrolActivity", RouteMeta.build(RouteType.ACTIVITY, PersonalProtrolActivity.class, "/app/personalprotrolactivity", "app", null, -1, -2147483648));
    atlas.put("/app/ProactProductActivity", RouteMeta.build(RouteType.ACTIVITY, ProactProductActivity.class, "/app/proactproductactivity", "app", new HashMap<String, Integer>() {{put("themeId", 8); }}, -1, -2147483648));
    atlas.put("/app/ProactProductDetailActivity", RouteMeta.build(RouteType.ACTIVITY, ProactProductDetailActivity.class, "/app/proactproductdetailactivity", "app", new HashMap<String, Integer>() {{put("productId", 3); }}, -1, -2147483648));
    atlas.put("/app/ProductCommentActivity", RouteMeta.build(RouteType.ACTIVITY, ProductCommentActivity.class, "/app/productcommentactivity", "app", new HashMap<String, Integer>() {{put("item_id", 8); }}, -1, -2147483648));
    atlas.put("/app/ProductTransportInfoActivity", RouteMeta.build(RouteType.ACTIVITY, ProductTransportInfoActivity.class, "/app/producttransportinfoactivity", "app", new HashMap<String, Integer>() {{put("wx_id", 8); }}, -1, -2147483648));
    atlas.put("/app/PromotionPageActivity", RouteMeta.build(RouteType.ACTIVITY, PromotionPageActivity.class, "/app/promotionpageactivity", "app", null, -1, -2147483648));
    // A single-name map still needs its own anonymous HashMap; sharing one map instance between
    // routes would let a change to one route's parameters show up in another.
    atlas.put("/app/RebateOrdersActivity", RouteMeta.build(RouteType.ACTIVITY, RebateOrdersActivity.class, "/app/rebateordersactivity", "app", new HashMap<String, Integer>() {{put("type", 8); }}, -1, -2147483648));
    atlas.put("/app/SearchActivity", RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class, "/app/searchactivity", "app", null, -1, -2147483648));
    atlas.put("/app/SettingActivity", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/app/settingactivity", "app", null, -1, -2147483648));
    atlas.put("/app/StartUpActivity", RouteMeta.build(RouteType.ACTIVITY, StartUpActivity.class, "/app/startupactivity", "app", null, -1, -2147483648));
    atlas.put("/app/TakePrizeAreaActivity", RouteMeta.build(RouteType.ACTIVITY, TakePrizeAreaActivity.class, "/app/takeprizeareaactivity", "app", new HashMap<String, Integer>() {{put("data", 8); }}, -1, -2147483648));
    atlas.put("/app/TakePrizeInstructionlActivity", RouteMeta.build(RouteType.ACTIVITY, TakePrizeInstructionlActivity.class, "/app/takeprizeinstructionlactivity", "app", null, -1, -2147483648));
    atlas.put("/app/UserUseProtrolActivity", RouteMeta.build(RouteType.ACTIVITY, UserUseProtrolActivity.class, "/app/useruseprotrolactivity", "app", null, -1, -2147483648));
    // The third argument is always the key lower-cased, for example "/app/WebActivity" becomes
    // "/app/webactivity". Adding a route means adding a line of this form with a unique key, the
    // matching RouteType, and either null or a parameter map.
    atlas.put("/app/WebActivity", RouteMeta.build(RouteType.ACTIVITY, WebActivity.class, "/app/webactivity", "app", new HashMap<String, Integer>() {{put("isPush", 0); put("data", 9); put("url", 8); }}, -1, -2147483648));
  }
}
