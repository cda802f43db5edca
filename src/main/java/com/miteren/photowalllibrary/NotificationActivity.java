/*
 * Turns the extras of an incoming intent into a system notification and, for an app-update
 * message, also an in-app dialog. onCreate loads the font and hands off to initViews, which copies
 * the extras into fields. setNotification then builds the text for the type code and passes it to
 * sendNotification, which picks the screen a tap opens and posts the notification. The type "1"
 * path also shows a non-cancelable dialog whose update button calls updateAppFromMarket. The
 * string fields are shared state: setNotification and the dialog read what initViews stored, so
 * initViews must run first.
 */
package com.miteren.photowalllibrary;

import air.fourdWhiteboard.debug.R;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.res.ResourcesCompat;

import com.miteren.photowalllibrary.core.BaseActivity;
import com.miteren.photowalllibrary.net.ConnectionManager;
import com.miteren.whiteboard.activity.SplashActivity;
import com.miteren.whiteboard.setting.Settings;

import java.util.Random;

import settings.FlavorSettings;

public class NotificationActivity extends BaseActivity {
    String tag = getClass().getSimpleName();
    private ConnectionManager cn;
    private Context context;
    Typeface tf;
    private AlphaAnimation buttonClick = new AlphaAnimation(1.F, 0.6F);
    String message = "", ticker = "", title = "", subTitle = "", version = "";
    String notificationType = "0", owner_id = "", owner_name = "", image_id = "", image_url = "", user_id = "", user_name = "", comment = "";

    /**
     * The title bar and fullscreen flags are requested before setContentView, since window
     * features cannot be requested once content has been added. The font is loaded before
     * initViews because the update dialog reads tf.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photowall_notification);
        context = this;
        tf = ResourcesCompat.getFont(this, Settings.defaultFontId);
        initViews();
    }


    /**
     * Bundle.getString yields null for any key the sender left out, replacing the empty-string
     * defaults. A null owner_id later selects the all-users list instead of one owner's screen.
     * The title is always the fixed string resource, not an extra.
     */
    private void initViews() {
        title = getString(R.string.title);
        notificationType = getIntent().getExtras().getString("notificationType");
        owner_id = getIntent().getExtras().getString("owner_id");
        owner_name = getIntent().getExtras().getString("owner_name");

        image_id = getIntent().getExtras().getString("image_id");
        image_url = getIntent().getExtras().getString("image_url");

        user_id = getIntent().getExtras().getString("user_id");
        user_name = getIntent().getExtras().getString("user_name");
        version = getIntent().getExtras().getString("version");
        message = getIntent().getExtras().getString("message");
        comment = getIntent().getExtras().getString("comment_text");

        setNotification(notificationType);
    }

    // Types: "1" new version, "2" like, "3" comment, "4" wish
    public void setNotification(final String notificationType) {
        // Type "4" and any unknown code leave message as the "message" extra read in initViews, so
        // only their ticker and subtitle come from resources. Types "2" and "3" prefix the
        // sender's user_name, and "3" appends the comment text on a new line. Sound and vibration
        // are always requested.
        switch (notificationType) {
            case "1":
                message = getString(R.string.message_for_update_app_before_version) + " " + version + " \n" + getString(R.string.message_for_update_app_after_version);
                ticker = getString(R.string.update_ticker_text);
                subTitle = getString(R.string.update_sub_title);
                break;
            case "2":
                message = user_name + " " + getString(R.string.like_message);
                ticker = getString(R.string.like_ticker_text);
                subTitle = getString(R.string.like_sub_title);
                break;
            case "3":
                message = user_name + " " + getString(R.string.comment_message) + "\n" + comment;
                ticker = getString(R.string.comment_ticker_text);
                subTitle = getString(R.string.comment_sub_title);
                break;
            case "4":
                ticker = getString(R.string.wish_ticker_text);
                subTitle = getString(R.string.default_message);
                break;
            default:
                ticker = getString(R.string.default_ticker_text);
        }
        sendNotification(message, ticker, title, subTitle, true, true, notificationType);
    }

