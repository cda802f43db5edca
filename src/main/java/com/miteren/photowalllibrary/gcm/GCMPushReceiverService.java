package com.miteren.photowalllibrary.gcm;

import air.fourdWhiteboard.debug.R;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.miteren.fdsdk.utill.LogUtil;
import com.miteren.photowalllibrary.AllUserListViewActivity;
import com.miteren.photowalllibrary.NotificationActivity;
import com.miteren.photowalllibrary.session.SessionManager;
import com.miteren.whiteboard.activity.HomeScreenActivity;
import com.miteren.whiteboard.activity.SplashActivity;
import com.google.android.gms.gcm.GcmListenerService;

import java.util.Random;

/**
 * Turns each GCM message into a system notification chosen by notification_type. The fields carry
 * one message's values from onMessageReceived into sendNotification, and keep them into the next
 * message unless overwritten.
 */
public class GCMPushReceiverService extends GcmListenerService {
    String tag = this.getClass().getSimpleName();
    String message = "";
    String ticker = "";
    String title = "";
    String subTitle = "";
    String version = "";
    String notificationType = "0";
    //    1-Update fourdWhiteboard present in server
    //    2-Getting like's for image
    //    3-Getting comment for image
    //    4-Wishes from whiteboard-users to other active users
    //    other-Default

    String owner_id = "";
    String owner_name = "";
    String image_id = "";
    String image_url = "";
    String user_id = "";
    String user_name = "";
    String comment = "";

    @Override
    public void onMessageReceived(String from, Bundle data) {
        // Every key except comment_text is read again on each message. A missing key gives null.
        notificationType = data.getString("notification_type");
        owner_id = data.getString("owner_id");
        owner_name = data.getString("owner_name");

        image_id = data.getString("image_id");
        image_url = data.getString("image_url");

        user_id = data.getString("user_id");
        user_name = data.getString("user_name");

        version = data.getString("version");
        message = data.getString("message");
        // comment_text is read only for type "3", so otherwise comment keeps its earlier value.
        // Only case "3" uses it.
        if (notificationType.equals("3")) {
            comment = data.getString("comment_text");
        }

        title = getString(R.string.title);

        // Likes and comments are shown only to a logged-in user. Every other type always notifies.
        if (notificationType.equals("2") || notificationType.equals("3")) {
            if (new SessionManager(this).getLoginStatus()) {

                sendNotification();
            } else {

                LogUtil.e(tag, "user not login");
            }

        } else {
            sendNotification();
        }

    }

    private void sendNotification() {
        // title is the same string resource for every type; only message, ticker and subTitle vary
        // per case.
        switch (notificationType) {
            // The update text puts the server version between two resource strings. For example,
            // version "2.1" gives "<before> 2.1 \n<after>".
            case "1":
                //            1-Update fourdWhiteboard present in server
                message = getString(R.string.message_for_update_app_before_version) + " " + version + " \n" + getString(R.string.message_for_update_app_after_version);
                ticker = getString(R.string.update_ticker_text);
                subTitle = getString(R.string.update_sub_title);
                sendNotification(message, ticker, title, subTitle, true, true, notificationType);
                break;
            case "2":
                //                2-Getting like's for image
                message = user_name +" "+ getString(R.string.like_message);
                ticker = getString(R.string.like_ticker_text);
                subTitle = getString(R.string.like_sub_title);
                sendNotification(message, ticker, title, subTitle, true, true, notificationType);
                break;
            case "3":
                //            3-Getting comment for image
                message = user_name +" "+ getString(R.string.comment_message) +"\n"+ comment;
                ticker = getString(R.string.comment_ticker_text);
                subTitle = getString(R.string.comment_sub_title);
                sendNotification(message, ticker, title, subTitle, true, true, notificationType);
                break;
            // Type "4" shows the message from the bundle unchanged.
            case "4":
                //            4-Wishes from whiteboard-users to other active users


                ticker = getString(R.string.wish_ticker_text);
                subTitle = getString(R.string.default_message);
                sendNotification(message, ticker, title, subTitle, true, true, notificationType);
                break;

            // Unknown types show the bundle message with the default ticker and no subtitle.
            default:
                ticker = getString(R.string.default_ticker_text);
                subTitle = "";
                sendNotification(message, ticker, title, subTitle, true, true, notificationType);
                break;
        }
    }

