/*
 * Holds the app on a splash screen until three startup steps are done, then moves to the home
 * screen. The steps are an update check over the network, a push-token registration or upload, and
 * a splash video step that onCreate marks done at once. Each step sets its own boolean flag and
 * then calls launchHomeScreenIfReady. Only when all three flags are true does that method start
 * the data sync service, open the home activity and finish this one, so whichever step ends last
 * triggers the move. Retrofit callbacks, a task listener, local broadcasts, dialog buttons and
 * onResume all share these flags on the activity instance.
 */
package com.miteren.whiteboard.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.miteren.fdsdk.utill.LogUtil;
import com.miteren.fdsdk.utill.Util;
import com.miteren.photowalllibrary.core.BaseActivity;
import com.miteren.photowalllibrary.dataModule.AppDetail;
import com.miteren.photowalllibrary.gcm.GCMRegistrationIntentService;
import com.miteren.photowalllibrary.http.GetCheckUpdateTaskResponse;
import com.miteren.photowalllibrary.net.ConnectionManager;
import com.miteren.photowalllibrary.session.SessionManager;
import com.miteren.photowalllibrary.setting.AppConstants;
import com.miteren.photowalllibrary.task.BaseTask;
import com.miteren.photowalllibrary.task.SetGcmTokenAsyncTask;
import com.miteren.whiteboard.R;
import com.miteren.whiteboard.WhiteBoardApplication;
import com.miteren.whiteboard.service.DataSyncService;
import com.miteren.whiteboard.service.ManageLegacyFoldersIntentService;
import com.miteren.whiteboard.setting.Global;
import com.miteren.whiteboard.setting.Settings;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import settings.FlavorSettings;

/**
 * The SurfaceHolder.Callback methods below have empty bodies, so surface events do nothing here.
 */
public class SplashActivity extends BaseActivity implements SurfaceHolder.Callback {


    final String TAG = getClass().getSimpleName();
    /**
     * Shared by both update-dialog buttons as press feedback, fading the pressed view from full
     * opacity to 0.6.
     */
    private AlphaAnimation buttonClickAlphaAnimation = new AlphaAnimation(1F, 0.6F);
    ImageView ivSplashBG;
    ImageView ivLoading;
    Context mContext;
    /**
     * Each of these three flags starts false and is only ever set to true, and
     * launchHomeScreenIfReady needs all three. Failure and no-network branches set their flag too,
     * so a failed step still lets startup go on.
     */
    boolean isCheckUpdateComplete = false;
    boolean isVideoComplete = false;
    boolean isGcmServiceCompleted = false;
    /**
     * Receives the token from a RegistrationSuccess broadcast before it is saved to the session.
     */
    String gcmAuthToken = "";
    /**
     * Version name sent to the update check and compared against the versions the server returns.
     */
    String appVersion;
    /**
     * currentVersion and minimumVersion are filled from the response's app detail. They stay empty
     * strings when that detail is null, and they are compared even then.
     */
    String currentVersion = "";
    String minimumVersion = "";

    RotateAnimation rotateAnimation;
    VideoView videoViewSplashAnimation;
    SessionManager sessionManager;
    /**
     * Stays null unless callGcmService runs, and onDestroy relies on that to decide whether to
     * unregister.
     */
    public BroadcastReceiver mRegistrationBroadcastReceiver;
    Typeface typeface;

