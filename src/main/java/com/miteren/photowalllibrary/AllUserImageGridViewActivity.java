/*
 * Shows a grid of every user's images that is kept in the application-wide ImageRepository and
 * filled from the API. getAllImages loads page one on start and on pull-to-refresh.
 * getAllImagesFromUrl follows the repository's next URL when the "more" row is tapped; that row is
 * visible only while a non-empty next URL exists. A navigation drawer, whose header shows the
 * signed-in user from SessionManager, opens the other screens and runs logout. onCreate must set
 * the content view and sessionManager before initViews, because the drawer header and the first
 * request read both, and setUpAd loads banner and interstitial ads only on free builds.
 */
package com.miteren.photowalllibrary;

import air.fourdWhiteboard.debug.R;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.miteren.fdsdk.utill.LogUtil;
import com.miteren.photowalllibrary.adapter.GridViewAdapter;
import com.miteren.photowalllibrary.core.BaseActivity;
import com.miteren.photowalllibrary.http.GetAllImagesTaskResponse;
import com.miteren.photowalllibrary.http.GetLogOutTaskResponse;
import com.miteren.photowalllibrary.net.ConnectionManager;
import com.miteren.photowalllibrary.repository.ImageRepository;
import com.miteren.photowalllibrary.session.SessionManager;
import com.miteren.photowalllibrary.utils.UtilBitmap;
import com.miteren.photowalllibrary.widget.ResizableGridView;
import com.miteren.whiteboard.WhiteBoardApplication;
import com.miteren.whiteboard.setting.Global;
import com.miteren.whiteboard.setting.Settings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

import settings.FlavorSettings;

