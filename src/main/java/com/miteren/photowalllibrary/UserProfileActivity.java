/*
 * Shows the signed-in user's profile from the values stored in SessionManager and opens
 * UpdateProfileActivity from the edit icon. Views are bound and filled on every onResume, so edits
 * made on the update screen appear on return. The photo comes from the stored URL or, without one,
 * from a picture generated from the user name. The date of birth, gender, city and country rows
 * are hidden when their values are empty.
 */
package com.miteren.photowalllibrary;

import air.fourdWhiteboard.debug.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.miteren.photowalllibrary.session.SessionManager;
import com.miteren.photowalllibrary.utils.UtilBitmap;
import com.google.android.gms.ads.InterstitialAd;

import de.hdodenhof.circleimageview.CircleImageView;

@SuppressWarnings("ALL")
public class UserProfileActivity extends AppCompatActivity implements View.OnClickListener {

    CircleImageView ivProfileImage;
    ImageView ivEditProfileImage;
    TextView tvUserName,tvUserEmailId,tvUserDob,tvUserGender,tvUserCity,tvUserCountry,tvUserGoogleID,tvUserAge;
    SessionManager sessionManager;
    String tag = getClass().getSimpleName();
    InterstitialAd interstitial;
    Context myContext;
    LinearLayout lLUserDob,lLUserGender,lLUserCity,lLUserCountry;
    /**
     * Each of these starts empty and is overwritten from the session every time setProfileData
     * runs.
     */
    String profileImage = "";
    String userName = "";
    String userEmailId = "";
    String userGoogleID = "";
    String userGender = "";
    String userCity = "";
    String userCountry = "";
    String userAge = "";
    String userDob = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, hence before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photowall_activity_user_profile);
        myContext = this;
        sessionManager = new SessionManager(UserProfileActivity.this);

    }

    /*init views*/
    public void initView(){
        // Called from onResume rather than onCreate, so the profile is read again each time the
        // screen comes back into view.
        ivProfileImage = (CircleImageView)findViewById(R.id.user_profile_photo);
        ivEditProfileImage = (ImageView) findViewById(R.id.editProfile);
        tvUserName = (TextView) findViewById(R.id.user_profile_name);
        tvUserEmailId = (TextView) findViewById(R.id.user_profile_email_id);
        tvUserDob = (TextView) findViewById(R.id.userProfileDob);
        tvUserGender = (TextView) findViewById(R.id.userProfileGender);
        tvUserCity = (TextView) findViewById(R.id.userProfilecity);
        tvUserCountry = (TextView) findViewById(R.id.userProfileCountry);
        lLUserDob = (LinearLayout) findViewById(R.id.profileDobLayout);
        lLUserGender = (LinearLayout) findViewById(R.id.profileGenderLayout);
        lLUserCity = (LinearLayout) findViewById(R.id.profileCityLayout);
        lLUserCountry = (LinearLayout) findViewById(R.id.profileCountryLayout);
        // Must follow the lookups above, since setProfileData writes into those views.
        setProfileData();


        ivEditProfileImage.setOnClickListener(this);

    }

    /*set profile data*/
    public void setProfileData(){

        // All values are read fresh from the session, so anything UpdateProfileActivity stores
        // shows up on the next resume.
        profileImage = sessionManager.getUserProfileImage();
        userName = sessionManager.getUserName();
        userEmailId = sessionManager.getLoginEmail();
        userDob = sessionManager.getUserDob();
        userCity = sessionManager.getUserCity();
        userCountry = sessionManager.getUserCountry();
        userGender = sessionManager.getUserGender();

        // A stored URL wins. Otherwise a non-empty name yields a generated picture, converted from
        // drawable to bitmap and back to a drawable. With neither, the view keeps its layout
        // default.
        if(!profileImage.equals("")) {
            new UtilBitmap().getCirculerImageFromURL(profileImage, ivProfileImage, myContext);
        }else if(!userName.equals("")){

            Bitmap bitmapProfilePic = UtilBitmap.drawableToBitmap(UtilBitmap.genrateImageFromName(userName,myContext));
          Drawable placeProfile =   UtilBitmap.bitmapToDrawable(myContext,bitmapProfilePic);
            ivProfileImage.setImageDrawable(placeProfile);
        }
       // Empty name and email leave the layout's text in place. Each empty optional field instead
       // hides its whole row, label included.
       if(userName != null && !userName.equals("")){
           tvUserName.setText(userName);
       }
        if(userEmailId != null && !userEmailId.equals("")){
            tvUserEmailId.setText(userEmailId);
        }
        if(userDob != null && !userDob.equals("")){
            lLUserDob.setVisibility(View.VISIBLE);
            tvUserDob.setText(userDob);
        }else{
            lLUserDob.setVisibility(View.GONE);
        }
        if(userCity != null && !userCity.equals("")){
            lLUserCity.setVisibility(View.VISIBLE);
            tvUserCity.setText(userCity);
        }else{
            lLUserCity.setVisibility(View.GONE);
        }
        if(userCountry != null && !userCountry.equals("")){
            lLUserCountry.setVisibility(View.VISIBLE);
            tvUserCountry.setText(userCountry);
        }else{
            lLUserCountry.setVisibility(View.GONE);
        }
        if(userGender != null && !userGender.equals("")){
            lLUserGender.setVisibility(View.VISIBLE);
            tvUserGender.setText(userGender);
        }else{
            lLUserGender.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

   @Override
   public void onClick(View view) {
       switch (view.getId()) {
           case R.id.editProfile: {
               // No result is expected; the refreshed data is picked up by onResume when the user
               // comes back.
               Intent intent = new Intent(UserProfileActivity.this, UpdateProfileActivity.class);
               startActivity(intent);

           }
           break;

       }
   }
}
