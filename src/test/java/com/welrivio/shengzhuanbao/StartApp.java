/*
 * Runs the app by hand from its launcher screen. Each pass advances the main looper in bursts for
 * up to three real seconds, waiting for an activity start the app requested. It then builds and
 * sets up that activity as the new front screen. The loop ends after a quiet pass or twenty
 * screens, and the last front screen's windows are then printed and painted into one PNG.
 */
package com.welrivio.shengzhuanbao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.welrivio.shengzhuanbao.activity.StartUpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start command (README): the host's part only. Starts the backend stand-in, points the server setting at it,
 * starts the launcher StartUpActivity under Robolectric, lets the app's own first screens run (starting each activity
 * the app asks for, as the system would), then prints the texts of the screen in front and writes a screenshot.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {
    @Test
    public void start() throws Exception {
        System.out.println("backend stand-in: http://127.0.0.1:" + backend.port());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(StartUpActivity.class).setup();
        Activity front = controller.get();
        // The cap of twenty keeps screens that start each other endlessly from hanging the run.
        for (int step = 0; step < 20; step++) {
            long end = System.currentTimeMillis() + 3000;
            Intent next = null;
            while (next == null && System.currentTimeMillis() < end) {
                // Each burst lets 600 ms of looper time pass so that delayed posts come due, and
                // the short sleep gives background threads real time to finish.
                org.robolectric.shadows.ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
                next = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
                Thread.sleep(50);
            }
            if (next == null) {
                break;
            }
            System.out.println("app started " + next.getComponent().getShortClassName());
            // Only a screen that finished itself is torn down. One left open behind the new screen
            // keeps its window, so windowRoots still lists it.
            if (front.isFinishing()) {
                controller.pause().stop().destroy();
            }
            controller = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            front = controller.get();
        }
        System.out.println("screen in front: " + front.getClass().getSimpleName());
        List<View> roots = windowRoots();
        for (View root : roots) {
            for (String text : visibleTexts(root)) {
                System.out.println("  " + text);
            }
        }
        View decor = front.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so an unlaid-out decor still gets a 1×1
        // bitmap.
        Bitmap shot = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        canvas.drawColor(Color.WHITE);
        for (View root : roots) {
            // A root that has not been laid out would draw nothing and would skew the centring
            // below.
            if (root.getWidth() == 0 || root.getHeight() == 0) {
                continue;
            }
            canvas.save();
            // The decor is drawn at the top, while other windows are centred both ways. For
            // example, a 400-pixel-wide dialog on a 600-pixel shot is moved right by 100.
            canvas.translate((shot.getWidth() - root.getWidth()) / 2f, root == decor ? 0 : (shot.getHeight() - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restore();
        }
        // The output path can be changed with the screenshot system property.
        File file = new File(System.getProperty("screenshot", "target/start-screen.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }
}
