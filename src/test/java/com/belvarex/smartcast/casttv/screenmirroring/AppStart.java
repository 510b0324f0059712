/*
 * Drives a whole launch on a simulated device. It resolves the launcher activity through the
 * package manager and brings it to resumed. It then advances the main looper one second at a time,
 * bringing up each activity the app starts, until thirty quiet seconds pass. The last screen's
 * visible view tree is printed with ids and texts, and its window is drawn into a PNG. Each new
 * screen replaces the controller, so only the current one is destroyed at the end.
 */
package com.belvarex.smartcast.casttv.screenmirroring;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.test.core.app.ApplicationProvider;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * "Start" the app the way a launcher does: ask the package manager for the launch intent of
 * the package (MAIN/LAUNCHER in AndroidManifest.xml), let the framework create the Application
 * and that activity, bring it to resumed, and report what is on screen.
 * Not a test (surefire's default includes skip it): run with  mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        // The launch intent names its component explicitly, so its class can be loaded by name;
        // the cast is unchecked because that name is only known at run time.
        Class<? extends Activity> cls =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());

        // setup runs create, start and resume and makes the window visible, all with the launch
        // intent so the activity sees the launcher's action and category.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, launch).setup();
        // Runs tasks already posted to the main looper, such as work queued during the lifecycle
        // callbacks, before the state is printed.
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = controller.get();
        System.out.println("Started " + launch.getComponent().flattenToShortString()
                + " in " + context.getClass().getName() + ", state resumed=" + !activity.isFinishing());

        // Then let the app run by itself, as on a device left alone: time passes on the main looper,
        // and each activity that the app starts is brought up in its turn, until a screen waits for
        // the user (nothing new is started for 30 s).
        for (int idle = 0; idle < 30; idle++) {
            // The looper clock is paused, so this moves it forward one second and runs every
            // delayed task that falls due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next = shadowOf(activity).getNextStartedActivity();
            // A start made through the application context is recorded on the application, not on
            // the activity, so both queues are checked.
            if (next == null) next = shadowOf((Application) context).getNextStartedActivity();
            // Intents without a component, such as a view intent meant for another app, are
            // dropped, and the second still counts as quiet.
            if (next == null || next.getComponent() == null) continue;
            cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // A finishing screen is fully destroyed; one that stays in the back stack is only
            // stopped, as the system would do.
            if (activity.isFinishing()) controller.pause().stop().destroy();
            else controller.pause().stop();
            controller = Robolectric.buildActivity(cls, next).setup();
            shadowOf(Looper.getMainLooper()).idle();
            activity = controller.get();
            System.out.println("  -> " + next.getComponent().flattenToShortString());
            // The loop increment turns -1 into 0, so each new screen restarts the thirty-second
            // count. A screen that starts the next one after 5 s leaves another 30 s to wait.
            idle = -1;
        }
        System.out.println("Screen now: " + activity.getClass().getName());

        View decor = activity.getWindow().getDecorView();
        dump(decor, "  ");
        // The decor must already have a size from layout; a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The system property start.screenshot sets the path; the default is relative to the
        // working directory.
        File png = new File(System.getProperty("start.screenshot", "target/start.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());

        controller.pause().stop().destroy();
    }

    private static void dump(View v, String indent) {
        // A view that is invisible or gone is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        // Resource ids carry a nonzero top byte, while ids from generateViewId are small and have
        // a zero top byte, so no name lookup is tried for them.
        if (v.getId() != View.NO_ID && (v.getId() >>> 24) != 0) {
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (android.content.res.Resources.NotFoundException generatedId) {
                // ids made by View.generateViewId() have no name
            }
        }
        String text = v instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