    SharedPreferences sharedpreferences;
    /**
     * Name of the private preference file that loadSettings reads.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences.Editor sharedPrefEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so these two calls come ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        mContext = this;

        MobileAds.initialize(this, getString(R.string.ad_mob_app_id));

        ivLoading = findViewById(R.id.iv_loading);

        // Created before the token check below because that check reads the stored token from it.
        sessionManager = new SessionManager(mContext);
        videoViewSplashAnimation = (VideoView) findViewById(R.id.video_view_splash_animation);
        ivSplashBG = (ImageView) findViewById(R.id.iv_splash_bg);

        // Current version name
        appVersion = "8.4.5";


        // With a non-empty stored token, only the upload runs. Otherwise registration runs first,
        // and its success broadcast saves the token and then calls the same upload. Both paths end
        // by setting isGcmServiceCompleted.
        if (sessionManager.getGcmAuthToken() !=null && !sessionManager.getGcmAuthToken().equals("")){
            gcmAuthTokenService();

        }else{
            callGcmService();
        }

        // Worked case with no network and a stored token: the token step sets its flag, but the
        // launch fails because the others are false. The update step sets its flag, but the launch
        // fails because the video flag is false. ignoreSplashAnimation then sets the last flag and
        // the launch succeeds, all within onCreate.
        checkUpdateService();
        ignoreSplashAnimation();

        // These calls still run when the launch above has already called finish, because finish
        // does not end onCreate early.
        loadSettings();
        startLoadingAnimaton();

        //----- start service to manage old custom legacy folders data.
        manageLegacyFolders();
    }

    /**
     * Marks the video step done without playing anything, hiding the view the same way the
     * completion and error listeners of startSplashAnimation do.
     */
    void ignoreSplashAnimation(){
        isVideoComplete = true;
        videoViewSplashAnimation.setBackgroundColor(Color.WHITE);
        videoViewSplashAnimation.setVisibility(View.INVISIBLE);
        launchHomeScreenIfReady();
    }

