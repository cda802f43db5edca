/*
 * Shows the user's favourite images in a list and lets them like, favourite, share, delete,
 * comment on, or open the owner of each one. onCreate checks connectivity through
 * isInternetAvailable, which builds the list from the shared image repository only when a
 * connection is found, and then sets up ads. Row buttons route through onClick, which reads the
 * row position from the view tag and calls a helper that sends a Retrofit request. Each success
 * callback writes the result into the application's repositories and calls updateUi to refresh the
 * adapter from the favourite list. The fields globalPosition and globalImageId carry the chosen
 * row and image between onClick, the helpers and the callbacks, while isInternet decides whether
 * an action is sent or a retry dialog appears instead.
 */
package com.miteren.photowalllibrary;

import air.fourdWhiteboard.debug.R;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.miteren.photowalllibrary.adapter.ImageAdapter;
import com.miteren.photowalllibrary.core.BaseActivity;
import com.miteren.photowalllibrary.dataModule.Image;
import com.miteren.photowalllibrary.http.GetDeleteImageTaskResponse;
import com.miteren.photowalllibrary.http.GetFavoriteTaskResponse;
import com.miteren.photowalllibrary.http.GetFollowTaskResponse;
import com.miteren.photowalllibrary.http.GetLikeTaskResponse;
import com.miteren.photowalllibrary.net.ConnectionManager;
import com.miteren.photowalllibrary.repository.ImageRepository;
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
import retrofit2.Response;

import settings.FlavorSettings;

/**
 * This activity is passed to ImageAdapter and also serves as the click listener, so the row
 * buttons listed in onClick are handled here.
 */
public class FavoriteImageActivity extends BaseActivity implements View.OnClickListener {
    String TAG = getClass().getSimpleName();
    Context mContext;
    List<Image> imageList;

    ImageRepository imageRepository;

    ImageAdapter imageAdapter;
    ListView listView;
    InterstitialAd interstitial;
    RelativeLayout adLayOut;

    /**
     * These hold the current state of the image last acted on, read just before its toggle
     * request, and each request sends the negation of that state.
     */
    boolean isFollow = false, isFavourite = false, isLike = false;
    /**
     * Only isInternetAvailable sets this flag; while it is false, the network actions show the
     * retry dialog instead of sending a request.
     */
    boolean isInternet = false;
    ImageView imageLike, imageFavorite, imageDelete;
    TextView likeCount, followText;