public class AllUserImageGridViewActivity extends BaseActivity implements ResizableGridView.ResizableGridViewListener,View.OnClickListener {
	String TAG = getClass().getSimpleName();
	/**
	 * Created in setUpAd on every build, but given an ad unit and loaded only on free builds;
	 * displayInterstitial checks isLoaded, so on other builds it is never shown.
	 */
	private InterstitialAd interstitial;
	SwipeRefreshLayout mSwipeRefreshLayout;
	ImageRepository imageRepository;
	SessionManager sessionManager;
	/**
	 * Set to this in onCreate before initViews; the connection checks and the SessionManager
	 * instances built in the request methods read it, so those methods must not run earlier.
	 */
	private Context mContext;
	ImageView menu;
	GridView gridView;
	GridViewAdapter gridViewAdapter;
	DrawerLayout drawerLayout;
	NavigationView navigationView;
	ActionBarDrawerToggle actionBarDrawerToggle;
	/**
	 * Refreshed from the session on every setProfileData call; the empty defaults only matter
	 * before the first call.
	 */
	String userProfileImage = "";
	String userProfileName = "";
	String userEmailId = "";
	CircleImageView ivUserProfileImage;
	TextView tvUserProfileName, tvUserEmailId;
	/**
	 * Set by pull to refresh and cleared by either callback of getAllImages, or at once when
	 * offline.
	 */
	boolean isRefresh = false;
	/**
	 * The "more" row and the banner container; the row's visibility is set from the repository's
	 * next URL by the scroll listener, updateUi and setGridViewData.
	 */
	RelativeLayout rvShowMore, adLayOut;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView adds content, which is
		// why these window calls come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.photowall_activity_resizable);
		mContext = this;
		// Must exist before initViews, since navigationMenu calls setProfileData, which reads the
		// user's picture, name and email from it.
		sessionManager = new SessionManager(this);
		initViews();
		setUpAd();
	}

	/**
	 * Binds the views and listeners, builds the adapter and starts the first fetch. The retry
	 * buttons of both dialogs call it again, which repeats every step, including a fresh drawer
	 * toggle, a new adapter, the progress dialog and a new request.
	 */
	private void initViews() {
		navigationMenu();
		menu = (ImageView) findViewById(R.id.menu);
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
		gridView = (GridView) findViewById(R.id.gridView);
		rvShowMore = (RelativeLayout) findViewById(R.id.showMore);
		adLayOut = (RelativeLayout) findViewById(R.id.ad_layout);

		// The repository comes from the application singleton, so the image list outlives this
		// activity; the item click below hands over only a position through Global.GlobalPosition,
		// not an intent extra.
		imageRepository = WhiteBoardApplication.getInstance()
				.getImageRepository();
		// The adapter is built first over whatever the repository already holds, so cached images
		// show at once; a successful getAllImages response rebuilds it.
		setGridViewData();
		// Closed by either callback of getAllImages, or by its offline branch straight away.
		showProgressDialog("Please wait...");
		getAllImages();

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Global.GlobalPosition = position;
				Intent i = new Intent();
				i.setClass(mContext, AllUserListViewActivity.class);
				startActivity(i);
			}
		});

		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				// show the "more" button only once the end of the list is visible
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					if (imageRepository.getNextUrl() != null
							&& !imageRepository.getNextUrl().equals("")) {
						rvShowMore.setVisibility(View.VISIBLE);

					} else {
						rvShowMore.setVisibility(View.GONE);

					}
				} else {
					rvShowMore.setVisibility(View.GONE);
				}

			}
		});
		menu.setOnClickListener(this);
		rvShowMore.setOnClickListener(this);
		// Overrides what setGridViewData chose above, so the row starts hidden and reappears only
		// on the next scroll event or updateUi call.
		rvShowMore.setVisibility(View.GONE);
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshContent();
			}
		});


	}

	/**
	 * Fills the drawer header, then wires the menu and the drawer toggle. drawerLayout is assigned
	 * only at the end, which works because the item listener reads it at click time, not while it
	 * is registered.
	 */
	public void navigationMenu() {
		navigationView = (NavigationView) findViewById(R.id.navigation_view);
		View header = navigationView.getHeaderView(0);
		ivUserProfileImage = (CircleImageView) header
				.findViewById(R.id.navigation_profile_image);
		tvUserProfileName = (TextView) header
				.findViewById(R.id.navigation_profile_userName);
		tvUserEmailId = (TextView) header
				.findViewById(R.id.navigation_profile_userEmail);

		setProfileData();

		navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
			@Override
			public boolean onNavigationItemSelected(MenuItem menuItem) {
				// Every menu choice closes the drawer first, including the default branch.
				drawerLayout.closeDrawers();
				switch (menuItem.getItemId()) {

					case R.id.uploadImage:
						Intent uploadImageIntent = new Intent(AllUserImageGridViewActivity.this, UploadImageActivity.class);
						startActivity(uploadImageIntent);
						return true;

					case R.id.myImage:
						// The stored user id is parsed as an int for the ownerId extra; with no
						// stored id the screen is not opened and a toast is shown instead.
						if (sessionManager.getUserId() != null) {
							Intent myImagesIntent = new Intent(AllUserImageGridViewActivity.this, SingleUserFlipActivity.class);
							myImagesIntent.putExtra("ownerId", Integer.parseInt(sessionManager.getUserId()));
							startActivity(myImagesIntent);
						} else {
							Toast.makeText(getApplicationContext(), getString(R.string.data_not_available), Toast.LENGTH_SHORT).show();
						}
						return true;

					case R.id.myFavorite:
						Intent favoriteIntent = new Intent(AllUserImageGridViewActivity.this, FavoriteImageActivity.class);
						startActivity(favoriteIntent);

						return true;
					case R.id.topUsers:
						Intent topUsersIntent = new Intent(AllUserImageGridViewActivity.this, TopUserActivity.class);
						startActivity(topUsersIntent);
						return true;
					case R.id.topImages:
						Intent topImagesIntent = new Intent(AllUserImageGridViewActivity.this, TopImageListViewActivity.class);
						startActivity(topImagesIntent);
						return true;

					case R.id.myProfile:

						Intent profileIntent = new Intent(AllUserImageGridViewActivity.this, UserProfileActivity.class);
						startActivity(profileIntent);

						return true;

					case R.id.changePassword:

						Intent changePasswordIntent = new Intent(AllUserImageGridViewActivity.this, UpdatePasswordActivity.class);
						startActivity(changePasswordIntent);

						return true;

					case R.id.logOut:

						// The logout request is only enqueued. The local login flag is cleared and
						// this activity finishes without waiting, so its callbacks run after
						// finish(). Offline, nothing is sent: the retry dialog shows and the user
						// stays signed in on this screen.
						if (!doLogout()) return true;
                        sessionManager.setLoginStatus(false);
						Intent logoutActivity = new Intent(AllUserImageGridViewActivity.this, LoginActivity.class);
						// With CLEAR_TOP, if a LoginActivity is already in the task, the
						// activities above it are removed rather than a second login screen being
						// stacked.
						logoutActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(logoutActivity);
						finish();

						return true;
					// This case only redraws the grid from the repository, or fetches when it has
					// no list.
					case androidx.appcompat.R.id.home:

						updateUi();
						return true;

					default:
						// Any menu id not listed above reaches this toast and is still reported as
						// handled.
						Toast.makeText(getApplicationContext(), "Somethings Wrong", Toast.LENGTH_SHORT).show();
						return true;
				}

			}
		});

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer);

		// Both overrides only call super; the toggle is kept so syncState can align the drawer
		// indicator with its current state.
		actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.openDrawer, R.string.closeDrawer) {

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
			}
		};

		drawerLayout.setDrawerListener(actionBarDrawerToggle);
		actionBarDrawerToggle.syncState();
	}

	/**
	 * Reads picture, name and email from the session. Each view is updated only when it was found
	 * and its value is non-null and non-empty, so an empty value leaves the old content in place.
	 * The picture comes from its URL, else from an avatar generated from the name; with neither,
	 * the picture view is left unchanged.
	 */
	public void setProfileData() {
		userProfileImage = sessionManager.getUserProfileImage();
		userProfileName = sessionManager.getUserName();
		userEmailId = sessionManager.getLoginEmail();

		if (ivUserProfileImage != null) {
			if (userProfileImage != null && !userProfileImage.equals("")) {
				new UtilBitmap().getCirculerImageFromURL(userProfileImage, ivUserProfileImage, mContext);
			} else {
				// no profile picture: build an avatar from the user name
				if (userProfileName != null && !userProfileName.equals("")) {
					Bitmap bi = UtilBitmap.drawableToBitmap(UtilBitmap.genrateImageFromName(userProfileName, mContext));
					Drawable d = UtilBitmap.bitmapToDrawable(mContext, bi);
					ivUserProfileImage.setImageDrawable(d);
				}
			}

		}

		if (tvUserProfileName != null) {
			if (userProfileName != null && !userProfileName.equals("")) {
				tvUserProfileName.setText(userProfileName);
			}
		}
		if (tvUserEmailId != null) {
			if (userEmailId != null && !userEmailId.equals("")) {
				tvUserEmailId.setText(userEmailId);
			}
		}
	}

	/**
	 * updateUi runs on every resume. On first start this follows onCreate, so if the repository
	 * list is still null, a second page-one request is sent alongside the one from initViews.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		updateUi();
        // Repeated on resume so that changes made on the profile screen appear in the drawer
        // header when the user comes back.
        setProfileData();
	}

	/**
	 * A non-cancelable offline dialog. "Try again" reruns the whole initViews sequence and
	 * "cancel" finishes the activity, so the user cannot dismiss it and stay on an unfilled grid.
	 */
	private void messageDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.closeOptionsMenu();
		dialog.setCancelable(false);
		try {
			// Colour 0 is fully transparent, so only the dialog layout's own background is
			// visible.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog.setContentView(R.layout.photowall_alert_dialog_box);
		TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
		TextView txtMessage = (TextView) dialog.findViewById(R.id.txtMessage);
		txtMessage.setText(getString(R.string.netconnection));
		ImageView imgView = (ImageView) dialog.findViewById(R.id.alertImage);
		imgView.setImageDrawable(getResources().getDrawable(com.miteren.fdsdk.R.mipmap.ic_launcher));
		Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes);
		btn_yes.setText(getString(R.string.try_again));
		btn_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				initViews();
				dialog.dismiss();
			}
		});

		Button btn_no = (Button) dialog.findViewById(R.id.btn_no);
		btn_no.setText(getString(R.string.cancel));
		btn_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Built like messageDialog with the same two buttons; only the message text differs.
	 */
	private void messageDialogForUnExpectedError() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.closeOptionsMenu();
		dialog.setCancelable(false);
		try {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog.setContentView(R.layout.photowall_alert_dialog_box);
		TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
		TextView txtMessage = (TextView) dialog.findViewById(R.id.txtMessage);
		txtMessage.setText("Some error occurred ,please try again later ");
		ImageView imgView = (ImageView) dialog.findViewById(R.id.alertImage);
		imgView.setImageDrawable(getResources().getDrawable(com.miteren.fdsdk.R.mipmap.ic_launcher));
		Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes);
		btn_yes.setText(getString(R.string.try_again));
		btn_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				initViews();
				dialog.dismiss();
			}
		});

		Button btn_no = (Button) dialog.findViewById(R.id.btn_no);
		btn_no.setText(getString(R.string.cancel));
		btn_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Redraws the existing adapter instead of building a new one, then sets the "more" row from
	 * the next URL. When the repository has no list yet, it falls back to getAllImages.
	 */
	public void updateUi() {

		if (imageRepository.getAllImageList() != null) {
			gridViewAdapter.notifyDataSetChanged();
			if (imageRepository.getNextUrl() != null
					&& !imageRepository.getNextUrl().equals("")) {
				rvShowMore.setVisibility(View.VISIBLE);

			} else {
				rvShowMore.setVisibility(View.GONE);
			}
		} else {
			getAllImages();
		}
	}

	/**
	 * Both conditions must hold: the ad has finished loading and Settings allows an interstitial
	 * now.
	 */
	public void displayInterstitial() {

		if (interstitial.isLoaded() && Settings.canShowIntrentialAd()) {

			interstitial.show();
		}
	}

	void setUpAd() {
		interstitial = new InterstitialAd(AllUserImageGridViewActivity.this);

		// Only free builds set an ad unit and load the banner and the interstitial, sharing one
		// request built here.
		if (FlavorSettings.BUILD_TYPE == FlavorSettings.BUILD_TYPE_FREE) {
			interstitial.setAdUnitId(getString(R.string.ad_unit_id_interstitial));

			AdView mAdView = (AdView) findViewById(R.id.photowall_adView);

			AdRequest adRequest = new AdRequest.Builder().
					addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
			mAdView.loadAd(adRequest);
			interstitial.loadAd(adRequest);

		} else {
			// On other builds the banner container is hidden, and the interstitial is never
			// loaded.
			adLayOut.setVisibility(View.GONE);

		}

		// The listener does nothing on load; showing the ad is left to displayInterstitial.
		interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
			}
		});
	}

	@Override
	public void onPinchIn() {

	}

	@Override
	public void onPinchOut() {

	}

	/**
	 * Marks the load as a pull-to-refresh, then refetches page one the same way the first load
	 * does.
	 */
	public void refreshContent() {
		isRefresh = true;

		getAllImages();
	}

	/**
	 * Requests page 1 with the stored API key. A successful, non-error body goes to
	 * updateRepository together with both page URLs, and the adapter is then rebuilt by
	 * setGridViewData. The next-page path instead uses updateImageRepository and keeps the
	 * adapter.
	 */
	public void getAllImages() {
		if (ConnectionManager.isConnectedToInternet(mContext)) {
			final SessionManager sm = new SessionManager(mContext);

			WhiteBoardApplication.getInstance().getApiInterface()
					.getAllImages(sm.getLoginApiKey(), 1L).enqueue(new retrofit2.Callback<GetAllImagesTaskResponse>() {
				@Override
				public void onResponse(Call<GetAllImagesTaskResponse> call, Response<GetAllImagesTaskResponse> response) {
					dismissProgressDialog();
					// Both callbacks stop the spinner and clear isRefresh whether or not the load
					// was a refresh, so neither indicator stays on.
					mSwipeRefreshLayout.setRefreshing(false);

					if (isRefresh) {
						isRefresh = false;
					}

					// Three outcomes: a success with a non-error body updates the data; an error
					// body shows the server message, or a generic one when that is empty; a
					// non-2xx code or null body shows only the generic toast.
					if (response.isSuccessful() && response.body() != null) {
						if (!response.body().isError()) {
							WhiteBoardApplication.getInstance()
									.getImageRepository()
									.updateRepository(response.body().getImages());
							WhiteBoardApplication.getInstance().getImageRepository().setNextUrl(response.body().getNext_url());
							WhiteBoardApplication.getInstance().getImageRepository().setPrevUrl(response.body().getPrev_url());
							Toast.makeText(getApplicationContext(), getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
							setGridViewData();
						} else {
							String errorMessage = response.body().getMessage();
							if (errorMessage != null && !errorMessage.isEmpty()) {
								Toast.makeText(getApplicationContext(), "" + errorMessage, Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getApplicationContext(), "Some error occurred ,please try again later ", Toast.LENGTH_SHORT).show();
							}
						}


					} else {
						Toast.makeText(getApplicationContext(), "Some error occurred ,please try again later ", Toast.LENGTH_SHORT).show();


					}

				}

				@Override
				public void onFailure(Call<GetAllImagesTaskResponse> call, Throwable t) {
					dismissProgressDialog();
					mSwipeRefreshLayout.setRefreshing(false);

					if (isRefresh) {
						isRefresh = false;
					}
					LogUtil.d(TAG, "Request Failed: " + call.request().url());

					// Retrofit reports network and IO problems as IOException, so those get the
					// connection hint; anything else, such as a body that cannot be parsed, gets
					// the generic message and a stack trace.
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
			// No callback will run, so the progress dialog and the swipe spinner end here.
			dismissProgressDialog();
			mSwipeRefreshLayout.setRefreshing(false);
			isRefresh = false;
			messageDialog();
		}
	}

	/**
	 * Loads the page at the given URL with the stored API key and shows its own progress dialog,
	 * since no swipe spinner belongs to this path. On success the repository takes the new images
	 * and page URLs, and updateUi redraws the current adapter.
	 */
	public void getAllImagesFromUrl(String url) {
		if (ConnectionManager.isConnectedToInternet(mContext)) {
			showProgressDialog("Please wait...");
			final SessionManager sm = new SessionManager(mContext);

			WhiteBoardApplication.getInstance().getApiInterface()
					.getAllImagesFromUrl(sm.getLoginApiKey(), url).enqueue(new retrofit2.Callback<GetAllImagesTaskResponse>() {
				@Override
				public void onResponse(Call<GetAllImagesTaskResponse> call, Response<GetAllImagesTaskResponse> response) {

					dismissProgressDialog();

					// Unlike getAllImages, a non-2xx code, a null body and an error body all end
					// in the same generic toast here.
					if (response.isSuccessful() && response.body() != null && !response.body().isError()) {


						WhiteBoardApplication.getInstance().getImageRepository().updateImageRepository(response.body().getImages());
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
			// Offline, only the retry dialog appears; no progress dialog was shown, so there is
			// none to dismiss.
			messageDialog();
		}
	}

	/**
	 * Builds a new adapter over the repository's current list and attaches the empty-text view,
	 * which the grid shows whenever the adapter has no items. The "more" row is then set from the
	 * next URL.
	 */
	public void setGridViewData() {
		gridViewAdapter = new GridViewAdapter(mContext, imageRepository.getAllImageList());
		gridView.setAdapter(gridViewAdapter);

		TextView emptyText = (TextView) findViewById(R.id.empty);
		gridView.setEmptyView(emptyText);

		if (imageRepository.getNextUrl() != null
				&& !imageRepository.getNextUrl().equals("")) {
			rvShowMore.setVisibility(View.VISIBLE);

		} else {
			rvShowMore.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.menu:
				drawerLayout.openDrawer(navigationView);
				break;

			case R.id.showMore:
				// The stored next URL is passed as it is; the row can only be tapped while it is
				// visible, which requires a non-empty next URL.
				getAllImagesFromUrl(imageRepository.getNextUrl());
				break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The default back handling runs first, then the interstitial is shown if it is loaded and
		// allowed.
		displayInterstitial();

	}

	/**
	 * Sends the API key, user id and push token, and returns true. Without a connection it shows
	 * the retry dialog, sends no request and returns false.
	 */
	public boolean doLogout() {
		if (ConnectionManager.isConnectedToInternet(mContext)) {
			showProgressDialog("Please wait...");

			WhiteBoardApplication.getInstance().getApiInterface()
					.logoutUser(sessionManager.getLoginApiKey(), sessionManager.getUserId(), sessionManager.getGcmAuthToken()).enqueue(new retrofit2.Callback<GetLogOutTaskResponse>() {
				@Override
				public void onResponse(Call<GetLogOutTaskResponse> call, Response<GetLogOutTaskResponse> response) {
					dismissProgressDialog();

					// Any 2xx response counts as a successful logout; its body is not read.
					if (response.isSuccessful()) {
						Toast.makeText(getApplicationContext(),"Successfully Logout",Toast.LENGTH_SHORT).show();
					} else {

						Toast.makeText(getApplicationContext(), "Some error occurred ,please try again later ", Toast.LENGTH_SHORT).show();

					}

				}

				@Override
				public void onFailure(Call<GetLogOutTaskResponse> call, Throwable t) {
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
			return true;
		} else {
			messageDialog();
			return false;
		}
	}
}
