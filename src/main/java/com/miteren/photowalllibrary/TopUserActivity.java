/*
 * Fetches a ranked list of top users from the server and shows it in a list, with banner and
 * interstitial ads set up only for the free build type. onCreate builds the full-screen layout and
 * prepares ads, and onResume then calls initView each time the screen comes to the front, so the
 * list is refetched on every resume. getTopUsers checks connectivity and sends an asynchronous
 * Retrofit call with the stored API key. A successful reply overwrites the application-wide
 * top-user repository and setUserListData binds it to the list. Tapping a row opens
 * SingleUserFlipActivity for that user, and when offline a dialog offers retry or exit.
 */
package com.miteren.photowalllibrary;

import air.fourdWhiteboard.debug.R;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miteren.fdsdk.utill.LogUtil;
import com.miteren.photowalllibrary.adapter.UserAdapter;
import com.miteren.photowalllibrary.core.BaseActivity;
import com.miteren.photowalllibrary.dataModule.TopUsers;
import com.miteren.photowalllibrary.http.GetTopUserTaskResponse;
import com.miteren.photowalllibrary.net.ConnectionManager;
import com.miteren.photowalllibrary.repository.TopUserRepository;
import com.miteren.photowalllibrary.session.SessionManager;
import com.miteren.whiteboard.WhiteBoardApplication;
import com.miteren.whiteboard.setting.Settings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

import settings.FlavorSettings;

