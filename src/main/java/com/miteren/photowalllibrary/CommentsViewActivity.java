/*
 * Lists the comments on one image and lets the user add, edit or delete them through the REST API.
 * The launching intent carries the image id and a "FromActivity" value, and that value picks which
 * app-wide repository the list is read from. Edit and delete act on the row index stored in
 * globalPosition when a row's icon is clicked. Each successful call writes the returned image into
 * all three repositories, then calls updateUi to re-read the list and refresh the adapter. The
 * isInternet flag from the last connectivity check decides whether a call is sent or the offline
 * dialog is shown. Free builds also load a banner and an interstitial ad.
 */
package com.miteren.photowalllibrary;

import air.fourdWhiteboard.debug.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miteren.fdsdk.utill.LogUtil;
import com.miteren.photowalllibrary.adapter.CommentAdapter;
import com.miteren.photowalllibrary.core.BaseActivity;
import com.miteren.photowalllibrary.dataModule.Comment;
import com.miteren.photowalllibrary.http.GetAddCommentTaskResponse;
import com.miteren.photowalllibrary.http.GetDeleteCommentTaskResponse;
import com.miteren.photowalllibrary.http.GetUpdateCommentTaskResponse;
import com.miteren.photowalllibrary.net.ConnectionManager;
import com.miteren.photowalllibrary.repository.ImageRepository;
import com.miteren.photowalllibrary.repository.SingleUserRepository;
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

public class CommentsViewActivity extends BaseActivity implements View.OnClickListener {
    Button send;
    /**
     * globalPosition is the index into commentList of the comment being edited or deleted. It is
     * set from the clicked view's tag before either dialog opens.
     */
    int globalPosition, imageId;
    final String TAG = getClass().getSimpleName();
    EditText enterComments;
    Context mContext;
    ListView commentListView;
    List<Comment> commentList;
    CommentAdapter adapter;
    TopImageRepository topImageRepository;
    SingleUserRepository singleUserRepository;
    String updateText;
    ImageRepository imageRepository;
    private InterstitialAd interstitial;
    /**
     * This field is static, so it is shared by every instance. It holds whatever the last onCreate
     * read from the intent.
     */
    public static String fromActivity;
    /**
     * Holds the result of the most recent isInternetAvailable call, not the live connection state.
     * Add, edit and delete read it when they run.
     */
    boolean isInternet=false;


