/*
 * Drives the app on Robolectric from the command line and saves a picture of each screen it
 * reaches. main picks the server, then runs this class as a JUnit test. The test keeps a stack of
 * open activities: it starts the first one, then in each round lets the main looper and any
 * started services run. It then pushes the next activity the app started, or pops the top one once
 * it finishes. Each activity is pictured once, right after it starts, by screenshot.
 */
package com.miteren.whiteboard;

import android.app.Activity;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app on Robolectric, the app's Android host: creates the manifest's launcher activity
 * (or the activity named by -Dactivity=...), lets the main looper and the services the app starts
 * run, follows each activity the app starts and writes a PNG of each screen to target/screens/.
 * It tests nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    /**
     * Running the class through JUnitCore lets RobolectricTestRunner build the Android
     * environment. Failure traces go to stderr, and the exit code is 0 only when the run
     * succeeded.
     */
    public static void main(String[] args) {
        // The app's server is the local one unless whiteboard.server names another.
        if (System.getProperty(WhiteBoardApplication.SERVER_SETTING, "").isEmpty()) {
            // The property is set before runClasses, so it is already in place when the app is
            // created inside the test run.
            System.setProperty(WhiteBoardApplication.SERVER_SETTING, server.LocalServer.start().url());
        }
        Result result = JUnitCore.runClasses(Launcher.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * A relative path, so it is resolved against the working directory.
     */
    private final File screens = new File("target/screens");
    /**
     * Numbers the pictures in the order they were taken, so the files sort that way.
     */
    private int shots;

    @Test
    public void start() throws Exception {
        screens.mkdirs();
        android.app.Application context = RuntimeEnvironment.getApplication();
        String name = System.getProperty("activity", "");
        // -Dactivity must be a fully qualified class name, because start later loads it with
        // Class.forName.
        Intent intent = name.isEmpty()
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setComponent(new ComponentName(context, name));
        List<Activity> open = new ArrayList<>();
        open.add(start(intent));
        // The loop stops after 100 rounds, or when the stack is empty. It also stops after round
        // 21 if no new activity was started and the top one is not finishing. Since each round's
        // run() sleeps at least 500 ms, an app idling on its first screen stops after about 11
        // seconds.
        for (int round = 0; round < 100 && !open.isEmpty(); round++) {
            run();
            Activity top = open.get(open.size() - 1);
            // Each round takes one started intent from the queue. An implicit intent such as a
            // share chooser has no component and is dropped.
            Intent next = shadowOf(context).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                open.add(start(next));
            } else if (top.isFinishing()) {
                // The activity below becomes the top again and is not pictured a second time.
                open.remove(top);
            } else if (round > 20) {
                break;
            }
        }
    }

    /**
     * setup() takes the activity to resumed and visible. The run() after it lets work posted
     * during creation finish, so the picture shows loaded content.
     */
    private Activity start(Intent intent) throws Exception {
        System.out.println("Launcher: starting " + intent.getComponent().getClassName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        run();
        screenshot(controller.get());
        return controller.get();
    }

    /** Lets the main looper run for a while and runs each service the app started. */
    private void run() throws Exception {
        // Ten idle passes with 50 ms sleeps give background threads time to post their results
        // back to the main looper.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent service;
            // Draining until null also runs services that other services started meanwhile.
            while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                runService(service);
            }
            Thread.sleep(50);
        }
    }

    @SuppressWarnings("unchecked")
    private void runService(Intent intent) throws Exception {
        if (intent.getComponent() == null) return;
        System.out.println("Launcher: running service " + intent.getComponent().getClassName());
        Class<?> type = Class.forName(intent.getComponent().getClassName());
        // onHandleIntent is called directly through reflection, so the IntentService's work
        // finishes on this thread before run() goes on.
        if (IntentService.class.isAssignableFrom(type)) {
            IntentService service = Robolectric.buildIntentService((Class<IntentService>) type, intent).create().get();
            java.lang.reflect.Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
            handle.setAccessible(true);
            handle.invoke(service, intent);
        } else {
            // startCommand(0, 1) passes flags 0 and start id 1 to onStartCommand.
            Robolectric.buildService((Class<Service>) type, intent).create().startCommand(0, 1);
        }
    }

    private void screenshot(Activity activity) throws Exception {
        if (activity == null) return;
        View view = activity.getWindow().getDecorView();
        // The window has not been laid out yet, so there is nothing to draw.
        if (view.getWidth() == 0 || view.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Because of the pre-increment, the first file is, for example, 01-MainActivity.png.
        File file = new File(screens, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Launcher: screen " + file);
    }
}
