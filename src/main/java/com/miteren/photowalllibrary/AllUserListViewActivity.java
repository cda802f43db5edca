/*
 * Shows the shared, paged list of images from the application's image repository in a full-screen
 * list, with banner and interstitial ads in free builds. Row controls and the show-more button
 * report clicks to the single onClick handler, which reads the row position from the view tag and
 * either opens another screen or starts a request through the application's API interface. Each
 * successful request writes its result back into the app-wide repositories and then calls
 * updateUi, which refreshes the adapter and decides whether the show-more button is visible. The
 * fields globalPosition and globalImageId are set before a request starts and are read again when
 * it completes.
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
import android.widget.AbsListView;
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
import com.miteren.photowalllibrary.http.GetAllImagesTaskResponse;
import com.miteren.photowalllibrary.http.GetDeleteImageTaskResponse;
import com.miteren.photowalllibrary.http.GetFavoriteTaskResponse;
import com.miteren.photowalllibrary.http.GetFollowTaskResponse;
import com.miteren.photowalllibrary.http.GetLikeTaskResponse;
import com.miteren.photowalllibrary.net.ConnectionManager;
import com.miteren.photowalllibrary.repository.ImageRepository;
import com.miteren.photowalllibrary.session.SessionManager;
import com.miteren.whiteboard.WhiteBoardApplication;
import com.miteren.whiteboard.setting.Global;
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
 * Acts as its own click listener and passes itself to ImageAdapter, so clicks on row controls come
 * back to onClick here.
 */