public class TopUserActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in setUpAd for every build type, but only given an ad unit and loaded in the free
     * build, so displayInterstitial depends on isLoaded to stay silent otherwise.
     */
    InterstitialAd interstitial;

    TopUserRepository userRepository;
    List<TopUsers> usersList;

    ListView listView;
    UserAdapter userAdapter;
    /**
     * Index of the last tapped row, read from the row view's tag in onClick.
     */
    int globalPosition;
    RelativeLayout adLayOut;
    String TAG = getClass().getSimpleName();
    Context mContext;

    @Override
    public void onCreate(Bundle icicle) {
        // Both window requests come before super.onCreate and setContentView, because Android
        // rejects requestWindowFeature once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(icicle);
        setContentView(R.layout.photowall_topuser_view);
        mContext = this;
        // Must be looked up before setUpAd, whose non-free branch hides this container.
        adLayOut = (RelativeLayout) findViewById(R.id.ad_layout);
        setUpAd();
    }


    /**
     * Runs from onResume and from the dialogs' retry buttons, so every call resolves the
     * repository and list view again and starts a new fetch.
     */
    public void initView() {
        userRepository = WhiteBoardApplication.getInstance().getTopUserRepository();
        listView = (ListView) findViewById(R.id.userList);
        getTopUsers();
    }

    public void getTopUsers() {
        if (ConnectionManager.isConnectedToInternet(mContext)) {
            showProgressDialog("Please wait...");

            SessionManager sessionManager = new SessionManager(mContext);
            // The request is queued asynchronously, and Retrofit on Android delivers these
            // callbacks on the main thread, so they may touch views and dialogs directly.
            WhiteBoardApplication.getInstance().getApiInterface().topUsers(sessionManager.getLoginApiKey()).enqueue(new Callback<GetTopUserTaskResponse>() {
                @Override
                public void onResponse(Call<GetTopUserTaskResponse> call, retrofit2.Response<GetTopUserTaskResponse> response) {
                    dismissProgressDialog();
                    if (response.isSuccessful() && response.body() != null) {
                        // Replaces the repository contents with the popular users, and
                        // setUserListData then reads the list back through the userRepository
                        // field set in initView.
                        WhiteBoardApplication.getInstance().getTopUserRepository().updateTopUserRepository(response.body().getPopular_users());
                        setUserListData();
                    } else {
                        Toast.makeText(getApplicationContext(), "Some error occurred ,please try again later ", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<GetTopUserTaskResponse> call, Throwable t) {
                    dismissProgressDialog();
                    Toast.makeText(getApplicationContext(), "Some error occurred ,please try again later ", Toast.LENGTH_SHORT).show();
                    LogUtil.d(TAG, "Request Failed: " + call.request().url());
                    // An IOException marks a transport-level failure such as no network or a
                    // timeout; any other throwable is reported as a general error and its stack
                    // trace printed.
                    if (t instanceof IOException) {
                        LogUtil.d(TAG, "Network error");
                        Toast.makeText(getApplicationContext(), "Network error, check your internet connection", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Some error occurred ,please try again later ", Toast.LENGTH_SHORT).show();
                        t.printStackTrace();
                    }
                }
            });

        } else {
            // Offline requests never reach the server; the dialog's retry button calls initView,
            // which checks connectivity again.
            messageDialog();
        }
    }


    /**
     * Builds a fresh adapter on each call and passes this activity as the row click listener, so
     * row taps arrive in onClick; the empty view is shown whenever the list has no items.
     */
    public void setUserListData() {
        usersList = userRepository.getTopUserList();
        userAdapter = new UserAdapter(this, usersList, this);
        listView.setAdapter(userAdapter);
        TextView emptyText = (TextView) findViewById(R.id.empty);
        listView.setEmptyView(emptyText);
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
    public void onClick(View v) {
        if (v.getId() == R.id.topUserLayout) {
            // The adapter must tag each row with its Integer position, which is unboxed here and
            // then used as an index into the repository's current list, so that list must match
            // what the adapter shows.
            globalPosition = (int) v.getTag();
            Intent intent = new Intent(this, SingleUserFlipActivity.class);
            intent.putExtra("ownerId", userRepository.getTopUserList().get(globalPosition).getUser_id());
            startActivity(intent);
        }
    }

    /**
     * Reuses the existing adapter instead of building a new one, so setUserListData must have run
     * first or userAdapter is still null.
     */
    public void updateUi() {
        usersList = userRepository.getTopUserList();
        userAdapter.updateList(usersList);
        userAdapter.notifyDataSetChanged();
    }


    public void displayInterstitial() {
        // Shows the ad only when it has finished loading and Settings allows interstitials at this
        // moment; otherwise the call does nothing.
        if (interstitial.isLoaded() && Settings.canShowIntrentialAd()) {
            interstitial.show();
        }
    }

    /**
     * Set up ad on the basis of Build types.
     */
    void setUpAd() {
        interstitial = new InterstitialAd(TopUserActivity.this);
        // In the free build a single AdRequest serves both the banner view and the interstitial.
        if (FlavorSettings.BUILD_TYPE == FlavorSettings.BUILD_TYPE_FREE) {
            interstitial.setAdUnitId(getString(R.string.ad_unit_id_interstitial));
            AdView mAdView = (AdView) findViewById(R.id.photowall_adView);
            AdRequest adRequest;
            // The request registers one test device so that device receives test ads.
            adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
            mAdView.loadAd(adRequest);
            interstitial.loadAd(adRequest);
        } else {
            // Paid builds hide the whole ad container, so no banner space is left on screen.
            adLayOut.setVisibility(View.GONE);
        }

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {


            }
        });
    }


    /**
     * Same dialog as messageDialog but with a generic error text; retry reruns initView and cancel
     * closes the activity.
     */
    private void messageDialogForUnExpectedError() {
        final Dialog dialog = new Dialog(TopUserActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.closeOptionsMenu();
        // Not cancelable, so back and outside taps are ignored and the user must pick one of the
        // two buttons.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.photowall_alert_dialog_box);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
        TextView txtMessage = (TextView) dialog.findViewById(R.id.txtMessage);
        txtMessage.setText("Some error occurred ,please try again later ");
        ImageView alertImage = (ImageView) dialog.findViewById(R.id.alertImage);
        alertImage.setImageDrawable(getResources().getDrawable(com.miteren.fdsdk.R.mipmap.ic_launcher));
        Button btnOk = (Button) dialog.findViewById(R.id.btn_yes);
        btnOk.setText(getString(R.string.try_again));
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initView();
                dialog.dismiss();
            }
        });

        Button btnNo = (Button) dialog.findViewById(R.id.btn_no);
        btnNo.setText(getString(R.string.cancel));
        btnNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Offline dialog: retry goes back through initView and getTopUsers, which can show this dialog
     * again while the device is still offline.
     */
    private void messageDialog() {
        final Dialog dialog = new Dialog(TopUserActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.closeOptionsMenu();
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.photowall_alert_dialog_box);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
        TextView txtMessage = (TextView) dialog.findViewById(R.id.txtMessage);
        txtMessage.setText(getString(R.string.netconnection));
        ImageView alertImage = (ImageView) dialog.findViewById(R.id.alertImage);
        alertImage.setImageDrawable(getResources().getDrawable(com.miteren.fdsdk.R.mipmap.ic_launcher));
        Button btnOk = (Button) dialog.findViewById(R.id.btn_yes);
        btnOk.setText(getString(R.string.try_again));
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initView();
                dialog.dismiss();
            }
        });

        Button btnNo = (Button) dialog.findViewById(R.id.btn_no);
        btnNo.setText(getString(R.string.cancel));
        btnNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishing the activity and dismissing the dialog together closes both the prompt
                // and the screen behind it.
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