    RelativeLayout adLayOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photowall_comment_ist);
        mContext = this;
        Bundle extras = getIntent().getExtras();
        // getExtras() is used without a check, so the intent must carry extras with "imageId" and
        // "FromActivity".
        imageId = extras.getInt("imageId");
        fromActivity = extras.getString("FromActivity");
        // The all-list and favourite sources both use the general image repository. Only the
        // top-image source uses its own repository.
        if (fromActivity.equalsIgnoreCase(getString(R.string.all_list_activity))) {
            imageRepository = WhiteBoardApplication.getInstance().getImageRepository();
        } else if (fromActivity.equalsIgnoreCase(getString(R.string.top_image_activity))) {
            topImageRepository = WhiteBoardApplication.getInstance().getTopImageRepository();
        } else if (fromActivity.equalsIgnoreCase(getString(R.string.favourite_activity))) {
            imageRepository = WhiteBoardApplication.getInstance().getImageRepository();
        }

        // This is a separate if, tested after the chain whether or not an earlier branch matched.
        if (fromActivity.equalsIgnoreCase(getString(R.string.single_user_activity))) {
            singleUserRepository = WhiteBoardApplication.getInstance().getSingleUserRepository();
        }
        // Sets isInternet, which gates every add, edit and delete. When online it also binds the
        // views; onResume binds them again anyway. setUpAd needs the ad layout even offline.
        isInternetAvailable();
        adLayOut = (RelativeLayout) findViewById(R.id.ad_layout);
        setUpAd();
    }


    /**
     * Builds a new adapter over the current list on each call. That happens on every resume and on
     * every successful connectivity check.
     */
    private void initViews() {
        commentListView = (ListView) findViewById(R.id.list);
        adLayOut = (RelativeLayout) findViewById(R.id.ad_layout);
        send = (Button) findViewById(R.id.send);
        send.setOnClickListener(this);
        enterComments = (EditText) findViewById(R.id.entercomments);
        // Must run before the adapter is created, because the adapter receives commentList. The
        // CommentAdapter is also given this activity, so row icons route their clicks to onClick.
        selectCommetList();
        Resources res = mContext.getResources();
        adapter = new CommentAdapter(mContext, commentList, res, commentListView, this);
        commentListView.setAdapter(adapter);
        TextView tv = (TextView) findViewById(R.id.empty);
        // The empty view is shown when the adapter reports no rows.
        commentListView.setEmptyView(tv);
    }

    /**
     * Chooses the repository with the same tests as onCreate and takes the comments of the image
     * with imageId. If no test matches, commentList keeps its previous value.
     */
    public void selectCommetList() {
        if (fromActivity.equalsIgnoreCase(getString(R.string.all_list_activity))) {
            commentList = imageRepository.getImage(imageId).getComments();
        } else if (fromActivity.equalsIgnoreCase(getString(R.string.top_image_activity))) {
            commentList = topImageRepository.getImage(imageId).getComments();
        } else if (fromActivity.equalsIgnoreCase(getString(R.string.favourite_activity))) {
            commentList = imageRepository.getImage(imageId).getComments();
        }
        if (fromActivity.equalsIgnoreCase(getString(R.string.single_user_activity))) {
            commentList = singleUserRepository.getImage(imageId).getComments();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.send:
                // addComment reads the input text while building the request, before it returns.
                // So clearing the field on the next line does not change what is sent.
                addComment();
                enterComments.setText("");
                hideKeyboard(CommentsViewActivity.this);
                break;

            case R.id.pensil:
                // The tag is cast to int, so the pencil and close views must carry an Integer tag
                // holding their row's position.
                globalPosition = (int) v.getTag();
                updateCommentDialogBox();
                break;

            case R.id.close:
                globalPosition = (int) v.getTag();
                showDeleteCommentDialog();
                break;
        }
    }

    /**
     * Show Dialog prompt to delete comment
     */
    private void showDeleteCommentDialog() {
        // Only the positive button deletes. deleteComment reads globalPosition at that moment, not
        // when the dialog opened.
        new AlertDialog.Builder(mContext)
                .setTitle(getString(R.string.delete_msg))
                .setMessage("")
                .setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteComment();
                        dialog.dismiss();
                    }
                })

                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    public void updateCommentDialogBox() {
        // get the update comment view
        LayoutInflater li = LayoutInflater.from(mContext);
        View promptsView = li.inflate(R.layout.photowall_updatecomment, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

        // set the view to alertdialog builder
        alertDialogBuilder.setView(promptsView);

        final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
        TextView commentTextView =(TextView)promptsView.findViewById(R.id.commentTextView);
        commentTextView.setText(getString(R.string.text_write_comment));
        // Pre-fills the editor with the current text of the selected comment.
        userInput.setText(commentList.get(globalPosition).getText());
        // set dialog message
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // updateComment reads the updateText field, so it must be set
                                // before the call that follows.
                                updateText = userInput.getText().toString();
                                enterComments.setText("");
                                hideKeyboard(CommentsViewActivity.this);
                                updateComment();
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initViews();
    }

    /**
     * The repositories are updated before this runs. Re-reading through selectCommetList therefore
     * picks up the image returned by the server before the adapter is redrawn.
     */
    public void updateUi() {
        selectCommetList();
        adapter.updateList(commentList);
        adapter.notifyDataSetChanged();
    }

    /**
     * This modal dialog cannot be dismissed by back or outside taps. "Try again" only re-checks
     * the connection and does not resend the action the user tried. "Cancel" closes the whole
     * screen.
     */
    private void messageDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.closeOptionsMenu();
        dialog.setCancelable(false);
        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setContentView(R.layout.photowall_alert_dialog_box);
        // set the custom dialog components - text, image and button
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
        TextView txtMessage = (TextView) dialog.findViewById(R.id.txtMessage);
        txtMessage.setText(getString(R.string.netconnection));
        ImageView image = (ImageView) dialog.findViewById(R.id.alertImage);
        image.setImageDrawable(getResources().getDrawable(com.miteren.fdsdk.R.mipmap.ic_launcher));
        // if try again is clicked, check the connection again
        Button btnyes = (Button) dialog.findViewById(R.id.btn_yes);
        btnyes.setText(getString(R.string.try_again));
        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the connection is now up, this also rebinds the views and sets isInternet,
                // so the next tap sends its request.
                isInternetAvailable();
                dialog.dismiss();
            }
        });

        Button btnno = (Button) dialog.findViewById(R.id.btn_no);
        btnno.setText(getString(R.string.cancel));
        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Binds the views only when online. When offline, it just clears the flag.
     */
    public void isInternetAvailable() {
        if (ConnectionManager.isConnectedToInternet(mContext)) {
            initViews();
            isInternet = true;
        } else {
            isInternet = false;
        }
    }

    /**
     * Hides the keyboard using the focused view's window token. When nothing has focus, a new
     * detached view stands in so the call still has a view. Any exception is printed, not thrown.
     */
    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            View view = activity.getCurrentFocus();
            if (view == null) {
                view = new View(activity);
            }
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Does nothing unless the interstitial has finished loading and Settings allows showing it.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded() && Settings.canShowIntrentialAd()) {
            interstitial.show();
        }
    }

    /**
     * The interstitial is created in every build type, so displayInterstitial can call it without
     * a null check. Only free builds get an ad unit and load ads. Other builds hide the ad layout,
     * which onCreate assigns before this runs.
     */
    void setUpAd() {
        interstitial = new InterstitialAd(this);
        if (FlavorSettings.BUILD_TYPE == FlavorSettings.BUILD_TYPE_FREE) {
            interstitial.setAdUnitId(getString(R.string.ad_unit_id_interstitial));
            // Create an ad request.
            AdView mAdView;
            mAdView = (AdView) findViewById(R.id.photowall_adView);
            // One request is built and used for both the banner and the interstitial.
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
            mAdView.loadAd(adRequest);
            // Start loading the ad in the background.
            interstitial.loadAd(adRequest);

        } else {
            adLayOut.setVisibility(View.GONE);
        }
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
        });
    }

    /**
     * When offline, the offline dialog opens and no request is sent. When online, a progress
     * dialog opens, and both the response and failure callbacks dismiss it.
     */
    public void addComment() {
        if(isInternet) {
            showProgressDialog("Please wait...");
        SessionManager session = new SessionManager(mContext);
        WhiteBoardApplication.getInstance().getApiInterface()
                .addComment(session.getLoginApiKey(), imageId, enterComments.getText().toString())
                .enqueue(new Callback<GetAddCommentTaskResponse>() {
                    @Override
                    public void onResponse(Call<GetAddCommentTaskResponse> call, Response<GetAddCommentTaskResponse> response) {
                        dismissProgressDialog();
                        // A non-2xx status or an empty body counts as a failure here, even though
                        // the call itself completed.
                        if (response.isSuccessful() && response.body() != null) {
                            Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            // The returned image is written to all three repositories, not only
                            // the source one, so any repository a screen reads from holds the new
                            // comment list.
                            WhiteBoardApplication.getInstance().getImageRepository().addOrUpdateImage(response.body().getImage());
                            WhiteBoardApplication.getInstance().getTopImageRepository().addOrUpdateTopImage(response.body().getImage());
                            WhiteBoardApplication.getInstance().getSingleUserRepository().addOrUpdateImage(response.body().getImage());
                            updateUi();
                        } else {
                            Toast.makeText(mContext, "Failed to add comment", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<GetAddCommentTaskResponse> call, Throwable t) {
                        dismissProgressDialog();
                        Toast.makeText(mContext, "Failed to add comment", Toast.LENGTH_SHORT).show();
                        LogUtil.d(TAG, "Request Failed: " + call.request().url());
                        // An IOException means the request failed at the network level. Any other
                        // throwable gets a generic message and a printed stack trace. On either
                        // path two toasts appear, the generic failure toast and then the specific
                        // one.
                        if (t instanceof IOException) {
                            LogUtil.d(TAG, "Network error");
                            Toast.makeText(getApplicationContext(), "Network error, check your internet connection", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "Some error occurred ,please try again later ", Toast.LENGTH_SHORT).show();
                            t.printStackTrace();
                        }
                    }
                });
        }
        else{
            messageDialog();
        }
    }

    /**
     * The comment id is taken from commentList at globalPosition when the request is built. The
     * image id goes along with it, and the server reply carries the image with the comment
     * removed.
     */
    public void deleteComment() {
        if(isInternet) {
            showProgressDialog("Please wait...");
            SessionManager session = new SessionManager(mContext);
            WhiteBoardApplication.getInstance().getApiInterface()
                    .deleteComment(session.getLoginApiKey(),
                            commentList.get(globalPosition).getComment_id(), imageId)
                    .enqueue(new Callback<GetDeleteCommentTaskResponse>() {
                        @Override
                        public void onResponse(Call<GetDeleteCommentTaskResponse> call, Response<GetDeleteCommentTaskResponse> response) {
                            dismissProgressDialog();
                            // On success the result is handled the same way as in addComment: a
                            // message toast, the three repositories updated, and the list redrawn.
                            if (response.isSuccessful() && response.body() != null) {
                                Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                WhiteBoardApplication.getInstance().getImageRepository().addOrUpdateImage(response.body().getImage());
                                WhiteBoardApplication.getInstance().getTopImageRepository().addOrUpdateTopImage(response.body().getImage());
                                WhiteBoardApplication.getInstance().getSingleUserRepository().addOrUpdateImage(response.body().getImage());
                                updateUi();
                            } else {
                                Toast.makeText(mContext, "Failed to delete comment", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<GetDeleteCommentTaskResponse> call, Throwable t) {
                            dismissProgressDialog();
                            Toast.makeText(mContext, "Failed to delete comment", Toast.LENGTH_SHORT).show();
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
        }
        else{
            messageDialog();
        }
    }

    /**
     * Sends the selected comment's id with the text saved in updateText by the edit dialog. It
     * follows the same online check, progress and repository sync rules as addComment.
     */
    public void updateComment() {
        if(isInternet) {
            showProgressDialog("Please wait...");
        SessionManager session = new SessionManager(mContext);
        WhiteBoardApplication.getInstance().getApiInterface()
                .updateComment(session.getLoginApiKey(),
                               commentList.get(globalPosition).getComment_id(), imageId, updateText)
                .enqueue(new Callback<GetUpdateCommentTaskResponse>() {
                    @Override
                    public void onResponse(Call<GetUpdateCommentTaskResponse> call, Response<GetUpdateCommentTaskResponse> response) {
                        dismissProgressDialog();
                        if (response.isSuccessful() && response.body() != null) {
                            Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            WhiteBoardApplication.getInstance().getImageRepository().addOrUpdateImage(response.body().getImage());
                            WhiteBoardApplication.getInstance().getTopImageRepository().addOrUpdateTopImage(response.body().getImage());
                            WhiteBoardApplication.getInstance().getSingleUserRepository().addOrUpdateImage(response.body().getImage());
                            updateUi();
                        } else {
                            Toast.makeText(mContext, "Failed to update comment", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<GetUpdateCommentTaskResponse> call, Throwable t) {
                        dismissProgressDialog();
                        Toast.makeText(mContext, "Failed to update comment", Toast.LENGTH_SHORT).show();
                        LogUtil.d(TAG, "Request Failed: " + call.request().url());
                        // Network failures and other errors are told apart in the same way as in
                        // the add and delete callbacks.
                        if (t instanceof IOException) {
                            LogUtil.d(TAG, "Network error");
                            Toast.makeText(getApplicationContext(), "Network error, check your internet connection", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "Some error occurred ,please try again later ", Toast.LENGTH_SHORT).show();
                            t.printStackTrace();
                        }
                    }
                });
        }
        else{
            messageDialog();
        }
    }

}
