/*
 * Drives the account screens under Robolectric against a local server that is started once per
 * class and reached through the whiteboard.server system property. Each test builds real
 * activities, types into their fields and clicks their buttons. It then checks the next started
 * activity, the result handed back to a caller, a field's error or the values left in the
 * SessionManager that the screens share with the test. Replies land after a click returns, so
 * waitFor pumps the main looper until a condition holds. setUp gives each test the server's app
 * token, and loggedIn fills the session for screens that need a signed-in user.
 */
package com.miteren.photowalllibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.fourdWhiteboard.debug.R;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.miteren.photowalllibrary.session.SessionManager;
import com.miteren.photowalllibrary.setting.AppConstants;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * One server serves every test in the class, and nothing here clears it between tests, so
     * users added by one test stay on it for the next.
     */
    private static LocalServer server;
    private Application app;
    /**
     * Built on the same application the activities run in, so values set here are what the screens
     * read, and what they store can be asserted here.
     */
    private SessionManager session;

    @BeforeClass
    public static void startServer() {
        server = LocalServer.start();
        // Set before any activity is built, so every screen created in this class talks to this
        // server.
        System.setProperty("whiteboard.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Removed after the last test so later test classes in the same JVM do not inherit this
        // URL.
        System.clearProperty("whiteboard.server");
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        session = new SessionManager(app);
        // Most screens then start with a valid app token; the welcome test blanks it to force the
        // screen to fetch a new one.
        session.setAuthToken(server.appAuthToken());
    }

    /**
     * Polls for up to 10 seconds, idling the main looper between polls so posted callbacks such as
     * finish calls and reply handlers run, and sleeping 20 ms to give background work time; on
     * timeout it fails with "timed out" instead of spinning forever.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * setText fires any text watcher on the field, which the empty-password check in the login
     * test relies on, since no button is clicked there.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns null rather than an empty string when the layout shows no error.
     */
    private static String error(Activity a, int id) {
        CharSequence e = ((TextInputLayout) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    /**
     * Each call removes one intent from the activity's queue of started activities, so a second
     * call sees the next start or null.
     */
    private static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void welcomeGetsTheAppTokenThenOpensLoginOrTheGridOrOffersARetry() throws Exception {
        // With no app token, the welcome screen must fetch one before sending a logged-out user to
        // login, and the fetched token ends up stored in the session.
        session.setAuthToken("");
        WelcomeActivity first = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor(first::isFinishing);
        assertEquals(LoginActivity.class.getName(), next(first));
        assertFalse(session.getAuthToken().isEmpty());

        session.setLoginStatus(true);
        // FromActivity set to the main activity's name makes a logged-in user's welcome screen
        // answer with RESULT_OK and finish at once, which is why no wait is needed before the
        // asserts.
        Intent fromWhiteboard = new Intent(app, WelcomeActivity.class).putExtra("FromActivity", app.getString(R.string.main_activity));
        WelcomeActivity forResult = Robolectric.buildActivity(WelcomeActivity.class, fromWhiteboard).setup().get();
        assertTrue(forResult.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(forResult).getResultCode());
        // Without that extra, the same logged-in state starts the grid instead.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(AllUserImageGridViewActivity.class.getName(), next(welcome));

        // Blanking the token and removing the active network makes the screen show its
        // no-connection dialog; the original NetworkInfo is kept so it can be restored.
        session.setAuthToken("");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        WelcomeActivity offline = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.netconnection), ((TextView) dialog.findViewById(R.id.txtMessage)).getText().toString());
        // The network comes back before yes is tapped, so the retry can fetch the token and, with
        // login status still true, land on the grid.
        shadowOf(cm).setActiveNetworkInfo(online);
        dialog.findViewById(R.id.btn_yes).performClick();
        waitFor(offline::isFinishing);
        assertEquals(AllUserImageGridViewActivity.class.getName(), next(offline));
    }

    @Test
    public void loginStoresTheUserAndAnswersItsCallerOrShowsWhatIsWrong() throws Exception {
        // The returned numeric id is compared as a string below, because the session keeps the
        // user id as text.
        int id = server.addUser("ann@example.com", "secret1", "Ann");
        Intent fromWhiteboard = new Intent(app, LoginActivity.class).putExtra("FromActivity", app.getString(R.string.main_activity));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, fromWhiteboard).setup().get();
        type(login, R.id.email, "ann@example.com");
        type(login, R.id.password, "secret1");
        login.findViewById(R.id.btn_signin).performClick();
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // A caller that opened login for a result gets RESULT_OK with the extra "login" set to
        // "success".
        assertEquals("success", shadowOf(login).getResultIntent().getStringExtra("login"));
        assertTrue(session.getLoginStatus());
        assertEquals("" + id, session.getUserId());
        assertEquals("Ann", session.getUserName());
        assertEquals(server.apiKey(id), session.getLoginApiKey());

        LoginActivity left = Robolectric.buildActivity(LoginActivity.class, fromWhiteboard).setup().get();
        left.findViewById(R.id.forgetPassword).performClick();
        assertEquals(PasswordResetActivity.class.getName(), next(left));
        // Built without FromActivity, so a successful sign-in on this screen starts the grid
        // instead of returning a result, as the last block checks.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.email, "ann@example.com");
        type(login, R.id.password, "wrong12");
        login.findViewById(R.id.btn_signin).performClick();
        // login is reassigned, so lambdas cannot capture it; shown is an effectively final alias
        // for the same screen.
        LoginActivity shown = login;
        waitFor(() -> !text(shown, R.id.errorText).isEmpty());
        // The server's wrong-credentials answer is shown with a leading "*".
        assertEquals("*" + app.getString(R.string.credential_wrong), text(login, R.id.errorText));

        type(login, R.id.email, "nobody@example.com");
        login.findViewById(R.id.btn_signin).performClick();
        waitFor(() -> text(shown, R.id.errorText).contains(app.getString(R.string.email_does_not_exist)));

        // No click follows: clearing the password alone puts the password error on its layout, so
        // that check runs as the text changes.
        type(login, R.id.password, "");
        assertEquals(app.getString(R.string.err_msg_password), error(login, R.id.input_layout_password));
        // A malformed address is caught on sign-in before any request, and its error sits on the
        // email layout.
        type(login, R.id.email, "not-an-email");
        login.findViewById(R.id.btn_signin).performClick();
        assertEquals(app.getString(R.string.err_msg_email), error(login, R.id.input_layout_email));

        type(login, R.id.email, "ann@example.com");
        type(login, R.id.password, "secret1");
        login.findViewById(R.id.btn_signin).performClick();
        waitFor(login::isFinishing);
        assertEquals(AllUserImageGridViewActivity.class.getName(), next(login));
    }

    @Test
    public void registrationSignsUpWithAndWithoutTheGoogleProfile() throws Exception {
        RegistrationActivity reg = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        type(reg, R.id.input_name, "Bob");
        type(reg, R.id.email, "bob@example.com");
        type(reg, R.id.password, "bobpass");
        // A plain sign-up stores the email and login status and moves on to the grid.
        reg.findViewById(R.id.btn_signup).performClick();
        waitFor(reg::isFinishing);
        assertEquals(AllUserImageGridViewActivity.class.getName(), next(reg));
        assertEquals("bob@example.com", session.getLoginEmail());
        assertTrue(session.getLoginStatus());

        // The account and a token for AppConstants.SCOPE are registered with the shadow
        // AccountManager, and the server holds a profile keyed by that same token, so the screen's
        // lookup for the chosen account resolves to Gina's profile.
        Account account = new Account("gina@example.com", "com.google");
        AccountManager accounts = AccountManager.get(app);
        shadowOf(accounts).addAccount(account);
        accounts.setAuthToken(account, AppConstants.SCOPE, "gina-token");
        server.addGoogleProfile("gina-token", "g-42", "Gina", "Female", server.url() + "/files/gina.png");
        RegistrationActivity google = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        google.findViewById(R.id.btn_google).performClick();
        // The Google button starts an account chooser for a result; answering it with
        // KEY_ACCOUNT_NAME plays the user's pick.
        Intent pick = shadowOf(google).getNextStartedActivityForResult().intent;
        shadowOf(google).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "gina@example.com"));
        // googleId is the field waited on; once it is filled the name, gender and email fields are
        // checked as filled from the same profile.
        waitFor(() -> text(google, R.id.googleId).equals("g-42"));
        assertEquals("Gina", text(google, R.id.input_name));
        assertEquals("Female", text(google, R.id.gender));
        assertEquals("gina@example.com", text(google, R.id.email));
        type(google, R.id.password, "ginapass");
        google.findViewById(R.id.btn_signup).performClick();
        waitFor(google::isFinishing);
        assertEquals("Gina", session.getUserName());

        Account hal = new Account("hal@example.com", "com.google");
        shadowOf(accounts).addAccount(hal);
        accounts.setAuthToken(hal, AppConstants.SCOPE, "hal-token");
        // This profile has no gender and no picture, and both come out as empty strings on the
        // form and in the session rather than as null.
        server.addGoogleProfile("hal-token", "h-7", "Hal", null, null);
        RegistrationActivity noGender = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        noGender.findViewById(R.id.btn_google).performClick();
        Intent choose = shadowOf(noGender).getNextStartedActivityForResult().intent;
        shadowOf(noGender).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "hal@example.com"));
        waitFor(() -> text(noGender, R.id.googleId).equals("h-7"));
        assertEquals("", text(noGender, R.id.gender));
        assertEquals("", session.getGoogleProfilePicture());
    }

    @Test
    public void passwordResetAsksTheServerThenOffersSignIn() throws Exception {
        server.addUser("cid@example.com", "cidpass", "Cid");
        PasswordResetActivity reset = Robolectric.buildActivity(PasswordResetActivity.class).setup().get();
        // Reset first asks for confirmation in a dialog; confirming with no address only flags the
        // email field.
        reset.findViewById(R.id.btn_reset).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertEquals(app.getString(R.string.err_msg_email), error(reset, R.id.input_layout_email));
        // The typed address ends with a space, and the request still passes validation and reaches
        // the server.
        type(reset, R.id.email, "cid@example.com ");
        reset.findViewById(R.id.btn_reset).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // On success the reset button is hidden and a sign-in button is shown in its place.
        waitFor(() -> reset.findViewById(R.id.btn_signin).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, reset.findViewById(R.id.btn_reset).getVisibility());
        assertTrue(server.resetRequests().contains("cid@example.com"));
    }

    @Test
    public void changePasswordChecksTheFieldsAndTheCurrentPassword() throws Exception {
        loggedIn("dee@example.com", "deepass", "Dee");
        UpdatePasswordActivity pass = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
        // A four-letter current password is refused with the length error on its own layout before
        // anything is sent.
        type(pass, R.id.currentPass, "dee");
        pass.findViewById(R.id.btn_updatePass).performClick();
        assertEquals(app.getString(R.string.err_msg_password_is_long), error(pass, R.id.input_layout_currentPass));
        // Mismatched new and confirm passwords are refused on the confirm layout, again before any
        // request.
        type(pass, R.id.currentPass, "wrongpass");
        type(pass, R.id.password, "newpass1");
        type(pass, R.id.cpassword, "newpass2");
        pass.findViewById(R.id.btn_updatePass).performClick();
        assertEquals(app.getString(R.string.err_msg_confirm_password), error(pass, R.id.input_layout_cpassword));
        // With the fields valid the request is sent; the server rejects the wrong current
        // password, the screen shows a generic toast and stays open.
        type(pass, R.id.cpassword, "newpass1");
        pass.findViewById(R.id.btn_updatePass).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Some error occurred ,please try again later ", ShadowToast.getTextOfLatestToast());
        assertFalse(pass.isFinishing());
        // Only the right current password finishes the screen, with a success toast.
        type(pass, R.id.currentPass, "deepass");
        pass.findViewById(R.id.btn_updatePass).performClick();
        waitFor(pass::isFinishing);
        assertEquals("Password updated successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileShowsTheStoredUser() {
        loggedIn("eve@example.com", "evepass", "Eve");
        session.setUserCity("Oslo");
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        assertEquals("Eve", text(profile, R.id.user_profile_name));
        assertEquals("eve@example.com", text(profile, R.id.user_profile_email_id));
        assertEquals("Oslo", text(profile, R.id.userProfilecity));
        // No date of birth is stored in this session, and the profile hides that row.
        assertEquals(View.GONE, profile.findViewById(R.id.profileDobLayout).getVisibility());
        profile.findViewById(R.id.editProfile).performClick();
        assertEquals(UpdateProfileActivity.class.getName(), next(profile));
    }

    @Test
    public void updateProfileSendsTheFieldsAndTheCroppedPicture() throws Exception {
        loggedIn("fay@example.com", "faypass", "Fay");
        // The controller is kept so the screen can be paused and resumed around the crop round
        // trip.
        org.robolectric.android.controller.ActivityController<UpdateProfileActivity> c = Robolectric.buildActivity(UpdateProfileActivity.class).setup();
        UpdateProfileActivity update = c.get();
        type(update, R.id.city, "Lima");
        update.findViewById(R.id.radioFemale).performClick();
        update.findViewById(R.id.btn_update).performClick();
        // The city is the value waited on; once it is saved, gender comes from the radio button
        // and the name remains as loggedIn stored it.
        waitFor(() -> session.getUserCity().equals("Lima"));
        assertEquals("Female", session.getUserGender());
        assertEquals("Fay", session.getUserName());

        // Storage permission is granted up front so the camera button goes straight to the crop
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Quito is typed but not submitted; the last assert checks that the field keeps it through
        // the crop round trip.
        type(update, R.id.city, "Quito");
        update.findViewById(R.id.updateProfile_camera).performClick();
        Intent cropRequest = shadowOf(update).getNextStartedActivityForResult().intent;
        // Pausing the profile screen while the cropper runs matches what happens when another
        // activity covers it.
        c.pause();
        // The cropper is built from the profile screen's own request and starts its own image
        // picker for a result.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropRequest).setup().get();
        File picked = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 40 by 30 PNG written to the cache directory is the image returned to that picker.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent pick = shadowOf(crop).getNextStartedActivityForResult().intent;
        shadowOf(crop).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Given the picked file, the cropper finishes at once with RESULT_OK, and its result
        // intent is passed back to the profile screen as the crop result.
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(update).receiveResult(cropRequest, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        c.resume();
        // The stored profile image becomes a URL under the server's /files/ path, which shows the
        // cropped picture was uploaded.
        waitFor(() -> session.getUserProfileImage().startsWith(server.url() + "/files/"));
        assertEquals("Quito", text(update, R.id.city));
    }

    @Test
    public void choiceShowsTheUserAndOpensUploadAndTheGrid() {
        loggedIn("gus@example.com", "guspass", "gus");
        ChoiceActivity choice = Robolectric.buildActivity(ChoiceActivity.class).setup().get();
        assertEquals("gus", text(choice, R.id.textLoginUserName));
        // The avatar is a TextDrawable showing the name's first letter upper-cased: "gus" gives
        // "G".
        assertEquals("G", ((TextDrawable) ((android.widget.ImageView) choice.findViewById(R.id.imageLoginUser)).getDrawable()).getText());
        choice.findViewById(R.id.upload_photo_btn).performClick();
        assertEquals(UploadImageActivity.class.getName(), next(choice));
        choice.findViewById(R.id.photos_btn).performClick();
        assertEquals(AllUserImageGridViewActivity.class.getName(), next(choice));
    }

    @Test
    public void logoutFromTheGridsDrawerEndsTheSession() throws Exception {
        loggedIn("hal@example.com", "halpass", "Hal");
        AllUserImageGridViewActivity grid = Robolectric.buildActivity(AllUserImageGridViewActivity.class).setup().get();
        NavigationView drawer = grid.findViewById(R.id.navigation_view);
        // performIdentifierAction runs the drawer's logout item as a tap would.
        drawer.getMenu().performIdentifierAction(R.id.logOut, 0);
        assertFalse(session.getLoginStatus());
        assertEquals(LoginActivity.class.getName(), next(grid));
        assertTrue(grid.isFinishing());
        // Login status and the move to login happen at once, while the toast comes later, hence
        // the wait.
        waitFor(() -> "Successfully Logout".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A user of the server, logged in on this device as LoginActivity leaves the session. */
    private int loggedIn(String email, String password, String name) {
        // The id is stored as a string, matching what the login test finds in the session after a
        // real sign-in.
        int id = server.addUser(email, password, name);
        session.setUserId("" + id);
        session.setLoginAPiKey(server.apiKey(id));
        session.setLoginEmail(email);
        session.setUserName(name);
        session.setLoginStatus(true);
        return id;
    }
}
