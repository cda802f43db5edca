/*
 * Background service that brings the local image-asset table in line with a JSON list from the
 * server and then downloads each asset the database reports as not downloaded, on a single
 * low-priority worker thread. onCreate gets the database helper and, on Android O and later, posts
 * a foreground notification; onStartCommand starts the worker only when none is running. The
 * worker first marks every stored asset deleted, unmarks and upserts those the server lists, and
 * removes the rows and files still marked. It then saves each pending asset under the files
 * directory, records its path, and stops the service.
 */
package com.miteren.whiteboard.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.webkit.URLUtil;

import androidx.core.app.NotificationCompat;

import com.miteren.fdsdk.utill.LogUtil;
import com.miteren.photowalllibrary.net.ConnectionManager;
import com.miteren.photowalllibrary.net.HttpUtility;
import com.miteren.photowalllibrary.session.SessionManager;
import com.miteren.whiteboard.R;
import com.miteren.whiteboard.WhiteBoardApplication;
import com.miteren.whiteboard.database.DatabaseHelper;
import com.miteren.whiteboard.model.ImageAsset;
import com.miteren.whiteboard.model.response.ImageAssetsResponse;

import java.io.File;
import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class DataSyncService extends Service {
    private String TAG = getClass().getSimpleName();
    private Context context;
    /**
     * Replaced by a fresh Thread on each start command that finds it not alive, since a Thread
     * object can be started only once.
     */
    private Thread thread;
    /**
     * Shared helper from the application object; both sync steps read and write through it.
     */
    private DatabaseHelper databaseHelper;


    private Runnable runnable = new Runnable() {
        public void run() {
            doSync();
        }
    };

    public DataSyncService() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // Never started: it only gives the first onStartCommand a non-alive thread to test, so
        // that call builds and starts a new one.
        thread = new Thread(runnable);
        databaseHelper = WhiteBoardApplication.getInstance().getDatabaseHelper();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.notification_title);
            // The channel id is the same string ManageLegacyFoldersIntentService uses; creating a
            // channel that already exists does not fail.
            NotificationChannel mChannel = new NotificationChannel("air.fourdWhiteboard.debug", name,
                    NotificationManager.IMPORTANCE_NONE);
            mChannel.setLightColor(Color.BLUE);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(mChannel);


            Notification notification = new NotificationCompat.Builder(this, "air.fourdWhiteboard.debug")
                    .setOngoing(true)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.notification_msg_service_data_sync))
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .build();

            // Notification id 1, distinct from the id 2 used by ManageLegacyFoldersIntentService,
            // so the two services post separate notifications.
            startForeground(1, notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // A start command arriving mid-sync is absorbed here instead of launching a second sync
        // thread.
        if (!thread.isAlive()) {
            thread = new Thread(runnable);
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.start();
            thread.setName("Thread_" + TAG);
        }

        // START_STICKY lets the system recreate the service after killing it and call this again
        // with a null intent, which is not read.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
    }

    /**
     * Logs the actual time slept; an interrupt ends the sleep early and is only printed.
     */
    private void sleep(long time) {
        try {
            long time_st = System.currentTimeMillis();
            LogUtil.d(TAG, "went to sleep for " + time + "ms at " + time_st);
            Thread.sleep(time);
            long time_end = System.currentTimeMillis();
            LogUtil.d(TAG, "resumed from sleep in " + (time_end - time_st) + "ms");
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the worker thread; the database refresh comes first so downloads see the rows it
     * adds, and stopSelf ends the service once both steps return.
     */
    private void doSync() {
        updateImageDataFromServer();
        downloadImageAssets();
        stopSelf();
    }

    private void updateImageDataFromServer() {
        // Offline, the server step is skipped and no rows are marked or removed, but downloads of
        // pending rows are still tried.
        if (ConnectionManager.isConnectedToInternet(context)) {
            SessionManager sessionManager = new SessionManager(context);

            Call<ImageAssetsResponse> call = WhiteBoardApplication
                    .getInstance().getApiInterface()
                    .getImageAssetsFromUrl(sessionManager.getLoginApiKey(),
                            "https://api.whiteboard-app.example/apps_data/image_assets/image_assets.json");
            try {
                Response<ImageAssetsResponse> response = call.execute();
                if (response.isSuccessful() && response.body() != null) {
                    ImageAssetsResponse body = response.body();
                    // Marking happens only after a successful response with a non-null body, so a
                    // failed request or an IOException never deletes anything.
                    databaseHelper.markAllImageAssetsDeleted();
                    List<ImageAsset> imageAssetList = body.getImageAssets();
                    // With a null or empty list nothing is unmarked, so the next step removes
                    // every stored asset and its file.
                    if (imageAssetList != null && imageAssetList.size() > 0) {
                        for (ImageAsset imageAsset : imageAssetList) {
                            // Clearing the mark is what keeps this asset out of
                            // processDeletedImageAssets.
                            imageAsset.setDeleted(false);
                            databaseHelper.insertOrUpdateImageAssetKeepLocalData(imageAsset);
                        }
                    }
                    processDeletedImageAssets();
                } else {
                    LogUtil.d(TAG, "failed to get images");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes each asset still marked deleted, row first, then its stored file if the recorded
     * path is non-empty and the file exists.
     */
    private void processDeletedImageAssets() {
        List<ImageAsset> imageAssetList = databaseHelper.getAllDeletedImageAssets();
        if (imageAssetList != null && imageAssetList.size() > 0) {
            for (ImageAsset imageAsset : imageAssetList) {
                databaseHelper.deleteImageAsset(imageAsset);
                //let's delete the file
                String path = imageAsset.getStoragePath();
                if (path != null && !path.isEmpty()) {
                    File imageFile = new File(path);
                    if (imageFile.exists()) {
                        imageFile.delete();
                    }
                }
            }
        }
    }

    private void downloadImageAssets() {
        List<ImageAsset> imageAssetList = databaseHelper.getAllNonDownloadedImageAssets();
        if (imageAssetList != null && imageAssetList.size() > 0) {
            for (ImageAsset imageAsset : imageAssetList) {
                String imageUrl = imageAsset.getImageUrl();
                // Example: type "Sticker Pack", category "Fun" and a URL ending in "/Big Cat.png"
                // give the file sticker_pack/fun/big_cat.png under getFilesDir().
                String imageName = properName(getFileName(imageUrl));
                String imageType = properName(imageAsset.getImageType());
                String imageCategory = properName(imageAsset.getImageCategory());


                String parentPath = getFilesDir().getAbsolutePath() + "/" + imageType + "/" + imageCategory;
                File parentFile = new File(parentPath);
                File imageFile = new File(parentFile, imageName);

                File filesDir = getFilesDir();
                // Canonical paths resolve .. segments, so a type, category or file name such as
                // ../x that would land outside the files directory makes this asset be skipped.
                if (!isInsideDir(filesDir, parentFile) || !isInsideDir(filesDir, imageFile)) {
                    LogUtil.d(TAG, "skipping image asset with invalid path: " + imageUrl);
                    continue;
                }

                // Clears a directory sitting where the file should go; File.delete removes a
                // directory only if it is empty.
                if (imageFile.exists() && imageFile.isDirectory()) {
                    imageFile.delete();
                }
                // Likewise a plain file in place of the parent directory is removed so mkdirs can
                // create the directory.
                if (parentFile.exists() && parentFile.isFile()) {
                    parentFile.delete();
                }
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
                // Only a successful download records the path and status 1; on failure the row is
                // left unchanged.
                if (HttpUtility.downloadFileSync(imageUrl, imageFile)) {
                    imageAsset.setStoragePath(imageFile.getAbsolutePath());
                    imageAsset.setStatus(1);
                    databaseHelper.insertOrUpdateImageAsset(imageAsset);
                }
            }
        }
    }

    /**
     * The name must be non-null; spaces become underscores and letters lower case, so "Big
     * Cat.png" becomes "big_cat.png".
     */
    private String properName(String name) {
        return name.replace(" ", "_").toLowerCase();
    }

    /**
     * The trailing separator stops a sibling such as files2 from matching a base named files, and
     * baseDir itself fails the test; any IOException counts as outside.
     */
    private boolean isInsideDir(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Tries URLUtil.guessFileName, then the text after the last slash, and finally the current
     * time in milliseconds as a name.
     */
    private String getImageName(String urlPath) {
        String imageName = URLUtil.guessFileName(urlPath, null, null);
        if (imageName != null && !imageName.isEmpty()) {
            return imageName;
        }
        imageName = getFileName(urlPath);
        if (imageName != null && !imageName.isEmpty()) {
            return imageName;
        }
        return System.currentTimeMillis() + "";
    }

    /**
     * Gives the text after the last '/', the whole string when there is none, and an empty string
     * when the URL ends with '/'; a query string stays attached.
     */
    private String getFileName(String urlPath) {
        return urlPath.substring(urlPath.lastIndexOf('/') + 1);
    }

}
