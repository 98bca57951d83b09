/*
 * Follows a push from the notification click handler, or from a vendor message body, through
 * StartUpActivity. StartUpActivity hands a PushData to MainActivity, and the tests check which
 * screen MainActivity starts for each push type and target. The @Before sets the agreement flag
 * and grants storage, so start-up goes straight on after its delay. Each step starts one activity,
 * read with nextStarted and then launched or fed the next intent, so the calls follow the app's
 * own chain in order.
 */
package com.welrivio.shengzhuanbao.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.welrivio.shengzhuanbao.AppTestBase;
import com.welrivio.shengzhuanbao.activity.GuideActivity;
import com.welrivio.shengzhuanbao.activity.MainActivity;
import com.welrivio.shengzhuanbao.activity.MyPromotionActivity;
import com.welrivio.shengzhuanbao.activity.NewProductDetailActivity;
import com.welrivio.shengzhuanbao.activity.ProactProductDetailActivity;
import com.welrivio.shengzhuanbao.activity.RebateOrdersActivity;
import com.welrivio.shengzhuanbao.activity.SettingActivity;
import com.welrivio.shengzhuanbao.activity.StartUpActivity;
import com.welrivio.shengzhuanbao.activity.WebActivity;
import com.welrivio.shengzhuanbao.data.InnerNavigation;
import com.welrivio.shengzhuanbao.data.PushData;
import com.welrivio.shengzhuanbao.receiver.MyMeiZuPushReceiver;
import com.welrivio.shengzhuanbao.util.SharedPreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/** J37: a push reaches StartUpActivity, then MainActivity, which opens the screen its type names. */
public class PushTest extends AppTestBase {
    /**
     * This URL must arrive unchanged as the page URL of the product screen's InnerNavigation.
     */
    private static final String PRODUCT_PAGE = "http://127.0.0.1/preapp/detail.html?product_id=7";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void agreedAndStorageGranted() {
        // Without this flag StartUpActivity shows its agreement popup first, as StartUpTest
        // checks.
        SharedPreferenceUtil.putBoolean(app, "user_personal_protrol", true);
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
    }

    private static UMessage message(String type, String androidUrl) {
        UMessage message = new UMessage();
        message.extra = new HashMap<>();
        message.extra.put("type", type);
        // androidUrl is put only when given, so a message can lack it entirely, as
        // clickWithoutAndroidUrlIsIgnored needs.
        if (androidUrl != null) {
            message.extra.put("androidUrl", androidUrl);
        }
        return message;
    }

    private static void assertStarted(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** Starts StartUpActivity with the intent and lets its splash delay pass; returns what it starts. */
    private static Intent throughStartUp(Intent intent) {
        launch(intent);
        // Lets the 500 ms splash delay pass so StartUpActivity starts its next screen.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return nextStarted("the screen after start-up");
    }

    @Test
    public void notificationClickOpensTheProductThroughStartUpAndMain() {
        PushAgent.getInstance(app).getNotificationClickHandler().launchApp(app, message("1", PRODUCT_PAGE));
        Intent toStartUp = nextStarted("start-up");
        assertStarted(StartUpActivity.class, toStartUp);
        // The click handler starts StartUpActivity from the application context, so the intent
        // must carry FLAG_ACTIVITY_NEW_TASK.
        assertTrue((toStartUp.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        Intent toMain = throughStartUp(toStartUp);
        assertStarted(MainActivity.class, toMain);
        // Launching MainActivity with the forwarded push makes it start the product screen.
        launch(toMain);

        Intent toProduct = nextStarted("product detail");
        assertStarted(NewProductDetailActivity.class, toProduct);
        // The product screen is told it was opened by a push.
        assertTrue(toProduct.getBooleanExtra("isPush", false));
        assertEquals(PRODUCT_PAGE, ((InnerNavigation) toProduct.getSerializableExtra("data")).getPageURL());
    }

    @Test
    public void clickWithoutAndroidUrlIsIgnored() {
        PushAgent.getInstance(app).getNotificationClickHandler().openUrl(app, message("0", null));
        // Type "0" with no androidUrl starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void meizuChannelReceiverIsDeclared() {
        Intent message = new Intent("com.meizu.flyme.push.intent.MESSAGE").setPackage(app.getPackageName());
        // Resolves the Meizu message action within this package from the manifest. The first
        // receiver found must be MyMeiZuPushReceiver.
        assertEquals(MyMeiZuPushReceiver.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(message, 0).get(0).activityInfo.name);
    }

    /** A push to the open MainActivity (singleTask) arrives by onNewIntent, as StartUpActivity forwards it. */
    private Intent push(ActivityController<MainActivity> main, String type, String url) {
        // PushData is built from the type, the url and 0.0; isPush marks the intent as a forwarded
        // push.
        main.newIntent(new Intent(app, MainActivity.class).putExtra("pushData", new PushData(type, url, 0.0)).putExtra("isPush", true));
        return nextStarted("push " + type + " " + url);
    }

    @Test
    public void eachPushTypeOpensItsScreen() {
        login("13800010001");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();

        // Type "0" opens WebActivity with the url as its page.
        Intent web = push(main, "0", "http://127.0.0.1/preapp/activity.html");
        assertStarted(WebActivity.class, web);
        assertEquals("http://127.0.0.1/preapp/activity.html", ((InnerNavigation) web.getSerializableExtra("data")).getPageURL());
        // Type "200" with a numeric target opens the rebate orders, passing the target on as the
        // "type" extra.
        Intent rebate = push(main, "200", "3");
        assertStarted(RebateOrdersActivity.class, rebate);
        assertEquals("3", rebate.getStringExtra("type"));
        // Named "200" targets choose their own screens: fanli_tuiguang the promotion screen,
        // my_setting the settings.
        assertStarted(MyPromotionActivity.class, push(main, "200", "fanli_tuiguang"));
        assertStarted(SettingActivity.class, push(main, "200", "my_setting"));
        // Type "300" passes a numeric url on as the int productId, here 12.
        assertEquals(12, push(main, "300", "12").getIntExtra("productId", -1));
        // a flash-sale id that is no number opens the detail with id 0
        Intent proact = push(main, "300", "twelve");
        assertStarted(ProactProductDetailActivity.class, proact);
        assertEquals(0, proact.getIntExtra("productId", -1));

        // type 100 and an unknown 200 target open nothing: the next screen started is the next push's
        main.newIntent(new Intent(app, MainActivity.class).putExtra("pushData", new PushData("100", "3", 0.0)));
        main.newIntent(new Intent(app, MainActivity.class).putExtra("pushData", new PushData("200", "unknown", 0.0)));
        assertStarted(MyPromotionActivity.class, push(main, "200", "fanli_tuiguang"));
    }

    @Test
    public void vendorMessageBodyIsRoutedLikeAClick() {
        // The body's JSON carries extra.type "300" and extra.androidUrl "12", which must come out
        // as the PushData type and url.
        Intent toMain = throughStartUp(new Intent(app, StartUpActivity.class)
                .putExtra("body", "{\"extra\":{\"type\":\"300\",\"androidUrl\":\"12\"}}"));
        assertStarted(MainActivity.class, toMain);
        assertTrue(toMain.getBooleanExtra("isPush", false));
        PushData pushData = (PushData) toMain.getSerializableExtra("pushData");
        assertEquals("300", pushData.getType());
        assertEquals("12", pushData.getUrl());

        // a body without "extra" is no push: the usual first screen
        assertStarted(GuideActivity.class, throughStartUp(new Intent(app, StartUpActivity.class).putExtra("body", "{}")));
    }
}