public class AllUserListViewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tag used by LogUtil in every request failure callback.
     */
    String TAG = this.getClass().getSimpleName();
    Context mContext;
    ImageAdapter imageAdapter;
    /**
     * Given to the adapter once in initView. updateUi only calls notifyDataSetChanged, so new data
     * appears only if the repository changes the list instance it returned here.
     */
    List<Image> imageList;
    ImageView imageLike;
    ImageView imageFavorite;
    ImageView imageDelete;
    RelativeLayout rvShowMore;
    ImageRepository imageRepository;
    ListView listView;
    TextView likeCount;
    TextView followText;
    /**
     * Hold the flag state read just before a toggle request; each action method sends the inverse
     * of the stored value.
     */
    boolean isFollow = false;
    boolean isFavourite = false;
    boolean isLike = false;
    /**
     * Overwritten by every row click that carries a position tag; it indexes getAllImageList as
     * that list stands at click time.
     */
    int globalPosition;
    /**
     * The delete callback reads this field when the response arrives, so it holds whichever id the
     * most recent action method set by then.
     */
    int globalImageId;
    RelativeLayout ad_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature and the fullscreen flag are set before setContentView, because a
        // window feature must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photowall_list_view);
        mContext = this;
        // Looked up before setUpAd, because non-free builds hide this layout there.
        ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
        // initView must run before updateUi can be used, since updateUi needs imageAdapter and
        // rvShowMore; onResume comes after onCreate, so that order holds.
        initView();
        setUpAd();
    }

    public void initView() {
        // Taken from the application singleton, so the list and paging URLs are shared with other
        // screens that use the same repository.
        imageRepository = WhiteBoardApplication.getInstance().getImageRepository();
        listView = (ListView) findViewById(R.id.photowll_list);
        rvShowMore = (RelativeLayout) findViewById(R.id.showMore);
        // Starts hidden; the scroll listener and updateUi decide later whether it shows.
        rvShowMore.setVisibility(View.GONE);
        imageList = imageRepository.getAllImageList();
        imageAdapter = new ImageAdapter(AllUserListViewActivity.this, imageList, this, true);
        listView.setAdapter(imageAdapter);
        TextView emptyView = (TextView) findViewById(R.id.empty);
        listView.setEmptyView(emptyView);
        // Restores the scroll position from the global index kept in Global.
        listView.setSelection(Global.GlobalPosition);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            // Show the "show more" button only when the list end is reached and a next page exists
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // True only when the last row is visible, e.g. first 3 + visible 5 == total 8. An
                // empty list gives 0 + 0 == 0, so visibility then depends only on the next URL.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    // A null or empty next URL means the server reported no further page.
                    if (imageRepository.getNextUrl() != null && !imageRepository.getNextUrl().equals("")) {
                        rvShowMore.setVisibility(View.VISIBLE);
                    } else {
                        rvShowMore.setVisibility(View.GONE);
                    }
                } else {
                    rvShowMore.setVisibility(View.GONE);
                }
            }

        });
        imageLike = (ImageView) findViewById(R.id.imageLikeFlipLayout);
        imageFavorite = (ImageView) findViewById(R.id.imageFavoriteFlipLayout);
        imageDelete = (ImageView) findViewById(R.id.deleteImage);
        likeCount = (TextView) findViewById(R.id.textLikeCount);
        // Only the show-more button is registered here; the other ids handled in onClick are not
        // registered in this method.
        rvShowMore.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the activity returns to the foreground, so changes made to the shared
        // repository while it was paused are shown.
        updateUi();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Row controls must carry their list position as an Integer tag; the (int) cast in each
        // case depends on that tag being present.
        switch (v.getId()) {
            case R.id.userInfoLayout:
                globalPosition = (int) v.getTag();
                Intent singleUserViewIntent = new Intent(this, SingleUserFlipActivity.class);
                // Only the owner id of the clicked image is passed to the single-user screen.
                singleUserViewIntent.putExtra("ownerId", imageRepository.getAllImageList().get(globalPosition).getOwner_id());
                startActivity(singleUserViewIntent);
                break;
            case R.id.imageShare:
                globalPosition = (int) v.getTag();
                // Sharing sends no request of its own, but it is still gated on connectivity like
                // the server actions.
                if (ConnectionManager.isConnectedToInternet(mContext)) {
                    shareLink(globalPosition);
                } else {
                    messageDialog();
                }
                break;
            case R.id.imageFavoriteFlipLayout:
                globalPosition = (int) v.getTag();
                if (ConnectionManager.isConnectedToInternet(mContext)) {
                    imageFavoriteFunction(globalPosition);
                } else {
                    messageDialog();
                }
                break;
            case R.id.imageLikeFlipLayout:
                globalPosition = (int) v.getTag();
                if (ConnectionManager.isConnectedToInternet(mContext)) {
                    imageLikeFunction(globalPosition);
                } else {
                    messageDialog();
                }
                break;
            case R.id.imageComment:
                globalPosition = (int) v.getTag();
                Intent imageCommentIntent = new Intent(this, CommentsViewActivity.class);
                // The caller name comes from a string resource, so the comments screen can tell
                // which list opened it.
                imageCommentIntent.putExtra("FromActivity", getString(R.string.all_list_activity));
                imageCommentIntent.putExtra("imageId", imageRepository.getAllImageList().get(globalPosition).getImage_id());
                startActivity(imageCommentIntent);
                break;
            case R.id.deleteImage:
                globalPosition = (int) v.getTag();
                if (ConnectionManager.isConnectedToInternet(mContext)) {
                    deleteImage(globalPosition);
                } else {
                    messageDialog();
                }
                break;
            case R.id.showMore:
                // The button is visible only when the next URL is non-empty, so this normally
                // receives a real page URL.
                getAllImagesFromUrl(imageRepository.getNextUrl());
                break;
        }
    }

    /**
     * Requests the page at the given URL with the stored login key. On success it hands the images
     * to updateImageRepository, then stores the next and previous page URLs before refreshing, so
     * updateUi sees the new next URL.
     */
    public void getAllImagesFromUrl(String Url) {
        if (ConnectionManager.isConnectedToInternet(mContext)) {
            showProgressDialog("Please wait...");
            SessionManager sessionManager = new SessionManager(mContext);
            WhiteBoardApplication.getInstance().getApiInterface().getAllImagesFromUrl(sessionManager.getLoginApiKey(), Url).enqueue(new Callback<GetAllImagesTaskResponse>() {

                @Override
                public void onResponse(Call<GetAllImagesTaskResponse> call, Response<GetAllImagesTaskResponse> response) {
                    // The progress dialog is dismissed first in both the success and the error
                    // branch, so it does not stay on screen.
                    dismissProgressDialog();
                    // A non-2xx status or an empty body leaves the repository and the paging URLs
                    // unchanged.
                    if (response.isSuccessful() && response.body() != null) {
                        WhiteBoardApplication.getInstance().getImageRepository().updateImageRepository(response.body().getImages());
                        // When the server sends no next URL, updateUi hides the show-more button
                        // and paging stops.
                        WhiteBoardApplication.getInstance().getImageRepository().setNextUrl(response.body().getNext_url());
                        WhiteBoardApplication.getInstance().getImageRepository().setPrevUrl(response.body().getPrev_url());
                        updateUi();
                    } else {
                        Toast.makeText(getApplicationContext(), "Some error occurred ,please try again later ", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<GetAllImagesTaskResponse> call, Throwable t) {
                    dismissProgressDialog();
                    Toast.makeText(getApplicationContext(), "Some error occurred ,please try again later ", Toast.LENGTH_SHORT).show();
                    // Logs the request URL. An IOException is treated as a connectivity problem;
                    // any other throwable also has its stack trace printed.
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
     * Reads the current liked flag of the image at the clicked position and asks the server for
     * the opposite. For example, liked == true sends markLike(id, false).
     */
    public void imageLikeFunction(int positionOfClickedView) {
        int imageId = 0;
        imageId = imageRepository.getAllImageList().get(positionOfClickedView).getImage_id();
        globalImageId = imageId;
        isLike = imageRepository.getAllImageList().get(positionOfClickedView).isLiked();
        // The int id widens to the long parameter of markLike.
        markLike(imageId, !isLike);
    }

    /**
     * Same toggle pattern as likes: the current favourite flag is read and its inverse is sent.
     */
    public void imageFavoriteFunction(int positionOfClickedView) {
        int imageId = 0;
        imageId = imageRepository.getAllImageList().get(positionOfClickedView).getImage_id();
        globalImageId = imageId;
        isFavourite = imageRepository.getAllImageList().get(positionOfClickedView).isFavourite();
        markFavorite(imageId, !isFavourite);
    }

    /**
     * Follow needs both the owner id and the image id; the current follow flag is inverted before
     * sending.
     */
    public void imageFollowFunction(int positionOfClickedView) {
        int owner_id = 0;
        int imageId = 0;
        owner_id = imageRepository.getAllImageList().get(positionOfClickedView).getOwner_id();
        imageId = imageRepository.getAllImageList().get(positionOfClickedView).getImage_id();
        globalImageId = imageId;
        isFollow = imageRepository.getAllImageList().get(positionOfClickedView).isFollow();
        markFollow(owner_id, imageId, !isFollow);
    }

    /**
     * Builds the text "<share message> <link>" and opens the system chooser, so the user can pick
     * any app that accepts plain-text ACTION_SEND.
     */
    public void shareLink(int positionOfClickedView) {
        String shareLink = imageRepository.getAllImageList().get(positionOfClickedView).getShare_link();
        String msgStr = getString(R.string.share_msg_image_link) + " " + shareLink;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, msgStr);
        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_app)));
    }

    /**
     * Records the image id in globalImageId before checking connectivity, then sends the delete
     * request with the login key.
     */
    public void deleteImage(int positionOfClickedView) {
        int imageId = 0;
        imageId = imageRepository.getAllImageList().get(positionOfClickedView).getImage_id();
        globalImageId = imageId;
        if (ConnectionManager.isConnectedToInternet(mContext)) {
            showProgressDialog("Please wait...");
            SessionManager sessionManager = new SessionManager(mContext);
            WhiteBoardApplication.getInstance().getApiInterface().deleteImage(sessionManager.getLoginApiKey(), imageId).enqueue(new Callback<GetDeleteImageTaskResponse>() {

                @Override
                public void onResponse(Call<GetDeleteImageTaskResponse> call, Response<GetDeleteImageTaskResponse> response) {
                    dismissProgressDialog();
                    if (response.isSuccessful() && response.body() != null) {
                        Toast.makeText(mContext, response.body().getMessage() + "", Toast.LENGTH_SHORT).show();
                        // Removes the id from all three repositories, so the other screens do not
                        // keep showing the deleted image.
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
     * Sends the desired like state rather than a toggle command. The updated image returned by the
     * server replaces the local copies.
     */
    public void markLike(long image_id, boolean isLike) {
        if (ConnectionManager.isConnectedToInternet(mContext)) {
            showProgressDialog("Please wait...");
            SessionManager sessionManager = new SessionManager(mContext);
            WhiteBoardApplication.getInstance().getApiInterface().likeImage(sessionManager.getLoginApiKey(), image_id,
                    isLike).enqueue(new Callback<GetLikeTaskResponse>() {

                @Override
                public void onResponse(Call<GetLikeTaskResponse> call, Response<GetLikeTaskResponse> response) {
                    dismissProgressDialog();
                    if (response.isSuccessful() && response.body() != null) {
                        // Writes the returned image into the main, top and single-user
                        // repositories, so every list shows the same like state and count.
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
     * Favourite counterpart of markLike. It also shows the server's message, with + "" turning a
     * null message into the text "null" instead of failing.
     */
    public void markFavorite(int imageId, boolean isFavorite) {
        if (ConnectionManager.isConnectedToInternet(mContext)) {
            showProgressDialog("Please wait...");
            SessionManager sessionManager = new SessionManager(mContext);
            WhiteBoardApplication.getInstance().getApiInterface().favoriteImage(sessionManager.getLoginApiKey(), imageId,
                    isFavorite).enqueue(new Callback<GetFavoriteTaskResponse>() {

                @Override
                public void onResponse(Call<GetFavoriteTaskResponse> call, Response<GetFavoriteTaskResponse> response) {
                    dismissProgressDialog();
                    if (response.isSuccessful() && response.body() != null) {
                        Toast.makeText(mContext, response.body().getMessage() + "", Toast.LENGTH_SHORT).show();
                        // Updates the same three repositories as markLike.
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

    /**
     * Sends the follow state for the owner of the image. On success the returned image is written
     * only to the main and top repositories, not to the single-user repository.
     */
    public void markFollow(int ownerId, int imageId, boolean isFollow) {
        if (ConnectionManager.isConnectedToInternet(mContext)) {
            showProgressDialog("Please wait...");
            SessionManager sessionManager = new SessionManager(mContext);
            WhiteBoardApplication.getInstance().getApiInterface().follow(sessionManager.getLoginApiKey(), ownerId, imageId,
                    isFollow).enqueue(new Callback<GetFollowTaskResponse>() {

                @Override
                public void onResponse(Call<GetFollowTaskResponse> call, Response<GetFollowTaskResponse> response) {
                    dismissProgressDialog();
                    if (response.isSuccessful() && response.body() != null) {
                        Toast.makeText(mContext, response.body().getMessage() + "", Toast.LENGTH_SHORT).show();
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
     * Notifies the adapter first, then applies the same null-or-empty next URL rule as the scroll
     * listener to the show-more button.
     */
    public void updateUi() {
        imageAdapter.notifyDataSetChanged();
        if (imageRepository.getNextUrl() != null && !imageRepository.getNextUrl().equals("")) {
            rvShowMore.setVisibility(View.VISIBLE);
        } else {
            rvShowMore.setVisibility(View.GONE);
        }
    }

    /**
     * Offline dialog shown by every network action. The positive button only closes the dialog;
     * the negative button closes the dialog and also finishes this activity.
     */
    private void messageDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.closeOptionsMenu();
        // Not cancelable, so back or an outside touch does not close it; the user must pick one of
        // the two buttons.
        dialog.setCancelable(false);
        try {
            // A transparent window background lets the custom layout's own background show. The
            // call is wrapped so any exception is only printed.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setContentView(R.layout.photowall_alert_dialog_box);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
        TextView txtMessage = (TextView) dialog.findViewById(R.id.txtMessage);

        txtMessage.setText(this.getString(R.string.netconnection));
        ImageView alertImage = (ImageView) dialog.findViewById(R.id.alertImage);
        // The icon comes from the SDK module's launcher mipmap, not this app's resources.
        alertImage.setImageDrawable(getResources().getDrawable(com.miteren.fdsdk.R.mipmap.ic_launcher));

        Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes);
        btn_yes.setText(this.getString(R.string.try_again));
        btn_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button btn_no = (Button) dialog.findViewById(R.id.btn_no);
        btn_no.setText(this.getString(R.string.cancel));
        btn_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // finish() is called before dismiss(), so the activity closes along with the
                // dialog.
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Created in setUpAd; displayInterstitial dereferences it, so setUpAd must run first.
     */
    private InterstitialAd interstitial;

    public void displayInterstitial() {
        // Shows the ad only when it has finished loading and the Settings check allows it.
        if (interstitial.isLoaded() && Settings.canShowIntrentialAd()) {
            interstitial.show();
        }
    }

    void setUpAd() {
        interstitial = new InterstitialAd(this);

        // Free builds load the banner and the interstitial with the same request. Other builds
        // hide the ad layout and never load the interstitial, so isLoaded stays false and
        // displayInterstitial shows nothing.
        if (FlavorSettings.BUILD_TYPE == FlavorSettings.BUILD_TYPE_FREE) {
            interstitial.setAdUnitId(getString(R.string.ad_unit_id_interstitial));

            AdView mAdView = (AdView) findViewById(R.id.photowall_adView);
            // The request registers a test device id before it is built.
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
            mAdView.loadAd(adRequest);
            interstitial.loadAd(adRequest);
        }else{
            ad_layout.setVisibility(View.GONE);
        }

        // The listener is set in both branches; its onAdLoaded does nothing, so the ad is shown
        // only when displayInterstitial is called.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }
        });
    }

}
