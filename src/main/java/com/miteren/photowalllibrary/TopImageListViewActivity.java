/*
 * Shows a list of top images and lets the user like, favorite, comment on, share or delete each
 * one, or open its owner, with banner and interstitial ads in free builds. On create and on every
 * resume, the list view is rebuilt from the application-wide top-image repository. The server is
 * queried only when that repository holds no list yet. Row controls report clicks to onClick with
 * the row position in the view's tag. Network actions send an asynchronous Retrofit call with the
 * session key, copy the returned image into the shared repositories and refresh the adapter.
 * Clicks and callbacks share the isInternet flag and the globalPosition and globalImageId fields.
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
import com.miteren.photowalllibrary.http.GetTopImagesTaskResponse;
import com.miteren.photowalllibrary.net.ConnectionManager;
import com.miteren.photowalllibrary.repository.TopImageRepository;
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
 * Serves as the click listener for every row control: the adapter is given this activity and
 * routes like, favorite, comment, owner, share and delete clicks back to onClick.
 */
public class TopImageListViewActivity extends BaseActivity implements View.OnClickListener {

    ListView listView;
    TextView headerTextView;

    ImageAdapter imageAdapter;

    Context mContext;
    /**
     * Resolves at runtime to the simple class name and is used as the log tag in every failure
     * callback.
     */
    String TAG = getClass().getSimpleName();
    List<Image> imageList;

    /**
     * Row index of the most recent click, read from the clicked view's tag and used to index the
     * repository's top-image list.
     */
    int globalPosition;
    /**
     * Id of the image most recently acted on; it is overwritten by each like, favorite, follow or
     * delete, and the delete callback reads it again when the response arrives.
     */
    int globalImageId;
    /**
     * These three hold the state read from the image just before a toggle; the request always
     * sends the inverse.
     */
    boolean isFollow = false;
    boolean isFavourite = false;
    boolean isLike = false;
    /**
     * Cached connectivity result, set only by isInternetAvailable (from onCreate and from the
     * no-network dialog's retry button); the like, favorite, share and delete clicks check this
     * flag rather than querying the network again.
     */
    boolean isInternet = false;
    TextView followText;
    TextView likeCount;
    ImageView imageFavorite;
    ImageView imageLike;
    ImageView imageDelete;
    /**
     * Application-wide repository shared with other screens, so changes made here or elsewhere are
     * seen when the list is rebuilt.
     */
    TopImageRepository imageRepository;