    /**
     * The dialog cannot be dismissed with back or an outside tap, so the user must pick a button.
     * Update opens the store page and leaves this activity open, while cancel finishes the
     * activity. Its text joins the two update strings with a space around version, where the
     * notification uses a line break.
     */
    public void checkUpdateDialogue() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.exit_dialog);
        TextView txtMessage = (TextView) dialog.findViewById(R.id.txtMessage);
        txtMessage.setTypeface(tf);
        txtMessage.setText(getString(R.string.message_for_update_app_before_version) + " " + version + " " + getString(R.string.message_for_update_app_after_version));
        ImageView alertImage = (ImageView) dialog.findViewById(R.id.alertImage);
        alertImage.setVisibility(View.GONE);
        Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes);
        btn_yes.setText(getString(R.string.update));
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(buttonClick);
                updateAppFromMarket();
                dialog.dismiss();
            }
        });
        Button btn_no = (Button) dialog.findViewById(R.id.btn_no);
        btn_no.setText(getString(R.string.cancel));
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(buttonClick);
                finish();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Opens the page that matches FlavorSettings.PLATFORM through an ACTION_VIEW intent; a
     * PLATFORM value matching none of the six names opens nothing.
     */
    public void updateAppFromMarket() {

        if (FlavorSettings.PLATFORM.equals("Free_Amazon")) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.amazon.com/ExampleSoft-Whiteboard-Draw-Paint-Doodle/dp/B007XY16DQ?ie=UTF8&keywords=examplesoft&qid=1455696311&ref_=sr_1_1&s=mobile-apps&sr=1-1")));
        } else if (FlavorSettings.PLATFORM.equals("Free_Google")) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=air.fourdWhiteboard.debug")));
        } else if (FlavorSettings.PLATFORM.equals("Free_Other")) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://examplesoft.example/m/WhiteBoard.html")));
        } else if (FlavorSettings.PLATFORM.equals("Pro_Google")) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.miteren.whiteboardpro")));
        } else if (FlavorSettings.PLATFORM.equals("Pro_Amazon")) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.amazon.com/Whiteboard-Draw-Paint-Doodle-pro/dp/B00G7HAH9Y?ie=UTF8&dpID=91DXgznprhL&dpSrc=sims&preST=_AC_UL160_SR160%2C160_&refRID=0QW5GG9GRCPGFXYQ4Y9M&ref_=pd_sim_405_2")));
        } else if (FlavorSettings.PLATFORM.equals("Pro_Other")) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://examplesoft.example/m/WhiteBoardPro.html")));
        }

    }

    /**
     * Chooses the target of a tap by type. Types "2" and "3" open one owner's screen when owner_id
     * is present and the user list otherwise. Type "4" and unknown codes open SplashActivity. Type
     * "1" gets an empty intent while the update dialog is shown right away in this activity.
     * addParentStack adds the target's declared parents so back navigation from it walks through
     * them, and addNextIntent puts the target on top.
     */
    private void sendNotification(String msg, String ticker, String title, String subtitle, boolean sound, boolean vibrate, String notificationType) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        Intent resultIntent;
        switch (notificationType) {
            case "1":
                resultIntent = new Intent();
                checkUpdateDialogue();
                break;
            case "2":
                if (owner_id != null) {
                    resultIntent = new Intent(context, SingleUserFlipActivity.class);
                    // owner_id arrives as text and is sent on as an int; a non-numeric value
                    // throws NumberFormatException here.
                    resultIntent.putExtra("ownerId", Integer.parseInt(owner_id));
                    stackBuilder.addParentStack(SingleUserFlipActivity.class);
                } else {

                    resultIntent = new Intent(context, AllUserListViewActivity.class);
                    stackBuilder.addParentStack(AllUserListViewActivity.class);
                }
                break;
            case "3":
                if (owner_id != null) {
                    resultIntent = new Intent(context, SingleUserFlipActivity.class);
                    resultIntent.putExtra("ownerId", Integer.parseInt(owner_id));
                    stackBuilder.addParentStack(SingleUserFlipActivity.class);
                } else {

                    resultIntent = new Intent(context, AllUserListViewActivity.class);
                    stackBuilder.addParentStack(AllUserListViewActivity.class);
                }
                break;
            case "4":
                resultIntent = new Intent(context, SplashActivity.class);
                stackBuilder.addParentStack(SplashActivity.class);
                break;
            default:
                resultIntent = new Intent(context, SplashActivity.class);
                stackBuilder.addParentStack(SplashActivity.class);
        }
        stackBuilder.addNextIntent(resultIntent);
        // PendingIntents match on the intent regardless of extras, so each notification takes a
        // random request code; with one shared code and FLAG_UPDATE_CURRENT a newer notification
        // to the same screen would rewrite the ownerId that older ones open with.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(new Random().nextInt(), PendingIntent.FLAG_UPDATE_CURRENT);
        // A throwaway Notification serves only to combine the flag bits. With both sound and
        // vibrate true, defaults becomes DEFAULT_SOUND | DEFAULT_VIBRATE before being copied into
        // the builder.
        Notification mNotification = new Notification();
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        if (sound) {
            mNotification.defaults |= Notification.DEFAULT_SOUND;
        }

        if (vibrate) {
            mNotification.defaults |= Notification.DEFAULT_VIBRATE;
        }
        mBuilder.setDefaults(mNotification.defaults);
        // BigTextStyle lets a long message, such as a comment on its own line, expand in full.
        // Auto-cancel is off, so tapping leaves the notification in the shade.
        mBuilder.setSmallIcon(com.miteren.fdsdk.R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(msg).setSubText(subtitle).setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setAutoCancel(false).setTicker(ticker)
                .setNumber(1)
                .setContentIntent(resultPendingIntent);

        // nextInt(8999) gives 0 to 8998, so the id falls in 1000 to 9998. A fresh random id means
        // a new notification normally appears beside earlier ones rather than replacing them,
        // unless two draws collide.
        int mNotificationId = new Random().nextInt(8999) + 1000;
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotifyMgr.notify(mNotificationId, mBuilder.build());

    }


    private void createNotification(final String messageText, final int notificationId) {
        Intent resultIntent;
        switch (notificationId) {
            case 1:
                resultIntent = new Intent(this, NotificationActivity.class);
                break;
            case 2:
                resultIntent = new Intent(this, SplashActivity.class);
                break;
            case 3:
                resultIntent = new Intent(this, AllUserListViewActivity.class);
                break;
            case 4:
                resultIntent = new Intent(this, AllUserListViewActivity.class);
                break;
            default:
                resultIntent = new Intent(this, SplashActivity.class);
        }

        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(com.miteren.fdsdk.R.mipmap.ic_launcher)
                .setContentText(messageText)
                .setContentTitle(title)
                .setAutoCancel(false)
                .setSound(defaultSoundUri)
                .setVibrate(new long[]{1000, 1000})
                .setContentIntent(resultPendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0/* ID of notification */, notificationBuilder.build());

    }


}
