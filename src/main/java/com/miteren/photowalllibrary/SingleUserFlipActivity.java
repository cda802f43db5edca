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
import com.miteren.photowalllibrary.http.GetLikeTaskResponse;
import com.miteren.photowalllibrary.net.ConnectionManager;
import com.miteren.photowalllibrary.repository.SingleUserRepository;
import com.miteren.photowalllibrary.session.SessionManager;
import com.miteren.whiteboard.WhiteBoardApplication;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import settings.FlavorSettings;

/**
 * One user's images (extra int "ownerId"), page by page, with the feed's like, favourite, share,
 * delete and comment actions. The pages go into SingleUserRepository; the list shows only that
 * user's images of it, since the other screens' actions may add other images there.
 */
public class SingleUserFlipActivity extends BaseActivity implements View.OnClickListener {

    String TAG = this.getClass().getSimpleName();
    Context mContext;
    int ownerId;
    ImageAdapter imageAdapter;
    List<Image> imageList;
    SingleUserRepository singleUserRepository;
    ListView listView;
    RelativeLayout rvShowMore, ad_layout;
    TextView title;
    int globalImageId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photowall_list_view);
        mContext = this;
        ownerId = getIntent().getIntExtra("ownerId", 0);
        singleUserRepository = WhiteBoardApplication.getInstance().getSingleUserRepository();
        ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
        title = (TextView) findViewById(R.id.imageTitle);
        rvShowMore = (RelativeLayout) findViewById(R.id.showMore);
        rvShowMore.setVisibility(View.GONE);
        rvShowMore.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.photowll_list);
        imageList = singleUserRepository.getUserImages(ownerId);
        imageAdapter = new ImageAdapter(this, imageList, this, true);
        listView.setAdapter(imageAdapter);
        listView.setEmptyView(findViewById(R.id.empty));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                rvShowMore.setVisibility(firstVisibleItem + visibleItemCount == totalItemCount && hasNextPage() ? View.VISIBLE : View.GONE);
            }
        });
        setUpAd();
        getSingleUserImages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUi();
    }

    boolean hasNextPage() {
        return singleUserRepository.getNextUrl() != null && !singleUserRepository.getNextUrl().equals("");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.showMore) {
            getSingleUserImages(singleUserRepository.getNextUrl());
            return;
        }
        if (v.getId() == R.id.userInfoLayout) {
            return;
        }
        Image image = imageList.get((int) v.getTag());
        globalImageId = image.getImage_id();
        switch (v.getId()) {
            case R.id.imageComment:
                Intent imageCommentIntent = new Intent(this, CommentsViewActivity.class);
                imageCommentIntent.putExtra("FromActivity", getString(R.string.single_user_activity));
                imageCommentIntent.putExtra("imageId", image.getImage_id());
                startActivity(imageCommentIntent);
                break;
            case R.id.imageShare:
                if (ConnectionManager.isConnectedToInternet(mContext)) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_msg_image_link) + " " + image.getShare_link());
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.share_app)));
                } else {
                    messageDialog();
                }
                break;
            case R.id.imageLikeFlipLayout:
            case R.id.imageFavoriteFlipLayout:
            case R.id.deleteImage:
                if (ConnectionManager.isConnectedToInternet(mContext)) {
                    showProgressDialog("Please wait...");
                    String apiKey = new SessionManager(mContext).getLoginApiKey();
                    if (v.getId() == R.id.imageLikeFlipLayout) {
                        WhiteBoardApplication.getInstance().getApiInterface().likeImage(apiKey, globalImageId, !image.isLiked())
                                .enqueue(new ImageCallback<GetLikeTaskResponse>() {
                                    @Override
                                    Image imageOf(GetLikeTaskResponse body) {
                                        return body.getImage();
                                    }
                                });
                    } else if (v.getId() == R.id.imageFavoriteFlipLayout) {
                        WhiteBoardApplication.getInstance().getApiInterface().favoriteImage(apiKey, globalImageId, !image.isFavourite())
                                .enqueue(new ImageCallback<GetFavoriteTaskResponse>() {
                                    @Override
                                    Image imageOf(GetFavoriteTaskResponse body) {
                                        Toast.makeText(mContext, body.getMessage() + "", Toast.LENGTH_SHORT).show();
                                        return body.getImage();
                                    }
                                });
                    } else {
                        WhiteBoardApplication.getInstance().getApiInterface().deleteImage(apiKey, globalImageId)
                                .enqueue(new ImageCallback<GetDeleteImageTaskResponse>() {
                                    @Override
                                    Image imageOf(GetDeleteImageTaskResponse body) {
                                        Toast.makeText(mContext, body.getMessage() + "", Toast.LENGTH_SHORT).show();
                                        WhiteBoardApplication.getInstance().getImageRepository().deleteImage(globalImageId);
                                        WhiteBoardApplication.getInstance().getTopImageRepository().deleteImage(globalImageId);
                                        WhiteBoardApplication.getInstance().getSingleUserRepository().deleteImage(globalImageId);
                                        return null;
                                    }
                                });
                    }
                } else {
                    messageDialog();
                }
                break;
        }
    }

    /**
     * Page 1 when url is null, else the page at url. Page 1 replaces the repository's list, a
     * later page is added to it.
     */
    public void getSingleUserImages(final String url) {
        if (ConnectionManager.isConnectedToInternet(mContext)) {
            showProgressDialog("Please wait...");
            String apiKey = new SessionManager(mContext).getLoginApiKey();
            Call<GetAllImagesTaskResponse> call = url == null
                    ? WhiteBoardApplication.getInstance().getApiInterface().getSingleUserImages(apiKey, 1L, ownerId)
                    : WhiteBoardApplication.getInstance().getApiInterface().getSingleUserImagesFromUrl(apiKey, url, ownerId);
            call.enqueue(new Callback<GetAllImagesTaskResponse>() {
                @Override
                public void onResponse(Call<GetAllImagesTaskResponse> call, Response<GetAllImagesTaskResponse> response) {
                    dismissProgressDialog();
                    if (response.isSuccessful() && response.body() != null && !response.body().isError()) {
                        if (url == null) {
                            singleUserRepository.updateRepository(response.body().getImages());
                        } else {
                            singleUserRepository.updateImageRepository(response.body().getImages());
                        }
                        singleUserRepository.setNextUrl(response.body().getNext_url());
                        singleUserRepository.setPrevUrl(response.body().getPrev_url());
                        updateUi();
                    } else {
                        Toast.makeText(getApplicationContext(), "Some error occurred ,please try again later ", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<GetAllImagesTaskResponse> call, Throwable t) {
                    failed(call, t);
                }
            });
        } else {
            messageDialog();
        }
    }

    /** Puts the server's image into the three repositories, or drops the deleted one. */
    abstract class ImageCallback<T> implements Callback<T> {

        abstract Image imageOf(T body);

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            dismissProgressDialog();
            if (response.isSuccessful() && response.body() != null) {
                Image image = imageOf(response.body());
                if (image != null) {
                    WhiteBoardApplication.getInstance().getImageRepository().addOrUpdateImage(image);
                    WhiteBoardApplication.getInstance().getTopImageRepository().addOrUpdateTopImage(image);
                    WhiteBoardApplication.getInstance().getSingleUserRepository().addOrUpdateImage(image);
                }
                updateUi();
            } else {
                Toast.makeText(getApplicationContext(), "Some error occurred ,please try again later ", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            failed(call, t);
        }
    }

    void failed(Call<?> call, Throwable t) {
        dismissProgressDialog();
        LogUtil.d(TAG, "Request Failed: " + call.request().url());
        if (t instanceof IOException) {
            Toast.makeText(getApplicationContext(), "Network error, check your internet connection", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), "Some error occurred ,please try again later ", Toast.LENGTH_SHORT).show();
        }
    }

    public void updateUi() {
        imageList = singleUserRepository.getUserImages(ownerId);
        imageAdapter.updateList(imageList);
        imageAdapter.notifyDataSetChanged();
        title.setText(imageList.isEmpty() ? getString(R.string.user_images) : imageList.get(0).getOwner_name());
        rvShowMore.setVisibility(hasNextPage() ? View.VISIBLE : View.GONE);
    }

    private void messageDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.photowall_alert_dialog_box);
        ((TextView) dialog.findViewById(R.id.txtMessage)).setText(getString(R.string.netconnection));
        ((ImageView) dialog.findViewById(R.id.alertImage)).setImageResource(com.miteren.fdsdk.R.mipmap.ic_launcher);
        Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes);
        btn_yes.setText(getString(R.string.try_again));
        btn_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btn_no = (Button) dialog.findViewById(R.id.btn_no);
        btn_no.setText(getString(R.string.cancel));
        btn_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    void setUpAd() {
        if (FlavorSettings.BUILD_TYPE == FlavorSettings.BUILD_TYPE_FREE) {
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
            ((AdView) findViewById(R.id.photowall_adView)).loadAd(adRequest);
        } else {
            ad_layout.setVisibility(View.GONE);
        }
    }
}
