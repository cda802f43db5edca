/*
 * Shows a full-screen screen with the logged-in user's name and avatar from the session and two
 * buttons that open either the upload screen or the image grid screen. onCreate only sets up the
 * window, layout, context and session. Views are bound and click listeners attached in onResume
 * through initViews, so the header is read from the session again each time the screen comes back
 * to the foreground.
 */
package com.miteren.photowalllibrary;

import air.fourdWhiteboard.debug.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.miteren.photowalllibrary.core.BaseActivity;
import com.miteren.photowalllibrary.session.SessionManager;
import com.miteren.photowalllibrary.utils.UtilBitmap;

public class ChoiceActivity extends BaseActivity implements View.OnClickListener {

    RelativeLayout uploadPhotoBtn, photos;
    String tag = getClass().getSimpleName();
    TextView textViewLoginUser;
    String loggedInUserName = "", loggedInUserProfilePic = "";
    private ImageView imageViewLoginUser;
    TextDrawable drawable;
    SessionManager sessionManager;


    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this and the fullscreen
        // flag come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photowall_choice);
        mContext = this;
        sessionManager = new SessionManager(ChoiceActivity.this);
    }


    /**
     * Runs on every resume and finds the views again each time. When both the name and the picture
     * URL are empty, the avatar stays as the layout defines it.
     */
    private void initViews() {
        uploadPhotoBtn = (RelativeLayout) findViewById(R.id.upload_photo_btn);
        photos = (RelativeLayout) findViewById(R.id.photos_btn);
        imageViewLoginUser = (ImageView) findViewById(R.id.imageLoginUser);
        textViewLoginUser = (TextView) findViewById(R.id.textLoginUserName);

        loggedInUserName = sessionManager.getUserName();
        loggedInUserProfilePic=sessionManager.getUserProfileImage();
        if (loggedInUserName != null && !loggedInUserName.equals("")) {
            textViewLoginUser.setText(loggedInUserName);
        }

        // A non-empty profile URL takes priority and is loaded remotely. The letter badge is only
        // a fallback.
        if(loggedInUserProfilePic != null && !loggedInUserProfilePic.equals("")){
            new UtilBitmap().getImageFromURL(loggedInUserProfilePic, imageViewLoginUser, mContext);
        }else{
            // This guard keeps genrateImageFromName from calling charAt(0) on an empty name, which
            // would throw.
            if (loggedInUserName != null && !loggedInUserName.equals("")) {
                genrateImageFromName(loggedInUserName);
            }
        }
        uploadPhotoBtn.setOnClickListener(this);
        photos.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons wired in initViews reach this method. Any other id falls through
        // and does nothing.
        switch (v.getId()) {

            case R.id.upload_photo_btn:
                Intent uploadImageIntent = new Intent(ChoiceActivity.this, UploadImageActivity.class);
                startActivity(uploadImageIntent);
                break;
            case R.id.photos_btn:
                Intent getImages = new Intent(ChoiceActivity.this, AllUserImageGridViewActivity.class);
                startActivity(getImages);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initViews();
    }

    /**
     * Expects a non-empty name. For example, "sam" gives a round badge with "S" on the
     * R.color.drawable colour, because the builder is set to upper case.
     */
    public void genrateImageFromName(String loggedInUserName) {
        Character firstChar = loggedInUserName.charAt(0);
        int usercolor = mContext.getResources().getColor(R.color.drawable);
        drawable = TextDrawable.builder().beginConfig().toUpperCase().endConfig().buildRound(firstChar.toString(), usercolor);
        imageViewLoginUser.setImageDrawable(drawable);
    }

}
