/*
 * Robolectric tests of app start-up against a local test server. The splash screen checks
 * versions, stores the server's auth token, starts the legacy-folder and data-sync services, and
 * then opens the home screen. Other tests cover the push-token path, offline start and the update
 * dialog. They also run the sync and folder services directly and check the home screen's
 * navigation and notification handling. One server is shared by the whole class and its URL goes
 * into a system property before any test runs. After each test the broadcast singleton is reset,
 * and `await` polls the main looper until background work shows up.
 */
package com.miteren.whiteboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.miteren.photowalllibrary.gcm.GCMRegistrationIntentService;
import com.miteren.photowalllibrary.session.SessionManager;
import com.miteren.whiteboard.activity.HomeScreenActivity;
import com.miteren.whiteboard.activity.SplashActivity;
import androidx.room.Room;

import com.miteren.whiteboard.database.AppDatabase;
import com.miteren.whiteboard.model.ImageAsset;
import com.miteren.whiteboard.service.DataSyncService;
import com.miteren.whiteboard.service.ManageLegacyFoldersIntentService;
import com.miteren.whiteboard.setting.Global;
import com.miteren.whiteboard.setting.Settings;
import com.miteren.whiteboard.setting.StorageConstants;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import server.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Static, so every test in the class talks to the same server; the update and sync tests put
     * back the versions and assets they changed.
     */
    static LocalServer server;

    @BeforeClass
    public static void startServer() {
        server = LocalServer.start();
        // Set in @BeforeClass, so the property is already in place when the first test builds an
        // activity or service.
        System.setProperty(WhiteBoardApplication.SERVER_SETTING, server.url());
    }

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * LocalBroadcastManager is a process singleton: without a new one, a splash left resumed by
     * one test still gets the next test's registration broadcast and finishes in the test after.
     */
    @After
    public void forgetBroadcastReceivers() throws Exception {
        // Reflection on the library's private static field: if that field name changes,
        // getDeclaredField throws and every test fails in @After.
        java.lang.reflect.Field instance = androidx.localbroadcastmanager.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // A null instance makes the next getInstance build a new manager with no receivers
        // registered.
        instance.set(null, null);
    }

    /** Lets the main looper and the app's threads run until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds with 25 ms sleeps, which is roughly five seconds of waiting plus the
        // time spent idling.
        for (int i = 0; i < 200; i++) {
            // Idle runs every task posted to the main looper, and the sleep below gives the app's
            // background threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(25);
        }
        // Reaching this line means the condition stayed false for every one of the 200 rounds.
        throw new AssertionError("condition not reached");
    }

    private Intent nextActivity() {
        // getNextStartedActivity removes the intent from the queue, so each call consumes one
        // started activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private Intent awaitHome() throws InterruptedException {
        // A one-element array lets the lambda keep the intent it popped, since a lambda cannot
        // assign a local variable.
        Intent[] home = new Intent[1];
        await(() -> (home[0] = nextActivity()) != null);
        // Fails if some other activity was started before home, because the first intent found is
        // the one checked.
        assertEquals(HomeScreenActivity.class.getName(), home[0].getComponent().getClassName());
        return home[0];
    }

    @Test
    public void startChecksUpdateAndOpensHomeWithoutPlayServices() throws Exception {
        // Both version values are equal, and the test expects the splash to go straight to home
        // with no dialog.
        server.setVersions("8.4.5", "8.4.5");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals("splashActivity", awaitHome().getStringExtra("fromActivity"));
        assertEquals(server.appAuthToken(), new SessionManager(app).getAuthToken());
        // Services come off the queue in start order, so the folder service must be started before
        // data sync and nothing in between.
        assertEquals(ManageLegacyFoldersIntentService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertEquals(DataSyncService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // The splash must finish itself once home is started.
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void pushTokenReachesServerWithPlayServices() throws Exception {
        PackageInfo gms = new PackageInfo();
        // Adding a package with this name is what makes the splash start the GCM registration
        // service in this test.
        gms.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(gms);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent registration = null;
        // Drains every started service and keeps the last registration intent seen.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(GCMRegistrationIntentService.class.getName())) registration = i;
        }
        assertNotNull(registration);
        // the registration finishes while the splash is briefly paused
        splash.pause();
        // Runs the registration synchronously on the test thread instead of waiting for a service
        // thread.
        Robolectric.buildIntentService(GCMRegistrationIntentService.class, registration).create().handleIntent();
        splash.resume();
        // Home is awaited only after resume, so it checks that the splash still moves on after the
        // broadcast arrives during the pause.
        awaitHome();
        String token = new SessionManager(app).getGcmAuthToken();
        assertFalse(token.isEmpty());
        // The stored token must be one the server actually received.
        assertTrue(server.gcmTokens().contains(token));
    }

    @Test
    public void offlineStartOpensHome() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the test makes the device appear offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        awaitHome();
    }

    @Test
    public void newerVersionAsksToUpdate() throws Exception {
        // The first value is newer than the app's version; the test expects the update dialog to
        // show it.
        server.setVersions("9.0.0", "8.0.0");
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The spaces around the version keep a longer string such as 19.0.01 from matching.
        assertTrue(((TextView) dialog.findViewById(R.id.txtMessage)).getText().toString().contains(" 9.0.0 "));
        dialog.onBackPressed();
        // Back must not dismiss the update dialog.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_yes).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=air.fourdWhiteboard.debug", nextActivity().getDataString());
        // Choosing to update starts a view intent for the store page and leaves the splash
        // running.
        assertFalse(splash.isFinishing());
        // back from the store without updating
        controller.pause().resume();
        awaitHome();
        // Calling the check directly brings the dialog back so the No path can be tested as well.
        splash.checkUpdateDialogue();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
        awaitHome();
        // Restores the versions that the other tests sharing this server expect.
        server.setVersions("8.4.5", "8.4.5");
    }

    @Test
    public void dataSyncStoresAssetsAndRemovesDeleted() throws Exception {
        // The returned id is the server's asset id, which downloaded() later looks up.
        int kept = server.addImageAsset("Clip Art", "Animals", "BigCat.png", new byte[]{1, 2, 3});
        int gone = server.addImageAsset("Stickers", "Faces", "smile.png", new byte[]{4});
        Robolectric.buildService(DataSyncService.class).create().startCommand(0, 1);
        // Each sync pass is started by hand through startCommand; the wait ends once both rows are
        // stored with status 1.
        await(() -> downloaded(kept) != null && downloaded(gone) != null);
        File file = new File(downloaded(kept).getStoragePath());
        // The path is built from the lowercased category, subcategory and name with spaces turned
        // into underscores, so "Clip Art"/"Animals"/"BigCat.png" becomes
        // clip_art/animals/bigcat.png.
        assertEquals(new File(app.getFilesDir(), "clip_art/animals/bigcat.png"), file);
        assertEquals(3, Files.readAllBytes(file.toPath()).length);
        File goneFile = new File(downloaded(gone).getStoragePath());

        server.deleteImageAsset(gone);
        Robolectric.buildService(DataSyncService.class).create().startCommand(0, 1);
        // A second sync after the server-side delete must remove the file first and then the row,
        // or set its status to something other than 1.
        await(() -> !goneFile.exists());
        await(() -> downloaded(gone) == null);
        assertNotNull(downloaded(kept));
        // Removes the remaining asset so later syncs in this class start without it.
        server.deleteImageAsset(kept);
    }

    private ImageAsset downloaded(int id) {
        // Each call opens the app's Room database by name, so the check reads the rows the service
        // wrote; main-thread queries are allowed because the test thread calls it.
        ImageAsset a = Room.databaseBuilder(app, AppDatabase.class, AppDatabase.DATABASE_NAME).allowMainThreadQueries().build()
                .imageAssetDao().getImagesAssetById(id);
        // Only a row with status 1 counts as downloaded; a missing row or any other status gives
        // null.
        return a != null && a.getStatus() == 1 ? a : null;
    }

    @Test
    public void legacyFolderFilesMove() throws Exception {
        // The first legacy folder is the source that the folder service is expected to empty.
        File old = new File(StorageConstants.ARRAY_LEGACY_SAVE_DIRS[0], "drawing.jpg");
        old.getParentFile().mkdirs();
        Files.write(old.toPath(), new byte[]{7});
        Robolectric.buildService(ManageLegacyFoldersIntentService.class).create().startCommand(0, 1);
        File moved = new File(StorageConstants.SAVE_IMAGE_DIR_PATH_FULL, "drawing.jpg");
        await(moved::exists);
        assertFalse(old.exists());

        // a second file of the same name keeps the first
        Files.write(old.toPath(), new byte[]{8});
        Robolectric.buildService(ManageLegacyFoldersIntentService.class).create().startCommand(0, 1);
        // On a name clash the second file gets a _1 suffix before its extension, and the file
        // moved earlier keeps its content (7 versus 8).
        File second = new File(StorageConstants.SAVE_IMAGE_DIR_PATH_FULL, "drawing_1.jpg");
        await(second::exists);
        assertEquals(7, Files.readAllBytes(moved.toPath())[0]);
        assertEquals(8, Files.readAllBytes(second.toPath())[0]);
    }

    @Test
    public void homeOpensEachScreen() {
        // With this flag set, the whiteboard button first shows a dialog that asks for the
        // orientation.
        Settings.globalAskOrientationCheckBox = true;
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        home.findViewById(R.id.home_whiteboard).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.item_lv);
        // Idling lets the list lay out its rows, because getChildAt(0) returns null before layout.
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The first row of the dialog selects portrait.
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, Global.orientation);
        assertEquals("com.miteren.whiteboard.activity.MainActivity", nextActivity().getComponent().getClassName());
        String[][] screens = {{"home_doodle_desk", "com.miteren.whiteboard.activity.DoodleDeskActivity"},
                {"home_photo_wall", "com.miteren.photowalllibrary.WelcomeActivity"},
                {"home_choice", "com.miteren.photowalllibrary.ChoiceActivity"}};
        for (String[] s : screens) {
            // Button ids are looked up by name at run time from the table above.
            home.findViewById(home.getResources().getIdentifier(s[0], "id", home.getPackageName())).performClick();
            assertEquals(s[1], nextActivity().getComponent().getClassName());
        }
        home.findViewById(R.id.home_collage).performClick();
        Intent collage = nextActivity();
        assertEquals("com.miteren.whiteboard.activity.CollageGridSelectionActivity", collage.getComponent().getClassName());
        // Delivers the picker's result to home, which is expected to store the grid number in
        // Global.
        shadowOf(home).receiveResult(collage, Activity.RESULT_OK, new Intent().putExtra("grid_no", "3_2"));
        assertEquals("3_2", Global.collageGridNo);
    }

    @Test
    public void pushTapReachesNotificationScreen() {
        // These extras imitate a tap on a push notification.
        Intent push = new Intent(app, HomeScreenActivity.class).putExtra("fromActivity", "Notification")
                .putExtra("notification_type", "1").putExtra("owner_id", "7").putExtra("version", "9.0.0");
        Robolectric.buildActivity(HomeScreenActivity.class, push).setup();
        Intent next = nextActivity();
        assertEquals("com.miteren.photowalllibrary.NotificationActivity", next.getComponent().getClassName());
        // The type is passed on under the key notificationType, not notification_type.
        assertEquals("1", next.getStringExtra("notificationType"));
        assertEquals("9.0.0", next.getStringExtra("version"));
    }
}