    private InterstitialAd interstitial;
    RelativeLayout adLayOut;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so these two calls stay
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photowall_list_view);
        // Must be assigned before isInternetAvailable, because the connectivity check and the
        // session lookups take mContext.
        mContext = this;
        // Looked up before setUpAd, which hides this layout in non-free builds.
        adLayOut = (RelativeLayout) findViewById(R.id.ad_layout);
        // When connected, this already builds the list through initView and sets isInternet to
        // true; otherwise the list is left until onResume.
        isInternetAvailable();
        setUpAd();
    }

    /**
     * Binds the views, shows the cached list at once, and then either re-shows it or starts a
     * fetch. It runs on every resume and on a successful connectivity retry, so it must tolerate
     * repeated calls; each call builds a fresh adapter.
     */
    public void initView() {
        imageRepository = WhiteBoardApplication.getInstance().getTopImageRepository();
        listView = (ListView) findViewById(R.id.photowll_list);
        headerTextView = (TextView) findViewById(R.id.imageTitle);
        headerTextView.setText(getString(R.string.top_images));
        // Runs before callTopImageService so that any cached list appears immediately; before the
        // first fetch the repository may return null, and the adapter is then given that value.
        setListViewData();
        callTopImageService();
        imageLike = (ImageView) findViewById(R.id.imageLikeFlipLayout);
        imageFavorite = (ImageView) findViewById(R.id.imageFavoriteFlipLayout);
        imageDelete = (ImageView) findViewById(R.id.deleteImage);
        likeCount = (TextView) findViewById(R.id.textLikeCount);
    }

    public void callTopImageService() {

        // Any non-null list counts as cached, even an empty one. In that case no request is made
        // and the empty view set in setListViewData is shown.
        if (imageRepository.getTopImageList() != null) {
            setListViewData();
        } else {
            getTopImages();
        }
    }

    /**
     * Fetches the top images with the stored login key and shows a progress dialog until the
     * callback runs. When offline, it shows the no-network dialog instead.
     */
    public void getTopImages() {
        if (ConnectionManager.isConnectedToInternet(mContext)) {
            showProgressDialog("Please wait...");
            SessionManager sessionManager = new SessionManager(mContext);
            String session_id = sessionManager.getLoginApiKey();
            WhiteBoardApplication.getInstance().getApiInterface().topImages(session_id).enqueue(
                    new Callback<GetTopImagesTaskResponse>() {
                        @Override
                        public void onResponse(Call<GetTopImagesTaskResponse> call, Response<GetTopImagesTaskResponse> response) {
                            dismissProgressDialog();
                            // Retrofit delivers non-2xx HTTP responses to onResponse with
                            // isSuccessful false, so server errors end up in the else branch
                            // rather than in onFailure.
                            if (response.isSuccessful() && response.body() != null) {
                                // Stores the fetched images in the shared repository first,
                                // because setListViewData reads its list from there rather than
                                // from the response.
                                WhiteBoardApplication.getInstance().getTopImageRepository().updateTopRepository(response.body().getImages());
                                setListViewData();
                            } else {
                                Toast.makeText(getApplicationContext(), "Some error occurred ,please try again later ", Toast.LENGTH_SHORT).show();
                            }
                        }


                        @Override
                        public void onFailure(Call<GetTopImagesTaskResponse> call, Throwable t) {
                            dismissProgressDialog();
                            Toast.makeText(getApplicationContext(), "Some error occurred ,please try again later ", Toast.LENGTH_SHORT).show();
                            LogUtil.d(TAG, "Request Failed: " + call.request().url());
                            // Retrofit reports transport problems such as no connection or
                            // timeouts as IOException; other throwables, such as failures while
                            // reading the response, take the else branch and are printed.
                            if (t instanceof IOException) {
                                LogUtil.d(TAG, "Network error");
                                Toast.makeText(getApplicationContext(), "Network error, check your internet connection",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "Some error occurred ,please try again later ", Toast.LENGTH_SHORT).show();
                                t.printStackTrace();
                            }
                        }
                    }
            );
        } else {
            messageDialog();
        }
    }

    /**
     * Replaces the adapter with one built from the repository's current list. Callers rely on this
     * full rebuild to show a newly fetched list, which updateUi alone does not re-read.
     */
    public void setListViewData() {
        imageList = imageRepository.getTopImageList();
        imageAdapter = new ImageAdapter(this, imageList, this,true);
        listView.setAdapter(imageAdapter);
        TextView emptyText = (TextView) findViewById(R.id.empty);
        // Lets the ListView show the layout's empty text whenever the adapter reports no rows.
        listView.setEmptyView(emptyText);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initView();
        // Refreshes the adapter that initView just created.
        updateUi();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Dispatches row-control clicks. Every branch expects the adapter to have stored the row
     * position as an Integer tag; a null or non-Integer tag makes the int cast throw.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageLikeFlipLayout:
                // A like click toggles through imageLikeFunction only when the cached flag says
                // online, otherwise it shows the no-network dialog.
                globalPosition = (int) v.getTag();
                if (isInternet) {
                    imageLikeFunction(globalPosition);
                } else {
                    messageDialog();
                }
                break;
            case R.id.imageFavoriteFlipLayout:
                globalPosition = (int) v.getTag();
                if (isInternet) {
                    imageFavoriteFunction(globalPosition);
                } else {
                    messageDialog();
                }
                break;

            case R.id.imageComment:
                globalPosition = (int) v.getTag();
                Intent imageCommentIntent = new Intent(this, CommentsViewActivity.class);
                imageCommentIntent.putExtra("FromActivity", getString(R.string.top_image_activity));
                // Reads the image id from the repository list at click time, so the position must
                // still be valid for that list.
                imageCommentIntent.putExtra("imageId", imageRepository.getTopImageList().get(globalPosition).getImage_id());
                startActivity(imageCommentIntent);
                break;
            case R.id.userInfoLayout:
                globalPosition = (int) v.getTag();
                Intent intent = new Intent(this, SingleUserFlipActivity.class);
                // Passes the owner id, not the image id, to the single-user screen.
                intent.putExtra("ownerId", imageRepository.getTopImageList().get(globalPosition).getOwner_id());
                startActivity(intent);
                break;
            case R.id.imageShare:
                globalPosition = (int) v.getTag();
                if (isInternet) {
                    shareLink(globalPosition);
                } else {
                    messageDialog();
                }
                break;

            case R.id.deleteImage:
                globalPosition = (int) v.getTag();
                if (isInternet) {
                    deleteImage(globalPosition);
                } else {
                    messageDialog();
                }
                break;
        }
    }

    /**
     * Same dialog layout as messageDialog, but with a generic error text. Its retry button calls
     * initView directly without rechecking connectivity.
     */
    private void messageDialogForUnExpectedError() {

        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.closeOptionsMenu();
        // The dialog cannot be dismissed with back, so the user must choose either retry or
        // cancel; cancel closes the whole activity.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.photowall_alert_dialog_box);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
        TextView txtMessage = (TextView) dialog.findViewById(R.id.txtMessage);
        txtMessage.setText("Some error occurred ,please try again later ");
        ImageView alertImage = (ImageView) dialog.findViewById(R.id.alertImage);
        alertImage.setImageDrawable(getResources().getDrawable(com.miteren.fdsdk.R.mipmap.ic_launcher));
        Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes);
        btn_yes.setText(getString(R.string.try_again));
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the list and, when the repository is empty, requests it again.
                initView();
                dialog.dismiss();
            }
        });
        Button btn_no = (Button) dialog.findViewById(R.id.btn_no);
        btn_no.setText(getString(R.string.cancel));
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the activity; the dialog is dismissed as well so it is not left attached to
                // a finishing window.
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();


    }

    /**
     * Toggles the like state. For example, if the image at position 3 reports isLiked() true,
     * markLike is sent false, asking the server to unlike it.
     */
    public void imageLikeFunction(int position) {
        globalImageId = imageRepository.getTopImageList().get(position).getImage_id();
        isLike = imageRepository.getTopImageList().get(position).isLiked();
        markLike(globalImageId, !isLike);
    }

    /**
     * Toggles the favourite state in the same way: the current isFavourite() value is read and its
     * inverse is sent.
     */
    public void imageFavoriteFunction(int position) {
        globalImageId = imageRepository.getTopImageList().get(position).getImage_id();
        isFavourite = imageRepository.getTopImageList().get(position).isFavourite();
        markFavorite(globalImageId, !isFavourite);
    }

    /**
     * Toggles following the image's owner, sending the owner id and the image id together with the
     * inverse of isFollow().
     */
    public void imageFollowFunction(int position) {
        int userId = imageRepository.getTopImageList().get(position).getOwner_id();
        globalImageId = imageRepository.getTopImageList().get(position).getImage_id();
        isFollow = imageRepository.getTopImageList().get(position).isFollow();
        markFollow(userId, globalImageId, !isFollow);
    }

    /**
     * Sends plain text built from the share-message string, one space and the image's share link
     * through a chooser, so the user picks the target app; no network call is made here.
     */
    public void shareLink(int position) {
        String shareLink = imageRepository.getTopImageList().get(position).getShare_link();
        String shareBody = getString(R.string.share_msg_image_link) + " " + shareLink;
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_app)));
    }

    /**
     * Deletes the image on the server, then removes it from all three shared repositories. The
     * progress dialog stays up until the callback runs.
     */
    public void deleteImage(int position) {
        globalImageId = imageRepository.getTopImageList().get(position).getImage_id();
        if (isInternet) {
            showProgressDialog("Please wait...");
            SessionManager sessionManager = new SessionManager(mContext);
            String session_id = sessionManager.getLoginApiKey();
            WhiteBoardApplication.getInstance().getApiInterface().deleteImage(session_id, globalImageId).enqueue(
                    new Callback<GetDeleteImageTaskResponse>() {
                        @Override
                        public void onResponse(Call<GetDeleteImageTaskResponse> call, Response<GetDeleteImageTaskResponse> response) {
                            dismissProgressDialog();
                            if (response.isSuccessful() && response.body() != null) {
                                Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                // globalImageId is read again here, when the response arrives, so
                                // it holds whatever id the latest action stored.
                                WhiteBoardApplication.getInstance().getImageRepository().deleteImage(globalImageId);
                                WhiteBoardApplication.getInstance().getTopImageRepository().deleteImage(globalImageId);
                                WhiteBoardApplication.getInstance().getSingleUserRepository().deleteImage(globalImageId);
                                // Only notifies the current adapter; the list it holds is not
                                // re-read from the repository.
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
                            if (t instanceof IOException) {
                                LogUtil.d(TAG, "Network error");
                                Toast.makeText(getApplicationContext(), "Network error, check your internet connection",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "Some error occurred ,please try again later ", Toast.LENGTH_SHORT).show();
                                t.printStackTrace();
                            }
                        }
                    }
            );
        } else {
            messageDialog();
        }
    }

    /**
     * Sends the new like state for the given id; the int image id widens to long. Unlike the other
     * actions, this one re-queries connectivity rather than using isInternet.
     */
    public void markLike(long id, boolean boolIsLiked) {

        if (ConnectionManager.isConnectedToInternet(mContext)) {
            showProgressDialog("Please wait...");
            SessionManager sessionManager = new SessionManager(mContext);
            String session_id = sessionManager.getLoginApiKey();
            WhiteBoardApplication.getInstance().getApiInterface().likeImage(session_id, id, boolIsLiked).enqueue(
                    new Callback<GetLikeTaskResponse>() {
                        @Override
                        public void onResponse(Call<GetLikeTaskResponse> call, Response<GetLikeTaskResponse> response) {
                            dismissProgressDialog();
                            if (response.isSuccessful() && response.body() != null) {
                                // The server returns the updated image, which replaces the cached
                                // copy in the general, top and single-user repositories so every
                                // screen shows the same like count.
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
                            Toast.makeText(getApplicationContext(), "Some error occurred ,please try again later ", Toast.LENGTH_SHORT).show();
                            LogUtil.d(TAG, "Request Failed: " + call.request().url());
                            if (t instanceof IOException) {
                                LogUtil.d(TAG, "Network error");
                                Toast.makeText(getApplicationContext(), "Network error, check your internet connection",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "Some error occurred ,please try again later ", Toast.LENGTH_SHORT).show();
                                t.printStackTrace();
                            }

                        }
                    }
            );
        } else {
            messageDialog();
        }
    }

    /**
     * Sends the new favourite state, shows the server's message on success and copies the returned
     * image into the three repositories.
     */
    public void markFavorite(int id, boolean boolFavourite) {
        if (isInternet) {
            showProgressDialog("Please wait...");
            SessionManager sessionManager = new SessionManager(mContext);
            String session_id = sessionManager.getLoginApiKey();
            WhiteBoardApplication.getInstance().getApiInterface().favoriteImage(session_id, id, boolFavourite).enqueue(
                    new Callback<GetFavoriteTaskResponse>() {
                        @Override
                        public void onResponse(Call<GetFavoriteTaskResponse> call, Response<GetFavoriteTaskResponse> response) {
                            dismissProgressDialog();
                            // A missing body is handled as a failure, so getMessage and getImage
                            // are only reached with a body present.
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
                                Toast.makeText(getApplicationContext(), "Network error, check your internet connection",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "Some error occurred ,please try again later ", Toast.LENGTH_SHORT).show();
                                t.printStackTrace();
                            }
                        }
                    }
            );
        } else {
            messageDialog();
        }
    }

    /**
     * Sends the follow state for the owner id, passing the image id along, and shows the server's
     * message on success.
     */
    public void markFollow(int id, int image_id, boolean boolFollow) {
        if (isInternet) {
            showProgressDialog("Please wait...");
            SessionManager sessionManager = new SessionManager(mContext);
            String session_id = sessionManager.getLoginApiKey();
            WhiteBoardApplication.getInstance().getApiInterface().follow(session_id, id, image_id, boolFollow).enqueue(
                    new Callback<GetFollowTaskResponse>() {
                        @Override
                        public void onResponse(Call<GetFollowTaskResponse> call, Response<GetFollowTaskResponse> response) {
                            dismissProgressDialog();
                            if (response.isSuccessful() && response.body() != null) {
                                Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                WhiteBoardApplication.getInstance().getImageRepository().addOrUpdateImage(response.body().getImage());
                                // Only the general and top repositories are updated here; the
                                // single-user repository is not touched by this callback.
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
                                Toast.makeText(getApplicationContext(), "Network error, check your internet connection",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "Some error occurred ,please try again later ", Toast.LENGTH_SHORT).show();
                                t.printStackTrace();
                            }
                        }
                    }
            );
        } else {
            messageDialog();
        }
    }

    /**
     * Redraws from the adapter's current list. It must run after initView has created
     * imageAdapter, which both onResume and every callback satisfy.
     */
    public void updateUi() {
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Non-cancelable no-network dialog. Retry re-runs the connectivity check, which rebuilds the
     * list when online, but does not repeat the action that failed; cancel finishes the activity.
     */
    private void messageDialog() {

        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.closeOptionsMenu();
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.photowall_alert_dialog_box);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
        TextView txtMessage = (TextView) dialog.findViewById(R.id.txtMessage);
        txtMessage.setText(getString(R.string.netconnection));
        ImageView alertImage = (ImageView) dialog.findViewById(R.id.alertImage);
        alertImage.setImageDrawable(getResources().getDrawable(com.miteren.fdsdk.R.mipmap.ic_launcher));
        Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes);
        btn_yes.setText(getString(R.string.try_again));
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Updates isInternet, so a later click can succeed once the connection is back.
                isInternetAvailable();
                dialog.dismiss();
            }
        });
        Button btn_no = (Button) dialog.findViewById(R.id.btn_no);
        btn_no.setText(getString(R.string.cancel));
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Refreshes the cached flag and builds the list only when connected; initView runs before the
     * flag is set.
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
     * Shows the interstitial only when one has finished loading and the app settings allow it;
     * otherwise it does nothing.
     */
    public void displayInterstitial() {
        // If Ads are loaded, show Interstitial else show nothing.
        if (interstitial.isLoaded()) {
            if (Settings.canShowIntrentialAd()){
                interstitial.show();
            }
        }
    }

    /**
     * Creates the interstitial in every build so displayInterstitial can always query it. Only
     * free builds set an ad unit and load both the banner and the interstitial.
     */
    void setUpAd(){
        interstitial = new InterstitialAd(this);
        if (FlavorSettings.BUILD_TYPE == FlavorSettings.BUILD_TYPE_FREE) {
            interstitial.setAdUnitId(getString(R.string.ad_unit_id_interstitial));
            AdView adView = (AdView) findViewById(R.id.photowall_adView);
            // The same request is used for the banner and for the interstitial below.
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
            adView.loadAd(adRequest);
            interstitial.loadAd(adRequest);
        }else{
            // Paid builds hide the whole ad area, so the banner takes no space and no ad is
            // requested.
            adLayOut.setVisibility(View.GONE);
        }
        // The listener leaves onAdLoaded empty, so loading an ad has no visible effect until
        // displayInterstitial is called.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
        });
    }
}
