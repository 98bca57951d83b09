/*
 * Stand-in for the app's backend, which cannot be had. A plain HTTP server (JDK
 * com.sun.net.httpserver and Gson only) that answers the /newapi/... paths the app calls with JSON
 * in the shapes the app parses. State (users, logins, addresses, orders, withdrawals, ...) is kept
 * in memory and every answer is computed from what was sent; catalogue data (products,
 * categories, hot words, comments, logistics, flash sales, prizes, ...) comes from catalogue.json
 * beside this class. It also serves generated placeholder images (/img/<name>.png), the update
 * file (/download/...) and minimal /preapp/... pages.
 *
 * Login: smsVerifyCode {phone} "sends" a code, which is the last six digits of the phone number
 * (also printed on stdout); phoneBinding {phone, code} then answers a token (tApiUsers.accessToken)
 * that later calls send as "accessToken" (JSON body or query parameter), else code "3001".
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class BackendServer implements HttpHandler {

    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** Paths that need a known accessToken; without one they answer code "3001". */
    private static final Set<String> LOGIN_PATHS = new HashSet<>(Arrays.asList(
            "getSystemUser", "logoutSystemUser", "improveUserInfo", "inviteBingding", "wxUserAuth",
            "cancelWxAuth", "recoveryProfitInfo", "smsVerifyOldPhoneCode", "phoneChangeVerify",
            "phoneChangeSuccess", "isRelationAuth", "taobGetAuth", "isRelationPhone", "itemShareConetnt",
            "appAddMyCoupon", "cancelMyCoupon", "appAddMyView", "myProfit", "cashApply", "sendTxRequest",
            "withdrawRecord", "myGainRecording", "myExtension", "rebateOrders", "tradeidVerify",
            "addAddress", "appUserAddresses", "delAddressDetail", "setCommonlyUsedAddress",
            "placingOrder", "orderPay", "getOrderInfo", "confirmationOfOrder", "getLogisticsList",
            "getAllMyRewards", "reminderShipment", "androidOrderPush", "cpaRegistReward"));

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject catalogue;
    private final long startTime = System.currentTimeMillis();
    private HttpServer server;
    private ExecutorService executor;

    private final Map<String, User> usersByPhone = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final Set<String> tradeIds = new HashSet<>();
    private final Set<String> usedActivationCodes = new HashSet<>();
    private final Set<String> devices = new HashSet<>();
    private final Set<String> homeActivityShown = new HashSet<>();
    private final Map<String, Integer> pageVisits = new HashMap<>();
    private final Map<String, Integer> hobbyCounts = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    /** Every /newapi/ call received, oldest first: the path name and its parameters (for hosts and tests). */
    private final List<Map<String, String>> received = new ArrayList<>();
    private int userSeq;
    private int addressSeq;
    private int orderSeq;

    private static class User {
        int id;
        String phone = "";
        String nick = "";
        String inviteCode = "";
        String recommendUser = "";
        String invitedAt = "";
        String openid = "";
        String wxNickName = "";
        boolean taobaoAuth;
        boolean changeVerified;
        final List<JsonObject> addresses = new ArrayList<>();
        final Map<String, JsonObject> collections = new LinkedHashMap<>();
        final Map<String, JsonObject> views = new LinkedHashMap<>();
        final List<JsonObject> gains = new ArrayList<>();
        final List<JsonObject> withdrawals = new ArrayList<>();
        final List<JsonObject> rebates = new ArrayList<>();
        final Set<String> claims = new HashSet<>();
        final Map<String, String> reservations = new HashMap<>();
        final List<User> invitees = new ArrayList<>();
    }

    private BackendServer() {
        try (InputStream in = BackendServer.class.getResourceAsStream("catalogue.json")) {
            catalogue = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("catalogue.json not readable", e);
        }
    }

    /** Starts a server on 127.0.0.1 at the given port (0 = any free port). */
    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer();
        backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        backend.server.createContext("/", backend);
        backend.executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        backend.server.setExecutor(backend.executor);
        backend.server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The /newapi/ calls received with this path name, oldest first (each map holds the call's parameters). */
    public synchronized List<Map<String, String>> received(String name) {
        List<Map<String, String>> calls = new ArrayList<>();
        for (Map<String, String> call : received) {
            if (name.equals(call.get("path"))) {
                calls.add(call);
            }
        }
        return calls;
    }

    /** Publishes a new home activity (as the operators would): every device is shown it once; answers the one it replaces. */
    public synchronized JsonObject publishHomeActivity(JsonObject activity) {
        JsonObject previous = catalogue.getAsJsonObject("homeActivity");
        catalogue.add("homeActivity", activity);
        homeActivityShown.clear();
        return previous;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        BackendServer backend = start(port);
        System.out.println("Backend stand-in at http://127.0.0.1:" + backend.port());
    }

    // ---------------------------------------------------------------- HTTP

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String host = exchange.getRequestHeaders().getFirst("Host");
            Map<String, String> params = params(exchange);
            if (path.startsWith("/img/")) {
                send(exchange, 200, "image/png", image(path.substring(5)));
            } else if (path.startsWith("/download/")) {
                send(exchange, 200, "application/vnd.android.package-archive",
                        ("stand-in update file " + path.substring(10)).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/preapp")) {
                String html;
                synchronized (this) {
                    html = page(path.replaceFirst("^/preapp/?", ""), params);
                }
                send(exchange, 200, "text/html; charset=utf-8", withHost(html, host).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/newapi/")) {
                String name = path.substring(8);
                JsonElement answer;
                synchronized (this) {
                    Map<String, String> call = new LinkedHashMap<>(params);
                    call.put("path", name);
                    received.add(call);
                    User user = usersByToken.get(params.get("accessToken"));
                    if (user == null && LOGIN_PATHS.contains(name)) {
                        answer = result("3001", "请先登录");
                    } else {
                        answer = api(name, params, user);
                    }
                }
                if (answer != null && answer.isJsonNull()) {
                    send(exchange, 200, "application/json; charset=utf-8", new byte[0]);
                } else if (answer == null) {
                    send(exchange, 404, "application/json; charset=utf-8", "{\"code\":\"404\",\"msg\":\"no such path\"}".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/json; charset=utf-8", withHost(gson.toJson(answer), host).getBytes(StandardCharsets.UTF_8));
                }
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** {base} becomes the server's own http address, {host} the protocol-relative form. */
    private static String withHost(String text, String host) {
        return text.replace("{base}", "http:{host}").replace("{host}", "//" + (host == null ? "127.0.0.1" : host));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Query parameters and the fields of a JSON object body, as strings. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    params.put(decode(pair.substring(0, equals)), decode(pair.substring(equals + 1)));
                }
            }
        }
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            JsonObject json = new JsonParser().parse(body).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                JsonElement value = entry.getValue();
                params.put(entry.getKey(), value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
        return params;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int count; (count = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- API

    private JsonElement api(String name, Map<String, String> p, User u) {
        switch (name) {
            // device, login and profile
            case "deviceRegister":
                devices.add(p.getOrDefault("deviceKey", ""));
                return put(ok(), "deviceKey", p.get("deviceKey"));
            case "smsVerifyCode":
                return sendSmsCode(p.getOrDefault("phone", "").trim());
            case "phoneBinding":
                return login(p.getOrDefault("phone", "").trim(), p.getOrDefault("code", "").trim());
            case "getSystemUser":
                return userInfo(u, p.get("accessToken"));
            case "logoutSystemUser":
                usersByToken.remove(p.get("accessToken"));
                return ok();
            case "improveUserInfo":
                return improveUserInfo(u, p.getOrDefault("nickName", "").trim());
            case "inviteBingding":
                return inviteBinding(u, p.getOrDefault("code", "").trim());
            case "smsVerifyOldPhoneCode":
                return u.phone.isEmpty() ? result("0", "尚未绑定手机号") : sendSmsCode(u.phone);
            case "phoneChangeVerify":
                if (!checkSmsCode(u.phone, p.get("code"))) {
                    return result("0", "验证码错误");
                }
                u.changeVerified = true;
                return ok();
            case "phoneChangeSuccess":
                return changePhone(u, p.getOrDefault("phone", "").trim(), p.get("code"), p.get("accessToken"));
            case "wxUserAuth":
                return wechatAuth(u, p.getOrDefault("code", ""), p.get("accessToken"));
            case "cancelWxAuth":
                if (u.openid.isEmpty()) {
                    return result("0", "尚未绑定微信");
                }
                u.openid = "";
                u.wxNickName = "";
                return ok();
            case "recoveryProfitInfo":
                return result("0", "当前设备没有可恢复的收益");
            case "isRelationPhone":
                return u.phone.isEmpty() ? result("0", "请先绑定手机号") : ok();
            case "isRelationAuth":
                return u.taobaoAuth ? ok() : result("3002", "请先完成淘宝授权");
            case "taobGetAuth":
                return result("1", "{base}/preapp/taobaoAuth.html?state=" + p.get("accessToken"));

            // products
            case "openCopySearch":
                return copySearch(p.getOrDefault("content", ""));
            case "singleItemGet":
                return productDetail(p.get("item_id"), u);
            case "tkApiItemAllDetail":
                return productPictures(p.get("item_id"));
            case "beAlikeItemsGet":
                return sameProducts(p.get("item_id"), p.get("category_id"));
            case "gussYourLike":
                return guessYouLike(intOf(p.get("offset"), 1));
            case "catsList":
                return categories();
            case "hotSearch":
                return hotWords(intOf(p.get("offset"), 1));
            case "tkApiItemComment":
                return comments(p.get("item_id"), intOf(p.get("offset"), 1));
            case "itemShareConetnt":
                return shareInfo(u, p.get("item_id"));
            case "appAddMyCoupon":
                u.collections.put(p.getOrDefault("item_id", ""), record(p));
                return ok();
            case "cancelMyCoupon":
                return u.collections.remove(p.getOrDefault("item_id", "")) == null ? result("0", "未收藏该商品") : ok();
            case "appAddMyView":
                u.views.remove(p.getOrDefault("item_id", ""));
                u.views.put(p.getOrDefault("item_id", ""), record(p));
                return ok();

            // money
            case "myProfit":
                return put(ok(), "profit", profit(u));
            case "cashApply":
                return ok();
            case "sendTxRequest":
                return withdraw(u, p.get("amount"));
            case "withdrawRecord":
                refreshWithdrawals(u);
                return put(ok(), "cashRecordList", newestFirst(u.withdrawals));
            case "myGainRecording":
                return put(ok(), "gainRecordList", newestFirst(u.gains));
            case "myExtension":
                return extension(u);
            case "rebateOrders":
                return rebateOrders(u, p.getOrDefault("type", "3"));
            case "tradeidVerify":
                return verifyTradeId(u, p.getOrDefault("tradeId", "").trim());

            // addresses
            case "addAddress":
                return saveAddress(u, p);
            case "appUserAddresses":
                return addresses(u, "1".equals(p.get("status")));
            case "delAddressDetail":
                JsonObject removed = address(u, p.get("id"));
                if (removed == null) {
                    return result("0", "地址不存在");
                }
                u.addresses.remove(removed);
                return addresses(u, false);
            case "setCommonlyUsedAddress":
                JsonObject chosen = address(u, p.get("id"));
                if (chosen == null) {
                    return result("0", "地址不存在");
                }
                for (JsonObject item : u.addresses) {
                    item.addProperty("status", item == chosen ? "1" : "0");
                }
                return addresses(u, false);

            // flash sales and orders
            case "themeProactList":
                return flashSaleTheme(p.get("themeId"));
            case "proactItemGet":
                JsonObject flash = flashProductJson(p.get("productId"));
                return flash == null ? result("0", "商品不存在") : put(put(ok(), "nowTime", now()), "tTwqProducts", flash);
            case "androidOrderPush":
                return reserve(u, p.get("id"), p.getOrDefault("pushTime", ""));
            case "placingOrder":
                return placeOrder(u, p);
            case "orderPay":
                return payOrder(u, p.get("orderId"));
            case "orderPayCallback":
                return payCallback(p.get("orderId"), p.get("resultStatus"));
            case "getOrderInfo":
                JsonObject order = order(u, "id", p.get("id"));
                return order == null ? result("0", "订单不存在") : put(put(ok(), "nowTime", now()), "tCpaRewarduser", order);
            case "getLogisticsList":
                return put(ok(), "tCpaRewarduserList", userOrders(u, false));
            case "getAllMyRewards":
                return put(ok(), "tCpaRewarduserList", userOrders(u, true));
            case "reminderShipment":
                return remindShipment(u, p.get("id"));
            case "getLogistics":
                return logistics(u, p.get("wx_id"));

            // prizes and codes
            case "cpaRegistReward":
                JsonObject prize = prize(p.get("code"));
                return prize == null ? result("0", "兑换码无效") : prizeModel(u, prize, ok());
            case "confirmationOfOrder":
                return claimPrize(u, p);
            case "channelUidBangding":
                return activate(p.getOrDefault("code", "").trim(), p.get("channel"));

            // app settings and other data
            case "alertHomeActivity":
                if (!homeActivityShown.add(p.getOrDefault("deviceKey", ""))) {
                    return result("0", "暂无活动");
                }
                return put(ok(), "tApiActivity", catalogue.get("homeActivity"));
            case "androidUpdate":
                return update(intOf(p.get("appVesion"), 0));
            case "customGet":
                return put(ok(), "customImg", catalogue.get("customImg"));
            case "tuiGuangPoster":
                return put(put(put(new JsonObject(), "status", "1"), "msg", "success"), "img", catalogue.get("poster"));
            case "setDataLocation":
                pageVisits.merge(p.getOrDefault("page", ""), 1, Integer::sum);
                return ok();
            case "favoriteCates":
                String cates = p.getOrDefault("favoriteCates", "").trim();
                if (cates.isEmpty()) {
                    return result("0", "请选择兴趣");
                }
                for (String cate : cates.split(",")) {
                    hobbyCounts.merge(cate.trim(), 1, Integer::sum);
                }
                return put(ok(), "favoriteCates", cates);
            case "getCities":
                return put(ok(), "cities", catalogue.get("cities"));
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- login and profile

    private JsonObject sendSmsCode(String phone) {
        if (!phone.matches("1\\d{10}")) {
            return result("0", "手机号格式不正确");
        }
        String code = phone.substring(5);
        smsCodes.put(phone, code);
        System.out.println("[backend stand-in] SMS code for " + phone + ": " + code);
        return result("1", "验证码已发送");
    }

    private boolean checkSmsCode(String phone, String code) {
        String expected = smsCodes.get(phone);
        if (expected == null || !expected.equals(code == null ? null : code.trim())) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    private JsonObject login(String phone, String code) {
        if (!smsCodes.containsKey(phone)) {
            return result("0", "请先获取验证码");
        }
        if (!checkSmsCode(phone, code)) {
            return result("0", "验证码错误");
        }
        User user = usersByPhone.get(phone);
        if (user == null) {
            user = new User();
            user.id = ++userSeq;
            user.phone = phone;
            user.nick = "用户" + phone.substring(7);
            user.inviteCode = String.valueOf(800000 + user.id);
            usersByPhone.put(phone, user);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(token, user);
        return userInfo(user, token);
    }

    private JsonObject userInfo(User u, String token) {
        JsonObject users = new JsonObject();
        users.addProperty("id", u.id);
        users.addProperty("nick", u.nick);
        users.addProperty("userImg", "{base}/img/avatar_" + u.id + ".png");
        users.addProperty("phone", u.phone);
        users.addProperty("myRecommendCode", u.inviteCode);
        users.addProperty("recommendUser", u.recommendUser);
        users.addProperty("accessToken", token);
        JsonObject answer = put(ok(), "tApiUsers", users);
        if (!u.openid.isEmpty()) {
            JsonObject wechat = new JsonObject();
            wechat.addProperty("openid", u.openid);
            wechat.addProperty("nickName", u.wxNickName);
            answer.add("tApiWxuser", wechat);
        }
        return answer;
    }

    private JsonObject improveUserInfo(User u, String nickName) {
        if (nickName.isEmpty()) {
            return result("0", "昵称不能为空");
        }
        if (nickName.length() > 20) {
            return result("0", "昵称不能超过20个字");
        }
        u.nick = nickName;
        return ok();
    }

    private JsonObject inviteBinding(User u, String code) {
        if (!u.recommendUser.isEmpty()) {
            return result("0", "已绑定过邀请码");
        }
        if (code.equals(u.inviteCode)) {
            return result("0", "不能绑定自己的邀请码");
        }
        for (User inviter : usersByPhone.values()) {
            if (inviter.inviteCode.equals(code)) {
                u.recommendUser = code;
                u.invitedAt = now();
                inviter.invitees.add(u);
                return ok();
            }
        }
        return result("0", "邀请码不存在");
    }

    private JsonObject changePhone(User u, String phone, String code, String token) {
        if (!u.changeVerified) {
            return result("0", "请先验证原手机号");
        }
        User other = usersByPhone.get(phone);
        if (other != null && other != u) {
            return result("0", "该手机号已被绑定");
        }
        if (!checkSmsCode(phone, code)) {
            return result("0", "验证码错误");
        }
        usersByPhone.remove(u.phone);
        u.phone = phone;
        u.changeVerified = false;
        usersByPhone.put(phone, u);
        return userInfo(u, token);
    }

    private JsonObject wechatAuth(User u, String code, String token) {
        if (code.trim().isEmpty()) {
            return result("0", "微信授权失败");
        }
        u.openid = "wx" + Integer.toHexString(code.trim().hashCode());
        u.wxNickName = "微信用户" + u.openid.substring(Math.max(2, u.openid.length() - 4));
        return userInfo(u, token);
    }

    // ---------------------------------------------------------------- products

    private JsonObject product(String itemId) {
        for (JsonElement element : catalogue.getAsJsonArray("products")) {
            if (str(element.getAsJsonObject(), "item_id").equals(itemId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private List<JsonObject> products() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : catalogue.getAsJsonArray("products")) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }

    /** A catalogue product in the flat form the app's product bean reads. */
    private JsonObject productJson(JsonObject source) {
        String id = str(source, "item_id");
        double finalPrice = source.get("zk_final_price").getAsDouble();
        int couponAmount = source.get("coupon_amount").getAsInt();
        int rate = source.get("commission_rate").getAsInt();
        JsonObject item = new JsonObject();
        for (String key : Arrays.asList("item_id", "title", "reserve_price", "zk_final_price", "coupon_amount",
                "coupon_start_fee", "coupon_remain_count", "commission_rate", "volume", "user_type", "provcity",
                "category_id", "category_name", "shop_title")) {
            item.add(key, source.get(key));
        }
        item.addProperty("pict_url", "{base}/img/p" + id + ".png");
        item.addProperty("white_image", "{base}/img/p" + id + "_white.png");
        JsonArray pictures = new JsonArray();
        for (int index = 1; index <= source.get("images").getAsInt(); index++) {
            pictures.add("{base}/img/p" + id + "_" + index + ".png");
        }
        item.addProperty("small_images", gson.toJson(put(new JsonObject(), "string", pictures)));
        item.addProperty("commission_amount", round((finalPrice - couponAmount) * rate / 100));
        long couponStart = startTime - startTime % 86400000L;
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        item.addProperty("coupon_id", couponAmount > 0 ? "c" + id : "");
        item.addProperty("coupon_info", couponAmount > 0 ? "满" + str(source, "coupon_start_fee") + "元减" + couponAmount + "元" : "");
        item.addProperty("coupon_start_time", couponAmount > 0 ? day.format(new Date(couponStart)) : "");
        item.addProperty("coupon_end_time", couponAmount > 0
                ? day.format(new Date(couponStart + catalogue.get("couponDays").getAsLong() * 86400000L)) : "");
        item.addProperty("coupon_share_url", "{base}/preapp/" + (couponAmount > 0 ? "coupon" : "item") + ".html?item_id=" + id);
        item.addProperty("item_url", "{base}/preapp/item.html?item_id=" + id);
        item.addProperty("url", "{base}/preapp/item.html?item_id=" + id);
        item.addProperty("info_dxjh", "");
        return item;
    }

    private JsonObject productDetail(String itemId, User u) {
        JsonObject source = product(itemId);
        if (source == null) {
            return result("0", "商品不存在");
        }
        JsonObject item = productJson(source);
        item.addProperty("isCollection", u != null && u.collections.containsKey(itemId) ? "1" : "0");
        if (u == null) {
            item.addProperty("coupon_share_url", "");
            item.addProperty("code", "3001");
            item.addProperty("msg", "请先登录");
        } else if (!u.taobaoAuth) {
            item.addProperty("coupon_share_url", "");
            item.addProperty("code", "3002");
            item.addProperty("msg", "请先完成淘宝授权");
        } else {
            item.addProperty("code", "1");
            item.addProperty("msg", "success");
        }
        return item;
    }

    private JsonObject productPictures(String itemId) {
        JsonObject source = product(itemId);
        if (source == null) {
            return result("0", "商品不存在");
        }
        JsonArray pictures = new JsonArray();
        for (int index = 1; index <= source.get("images").getAsInt(); index++) {
            pictures.add("{base}/img/p" + itemId + "_detail_" + index + ".png");
        }
        return put(ok(), "data", put(new JsonObject(), "item_detail", pictures));
    }

    /** Products of the same top category, the given item left out. */
    private JsonArray sameProducts(String itemId, String categoryId) {
        JsonObject source = product(itemId);
        String parent = parentCategory(source != null ? str(source, "category_id") : categoryId);
        JsonArray list = new JsonArray();
        for (JsonObject item : products()) {
            if (!str(item, "item_id").equals(itemId) && parentCategory(str(item, "category_id")).equals(parent)) {
                list.add(productJson(item));
            }
        }
        return list;
    }

    private String parentCategory(String categoryId) {
        for (JsonElement top : catalogue.getAsJsonArray("categories")) {
            for (JsonElement child : top.getAsJsonObject().getAsJsonArray("cates")) {
                if (str(child.getAsJsonObject(), "categoryId").equals(categoryId)) {
                    return str(top.getAsJsonObject(), "categoryId");
                }
            }
        }
        return String.valueOf(categoryId);
    }

    private JsonArray guessYouLike(int page) {
        int size = catalogue.get("guessPageSize").getAsInt();
        List<JsonObject> all = products();
        JsonArray list = new JsonArray();
        for (int index = (page - 1) * size; index >= 0 && index < Math.min(all.size(), page * size); index++) {
            JsonObject item = productJson(all.get(index));
            item.addProperty("pict_url", str(item, "pict_url").replace("{base}", "{host}"));
            list.add(item);
        }
        return list;
    }

    private JsonArray categories() {
        JsonArray list = catalogue.getAsJsonArray("categories").deepCopy();
        String created = format(startTime);
        for (JsonElement top : list) {
            for (JsonElement child : top.getAsJsonObject().getAsJsonArray("cates")) {
                child.getAsJsonObject().addProperty("createTime", created);
                child.getAsJsonObject().addProperty("updateTime", created);
            }
        }
        return list;
    }

    private JsonArray hotWords(int page) {
        JsonArray words = catalogue.getAsJsonArray("hotWords");
        int size = Math.min(words.size(), catalogue.get("hotWordsPageSize").getAsInt());
        JsonArray list = new JsonArray();
        for (int index = 0; index < size; index++) {
            int position = Math.floorMod((page - 1) * size + index, words.size());
            list.add(put(new JsonObject(), "content", words.get(position)));
        }
        return list;
    }

    /** A page of an item's reviews; an item without reviews gets an empty answer. */
    private JsonElement comments(String itemId, int page) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement element : catalogue.getAsJsonArray("comments")) {
            if (str(element.getAsJsonObject(), "item_id").equals(itemId)) {
                all.add(element.getAsJsonObject());
            }
        }
        if (all.isEmpty()) {
            return JsonNull.INSTANCE;
        }
        int size = catalogue.get("commentsPageSize").getAsInt();
        JsonArray rates = new JsonArray();
        for (int index = (page - 1) * size; index >= 0 && index < Math.min(all.size(), page * size); index++) {
            JsonObject source = all.get(index);
            JsonObject rate = new JsonObject();
            rate.addProperty("id", itemId + "-" + (index + 1));
            rate.addProperty("auctionNumId", itemId);
            for (String key : Arrays.asList("userNick", "feedback", "feedbackDate", "headPicUrl")) {
                rate.add(key, source.get(key));
            }
            rates.add(rate);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", String.valueOf(all.size()));
        data.addProperty("totalPage", String.valueOf(Math.max(1, (all.size() + size - 1) / size)));
        data.add("rateList", rates);
        return put(put(ok(), "error", 0), "data", data);
    }

    private JsonObject shareInfo(User u, String itemId) {
        JsonObject source = product(itemId);
        if (source == null) {
            return result("0", "商品不存在");
        }
        JsonObject item = productJson(source);
        String price = money(item.get("zk_final_price").getAsDouble());
        String couponPrice = money(item.get("zk_final_price").getAsDouble() - item.get("coupon_amount").getAsInt());
        String taokl = "￥" + Integer.toHexString((itemId + "/" + u.id).hashCode()).toUpperCase(Locale.ROOT) + "￥";
        JsonObject share = ok();
        share.addProperty("shareImg", "{base}/img/share_" + itemId + ".png");
        share.addProperty("item_title", str(item, "title"));
        share.addProperty("item_price", price);
        share.addProperty("coupon_price", couponPrice);
        share.addProperty("taokl", taokl);
        share.addProperty("tkl", taokl);
        share.addProperty("url", str(item, "coupon_share_url"));
        share.addProperty("url_content", str(item, "coupon_share_url"));
        share.addProperty("item_detail", str(item, "title") + "\n原价" + price + "元，券后" + couponPrice + "元\n复制这条信息" + taokl + "打开手机淘宝");
        share.addProperty("tkl_content", share.get("item_detail").getAsString());
        return share;
    }

    /** The clipboard lookup: a product link or title, an activation code, or other shop text. */
    private JsonObject copySearch(String content) {
        String text = content.trim();
        for (JsonObject source : products()) {
            String id = str(source, "item_id");
            if (text.equals(id) || text.contains("id=" + id) || text.contains(str(source, "title"))) {
                JsonObject item = productJson(source);
                item.addProperty("code", "1");
                item.addProperty("msg", "success");
                return item;
            }
        }
        for (JsonElement element : catalogue.getAsJsonArray("activationCodes")) {
            JsonObject entry = element.getAsJsonObject();
            if (text.contains(str(entry, "code")) && usedActivationCodes.add(str(entry, "code"))) {
                return put(result("10001", str(entry, "msg")), "title", str(entry, "title"));
            }
        }
        if (text.matches("(?s).*(淘宝|天猫|taobao|tmall|￥).*")) {
            int open = text.indexOf('【');
            int close = text.indexOf('】');
            String title = open >= 0 && close > open ? text.substring(open + 1, close) : text;
            return put(result("2", "暂无该商品的返利，可搜索同款"), "title", title.length() > 30 ? title.substring(0, 30) : title);
        }
        return result("0", "暂未找到该商品的优惠信息");
    }

    // ---------------------------------------------------------------- money

    private JsonObject profit(User u) {
        refreshWithdrawals(u);
        double total = 0;
        double cashed = 0;
        double frozen = 0;
        for (JsonObject gain : u.gains) {
            total += gain.get("amountValue").getAsDouble();
        }
        for (JsonObject withdrawal : u.withdrawals) {
            double amount = Double.parseDouble(str(withdrawal, "amount"));
            if ("2".equals(str(withdrawal, "status"))) {
                cashed += amount;
            } else {
                frozen += amount;
            }
        }
        JsonObject profit = new JsonObject();
        profit.addProperty("amount_total", round(total));
        profit.addProperty("amount_tx", round(cashed));
        profit.addProperty("amount_dj", round(frozen));
        profit.addProperty("amount_cantx", round(total - cashed - frozen));
        return profit;
    }

    private JsonObject withdraw(User u, String amountText) {
        JsonObject rules = catalogue.getAsJsonObject("withdraw");
        double amount;
        try {
            amount = round(Double.parseDouble(amountText));
        } catch (Exception e) {
            return result("0", "提现金额有误");
        }
        if (amount < rules.get("min").getAsDouble()) {
            return result("0", "最低提现" + money(rules.get("min").getAsDouble()) + "元");
        }
        if (amount > profit(u).get("amount_cantx").getAsDouble()) {
            return result("0", "可提现金额不足");
        }
        long created = System.currentTimeMillis();
        JsonObject withdrawal = new JsonObject();
        withdrawal.addProperty("amount", money(amount));
        withdrawal.addProperty("serviceCharge", money(amount * rules.get("feeRate").getAsDouble()));
        withdrawal.addProperty("createTime", format(created));
        withdrawal.addProperty("endTime", format(created + rules.get("arriveMinutes").getAsLong() * 60000L));
        withdrawal.addProperty("status", "1");
        withdrawal.addProperty("dkplatform", str(rules, "platform"));
        withdrawal.addProperty("dkfrom", str(rules, "platform"));
        u.withdrawals.add(withdrawal);
        JsonObject answer = result("1", "提现申请已提交");
        for (Map.Entry<String, JsonElement> entry : withdrawal.entrySet()) {
            answer.add(entry.getKey(), entry.getValue());
        }
        return answer;
    }

    /** A withdrawal is "1" (dealing) until its end time, then "2" (transferred). */
    private void refreshWithdrawals(User u) {
        String now = now();
        for (JsonObject withdrawal : u.withdrawals) {
            if (now.compareTo(str(withdrawal, "endTime")) >= 0) {
                withdrawal.addProperty("status", "2");
            }
        }
    }

    private JsonObject extension(User u) {
        double rate = catalogue.get("rebateExtensionRate").getAsDouble();
        JsonArray list = new JsonArray();
        double totalAmount = 0;
        for (User invitee : u.invitees) {
            int orderCount = 0;
            double fee = 0;
            for (JsonObject rebate : invitee.rebates) {
                if ("1".equals(str(rebate, "status"))) {
                    orderCount++;
                    fee += round(Double.parseDouble(str(rebate, "rebateFee")) * rate);
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("createTime", invitee.invitedAt);
            item.addProperty("deviceKey", "");
            item.addProperty("orderNum", orderCount);
            item.addProperty("phone", invitee.phone.isEmpty() ? "" : invitee.phone.substring(0, 3) + "****" + invitee.phone.substring(7));
            item.addProperty("totalFee", round(fee));
            list.add(item);
            totalAmount += fee;
        }
        JsonObject answer = ok();
        answer.addProperty("totalExtension", u.invitees.size());
        answer.addProperty("totalExtensionAmount", round(totalAmount));
        answer.add("myExtensionList", list);
        return answer;
    }

    private JsonObject rebateOrders(User u, String type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject rebate : u.rebates) {
            if (type.equals(str(rebate, "type"))) {
                list.add(rebate);
            }
        }
        return put(ok(), "withoutOrderlist", newestFirst(list));
    }

    /**
     * A submitted shop order number: all digits is matched (rebated, status "1"), anything else is
     * invalid (status "13"). The product is picked from the catalogue by the number itself.
     */
    private JsonObject verifyTradeId(User u, String tradeId) {
        if (tradeId.length() < 16) {
            return result("0", "订单号格式不正确");
        }
        if (!tradeIds.add(tradeId)) {
            return result("0", "该订单号已提交过");
        }
        List<JsonObject> all = products();
        JsonObject item = productJson(all.get(Math.floorMod(tradeId.hashCode(), all.size())));
        boolean matched = tradeId.matches("\\d+");
        String fee = money(item.get("commission_amount").getAsDouble());
        JsonObject rebate = new JsonObject();
        rebate.addProperty("tradeId", tradeId);
        rebate.addProperty("itemId", str(item, "item_id"));
        rebate.addProperty("itemTitle", str(item, "title"));
        rebate.addProperty("itemImg", str(item, "pict_url").replace("{base}", "{host}"));
        rebate.addProperty("itemNum", "1");
        rebate.addProperty("payPrice", money(item.get("zk_final_price").getAsDouble() - item.get("coupon_amount").getAsInt()));
        rebate.addProperty("rebateFee", fee);
        rebate.addProperty("tkStatus", matched ? "3" : "13");
        rebate.addProperty("status", matched ? "1" : "13");
        rebate.addProperty("type", matched ? "3" : "4");
        rebate.addProperty("orderType", "1".equals(str(item, "user_type")) ? "天猫" : "淘宝");
        rebate.addProperty("tkPaidTime", now());
        rebate.addProperty("createTime", now());
        u.rebates.add(rebate);
        if (matched) {
            addGain(u, "返利到账", "订单" + tradeId + "返利" + fee + "元", "3", Double.parseDouble(fee));
            User inviter = inviterOf(u);
            if (inviter != null) {
                double extension = round(Double.parseDouble(fee) * catalogue.get("rebateExtensionRate").getAsDouble());
                addGain(inviter, "推广收益", "好友" + u.nick + "的订单为您带来" + money(extension) + "元", "", extension);
            }
        } else {
            addGain(u, "订单失效", "订单" + tradeId + "未能匹配，返利失效", "4", 0);
        }
        return result("1", matched ? "订单已返利" : "订单已失效");
    }

    private User inviterOf(User u) {
        for (User user : usersByPhone.values()) {
            if (!u.recommendUser.isEmpty() && user.inviteCode.equals(u.recommendUser)) {
                return user;
            }
        }
        return null;
    }

    private void addGain(User u, String title, String content, String jumpTo, double amount) {
        JsonObject gain = new JsonObject();
        gain.addProperty("title", title);
        gain.addProperty("content", content);
        gain.addProperty("jumpTo", jumpTo);
        gain.addProperty("amount", money(amount));
        gain.addProperty("amountValue", amount);
        gain.addProperty("createTime", now());
        u.gains.add(gain);
    }

    // ---------------------------------------------------------------- addresses

    private JsonObject address(User u, String id) {
        for (JsonObject item : u.addresses) {
            if (str(item, "id").equals(id)) {
                return item;
            }
        }
        return null;
    }

    private JsonObject saveAddress(User u, Map<String, String> p) {
        for (String key : Arrays.asList("name", "phone", "province", "city", "address")) {
            if (p.getOrDefault(key, "").trim().isEmpty()) {
                return result("0", "请填写完整的收货信息");
            }
        }
        String id = p.getOrDefault("id", "").trim();
        JsonObject item;
        if (id.isEmpty()) {
            item = new JsonObject();
            item.addProperty("id", ++addressSeq);
            u.addresses.add(item);
        } else {
            item = address(u, id);
            if (item == null) {
                return result("0", "地址不存在");
            }
        }
        for (String key : Arrays.asList("name", "phone", "province", "city", "place", "address")) {
            item.addProperty(key, p.getOrDefault(key, "").trim());
        }
        boolean common = "1".equals(p.get("status"));
        for (JsonObject other : u.addresses) {
            if (other == item) {
                other.addProperty("status", common ? "1" : "0");
            } else if (common) {
                other.addProperty("status", "0");
            }
        }
        return put(addresses(u, false), "msg", id.isEmpty() ? "添加成功" : "修改成功");
    }

    /** All addresses, or (common) the default one, the first if none is default. */
    private JsonObject addresses(User u, boolean common) {
        JsonArray list = new JsonArray();
        if (common) {
            if (u.addresses.isEmpty()) {
                return result("0", "请先添加收货地址");
            }
            JsonObject chosen = u.addresses.get(0);
            for (JsonObject item : u.addresses) {
                if ("1".equals(str(item, "status"))) {
                    chosen = item;
                }
            }
            list.add(chosen);
        } else {
            for (JsonObject item : u.addresses) {
                list.add(item);
            }
        }
        return put(ok(), "tApiAddressList", list);
    }

    // ---------------------------------------------------------------- flash sales and orders

    private JsonObject flashSaleTheme(String themeId) {
        for (JsonElement element : catalogue.getAsJsonArray("flashSales")) {
            JsonObject theme = element.getAsJsonObject();
            if (str(theme, "themeId").equals(themeId)) {
                JsonArray list = new JsonArray();
                for (JsonElement product : theme.getAsJsonArray("products")) {
                    list.add(flashProductJson(str(product.getAsJsonObject(), "id")));
                }
                JsonObject proact = new JsonObject();
                proact.addProperty("themeId", themeId);
                proact.add("imgUrl", theme.get("imgUrl"));
                return put(put(ok(), "tTwqProact", proact), "tTwqProductsList", list);
            }
        }
        return result("0", "活动不存在");
    }

    private JsonObject flashProduct(String id) {
        for (JsonElement theme : catalogue.getAsJsonArray("flashSales")) {
            for (JsonElement product : theme.getAsJsonObject().getAsJsonArray("products")) {
                if (str(product.getAsJsonObject(), "id").equals(id)) {
                    JsonObject found = product.getAsJsonObject().deepCopy();
                    found.add("theme", theme.getAsJsonObject().get("themeId"));
                    return found;
                }
            }
        }
        return null;
    }

    /** Pieces held by orders of the flash product that are unpaid in time, paid or shipped. */
    private int sold(String productId) {
        int count = 0;
        for (JsonObject order : orders) {
            refreshOrder(order);
            if (productId.equals(str(order, "productId")) && !"4".equals(str(order, "status"))) {
                count += order.get("orderNum").getAsInt();
            }
        }
        return count;
    }

    /** Status "2" before the start time, "1" selling, "4" sold out. */
    private JsonObject flashProductJson(String id) {
        JsonObject source = flashProduct(id);
        if (source == null) {
            return null;
        }
        int sold = sold(id);
        long start = startTime + source.get("startOffsetMinutes").getAsLong() * 60000L;
        JsonObject item = new JsonObject();
        for (String key : Arrays.asList("id", "title", "price", "qgPrice", "discount", "totalNum", "quota", "volume",
                "place", "postage", "description", "channel", "theme")) {
            item.add(key, source.get(key));
        }
        List<String> banners = new ArrayList<>();
        List<String> details = new ArrayList<>();
        for (int index = 1; index <= source.get("images").getAsInt(); index++) {
            banners.add("{base}/img/fs" + id + "_" + index + ".png");
            details.add("{base}/img/fs" + id + "_detail_" + index + ".png");
        }
        item.addProperty("headImg", "{base}/img/fs" + id + ".png");
        item.addProperty("bannerImgs", String.join(",", banners));
        item.addProperty("detailImgs", String.join(",", details));
        item.addProperty("qgTime", format(start));
        item.addProperty("createTime", format(startTime));
        item.addProperty("updateTime", format(startTime));
        item.addProperty("buys", sold);
        item.addProperty("orderNum", sold);
        item.addProperty("status", System.currentTimeMillis() < start ? "2"
                : sold >= source.get("totalNum").getAsInt() ? "4" : "1");
        return item;
    }

    private JsonObject reserve(User u, String id, String pushTime) {
        JsonObject product = flashProductJson(id);
        if (product == null) {
            return result("0", "商品不存在");
        }
        if (!"2".equals(str(product, "status"))) {
            return result("0", "抢购已开始");
        }
        boolean again = u.reservations.containsKey(id);
        u.reservations.put(id, pushTime);
        return result("1", (again ? "您已预约，" : "预约成功，") + "将于" + pushTime + "提醒您抢购");
    }

    private JsonObject placeOrder(User u, Map<String, String> p) {
        String productId = p.getOrDefault("productId", "");
        JsonObject product = flashProductJson(productId);
        if (product == null) {
            return result("0", "商品不存在");
        }
        for (String key : Arrays.asList("name", "phone", "address")) {
            if (p.getOrDefault(key, "").trim().isEmpty()) {
                return result("0", "请选择收货地址");
            }
        }
        int count = intOf(p.get("orderNum"), 0);
        int left = product.get("totalNum").getAsInt() - product.get("orderNum").getAsInt();
        if ("2".equals(str(product, "status"))) {
            return result("0", "抢购尚未开始");
        }
        if (count < 1) {
            return result("0", "购买数量有误");
        }
        if (count > left) {
            return result("0", left <= 0 ? "商品已抢完" : "库存不足，仅剩" + left + "件");
        }
        long created = System.currentTimeMillis();
        JsonObject order = newOrder(u, "order", p);
        String orderId = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date(created)) + String.format(Locale.ROOT, "%04d", order.get("id").getAsInt());
        order.addProperty("orderId", orderId);
        order.addProperty("productId", productId);
        order.addProperty("title", str(product, "title"));
        order.addProperty("bannerImg", str(product, "headImg"));
        order.addProperty("orderNum", count);
        order.addProperty("remarks", money(product.get("qgPrice").getAsDouble()));
        order.addProperty("orderAmount", money(product.get("qgPrice").getAsDouble() * count));
        order.addProperty("status", "5");
        order.addProperty("updateTime", format(created + catalogue.get("payTimeoutMinutes").getAsLong() * 60000L));
        JsonObject answer = result("1", "下单成功");
        answer.addProperty("orderId", orderId);
        answer.addProperty("nowTime", str(order, "createTime"));
        answer.addProperty("payOvertime", str(order, "updateTime"));
        return answer;
    }

    private JsonObject newOrder(User u, String kind, Map<String, String> p) {
        JsonObject order = new JsonObject();
        order.addProperty("id", ++orderSeq);
        order.addProperty("userId", u.id);
        order.addProperty("kind", kind);
        for (String key : Arrays.asList("name", "phone", "province", "city", "place", "address")) {
            order.addProperty(key, p.getOrDefault(key, "").trim());
        }
        order.addProperty("createTime", now());
        order.addProperty("updateTime", now());
        order.addProperty("orderPayId", "");
        order.addProperty("orderDealTime", "");
        order.addProperty("wxId", "");
        orders.add(order);
        return order;
    }

    private JsonObject order(User u, String key, String value) {
        for (JsonObject order : orders) {
            if (order.get("userId").getAsInt() == u.id && str(order, key).equals(value)) {
                refreshOrder(order);
                return order;
            }
        }
        return null;
    }

    /** Unpaid past the deadline becomes "4" (failed); shipped becomes "3" once the last step is due. */
    private void refreshOrder(JsonObject order) {
        String status = str(order, "status");
        if ("5".equals(status) && now().compareTo(str(order, "updateTime")) > 0) {
            order.addProperty("status", "4");
        } else if ("2".equals(status)) {
            JsonArray steps = catalogue.getAsJsonObject("logistics").getAsJsonArray("steps");
            long last = steps.get(steps.size() - 1).getAsJsonObject().get("afterMinutes").getAsLong();
            if (System.currentTimeMillis() >= order.get("shipTime").getAsLong() + last * 60000L) {
                order.addProperty("status", "3");
            }
        }
    }

    private JsonObject payOrder(User u, String orderId) {
        JsonObject order = order(u, "orderId", orderId);
        if (order == null) {
            return result("0", "订单不存在");
        }
        if ("4".equals(str(order, "status"))) {
            return result("0", "订单已超时");
        }
        if (!"5".equals(str(order, "status"))) {
            return result("0", "订单已支付");
        }
        String orderString = "out_trade_no=" + orderId + "&total_amount=" + str(order, "orderAmount")
                + "&subject=" + encode(str(order, "title")) + "&timestamp=" + encode(now());
        return put(ok(), "orderString", orderString);
    }

    /** The payment result for an order: "9000" marks it paid, anything else leaves it unpaid. */
    private JsonObject payCallback(String orderId, String resultStatus) {
        for (JsonObject order : orders) {
            if (str(order, "orderId").equals(orderId) && !str(order, "orderId").isEmpty()) {
                refreshOrder(order);
                if (!"5".equals(str(order, "status"))) {
                    return result("0", "订单状态不可支付");
                }
                if (!"9000".equals(resultStatus)) {
                    return result("0", "订单未支付");
                }
                order.addProperty("status", "1");
                order.addProperty("orderPayId", "PAY" + orderId);
                order.addProperty("orderDealTime", now());
                order.addProperty("updateTime", now());
                return ok();
            }
        }
        return result("0", "订单不存在");
    }

    private JsonArray userOrders(User u, boolean prizesOnly) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject order : orders) {
            if (order.get("userId").getAsInt() == u.id && (!prizesOnly || "prize".equals(str(order, "kind")))) {
                refreshOrder(order);
                list.add(order);
            }
        }
        return newestFirst(list);
    }

    /** A reminder on a paid order makes the stand-in's warehouse ship it: status "2" with a tracking number. */
    private JsonObject remindShipment(User u, String id) {
        JsonObject order = order(u, "id", id);
        if (order == null) {
            return result("0", "订单不存在");
        }
        String status = str(order, "status");
        if ("5".equals(status) || "4".equals(status)) {
            return result("0", "订单未支付");
        }
        order.addProperty("remindCount", (order.has("remindCount") ? order.get("remindCount").getAsInt() : 0) + 1);
        if (!"1".equals(status)) {
            return result("0", "订单已发货");
        }
        order.addProperty("status", "2");
        order.addProperty("shipTime", System.currentTimeMillis());
        order.addProperty("wxId", str(catalogue.getAsJsonObject("logistics"), "numberPrefix") + str(order, "orderId"));
        return result("1", "已提醒卖家发货");
    }

    /** Answers with "status" ("0" ok), as its caller reads. */
    private JsonObject logistics(User u, String wxId) {
        if (u == null) {
            return put(new JsonObject(), "status", "3001");
        }
        JsonObject order = wxId == null || wxId.isEmpty() ? null : order(u, "wxId", wxId);
        if (order == null) {
            return put(put(new JsonObject(), "status", "1"), "msg", "暂无物流信息");
        }
        JsonObject carrier = catalogue.getAsJsonObject("logistics");
        long shipped = order.get("shipTime").getAsLong();
        List<JsonObject> steps = new ArrayList<>();
        for (JsonElement element : carrier.getAsJsonArray("steps")) {
            long time = shipped + element.getAsJsonObject().get("afterMinutes").getAsLong() * 60000L;
            if (time <= System.currentTimeMillis()) {
                JsonObject step = new JsonObject();
                step.addProperty("time", format(time));
                step.add("status", element.getAsJsonObject().get("status"));
                steps.add(step);
            }
        }
        Collections.reverse(steps);
        JsonArray list = new JsonArray();
        for (JsonObject step : steps) {
            list.add(step);
        }
        JsonObject result = new JsonObject();
        result.addProperty("number", wxId);
        result.add("expName", carrier.get("expName"));
        result.add("expPhone", carrier.get("expPhone"));
        result.add("logo", carrier.get("logo"));
        result.add("list", list);
        return put(put(put(new JsonObject(), "status", "0"), "msg", "success"), "result", result);
    }

    // ---------------------------------------------------------------- prizes and codes

    private JsonObject prize(String code) {
        for (JsonElement element : catalogue.getAsJsonArray("prizes")) {
            if (str(element.getAsJsonObject(), "code").equals(code == null ? "" : code.trim())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The prizes of a code, each flagged "0" (can be claimed) or "1" (claimed by this user). */
    private JsonObject prizeModel(User u, JsonObject prize, JsonObject answer) {
        String code = str(prize, "code");
        JsonObject cpa = prize.getAsJsonObject("cpaRewardInfo").deepCopy();
        cpa.addProperty("mycode", code);
        cpa.addProperty("flag", u.claims.contains(code + "|cpa|") ? "1" : "0");
        JsonObject gifts = prize.getAsJsonObject("actRewardsInfo").deepCopy();
        for (JsonElement gift : gifts.getAsJsonArray("wxpbPosterGiftrewardList")) {
            gift.getAsJsonObject().addProperty("mycode", code);
            gift.getAsJsonObject().addProperty("flag", u.claims.contains(code + "|gift|" + str(gift.getAsJsonObject(), "id")) ? "1" : "0");
        }
        JsonArray officials = prize.getAsJsonArray("officialRewardList").deepCopy();
        for (JsonElement official : officials) {
            official.getAsJsonObject().addProperty("mycode", code);
            official.getAsJsonObject().addProperty("flag", u.claims.contains(code + "|official|" + str(official.getAsJsonObject(), "id")) ? "1" : "0");
        }
        answer.add("cpaRewardInfo", cpa);
        answer.add("actRewardsInfo", gifts);
        answer.add("officialRewardAndUserInfo", put(new JsonObject(), "officialRewardList", officials));
        return answer;
    }

    private JsonObject claimPrize(User u, Map<String, String> p) {
        JsonObject prize = prize(p.get("mycode"));
        if (prize == null) {
            return result("0", "兑换码无效");
        }
        for (String key : Arrays.asList("name", "phone", "address")) {
            if (p.getOrDefault(key, "").trim().isEmpty()) {
                return result("0", "请选择收货地址");
            }
        }
        String rewardId = p.getOrDefault("rewards_info", "");
        String kind = rewardId.isEmpty() ? "cpa" : p.getOrDefault("official_id", "").isEmpty() ? "gift" : "official";
        JsonObject item = null;
        if ("cpa".equals(kind)) {
            item = prize.getAsJsonObject("cpaRewardInfo");
        } else {
            JsonArray list = "gift".equals(kind) ? prize.getAsJsonObject("actRewardsInfo").getAsJsonArray("wxpbPosterGiftrewardList")
                    : prize.getAsJsonArray("officialRewardList");
            for (JsonElement element : list) {
                if (str(element.getAsJsonObject(), "id").equals(rewardId)) {
                    item = element.getAsJsonObject();
                }
            }
        }
        if (item == null) {
            return result("0", "奖品不存在");
        }
        if (!u.claims.add(str(prize, "code") + "|" + kind + "|" + rewardId)) {
            return result("0", "该奖品已领取");
        }
        JsonObject order = newOrder(u, "prize", p);
        order.addProperty("status", "1");
        order.addProperty("title", str(item, "title"));
        order.addProperty("bannerImg", item.has("bannerImg") ? str(item, "bannerImg") : str(item, "banner_img"));
        order.addProperty("orderNum", 1);
        order.addProperty("orderAmount", str(item, "amount"));
        order.addProperty("remarks", str(item, "amount"));
        order.addProperty("mycode", str(prize, "code"));
        order.addProperty("activityId", p.getOrDefault("activity_id", ""));
        order.addProperty("rewardsInfo", rewardId);
        order.addProperty("openId", p.getOrDefault("open_id", ""));
        order.addProperty("category", p.getOrDefault("category", ""));
        order.addProperty("orderId", "P" + order.get("id").getAsInt());
        return prizeModel(u, prize, result("1", "领取成功"));
    }

    private JsonObject activate(String code, String channel) {
        for (JsonElement element : catalogue.getAsJsonArray("activationCodes")) {
            JsonObject entry = element.getAsJsonObject();
            if (str(entry, "code").equals(code) && (channel == null || str(entry, "channel").equals(channel))) {
                if (!usedActivationCodes.add(code)) {
                    return result("0", "激活码已被使用");
                }
                return put(result("1", str(entry, "msg")), "title", str(entry, "title"));
            }
        }
        return result("0", "激活码无效");
    }

    private JsonObject update(int appVersion) {
        JsonObject latest = catalogue.getAsJsonObject("update");
        if (appVersion >= intOf(str(latest, "version"), 0)) {
            return put(result("0", "已是最新版本"), "version", str(latest, "version"));
        }
        JsonObject answer = latest.deepCopy();
        answer.addProperty("code", "1");
        answer.addProperty("msg", "发现新版本");
        return answer;
    }

    // ---------------------------------------------------------------- pages and images

    /** A minimal page for each /preapp/ address; the Taobao authorization page records the grant. */
    private String page(String name, Map<String, String> p) {
        StringBuilder body = new StringBuilder();
        String title;
        if (name.isEmpty() || name.startsWith("index")) {
            title = "首页";
            for (JsonObject item : products()) {
                body.append("<li>").append(str(item, "title")).append("</li>");
            }
        } else if (name.startsWith("taobaoAuth")) {
            User user = usersByToken.get(p.get("state"));
            title = user == null ? "授权失败" : "授权成功";
            if (user != null) {
                user.taobaoAuth = true;
            }
        } else if (name.startsWith("detail") || name.startsWith("coupon") || name.startsWith("item")) {
            JsonObject item = product(p.containsKey("product_id") ? p.get("product_id") : p.get("item_id"));
            title = name.startsWith("coupon") ? "领券" : "商品详情";
            body.append("<p>").append(item == null ? "商品不存在" : str(item, "title")).append("</p>");
        } else if (name.startsWith("result") || name.startsWith("list")) {
            String query = p.getOrDefault("query", "");
            String category = p.getOrDefault("category_id", "");
            title = name.startsWith("result") ? "搜索结果" : "分类";
            for (JsonObject item : products()) {
                boolean hit = name.startsWith("result") ? !query.isEmpty() && str(item, "title").contains(query)
                        : str(item, "category_id").equals(category) || parentCategory(str(item, "category_id")).equals(category);
                if (hit) {
                    body.append("<li>").append(str(item, "title")).append("</li>");
                }
            }
        } else if (name.startsWith("history")) {
            title = "浏览记录";
        } else if (name.startsWith("ticket")) {
            title = "券包";
        } else if (name.startsWith("specialZone")) {
            title = "专题";
        } else {
            title = name.replace(".html", "");
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><ul>" + body + "</ul></body></html>";
    }

    /** A small solid PNG whose colour comes from its name. */
    private synchronized byte[] image(String name) {
        byte[] cached = images.get(name);
        if (cached != null) {
            return cached;
        }
        int size = 48;
        int hash = name.hashCode();
        int rgb = (96 + (hash & 0x7f)) << 16 | (96 + (hash >> 7 & 0x7f)) << 8 | (96 + (hash >> 14 & 0x7f));
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int row = 0; row < size; row++) {
            for (int column = 0; column < size; column++) {
                int at = row * (1 + size * 3) + 1 + column * 3;
                raw[at] = (byte) (rgb >> 16);
                raw[at + 1] = (byte) (rgb >> 8);
                raw[at + 2] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            compressed.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] header = {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0};
        chunk(png, "IHDR", header);
        chunk(png, "IDAT", compressed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        images.put(name, png.toByteArray());
        return images.get(name);
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(typeBytes, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }

    // ---------------------------------------------------------------- small helpers

    private static JsonObject result(String code, String msg) {
        JsonObject object = new JsonObject();
        object.addProperty("code", code);
        object.addProperty("msg", msg);
        return object;
    }

    private static JsonObject ok() {
        return result("1", "success");
    }

    private static JsonObject put(JsonObject object, String key, Object value) {
        if (value instanceof JsonElement) {
            object.add(key, (JsonElement) value);
        } else if (value instanceof Number) {
            object.addProperty(key, (Number) value);
        } else {
            object.addProperty(key, value == null ? "" : String.valueOf(value));
        }
        return object;
    }

    /** A stored copy of what was posted, the token left out. */
    private static JsonObject record(Map<String, String> p) {
        JsonObject object = new JsonObject();
        for (Map.Entry<String, String> entry : p.entrySet()) {
            if (!"accessToken".equals(entry.getKey())) {
                object.addProperty(entry.getKey(), entry.getValue());
            }
        }
        object.addProperty("createTime", format(System.currentTimeMillis()));
        return object;
    }

    private static JsonArray newestFirst(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (int index = list.size() - 1; index >= 0; index--) {
            array.add(list.get(index));
        }
        return array;
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int intOf(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    private static String format(long time) {
        return new SimpleDateFormat(TIME_FORMAT, Locale.ROOT).format(new Date(time));
    }

    private static String now() {
        return format(System.currentTimeMillis());
    }
}
