/*
 * Exercises the photo wall screens against a local server: the grid, the scrolling feed, top
 * images, top users, one user's images, favourites, comments, uploads and push notifications.
 * Before each test two new users are added and the second is signed in through the real API, and
 * its key and id go into the SessionManager the screens read. Several tests fill the application's
 * image repository directly, and many assertions read that shared repository, since the screens
 * update it as replies arrive. await and dragWhileWaiting pump the main looper until a condition
 * holds or their tries run out, then assert it.
 */
package com.miteren.photowalllibrary;

import air.fourdWhiteboard.debug.R;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.miteren.photowalllibrary.dataModule.Image;
import com.miteren.photowalllibrary.session.SessionManager;
import com.miteren.whiteboard.WhiteBoardApplication;
import com.miteren.whiteboard.rest.ApiInterface;
import com.miteren.whiteboard.setting.Global;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoWallTest {

    /**
     * One server for the whole class, so users and images pile up across tests.
     */
    static LocalServer server;
    static int users;
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Server ids of the two users added for the current test; me is the one signed in.
     */
    int me, bob;
    /**
     * The API key the server issued to me, passed to direct API calls and stored in the session.
     */
    String key;

    @BeforeClass
    public static void startServer() {
        server = LocalServer.start();
        // The application reads the server URL from this property, so it must be set before any
        // screen or API call is made.
        System.setProperty(WhiteBoardApplication.SERVER_SETTING, server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Signs in a new user through the server, as the login screen leaves the session. */
    @Before
    public void login() throws Exception {
        // Reset to 10 on every test because some tests shrink the page size to force paging.
        server.setPageSize(10);
        users++;
        bob = server.addUser("bob" + users + "@b.c", "secret1", "Bob");
        me = server.addUser("me" + users + "@b.c", "secret1", "Alice");
        // The key comes from a real login call, so it is the same key the server expects on later
        // calls from the screens.
        key = api().loginUser(server.appAuthToken(), "me" + users + "@b.c", "secret1", "").execute().body().getUser().getApiKey();
        SessionManager s = new SessionManager(app);
        s.setLoginAPiKey(key);
        s.setUserId("" + me);
        s.setUserName("Alice");
        s.setLoginStatus(true);
    }

    static ApiInterface api() {
        // The application's own client, so direct calls reach the same server as the screens do.
        return WhiteBoardApplication.getInstance().getApiInterface();
    }

    static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 4 by 4 PNG; its width of 4 is what the thumbnail test expects to find in a reused
        // cell.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Up to 200 rounds, each advancing the looper clock by 25 ms so delayed tasks also run, then
     * sleeping 25 ms for background replies; the final assert fails if the condition still does
     * not hold.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Runs the main looper a task at a time, dragging the list after each, as a finger may. */
    static void dragWhileWaiting(ListView list, BooleanSupplier condition) throws InterruptedException {
        // At most one queued main-thread task runs per round, so list updates interleave with
        // touches; when the looper is idle the round sleeps 10 ms instead.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) shadowOf(Looper.getMainLooper()).runOneTask();
            else Thread.sleep(10);
            // Each round sends down at (50, 50), a move to (50, 90) and an up, all with down time
            // 0, so the condition has to come true while the list is being dragged.
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 50, 50, 0));
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, 50, 90, 0));
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_UP, 50, 90, 0));
        }
        // Fails if 400 rounds pass without the condition holding.
        assertTrue(condition.getAsBoolean());
    }

    /** Fills the feed's repository with page 1, as the grid does. */
    void loadFeed() throws Exception {
        // Page 1 is requested with the signed-in key, so the like and favourite flags in the
        // repository are the ones the server holds for me.
        WhiteBoardApplication.getInstance().getImageRepository().updateRepository(api().getAllImages(key, 1L).execute().body().getImages());
    }

    static List<Image> feed() {
        // The repository's live list; tests read it after the screens have updated it.
        return WhiteBoardApplication.getInstance().getImageRepository().getAllImageList();
    }

    Intent next() {
        // Reads the application-wide queue, so it catches starts from any screen; each call
        // removes one intent.
        return shadowOf(app).getNextStartedActivity();
    }

    static View row(ListView list, int position, int id) {
        // Idling first lets the list lay out and bind pending rows. The child index is the
        // position minus the first visible position, so the row must be on screen: with first
        // visible 2, position 3 is child 1.
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id);
    }

    @Test
    public void gridLoadsRefreshesPagesAndOpensFeed() throws Exception {
        // A page size of 2 with 5 images gives 2 cells on load, and the show-more button brings
        // the count to 4.
        server.setPageSize(2);
        for (int i = 0; i < 5; i++) server.addImage(bob, png());
        AllUserImageGridViewActivity grid = Robolectric.buildActivity(AllUserImageGridViewActivity.class).setup().get();
        AdapterView<?> gridView = grid.findViewById(R.id.gridView);
        await(() -> gridView.getAdapter().getCount() == 2);
        View more = grid.findViewById(R.id.showMore);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        await(() -> gridView.getAdapter().getCount() == 4);

        // Tapping the third cell opens the feed, and the feed opens scrolled so that position 2 is
        // first.
        gridView.performItemClick(gridView.getChildAt(2), 2, 2);
        Intent feedIntent = next();
        assertEquals(AllUserListViewActivity.class.getName(), feedIntent.getComponent().getClassName());
        // The list is built in touch mode, as it would be after a tap.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        ListView list = Robolectric.buildActivity(AllUserListViewActivity.class, feedIntent).setup().get().findViewById(R.id.photowll_list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getFirstVisiblePosition());
        View feedMore = list.getRootView().findViewById(R.id.showMore);
        // The feed's show-more button must stay visible over five 20 ms frames rather than flicker
        // away after the first.
        for (int frame = 0; frame < 5; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            assertEquals(View.VISIBLE, feedMore.getVisibility());
        }

        int newest = server.addImage(bob, png());
        SwipeRefreshLayout swipe = grid.findViewById(R.id.activity_main_swipe_refresh_layout);
        swipe.setRefreshing(true);
        // refreshContent is called directly with the spinner on, and its end is seen when the
        // spinner turns off.
        grid.refreshContent();
        await(() -> !swipe.isRefreshing());
        // A refresh reloads only page 1, so the count drops back to 2 and the newest image heads
        // the feed.
        assertEquals(2, gridView.getAdapter().getCount());
        assertEquals(newest, feed().get(0).getImage_id());
    }

    /**
     * hdpi and native graphics make real bitmaps get decoded and scaled, so the pixel widths below
     * are measured, not faked.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "hdpi")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void gridThumbnailsFitTheCellAndStayWithTheirCell() throws Exception {
        ByteArrayOutputStream portrait = new ByteArrayOutputStream();
        Bitmap.createBitmap(480, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, portrait);
        // The portrait image is added first and so sits second in the feed, which lists the newest
        // first.
        server.addImage(bob, portrait.toByteArray());
        server.addImage(bob, png());
        AllUserImageGridViewActivity grid = Robolectric.buildActivity(AllUserImageGridViewActivity.class).setup().get();
        AdapterView<?> gridView = grid.findViewById(R.id.gridView);
        await(() -> gridView.getAdapter().getCount() == 2);
        com.nostra13.universalimageloader.cache.memory.MemoryCache cache = com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache();
        String tall = feed().get(1).getThumb_url();
        await(() -> !com.nostra13.universalimageloader.utils.MemoryCacheUtils.findCachedBitmapsForImageUri(tall, cache).isEmpty()
                && !com.nostra13.universalimageloader.utils.MemoryCacheUtils.findCachedBitmapsForImageUri(feed().get(0).getThumb_url(), cache).isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ImageView tallCell = gridView.getChildAt(1).findViewById(R.id.gridImageView);
        // The 480-wide portrait is shown 240 pixels wide, so it was scaled down to fit its cell.
        assertEquals(240, ((android.graphics.drawable.BitmapDrawable) tallCell.getDrawable()).getBitmap().getWidth());

        // The cell that was loading the portrait is reused for the small image before that load ends.
        com.nostra13.universalimageloader.utils.MemoryCacheUtils.removeFromCache(tall, cache);
        // Position 1 starts loading the portrait into a new cell, then the same cell is rebound to
        // position 0, the small image.
        View cell = ((android.widget.Adapter) gridView.getAdapter()).getView(1, null, gridView);
        ((android.widget.Adapter) gridView.getAdapter()).getView(0, cell, gridView);
        // Waiting for the portrait load to finish, then idling, gives any late result time to
        // reach the cell.
        await(() -> !com.nostra13.universalimageloader.utils.MemoryCacheUtils.findCachedBitmapsForImageUri(tall, cache).isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ImageView reused = cell.findViewById(R.id.gridImageView);
        // The reused cell still shows the 4-pixel image, so the late portrait result did not land
        // in it.
        assertEquals(4, ((android.graphics.drawable.BitmapDrawable) reused.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void feedLikesFavouritesSharesDeletesAndOpensCommentsAndOwner() throws Exception {
        int mine = server.addImage(me, png());
        int bobs = server.addImage(bob, png());
        loadFeed();
        // Set to 0 before the feed is built, so the top row is the newest image, Bob's.
        Global.GlobalPosition = 0;
        AllUserListViewActivity feed = Robolectric.buildActivity(AllUserListViewActivity.class).setup().get();
        ListView list = feed.findViewById(R.id.photowll_list);
        assertEquals(bobs, feed().get(0).getImage_id());

        // Each toggle is checked in the repository with the like count, so like then unlike must
        // bring the count back from 1 to 0.
        row(list, 0, R.id.imageLikeFlipLayout).performClick();
        await(() -> feed().get(0).isLiked() && feed().get(0).getLike_count() == 1);
        row(list, 0, R.id.imageLikeFlipLayout).performClick();
        await(() -> !feed().get(0).isLiked() && feed().get(0).getLike_count() == 0);
        row(list, 0, R.id.imageFavoriteFlipLayout).performClick();
        await(() -> feed().get(0).isFavourite());

        row(list, 0, R.id.imageShare).performClick();
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share intent is wrapped in a chooser, and its text ends with a space followed by the
        // image's share link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(" " + feed().get(0).getShare_link()));

        row(list, 0, R.id.imageComment).performClick();
        Intent comments = next();
        assertEquals(CommentsViewActivity.class.getName(), comments.getComponent().getClassName());
        // Comments open with the image id and with FromActivity naming the feed, so the comments
        // screen knows which list it came from.
        assertEquals(bobs, comments.getIntExtra("imageId", 0));
        assertEquals(feed.getString(R.string.all_list_activity), comments.getStringExtra("FromActivity"));
        row(list, 0, R.id.userInfoLayout).performClick();
        assertEquals(bob, next().getIntExtra("ownerId", 0));

        // Delete shows only on my own image, which is row 1 because it is the older one.
        assertEquals(View.GONE, row(list, 0, R.id.deleteImage).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1, R.id.deleteImage).getVisibility());
        row(list, 1, R.id.deleteImage).performClick();
        await(() -> feed().stream().noneMatch(i -> i.getImage_id() == mine));
        // The image is gone from both the repository and the server's first page.
        assertTrue(api().getAllImages(key, 1L).execute().body().getImages().stream().noneMatch(i -> i.getImage_id() == mine));
    }

    @Test
    public void topImagesListMostLikedFirst() throws Exception {
        int liked = server.addImage(bob, png());
        server.addImage(bob, png());
        // A second login gives Bob's key, so the image can collect two distinct likes.
        String bobKey = api().loginUser(server.appAuthToken(), "bob" + users + "@b.c", "secret1", "").execute().body().getUser().getApiKey();
        api().likeImage(key, liked, true).execute();
        api().likeImage(bobKey, liked, true).execute();
        TopImageListViewActivity top = Robolectric.buildActivity(TopImageListViewActivity.class).setup().get();
        assertEquals(top.getString(R.string.top_images), ((android.widget.TextView) top.findViewById(R.id.imageTitle)).getText().toString());
        await(() -> WhiteBoardApplication.getInstance().getTopImageRepository().getTopImageList() != null);
        ListView list = top.findViewById(R.id.photowll_list);
        await(() -> list.getAdapter().getCount() > 1);
        // The twice-liked image heads the top list, and its row shows a like count of 2.
        assertEquals(liked, WhiteBoardApplication.getInstance().getTopImageRepository().getTopImageList().get(0).getImage_id());
        assertEquals("2", ((android.widget.TextView) row(list, 0, R.id.textLikeCount)).getText().toString());
    }

    @Test
    public void topUsersOpenAUsersImagesWithPagesAndActions() throws Exception {
        // A page size of 1 lets the single-user screen show paging with only two images.
        server.setPageSize(1);
        int first = server.addImage(bob, png());
        int second = server.addImage(bob, png());
        server.addImage(me, png());
        api().likeImage(key, first, true).execute();
        api().likeImage(key, second, true).execute();
        TopUserActivity top = Robolectric.buildActivity(TopUserActivity.class).setup().get();
        ListView users = top.findViewById(R.id.userList);
        await(() -> users.getAdapter() != null && users.getAdapter().getCount() > 0);
        // Bob's place in the top-user list is looked up in the repository, since the order depends
        // on what earlier tests left on the server.
        int at = 0;
        while (WhiteBoardApplication.getInstance().getTopUserRepository().getTopUserList().get(at).getUser_id() != bob) at++;
        // Selecting the row scrolls it on screen, which row needs.
        users.setSelection(at);
        row(users, at, R.id.topUserLayout).performClick();
        Intent single = next();
        assertEquals(bob, single.getIntExtra("ownerId", 0));
        com.miteren.photowalllibrary.adapter.UserAdapter userAdapter = (com.miteren.photowalllibrary.adapter.UserAdapter) users.getAdapter();
        int listed = userAdapter.getCount();
        // With a repeat count of 2 the list shows the users twice, and a position in the second
        // copy still maps to the same user: with 2 listed and Bob at 1, position 3 opens Bob too.
        userAdapter.setRepeatCount(2);
        userAdapter.notifyDataSetChanged();
        users.setSelection(listed + at);
        row(users, listed + at, R.id.topUserLayout).performClick();
        assertEquals(bob, next().getIntExtra("ownerId", 0));

        SingleUserFlipActivity flip = Robolectric.buildActivity(SingleUserFlipActivity.class, single).setup().get();
        ListView list = flip.findViewById(R.id.photowll_list);
        // One image per page: one row on load, two after show-more, after which the button is
        // hidden because no pages remain.
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("Bob", ((android.widget.TextView) flip.findViewById(R.id.imageTitle)).getText().toString());
        flip.findViewById(R.id.showMore).performClick();
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals(View.GONE, flip.findViewById(R.id.showMore).getVisibility());

        row(list, 1, R.id.imageLikeFlipLayout).performClick();
        await(() -> !WhiteBoardApplication.getInstance().getSingleUserRepository().getImage(first).isLiked());
        row(list, 1, R.id.imageComment).performClick();
        Intent comments = next();
        assertEquals(flip.getString(R.string.single_user_activity), comments.getStringExtra("FromActivity"));
        assertEquals(first, comments.getIntExtra("imageId", 0));

        com.miteren.photowalllibrary.adapter.ImageAdapter images = (com.miteren.photowalllibrary.adapter.ImageAdapter) list.getAdapter();
        // With repeat 2 and two images, position 3 wraps to item 1, so it again opens first's
        // comments.
        images.setRepeatCount(2);
        images.notifyDataSetChanged();
        list.setSelection(3);
        row(list, 3, R.id.imageComment).performClick();
        assertEquals(first, next().getIntExtra("imageId", 0));
    }

    @Test
    public void favouritesListOnlyFavouredImages() throws Exception {
        int fav = server.addImage(bob, png());
        server.addImage(bob, png());
        api().favoriteImage(key, fav, true).execute();
        loadFeed();
        FavoriteImageActivity favourites = Robolectric.buildActivity(FavoriteImageActivity.class).setup().get();
        ListView list = favourites.findViewById(R.id.photowll_list);
        // Of the two images only the favoured one is listed, and removing the favourite empties
        // the list.
        assertEquals(1, list.getAdapter().getCount());
        row(list, 0, R.id.imageFavoriteFlipLayout).performClick();
        await(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void commentsAddEditDelete() throws Exception {
        int image = server.addImage(bob, png());
        // One comment exists before the screen opens, so the sent comment becomes the second, at
        // index 1.
        api().addComment(key, image, "first").execute();
        loadFeed();
        Intent open = new Intent(app, CommentsViewActivity.class).putExtra("imageId", image)
                .putExtra("FromActivity", app.getString(R.string.all_list_activity));
        CommentsViewActivity screen = Robolectric.buildActivity(CommentsViewActivity.class, open).setup().get();
        ListView list = screen.findViewById(R.id.list);
        ((EditText) screen.findViewById(R.id.entercomments)).setText("second");
        screen.findViewById(R.id.send).performClick();
        // The list is dragged while waiting, so the new row must arrive even during scrolling.
        dragWhileWaiting(list, () -> list.getAdapter().getCount() == 2);
        assertEquals("second", WhiteBoardApplication.getInstance().getImageRepository().getImage(image).getComments().get(1).getText());

        // The pencil opens an edit dialog, and its positive button sends the edited text.
        row(list, 1, R.id.pensil).performClick();
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.editTextDialogUserInput)).setText("edited");
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> "edited".equals(WhiteBoardApplication.getInstance().getImageRepository().getImage(image).getComments().get(1).getText()));

        // Close asks for confirmation; confirming deletes the comment from the list and from the
        // server.
        row(list, 1, R.id.close).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        dragWhileWaiting(list, () -> list.getAdapter().getCount() == 1);
        assertEquals(1, api().getAllImages(key, 1L).execute().body().getImages().get(0).getComments().size());
    }

    @Test
    public void commentsAndFavouritesOpenOfflineInAPaidBuild() throws Exception {
        int image = server.addImage(bob, png());
        loadFeed();
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // BUILD_TYPE is static, so it is saved here and put back in finally; otherwise later tests
        // would run as the paid build.
        int buildType = settings.FlavorSettings.BUILD_TYPE;
        settings.FlavorSettings.BUILD_TYPE = settings.FlavorSettings.BUILD_TYPE_PRO;
        try {
            Intent open = new Intent(app, CommentsViewActivity.class).putExtra("imageId", image)
                    .putExtra("FromActivity", app.getString(R.string.all_list_activity));
            CommentsViewActivity screen = Robolectric.buildActivity(CommentsViewActivity.class, open).setup().get();
            // Offline and in the paid build both screens open with their ad area hidden.
            assertEquals(View.GONE, screen.findViewById(R.id.ad_layout).getVisibility());
            FavoriteImageActivity favourites = Robolectric.buildActivity(FavoriteImageActivity.class).setup().get();
            assertEquals(View.GONE, favourites.findViewById(R.id.ad_layout).getVisibility());
        } finally {
            settings.FlavorSettings.BUILD_TYPE = buildType;
        }
    }

    @Test
    public void uploadPostsAChosenSavedDrawingThatShowsInTheGrid() throws Exception {
        // A PNG placed in the save folder is what the chooser lists, by full path.
        java.io.File saved = new java.io.File(com.miteren.whiteboard.setting.StorageConstants.SAVE_IMAGE_DIR_PATH_FULL, "drawing.png");
        saved.getParentFile().mkdirs();
        java.nio.file.Files.write(saved.toPath(), png());
        org.robolectric.android.controller.ActivityController<UploadImageActivity> c = Robolectric.buildActivity(UploadImageActivity.class).setup();
        UploadImageActivity upload = c.get();
        upload.findViewById(R.id.choose_btn).performClick();
        Intent pick = next();
        // Choosing opens the app's clip-art grid, whose imageList extra holds the file paths; the
        // index of the saved file is the cell to tap.
        assertEquals(com.miteren.whiteboard.activity.ClipArtGridActivity.class.getName(), pick.getComponent().getClassName());
        android.app.Activity clipArt = Robolectric.buildActivity(com.miteren.whiteboard.activity.ClipArtGridActivity.class, pick).setup().get();
        String[] files = pick.getStringArrayExtra("imageList");
        int at = java.util.Arrays.asList(files).indexOf(saved.getPath());
        AdapterView<?> grid = clipArt.findViewById(R.id.grid_view);
        grid.performItemClick(null, at, at);
        // The grid's result is delivered while the upload screen is paused, as when it returns
        // from another activity.
        c.pause();
        shadowOf(upload).receiveResult(pick, shadowOf(clipArt).getResultCode(), shadowOf(clipArt).getResultIntent());
        c.resume();
        upload.findViewById(R.id.upload_btn).performClick();
        // The upload is seen when an image owned by me is at the end of the repository list.
        await(() -> !feed().isEmpty() && feed().get(feed().size() - 1).getOwner_id() == me);
        int posted = feed().get(feed().size() - 1).getImage_id();

        upload.findViewById(R.id.choose_btn).performClick();
        Intent again = next();
        android.os.Bundle state = new android.os.Bundle();
        // Saving state and destroying, then rebuilding from that Bundle, tests that the screen can
        // take a chooser result after being recreated.
        c.pause().stop().saveInstanceState(state).destroy();
        c = Robolectric.buildActivity(UploadImageActivity.class).create(state).start().restoreInstanceState(state).postCreate(state);
        UploadImageActivity restored = c.get();
        int position = java.util.Arrays.asList(again.getStringArrayExtra("imageList")).indexOf(saved.getPath());
        // The result names the file by its position in imageList; the upload button shows, so the
        // choice took effect on the rebuilt screen.
        shadowOf(restored).receiveResult(again, android.app.Activity.RESULT_OK, new Intent().putExtra("position", position));
        c.resume();
        assertEquals(View.VISIBLE, restored.findViewById(R.id.upload_btn).getVisibility());

        AllUserImageGridViewActivity wall = Robolectric.buildActivity(AllUserImageGridViewActivity.class).setup().get();
        AdapterView<?> gridView = wall.findViewById(R.id.gridView);
        // The grid lists the posted image first.
        await(() -> gridView.getAdapter().getCount() > 0 && feed().get(0).getImage_id() == posted);
    }

    @Test
    public void pushOfEachTypePostsItsNotificationAndOpensItsScreen() throws Exception {
        android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Each row holds the push type, its version extra and the start of the notification text
        // it must produce.
        String[][] pushes = {{"1", "9.0.0", "A new version 9.0.0"}, {"2", "", "Bob liked your drawing."},
                {"3", "", "Bob commented on your drawing:\nnice"}, {"4", "", "Happy drawing"}};
        for (String[] p : pushes) {
            Intent push = new Intent().putExtra("notification_type", p[0]).putExtra("version", p[1]).putExtra("owner_id", "" + me)
                    .putExtra("user_name", "Bob").putExtra("comment_text", "nice").putExtra("message", "Happy drawing");
            // Clearing before each push makes index 0 this push's notification.
            nm.cancelAll();
            Robolectric.buildService(com.miteren.photowalllibrary.gcm.GCMPushReceiverService.class, push).create().startCommand(0, 1);
            android.app.Notification n = shadowOf(nm).getAllNotifications().get(0);
            assertTrue(n.extras.getString(android.app.Notification.EXTRA_TEXT).startsWith(p[2]));
            // The notification's PendingIntent holds a stack of intents, and the last is the home
            // screen, which forwards to NotificationActivity.
            List<Intent> tap = java.util.Arrays.asList(shadowOf(n.contentIntent).getSavedIntents());
            Intent home = tap.get(tap.size() - 1);
            assertEquals(com.miteren.whiteboard.activity.HomeScreenActivity.class.getName(), home.getComponent().getClassName());
            Robolectric.buildActivity(com.miteren.whiteboard.activity.HomeScreenActivity.class, home).setup();
            Intent shown = next();
            assertEquals(NotificationActivity.class.getName(), shown.getComponent().getClassName());
            nm.cancelAll();
            // NotificationActivity posts the notification again, and its tap target depends on the
            // type.
            Robolectric.buildActivity(NotificationActivity.class, shown).setup();
            android.app.Notification again = shadowOf(nm).getAllNotifications().get(0);
            assertTrue(again.extras.getString(android.app.Notification.EXTRA_TEXT).startsWith(p[2]));
            Intent[] opens = shadowOf(again.contentIntent).getSavedIntents();
            Intent target = opens[opens.length - 1];
            // Type 1 shows a dialog naming the version; type 4 opens the splash screen; types 2
            // and 3 open the owner's images, with the owner_id string turned into the int extra
            // ownerId.
            if (p[0].equals("1")) {
                assertTrue(((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage)).getText().toString().contains("9.0.0"));
            } else if (p[0].equals("4")) {
                assertEquals(com.miteren.whiteboard.activity.SplashActivity.class.getName(), target.getComponent().getClassName());
            } else {
                assertEquals(SingleUserFlipActivity.class.getName(), target.getComponent().getClassName());
                assertEquals(me, target.getIntExtra("ownerId", 0));
            }
        }

        // A like for one owner, a comment for another, then a push of an unknown type, to one service.
        java.util.function.Function<String, android.app.Notification> posted = start -> shadowOf(nm).getAllNotifications().stream()
                .filter(n -> n.extras.getString(android.app.Notification.EXTRA_TEXT).startsWith(start)).findFirst().get();
        nm.cancelAll();
        org.robolectric.android.controller.ServiceController<com.miteren.photowalllibrary.gcm.GCMPushReceiverService> gcm = Robolectric.buildService(com.miteren.photowalllibrary.gcm.GCMPushReceiverService.class,
                new Intent().putExtra("notification_type", "2").putExtra("owner_id", "" + me).putExtra("user_name", "Bob")).create().startCommand(0, 1);
        gcm.withIntent(new Intent().putExtra("notification_type", "3").putExtra("owner_id", "" + bob).putExtra("user_name", "Ann").putExtra("comment_text", "nice")).startCommand(0, 2);
        gcm.withIntent(new Intent().putExtra("notification_type", "5").putExtra("message", "Hello")).startCommand(0, 3);
        Intent[] like = shadowOf(posted.apply("Bob liked").contentIntent).getSavedIntents();
        // After the comment for another owner, the like's tap intent still carries its own type
        // and owner strings.
        assertEquals("2", like[like.length - 1].getStringExtra("notification_type"));
        assertEquals("" + me, like[like.length - 1].getStringExtra("owner_id"));
        // A push of unknown type 5 is still posted, with no subtext.
        assertTrue(android.text.TextUtils.isEmpty(posted.apply("Hello").extras.getCharSequence(android.app.Notification.EXTRA_SUB_TEXT)));

        nm.cancelAll();
        // NotificationActivity takes the type as notificationType, not the service's
        // notification_type; two likes for different owners are posted one after the other.
        Robolectric.buildActivity(NotificationActivity.class, new Intent(app, NotificationActivity.class).putExtra("notificationType", "2").putExtra("owner_id", "" + me).putExtra("user_name", "Bob")).setup();
        Robolectric.buildActivity(NotificationActivity.class, new Intent(app, NotificationActivity.class).putExtra("notificationType", "2").putExtra("owner_id", "" + bob).putExtra("user_name", "Ann")).setup();
        Intent[] older = shadowOf(posted.apply("Bob liked").contentIntent).getSavedIntents();
        // The earlier like, for me, still opens my images after the second one is posted.
        assertEquals(me, older[older.length - 1].getIntExtra("ownerId", 0));
    }
}