    /**
     * Every caller passes true for both sound and vibrate.
     */
    private void sendNotification(String message, String ticker, String title, String subTitle, boolean sound, boolean vibrate, String notificationType) {

//        TaskStackBuilder controls how an application behaves when it is invoked by an Intent
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // These extras tell HomeScreenActivity that it was opened from a notification, and give
        // the type, owner and version.
        Intent intent = new Intent(GCMPushReceiverService.this, HomeScreenActivity.class);

        intent.putExtra("fromActivity", "Notification");

        intent.putExtra("notification_type", notificationType);

        intent.putExtra("owner_id", owner_id);

        intent.putExtra("version", version);

        // NotificationActivity builds its text from these as well.
        intent.putExtra("user_name", user_name);
        intent.putExtra("message", message);
        intent.putExtra("comment_text", comment);

        // Each notification takes a random request code, so a new one with FLAG_UPDATE_CURRENT does
        // not rewrite the extras held by earlier notifications still showing.
        stackBuilder.addParentStack(HomeScreenActivity.class);
//        The normal use of addParentStack() is to add the activity class for which you're creating the PendingIntent ,
//        plus all the parents listed in the manifest file.

        // Adds the Intent to the top of the stack
        stackBuilder.addNextIntent(intent);

        // Gets a PendingIntent containing the entire back stack
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(new Random().nextInt(), PendingIntent.FLAG_UPDATE_CURRENT);

        // This Notification only gathers the default flag bits, which are then handed to the
        // builder.
        Notification result = new Notification();

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(GCMPushReceiverService.this);
//        Provides backwards compatibility for notifications

        if (sound) {
            result.defaults |= Notification.DEFAULT_SOUND;
        }

        if (vibrate) {
            result.defaults |= Notification.DEFAULT_VIBRATE;
        }

        mBuilder.setDefaults(result.defaults);


        // Auto-cancel removes the notification once it is tapped.
        mBuilder.setSmallIcon(com.miteren.fdsdk.R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setSubText(subTitle)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setTicker(ticker)
                .setNumber(1)
                .setContentIntent(resultPendingIntent);
//        Set the PendingIntent to launch when the notification is selected

        int rnd = new Random().nextInt(8999) + 1000;

        // The id drawn above falls in 1000..9998. Two notifications that draw the same id still
        // replace each other.
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        mNotificationManager.notify( rnd, mBuilder.build());
//        A random id keeps earlier notifications from being replaced.

    }

    /**
     * The tap target depends on index: 1 opens NotificationActivity, 3 and 4 open
     * AllUserListViewActivity, and anything else opens SplashActivity.
     */
    private void createNotification(String message, int index) {
        Intent intent = null;

        switch (index) {
            case 1:
                intent = new Intent(this, NotificationActivity.class);
                break;
            case 2:
                intent = new Intent(this, SplashActivity.class);

                break;
            case 3:
                intent = new Intent(this, AllUserListViewActivity.class);

                break;
            case 4:
                intent = new Intent(this, AllUserListViewActivity.class);
                break;
            default:
                intent = new Intent(this, SplashActivity.class);

                break;
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_ONE_SHOT lets this PendingIntent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(com.miteren.fdsdk.R.mipmap.ic_launcher)
                .setContentText(message)
                .setContentTitle(title)
                .setAutoCancel(false)
                .setSound(defaultSoundUri)
                .setVibrate(new long[]{1000, 1000})
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 makes each call replace the notification posted by the previous call.
        notificationManager.notify(0, notificationBuilder.build());
    }

}
