/*
 * Service that moves image files from each legacy save folder into the current save folder, asks
 * the media scanner to index each moved file, then stops itself. It follows the same pattern as
 * DataSyncService: onCreate posts a foreground notification on Android O and later, onStartCommand
 * launches one low-priority worker thread, and the worker runs manageLegacyFolders once before
 * stopSelf. Name clashes in the target folder are avoided by freeDestFile, which both moveFile and
 * copyFile use.
 */
package com.miteren.whiteboard.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.miteren.fdsdk.utill.LogUtil;
import com.miteren.whiteboard.R;
import com.miteren.whiteboard.setting.StorageConstants;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ManageLegacyFoldersIntentService extends Service {
    private String TAG = getClass().getSimpleName();
    private Context context;
    private Thread thread;

    private Runnable runnable = new Runnable() {
        public void run() {
            doSync();
        }
    };

    public ManageLegacyFoldersIntentService() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // Never started; it only lets onStartCommand test isAlive and build a fresh thread.
        thread = new Thread(runnable);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.notification_title);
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
                    .setContentText(getString(R.string.notification_msg_service_manage_legacy_folders))
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .build();

            // Notification id 2 keeps this service's notification apart from DataSyncService's id
            // 1.
            startForeground(2, notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // Only one move pass runs at a time; a start command during a pass is absorbed.
        if (!thread.isAlive()) {
            thread = new Thread(runnable);
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.start();
            thread.setName("Thread_" + TAG);
        }

        // START_STICKY allows a restart with a null intent, which is not read.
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
     * Same logging sleep as in DataSyncService; an interrupt is printed and ends the wait early.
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
     * Runs on the worker thread and ends the service once every legacy folder has been processed.
     */
    private void doSync() {
        manageLegacyFolders();
        stopSelf();
    }

    /**
     * Paths that don't exist or aren't directories are skipped, and the save folder is created
     * only when some legacy folder exists.
     */
    void manageLegacyFolders() {
        String path = StorageConstants.SAVE_IMAGE_DIR_PATH_FULL;
        File saveDir = new File(path);

        for (String dir : StorageConstants.ARRAY_LEGACY_SAVE_DIRS) {
            File dirLegacy = new File(dir);
            if (dirLegacy.isDirectory()) {
                if (!saveDir.exists()) {
                    saveDir.mkdirs();
                }
                // A plain file holding the save path is replaced by a directory; if mkdirs still
                // fails, each rename below fails and returns null.
                if (!saveDir.isDirectory()) {
                    saveDir.delete();
                    saveDir.mkdirs();
                }
                // Only plain files directly inside the legacy folder are moved, so subfolders and
                // their contents stay behind; listFiles can return null, which the next check
                // handles.
                File[] files = dirLegacy.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File file) {
                        return file.isFile();
                    }

                });
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        File movedFile = moveFile(file, saveDir);
                        if (movedFile != null) {
                            // Sends one scan request per moved file so the media index picks up
                            // its new location.
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            mediaScanIntent.setData(Uri.fromFile(movedFile));
                            sendBroadcast(mediaScanIntent);
                        }
                    }
                }
            }

        }

    }

    /**
     * The file of that name in destDir; a name already taken gets _1, _2, ... before its
     * extension, so no file there is replaced.
     */
    private File freeDestFile(File destDir, String fileName) {
        File destFile = new File(destDir.getPath() + "/" + fileName);
        // Only a dot after the first character counts as an extension: "photo.jpg" tries
        // photo_1.jpg, photo_2.jpg and so on, while ".nomedia" and "README" get the suffix at the
        // end, as .nomedia_1 and README_1.
        int dot = fileName.lastIndexOf('.') > 0 ? fileName.lastIndexOf('.') : fileName.length();
        for (int i = 1; destFile.exists(); i++) {
            destFile = new File(destDir.getPath() + "/" + fileName.substring(0, dot) + "_" + i + fileName.substring(dot));
        }
        return destFile;
    }

    /**
     * Returns the moved file, or null when the source is missing or not a plain file, or when
     * renameTo fails or throws.
     */
    File moveFile(File inputFile, File destDir) {
        if (!inputFile.exists()) {
            return null;
        }
        if (!inputFile.isFile()) {
            return null;
        }
        String fileName = inputFile.getName();
        // Keeps the original name unless it is taken there.
        File destFile = freeDestFile(destDir, fileName);
        boolean result = false;
        try {
            // renameTo moves without copying data and mostly reports failure by returning false,
            // as on a move between file systems.
            result = inputFile.renameTo(destFile);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (!result) {
            return null;
        }
        return destFile;
    }

    /**
     * Copies instead of moving, leaving the source in place; returns the copy, or null when the
     * source is missing, not a plain file, or any stream step throws.
     */
    File copyFile(File inputFile, File destDir) {
        if (!inputFile.exists()) {
            return null;
        }
        if (!inputFile.isFile()) {
            return null;
        }
        String fileName = inputFile.getName();
        File destFile = freeDestFile(destDir, fileName);
        InputStream in = null;
        OutputStream out = null;

        try {
            in = new FileInputStream(inputFile);
            out = new FileOutputStream(destFile);

            byte[] buffer = new byte[1024];
            int read;
            // Copies in 1 KB chunks until read returns -1 at end of file.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            in.close();
            in = null;

            out.close();
            out = null;
            return destFile;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