    /**
     * Shared between onClick, the action helpers and the request callbacks. deleteImage's callback
     * reads globalImageId when the response arrives, so it must still name the image being deleted
     * at that point.
     */
    int globalPosition, globalImageId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before setContentView adds content, or Android
        // throws; the fullscreen flag hides the status bar.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photowall_favourite_view);
        mContext = this;
        // initView runs only when a connection is found, so setUpAd's adLayOut is looked up here
        // as well.
        isInternetAvailable();
        adLayOut = (RelativeLayout) findViewById(R.id.ad_layout);
        setUpAd();
    }

    /**
     * Builds the list from the favourite images held by the application's ImageRepository and
     * caches the row action views; it runs again each time isInternetAvailable finds a connection,
     * which replaces the adapter.
     */
    public void initView() {
        imageRepository = WhiteBoardApplication.getInstance().getImageRepository();

        listView = (ListView) findViewById(R.id.photowll_list);
        adLayOut = (RelativeLayout) findViewById(R.id.ad_layout);
        imageList = imageRepository.getFavouriteImageList();
        imageAdapter = new ImageAdapter(this, imageList, this, true);
        listView.setAdapter(imageAdapter);
        TextView emptyText = (TextView) findViewById(R.id.empty);
        // When the favourite list is empty, the ListView hides itself and shows this text instead.
        listView.setEmptyView(emptyText);


        imageLike = (ImageView) findViewById(R.id.imageLikeFlipLayout);
        imageFavorite = (ImageView) findViewById(R.id.imageFavoriteFlipLayout);

        imageDelete = (ImageView) findViewById(R.id.deleteImage);
        likeCount = (TextView) findViewById(R.id.textLikeCount);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the list when returning from another screen, picking up changes made there to
        // the shared repository; before initView has run, updateUi returns without doing anything.
        updateUi();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onClick(View view) {
        // Every case reads the row position from the view tag, so each button needs an Integer
        // tag. A missing tag fails on unboxing, and any other type fails the cast.
        switch (view.getId()) {
            // Comments and the owner profile open another activity without the connection check,
            // passing the image id or owner id found by position in the current favourite list.
            case R.id.imageComment:
                globalPosition = (int) view.getTag();
                Intent i = new Intent(FavoriteImageActivity.this, CommentsViewActivity.class);
                i.putExtra("FromActivity", getString(R.string.favourite_activity));
                i.putExtra("imageId", imageRepository.getFavouriteImageList().get(globalPosition).getImage_id());
                startActivity(i);
                break;
            case R.id.imageLikeFlipLayout:
                globalPosition = (int) view.getTag();
                if (isInternet)
                    imageLikeFunction(globalPosition);
                else
                    messageDialog();
                break;
            case R.id.imageFavoriteFlipLayout:
                globalPosition = (int) view.getTag();
                if (isInternet)
                    imageFavoriteFunction(globalPosition);
                else
                    messageDialog();
                break;
            case R.id.imageShare:
                globalPosition = (int) view.getTag();
                if (isInternet)
                    shareLink(globalPosition);
                else
                    messageDialog();
                break;
            case R.id.userInfoLayout:
                globalPosition = (int) view.getTag();
                Intent intent = new Intent(FavoriteImageActivity.this, SingleUserFlipActivity.class);
                intent.putExtra("ownerId", imageRepository.getFavouriteImageList().get(globalPosition).getOwner_id());
                startActivity(intent);
                break;
            case R.id.deleteImage:
                globalPosition = (int) view.getTag();
                if (isInternet)
                    deleteImage(globalPosition);
                else
                    messageDialog();
                break;

        }
    }

    /**
     * Sends the opposite of the current like state: for an image whose isLiked() is true, markLike
     * receives false and the server is asked to remove the like.
     */
    public void imageLikeFunction(int position) {
        globalImageId = imageRepository.getFavouriteImageList().get(position).getImage_id();
        isLike = imageRepository.getFavouriteImageList().get(position).isLiked();
        markLike(globalImageId, !isLike);
    }

    /**
     * The same toggle for favourites. Unmarking an image asks the server to drop it, and updateUi
     * then reloads whatever favourite list the repository returns.
     */
    public void imageFavoriteFunction(int position) {
        globalImageId = imageRepository.getFavouriteImageList().get(position).getImage_id();
        isFavourite = imageRepository.getFavouriteImageList().get(position).isFavourite();
        markFavorite(globalImageId, !isFavourite);
    }

    /**
     * Looks up both the owner and the image at the position and requests the opposite of the
     * image's current follow flag.
     */
    public void imageFollowFunction(int position) {
        int ownerId = imageRepository.getFavouriteImageList().get(position).getOwner_id();
        globalImageId = imageRepository.getFavouriteImageList().get(position).getImage_id();
        isFollow = imageRepository.getFavouriteImageList().get(position).isFollow();
        markFollow(ownerId, globalImageId, !isFollow);
    }

    /*
   *  Share the image link
   * */
    public void shareLink(int position) {
        // The share text is the localized prefix, a space, then the link, sent as plain text
        // through a system chooser so the user picks the target app.
        String link = imageRepository.getFavouriteImageList().get(position).getShare_link();
        String message = getString(R.string.share_msg_image_link) + " " + link;
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_app)));
    }

    /*
    *   Delete Image function
    *
    * */
    public void deleteImage(int position) {
        // The id is captured before the request because the callback removes the image by id from
        // the repositories, and after the list changes the row position could point at a different
        // image.
        globalImageId = imageRepository.getFavouriteImageList().get(position).getImage_id();
        // This repeats the connection test in onClick, so a direct call is gated as well.
        if (isInternet) {
            showProgressDialog("Please wait...");
            SessionManager sessionManager = new SessionManager(mContext);
            WhiteBoardApplication.getInstance().getApiInterface()
                    .deleteImage(sessionManager.getLoginApiKey(), globalImageId)
                    .enqueue(new Callback<GetDeleteImageTaskResponse>() {
                        @Override
                        public void onResponse(Call<GetDeleteImageTaskResponse> call,
                                               Response<GetDeleteImageTaskResponse> response) {
                            dismissProgressDialog();
                            // Success means a 2xx status with a non-null body. Anything else,
                            // including an error status, only shows the failure toast and leaves
                            // the repositories untouched.
                            if (response.isSuccessful() && response.body() != null) {
                                Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                // The image is dropped from the main, top and single-user
                                // repositories so other screens stop showing it, and then the list
                                // is reloaded.
                                WhiteBoardApplication.getInstance().getImageRepository().deleteImage(globalImageId);
                                WhiteBoardApplication.getInstance().getTopImageRepository().deleteImage(globalImageId);
                                WhiteBoardApplication.getInstance().getSingleUserRepository().deleteImage(globalImageId);
                                updateUi();
                            } else {
                                Toast.makeText(mContext, "Failed to delete image", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<GetDeleteImageTaskResponse> call, Throwable t) {
                            dismissProgressDialog();
                            Toast.makeText(mContext, "Failed to delete image", Toast.LENGTH_SHORT).show();
                            LogUtil.d(TAG, "Request Failed: " + call.request().url());
                            // Retrofit reports connection and I/O problems as IOException. Other
                            // throwables, such as response conversion errors, get the generic
                            // message and a stack trace.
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
            messageDialog();
        }
    }


    /**
     * Unlike the other actions, this one checks connectivity afresh through ConnectionManager
     * instead of the cached isInternet flag. The id is a long, so the int image id from
     * imageLikeFunction is widened.
     */
    public void markLike(long id, boolean mode) {
        if (ConnectionManager.isConnectedToInternet(mContext)) {
            showProgressDialog("Please wait...");
            final SessionManager sessionManager = new SessionManager(mContext);
            WhiteBoardApplication.getInstance().getApiInterface()
                    .likeImage(sessionManager.getLoginApiKey(), id, mode)
                    .enqueue(new Callback<GetLikeTaskResponse>() {
                        @Override
                        public void onResponse(Call<GetLikeTaskResponse> call, Response<GetLikeTaskResponse> response) {
                            dismissProgressDialog();
                            if (response.isSuccessful() && response.body() != null) {

                                // The server returns the updated image, which replaces or inserts
                                // the copy in each repository so like counts and flags match on
                                // every screen.
                                WhiteBoardApplication.getInstance().getImageRepository().addOrUpdateImage(response.body().getImage());
                                WhiteBoardApplication.getInstance().getTopImageRepository().addOrUpdateTopImage(response.body().getImage());
                                WhiteBoardApplication.getInstance().getSingleUserRepository().addOrUpdateImage(response.body().getImage());

                                updateUi();


                            } else {
                                Toast.makeText(getApplicationContext(), "Some error occurred ,please try again later ", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<GetLikeTaskResponse> call, Throwable t) {
                            dismissProgressDialog();
                            LogUtil.d(TAG, "Request Failed: " + call.request().url());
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
            messageDialog();
        }

    }


    /**
     * A mode of true asks the server to mark the image as a favourite and false to unmark it. On
     * success the server's message is shown and the returned image is stored the same way markLike
     * does.
     */
    public void markFavorite(int id, boolean mode) {

        if (isInternet) {
            showProgressDialog("Please wait...");
            SessionManager sessionManager = new SessionManager(mContext);
            WhiteBoardApplication.getInstance().getApiInterface()
                    .favoriteImage(sessionManager.getLoginApiKey(), id, mode)
                    .enqueue(new Callback<GetFavoriteTaskResponse>() {
                        @Override
                        public void onResponse(Call<GetFavoriteTaskResponse> call, Response<GetFavoriteTaskResponse> response) {
                            dismissProgressDialog();
                            if (response.isSuccessful() && response.body() != null) {
                                Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                WhiteBoardApplication.getInstance().getImageRepository().addOrUpdateImage(response.body().getImage());
                                WhiteBoardApplication.getInstance().getTopImageRepository().addOrUpdateTopImage(response.body().getImage());
                                WhiteBoardApplication.getInstance().getSingleUserRepository().addOrUpdateImage(response.body().getImage());
                                updateUi();
                            } else {
                                Toast.makeText(mContext, "Failed to mark image", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<GetFavoriteTaskResponse> call, Throwable t) {
                            dismissProgressDialog();
                            Toast.makeText(mContext, "Failed to mark image", Toast.LENGTH_SHORT).show();
                            LogUtil.d(TAG, "Request Failed: " + call.request().url());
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
            messageDialog();
        }

    }


    /*
  *  Function for activate follow and unfollow
  * */
    public void markFollow(int owner, int id, boolean status) {

        // Sends the owner id, the image id and the wanted follow state. On success the returned
        // image updates only the main and top repositories, not the single-user one.
        if (isInternet) {
            showProgressDialog("Please wait...");
            SessionManager sessionManager = new SessionManager(mContext);
            WhiteBoardApplication.getInstance().getApiInterface()
                    .follow(sessionManager.getLoginApiKey(), owner, id, status)
                    .enqueue(new Callback<GetFollowTaskResponse>() {
                        @Override
                        public void onResponse(Call<GetFollowTaskResponse> call, Response<GetFollowTaskResponse> response) {
                            dismissProgressDialog();
                            if (response.isSuccessful() && response.body() != null) {
                                Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                WhiteBoardApplication.getInstance().getImageRepository().addOrUpdateImage(response.body().getImage());
                                WhiteBoardApplication.getInstance().getTopImageRepository().addOrUpdateTopImage(response.body().getImage());
                                updateUi();
                            } else {
                                Toast.makeText(mContext, "Failed to mark follow", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<GetFollowTaskResponse> call, Throwable t) {
                            dismissProgressDialog();
                            Toast.makeText(mContext, "Failed to mark follow", Toast.LENGTH_SHORT).show();
                            LogUtil.d(TAG, "Request Failed: " + call.request().url());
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
            messageDialog();
        }
    }


    /**
     * Reloads the favourite list from the repository and hands it to the adapter, so any add,
     * update or delete made by a callback shows up without rebuilding the views.
     */
    public void updateUi() {
        // Views are only set up once a connection was found
        if (imageRepository == null || imageAdapter == null)
            return;
        imageList = imageRepository.getFavouriteImageList();
        imageAdapter.updateList(imageList);
        imageAdapter.notifyDataSetChanged();
    }

    private void messageDialog() {
        final Dialog dialog = new Dialog(FavoriteImageActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.closeOptionsMenu();
        // The dialog cannot be cancelled: back presses and outside taps do nothing, so the user
        // must either retry or leave the screen.
        dialog.setCancelable(false);
        // A transparent window background lets only the custom layout's own shape show; if this
        // fails, the error is printed and the dialog still opens.
        try {
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setContentView(R.layout.photowall_alert_dialog_box);

        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
        TextView txtMessage = (TextView) dialog.findViewById(R.id.txtMessage);
        txtMessage.setText(getString(R.string.netconnection));

        ImageView alertImage = (ImageView) dialog.findViewById(R.id.alertImage);
        alertImage.setImageDrawable(getResources().getDrawable(
                com.miteren.fdsdk.R.mipmap.ic_launcher));

        Button btnYes = (Button) dialog.findViewById(R.id.btn_yes);
        btnYes.setText(getString(R.string.try_again));
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry re-checks the connection and, if a connection is found, rebuilds the list;
                // it does not repeat the action that was tapped.
                isInternetAvailable();
                dialog.dismiss();
            }
        });
        Button btnNo = (Button) dialog.findViewById(R.id.btn_no);
        btnNo.setText(getString(R.string.cancel));
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the whole activity, not just the dialog.
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The flag is set after initView, so it only turns true once the views and repository are in
     * place.
     */
    public void isInternetAvailable() {

        if (ConnectionManager.isConnectedToInternet(mContext)) {
            initView();
            isInternet = true;
        } else {
            isInternet = false;
        }
    }

    /**
     * Shows the interstitial only when it has finished loading and Settings allows an interstitial
     * at this time; otherwise the call does nothing.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded() && Settings.canShowIntrentialAd()) {
            interstitial.show();
        }
    }

    /**
     * Free builds load the banner and the interstitial with one shared AdRequest. Other builds
     * hide the ad layout, which relies on adLayOut already being looked up in onCreate.
     */
    void setUpAd() {
        // The interstitial is created in every build, so displayInterstitial can call isLoaded
        // without a null check; in non-free builds it is given no ad unit and no request.
        interstitial = new InterstitialAd(this);
        if (FlavorSettings.BUILD_TYPE == FlavorSettings.BUILD_TYPE_FREE) {
            interstitial.setAdUnitId(getString(R.string.ad_unit_id_interstitial));
            AdView adView = (AdView) this.findViewById(R.id.photowall_adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("YOUR_TEST_DEVICE_ID")
                    .build();
            adView.loadAd(adRequest);
            interstitial.loadAd(adRequest);
        } else
            adLayOut.setVisibility(View.GONE);

        // The listener's onAdLoaded does nothing; loading state is read only through isLoaded in
        // displayInterstitial.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
        });
    }


}