    /**
     * Plays a raw resource through an android.resource URI built from the package name and a
     * numeric resource id. Completion and error both end the video step.
     */
    void startSplashAnimation() {
        // Set video overlay
        String uriPath = "android.resource://" + getPackageName() + "/2131755008";
        videoViewSplashAnimation.setVideoURI(Uri.parse(uriPath));
        videoViewSplashAnimation.setBackgroundColor(Color.WHITE);
        videoViewSplashAnimation.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {

                isVideoComplete = true;
                videoViewSplashAnimation.setBackgroundColor(Color.WHITE);
                videoViewSplashAnimation.setVisibility(View.INVISIBLE);
                launchHomeScreenIfReady();
            }
        });


        videoViewSplashAnimation.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {

                // Once prepared, the transparent background lets the video show. A white
                // background covers the view before preparation and after the video ends.
                videoViewSplashAnimation.setBackgroundColor(Color.TRANSPARENT);

            }
        });

        videoViewSplashAnimation.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {

                isVideoComplete = true;
                videoViewSplashAnimation.setBackgroundColor(Color.WHITE);
                videoViewSplashAnimation.setVisibility(View.INVISIBLE);
                launchHomeScreenIfReady();

                return false;
            }
        });
        videoViewSplashAnimation.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }


    /**
     * ContextCompat.startForegroundService calls startForegroundService on API 26 and above and
     * startService below that. On the newer path the service must call startForeground soon after
     * it starts.
     */
    void manageLegacyFolders(){
        Intent intent = new Intent(SplashActivity.this, ManageLegacyFoldersIntentService.class);
        ContextCompat.startForegroundService(SplashActivity.this, intent);
    }

    public void loadSettings(){

        // Each key falls back to a default when absent. On first run that gives a black color, a
        // white background, text size position 3 and typeface position 2.
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        sharedPrefEditor = sharedpreferences.edit();

        //Global parameters
        Settings.globalChooseBgCheckBox = sharedpreferences.getBoolean("globalChooseBgCheckBox", false);
        Settings.globalResetBgCheckBox = sharedpreferences.getBoolean("globalResetBgCheckBox", true);
        Settings.globalDeviceOrientationCheckBox = sharedpreferences.getBoolean("globalDeviceOrientationCheckBox", false);
        Settings.globalAskOrientationCheckBox = sharedpreferences.getBoolean("globalAskOrientationCheckBox", true);
        Settings.globalColor = sharedpreferences.getInt("globalColor", Color.BLACK);
        Settings.globalTextUnderLine = sharedpreferences.getString("globalTextUnderLine", "normal");
        Settings.globalFontSpinnerTextSizePosition = sharedpreferences.getInt("globalFontSpinnerTextSizePosition", 3);
        Settings.globalFontSpinnerTypeFacePosition = sharedpreferences.getInt("globalFontSpinnerTypeFacePosition", 2);
        Settings.globalBackgroundColor = sharedpreferences.getInt("globalBackgroundColor", Color.WHITE);
        Settings.globalCheckFromColor = sharedpreferences.getBoolean("globalCheckFromColor", false);

    }

    /**
     * Sends a fixed auth header and appVersion. Retrofit on Android delivers these callbacks on
     * the main thread, so the flags, views and dialog can be touched directly.
     */
    private void checkUpdate() {
        Call<GetCheckUpdateTaskResponse> call = WhiteBoardApplication.getInstance().getApiInterface()
                .checkUpdate(AppConstants.FIXED_AUTHKEY_HEADER_C, appVersion);

        call.enqueue(new Callback<GetCheckUpdateTaskResponse>() {
            @Override
            public void onResponse(Call<GetCheckUpdateTaskResponse> call, Response<GetCheckUpdateTaskResponse> response) {

                if (response.isSuccessful() && response.body() !=null){

                    // get data and set
                    AppDetail app_detail = response.body().getApp_detail();
                    // The repository is updated before the null check, so it also receives a null
                    // app detail.
                    WhiteBoardApplication.getInstance().getAppDetailRepository().updateRepository(app_detail);

                    if (app_detail !=null){
                        // Saves the server-issued auth token in the session for later requests.
                        sessionManager.setAuthToken(app_detail.getApp_authToken());
                        currentVersion = app_detail.getApp_current_version();
                        minimumVersion = app_detail.getApp_min_version();

                    }

                    // Only a comparison result equal to the update_already string, or a null
                    // result, skips the dialog. Any other string shows the dialog. The
                    // minimum-version result goes to Global.MinimumVersion, and this activity does
                    // not read it.
                    String currentVersionCompare = Util.getCompareCurrentVersion(mContext, currentVersion, appVersion);
                    String minVersionCompare = Util.getCompareCurrentVersion(mContext,minimumVersion,appVersion);
                    Global.MinimumVersion = minVersionCompare;

                    if(currentVersionCompare!=null){
                        // not Update and skip
                        if (currentVersionCompare.equals(getString(R.string.update_already))) {
                            isCheckUpdateComplete = true;
                            launchHomeScreenIfReady();
                        }else{
                            // do update
                            checkUpdateDialogue();
                        }
                    }else{
                        isCheckUpdateComplete = true;
                        launchHomeScreenIfReady();
                    }

                }else{
                    // A non-success status or an empty body counts as a finished check, so startup
                    // goes on.
                    isCheckUpdateComplete = true;
                    launchHomeScreenIfReady();
                }
            }

            @Override
            public void onFailure(Call<GetCheckUpdateTaskResponse> call, Throwable t) {

                // The flag is set and the launch tried before the toast. The toast uses the
                // application context, so it can still show after this activity has finished.
                // Retrofit reports network failures as IOException, and other throwables, such as
                // conversion errors, fall to the else branch.
                isCheckUpdateComplete = true;
                launchHomeScreenIfReady();
                LogUtil.d(TAG, "Request Failed: " + call.request().url());
                if (t instanceof IOException) {
                    LogUtil.d(TAG, "Network error");
                  Toast.makeText(getApplicationContext(),"Network error, check your internet connection",Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(getApplicationContext(),"Some error occurred ,please try again later ",Toast.LENGTH_SHORT).show();
                    t.printStackTrace();
                }
            }
        });

    }

    /**
     * With no connectivity the check is marked done right away and no request is made.
     */
    private void checkUpdateService() {
        if (ConnectionManager.isConnectedToInternet(mContext)) {
            checkUpdate();
        } else {
            isCheckUpdateComplete = true;
            launchHomeScreenIfReady();
        }
    }

    /**
     * Uploads the stored token through SetGcmTokenAsyncTask. It is called both from onCreate and
     * from the registration receiver after a new token is saved. Offline, it shows a toast and
     * ends the step without an upload.
     */
    private void gcmAuthTokenService() {

        if (ConnectionManager.isConnectedToInternet(mContext)){

            SetGcmTokenAsyncTask task = new SetGcmTokenAsyncTask(WhiteBoardApplication.getInstance(),mContext,sessionManager.getGcmAuthToken());
            task.setOnTaskCompleteListener(getGcmAuthToken);
            // executeOnExecutor with the thread pool lets this task run alongside other AsyncTasks
            // instead of queuing behind them on the default serial executor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // This method can be called only form api11 and above.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                task.execute();
            }

        }else {
            Toast.makeText(getApplicationContext(), getString(R.string.netconnection), Toast.LENGTH_SHORT).show();
            isGcmServiceCompleted = true;
            launchHomeScreenIfReady();
        }
    }


    /**
     * Ignores success, message and result, so any completion of the upload, failed or not, ends
     * the token step.
     */
    BaseTask.OnTaskCompleteListener getGcmAuthToken = new BaseTask.OnTaskCompleteListener() {
        @Override
        public void onTaskComplete(boolean success, String message, String result) {

            isGcmServiceCompleted = true;
            launchHomeScreenIfReady();

        }
    };

    /**
     * The dialog cannot be cancelled, so back presses and outside touches do nothing, and only one
     * of its two buttons ends the update step. It reuses the exit dialog layout, hides its alert
     * image and relabels both buttons.
     */
    public void checkUpdateDialogue() {
        final Dialog updateAppDialog = new Dialog(this);
        updateAppDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        updateAppDialog.setCancelable(false);
        updateAppDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        updateAppDialog.setContentView(R.layout.exit_dialog);
        TextView txtMessage = (TextView) updateAppDialog.findViewById(R.id.txtMessage);
        // The version shown is the one the update check's response gave.
        txtMessage.setText(getString(R.string.message_for_update_app_before_version) + " " + currentVersion + " " + getString(R.string.message_for_update_app_after_version));
        ImageView alertImage = (ImageView) updateAppDialog.findViewById(R.id.alertImage);
        alertImage.setVisibility(View.GONE);
        Button btn_yes = (Button) updateAppDialog.findViewById(R.id.btn_yes);
        btn_yes.setText(getString(R.string.update));
        btn_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(buttonClickAlphaAnimation);
                // Opens the store and closes the dialog. The check counts as done, so a user who
                // comes back without updating goes on to the home screen from onResume.
                isCheckUpdateComplete = true;
                updateAppFromMarket();
                updateAppDialog.dismiss();
            }

        });
        Button btn_no = (Button) updateAppDialog.findViewById(R.id.btn_no);
        btn_no.setText(getString(R.string.text_continue));
        btn_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(buttonClickAlphaAnimation);
                // The launch is tried before dismiss. If it finishes the activity, the dialog is
                // still dismissed in the same click.
                isCheckUpdateComplete = true;
                launchHomeScreenIfReady();
                updateAppDialog.dismiss();
            }

        });
        updateAppDialog.show();
    }

    /**
     * Spins the loading icon about its own center, one full turn per second at constant speed,
     * restarting without end until the activity goes away.
     */
    public void startLoadingAnimaton() {

        rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        ivLoading.startAnimation(rotateAnimation);
    }

    /**
     * Safe to call any number of times: it does nothing until all three flags are true, so each
     * step can call it as soon as it ends.
     */
    public void launchHomeScreenIfReady(){
        if (isCheckUpdateComplete && isVideoComplete && isGcmServiceCompleted) {

            // start service to run background tasks - data syncing
            Intent intent = new Intent(SplashActivity.this, DataSyncService.class);
            // The data sync service is started before the home activity opens, and this activity
            // finishes right after.
            ContextCompat.startForegroundService(SplashActivity.this, intent);

            Intent homeIntent = new Intent(SplashActivity.this, HomeScreenActivity.class);
            // Tags the home intent with its source under the key fromActivity.
            homeIntent.putExtra("fromActivity", "splashActivity");
            startActivity(homeIntent);
            finish();
        }
    }

    /**
     * Opens a store or web page with ACTION_VIEW. The URL is chosen by an exact match of
     * FlavorSettings.PLATFORM against six fixed platform strings, and any other value opens
     * nothing.
     */
    public void updateAppFromMarket() {

        if (FlavorSettings.PLATFORM.equals("Free_Amazon")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.amazon.com/Whiteboard-Draw-Paint-Doodle/dp/B007XY16DQ?ie=UTF8&qid=1455696311&ref_=sr_1_1&s=mobile-apps&sr=1-1")));
        } else if(FlavorSettings.PLATFORM.equals("Free_Google")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=air.fourdWhiteboard.debug")));
        } else if(FlavorSettings.PLATFORM.equals("Free_Other")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://apps.example/m/WhiteBoard.html")));
        } else if(FlavorSettings.PLATFORM.equals("Pro_Google")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.miteren.whiteboardpro")));
        } else if(FlavorSettings.PLATFORM.equals("Pro_Amazon")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.amazon.com/Whiteboard-Draw-Paint-Doodle-pro/dp/B00G7HAH9Y?ie=UTF8&dpID=91DXgznprhL&dpSrc=sims&preST=_AC_UL160_SR160%2C160_&refRID=0QW5GG9GRCPGFXYQ4Y9M&ref_=pd_sim_405_2")));
        } else if(FlavorSettings.PLATFORM.equals("Pro_Other")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://apps.example/m/WhiteBoardPro.html")));
        }
    }

    /**
     * Builds the receiver first and then checks Google Play services. The receiver is registered
     * and the registration service started only when services are available.
     */
    public void callGcmService() {
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("RegistrationSuccess")) {
                    // gcm successfully registered
                    String GcmId = intent.getStringExtra("token");
                    // A null token ends the step without an upload. A non-null token is saved and
                    // uploaded, and the upload's listener ends the step.
                    if (GcmId != null) {
                        gcmAuthToken = GcmId;
                        sessionManager.setGcmAuthToken(gcmAuthToken);
                        gcmAuthTokenService();
                    }else{
                        isGcmServiceCompleted = true;
                        launchHomeScreenIfReady();
                    }
                } else if (intent.getAction().equals("RegistrationError")) {
                    // gcm registration error
                    Toast.makeText(getApplicationContext(), getString(R.string.gcm_registration_error), Toast.LENGTH_LONG).show();
                    isGcmServiceCompleted = true;
                    launchHomeScreenIfReady();
                } else {
                    // error occured
                    Toast.makeText(getApplicationContext(), getString(R.string.error_occurred), Toast.LENGTH_LONG).show();
                    isGcmServiceCompleted = true;
                    launchHomeScreenIfReady();
                }
            }
        };

        // When services are unusable but isUserRecoverableError reports that the user can fix it,
        // a system notification is posted along with the toast. Otherwise only a toast is shown.
        // Both cases end the step.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                Toast.makeText(getApplicationContext(), getString(R.string.google_play_service_is_not_install), Toast.LENGTH_LONG).show();
                GooglePlayServicesUtil.showErrorNotification(resultCode, getApplicationContext());
                isGcmServiceCompleted = true;
                launchHomeScreenIfReady();
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.device_not_support_for_google_play_service), Toast.LENGTH_LONG).show();
                isGcmServiceCompleted = true;
                launchHomeScreenIfReady();
            }
        } else {
            Intent gcmIntent = new Intent(SplashActivity.this, GCMRegistrationIntentService.class);
            // The step now waits for a RegistrationSuccess or RegistrationError broadcast. One
            // receiver is registered under two filters until onDestroy, so a broadcast sent while
            // the activity is paused still arrives.
            LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("RegistrationSuccess"));
            LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("RegistrationError"));
            // Started with plain startService, not as a foreground service.
            startService(gcmIntent);
        }
    }

    /**
     * onResume also runs right after onCreate. In the offline case traced in onCreate, the
     * activity is already finishing, so the isFinishing check keeps the home screen from launching
     * a second time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the store page of the update button goes on to the home screen once
        // every step is done.
        if (!isFinishing()) {
            launchHomeScreenIfReady();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // unregister the gcm registration complete receiver. With a stored token no receiver was
        // made, and none is registered. The single unregister removes both filters.
        if (mRegistrationBroadcastReceiver != null)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
    }


}
