/*
 * Exercises the gallery screens: GalleryActivity's photo and video tabs, PhotoGalleryActivity for
 * one album, VideoGalleryActivity for one category and YouTubePlayerActivity. Tests find rows by
 * their visible text, click them, and build the next screen from the intent the previous one
 * recorded, so each step follows the real navigation. Failures come from stopping the server or
 * from holding its port with a plain ServerSocket, so calls hang until the screen is gone. The
 * player tests read what the activity handed to its StandInPlayer.
 */
package com.rensavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.internal.StandInPlayer;
import com.rensavo.pojo.GalleryResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.enums.PlayerOrientation;
import app.gallery.GalleryFragment;
import app.gallery.VideoGalleryFragment;

/**
 * J12: the gallery's photo and video tabs, an album's photos in the banner and strip, a category's
 * videos with search and paging, and the stand-in YouTube player they open.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest extends TestSupport {

    @Test
    public void opensOnTheTabItsExtraNames() {
        // The extra is matched without regard to case: "photo gallery" still selects tab 0.
        assertEquals(1, gallery("Video Gallery").tabLayout.getSelectedTabPosition());
        assertEquals(0, gallery("photo gallery").tabLayout.getSelectedTabPosition());
    }

    @Test
    public void albumsPageAndAnAlbumShowsItsPhotosWithTheTappedOneInTheBanner() {
        GalleryActivity gallery = gallery("Photo Gallery");
        View screen = gallery.getWindow().getDecorView();
        idleUntil(() -> texts(screen).contains("Fleet Review 2025"));
        RecyclerView albums = recyclerOf(screen, "Fleet Review 2025");
        // Scrolling to the end asks for the next page; 11 items means the second page added one
        // album to the first ten.
        albums.scrollBy(0, 5000);
        idleUntil(() -> albums.getAdapter().getItemCount() == 11);
        // A second scroll brings the new last row into view so its title is bound.
        albums.scrollBy(0, 5000);
        idleUntil(() -> texts(albums).contains("Sailing regatta"));

        // Back to the top so the first album's row is bound before it is clicked.
        albums.scrollToPosition(0);
        shadowOf(gallery.getMainLooper()).idle();
        clickRow(screen, "Fleet Review 2025");
        PhotoGalleryActivity photos = Robolectric.buildActivity(PhotoGalleryActivity.class,
                shadowOf(gallery).getNextStartedActivity()).setup().get();
        // The banner starts on the album's first photo, and the strip holds the album's three
        // photos.
        idleUntil(() -> "Ships in column".equals(photos.bannerCaptionText.getText().toString()));
        assertEquals("Fleet Review 2025", photos.titleText.getText().toString());
        assertEquals(3, photos.photoContainer.getChildCount());
        idleUntil(() -> colour(photos.bannerImage) == serverColour("/img/photo-611.png"));

        // The banner is zoomed first so the next tap can be seen to reset the scale to 1 and the
        // scale type to FIT_CENTER.
        photos.bannerImage.currentScale = 3f;
        photos.bannerImage.setScaleType(ImageView.ScaleType.MATRIX);
        // Child 1 is the second photo in the strip.
        photos.photoContainer.getChildAt(1).findViewById(R.id.cardview).performClick();
        assertEquals("Flypast over the fleet", photos.bannerCaptionText.getText().toString());
        assertEquals(1f, photos.bannerImage.currentScale, 0f);
        assertEquals(ImageView.ScaleType.FIT_CENTER, photos.bannerImage.getScaleType());
        idleUntil(() -> colour(photos.bannerImage) == serverColour("/img/photo-612.png"));
    }

    @Test
    public void anEmptyAlbumOrNoServerShowsItsMessage() throws Exception {
        GalleryActivity gallery = gallery("Photo Gallery");
        View screen = gallery.getWindow().getDecorView();
        idleUntil(() -> texts(screen).contains("Navy Day 2024"));
        // This album has no photos, so its screen shows empty_record and adds nothing to the
        // strip.
        clickRow(screen, "Navy Day 2024");
        Intent album = shadowOf(gallery).getNextStartedActivity();
        PhotoGalleryActivity empty = Robolectric.buildActivity(PhotoGalleryActivity.class, album).setup().get();
        idleUntil(() -> texts(empty.getWindow().getDecorView()).contains(empty.getString(R.string.empty_record)));
        assertEquals(View.VISIBLE, empty.emptyRecordText.getVisibility());
        assertEquals(0, empty.photoContainer.getChildCount());

        server.stop();
        server = null;
        // A gallery screen is destroyed while its calls are pending, then those calls fail or get
        // empty replies; the test goes on only if the destroyed screen handles them without
        // throwing.
        leaveBeforeTheRepliesFail(GalleryActivity.class, gallery.getIntent());
        leaveBeforeEmptyReplies(GalleryActivity.class, gallery.getIntent());
        // With no server the album screen shows the not-responding message and the empty text.
        PhotoGalleryActivity offline = Robolectric.buildActivity(PhotoGalleryActivity.class, album).setup().get();
        idleUntil(() -> texts(offline.getWindow().getDecorView()).contains(offline.getString(R.string.server_not_responding)));
        assertEquals(View.VISIBLE, offline.emptyRecordText.getVisibility());
    }

    @Test
    public void bothTabsAskAgainForAFailedOrOfflinePageAndStopAnOfflineRefresh() throws IOException {
        GalleryActivity gallery = gallery("Photo Gallery");
        // Both tabs are fragments of one activity; each runs the same steps with its own item list
        // and loading flag.
        for (Fragment tab : gallery.getSupportFragmentManager().getFragments()) {
            if (tab instanceof GalleryFragment) {
                pagesOn(gallery, tab, ((GalleryFragment) tab).items, () -> ((GalleryFragment) tab).loading);
            } else if (tab instanceof VideoGalleryFragment) {
                pagesOn(gallery, tab, ((VideoGalleryFragment) tab).items, () -> ((VideoGalleryFragment) tab).loading);
            }
        }
    }

    private void pagesOn(GalleryActivity gallery, Fragment tab, List<?> items, BooleanSupplier loading) throws IOException {
        RecyclerView list = tab.getView().findViewById(R.id.galleryView);
        // The first page holds ten items.
        idleUntil(() -> items.size() == 10);
        // After a failed and an offline page request are asked for again, the list holds 11: the
        // first ten plus the second page's one.
        failedAndOfflinePagesComeAgain((SwipeRefreshLayout.OnRefreshListener) tab, list, loading, tab.getView().findViewById(R.id.txtEmptyRecord));
        assertEquals(11, items.size());

        SwipeRefreshLayout swipe = tab.getView().findViewById(R.id.swiperefresh);
        // a refresh online lists the first page alone: no next page is asked for beside it
        String last = id(items.get(9));
        // setRefreshing(true) shows the spinner as a pull would; onRefresh is then called by hand.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) tab).onRefresh();
        // A second of looper time, then a wait for the spinner to stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        idleUntil(() -> !swipe.isRefreshing());
        assertEquals(10, items.size());
        assertEquals(last, id(items.get(9)));

        refreshOffline((SwipeRefreshLayout.OnRefreshListener) tab, swipe);
        // the rows are gone from the adapter too: scrolling binds none of them
        list.scrollBy(0, -100);
        list.scrollBy(0, 300);
        assertFalse(swipe.isRefreshing());
        // The network is restored so the next tab's pass starts online.
        setOnline(gallery, true);
    }

    /**
     * Items are PhotoItem or VideoItem depending on the tab; anything else fails the cast.
     */
    private static String id(Object item) {
        return item instanceof GalleryResponse.PhotoItem ? ((GalleryResponse.PhotoItem) item).getId()
                : ((GalleryResponse.VideoItem) item).getId();
    }

    @Test
    public void aCategoryPagesSearchesAndPlaysTheTappedVideo() {
        GalleryActivity gallery = gallery("Video Gallery");
        View screen = gallery.getWindow().getDecorView();
        idleUntil(() -> texts(screen).contains("Life at Sea"));
        clickRow(screen, "Life at Sea");
        VideoGalleryActivity videos = Robolectric.buildActivity(VideoGalleryActivity.class,
                shadowOf(gallery).getNextStartedActivity()).setup().get();
        View list = videos.getWindow().getDecorView();
        idleUntil(() -> texts(list).contains("A day aboard a destroyer"));

        // Scrolling to the end asks for the second page; a null entry is the loading row.
        videos.galleryView.scrollBy(0, 5000);
        // the second page is in once its one video replaces the loading row
        idleUntil(() -> videos.videos.size() == 11 && videos.videos.get(10) != null);
        // A second scroll brings the new video into the grid's children.
        videos.galleryView.scrollBy(0, 5000);
        shadowOf(videos.getMainLooper()).idle();
        RecyclerView grid = videos.galleryView;
        // The last child is the last bound row, page two's one video, whose URL the next intent
        // carries as video_url.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        assertEquals("https://www.youtube.com/watch?v=hC8gMn5RtY0",
                shadowOf(videos).getNextStartedActivity().getStringExtra("video_url"));

        videos.searchField.setText("storm");
        // IME_ACTION_SEARCH imitates the keyboard's search key.
        videos.searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waiting for a count of 1 as well as the text makes sure the earlier rows are gone.
        idleUntil(() -> texts(list).contains("Storm at sea") && grid.getAdapter().getItemCount() == 1);
        clickRow(list, "Storm at sea");
        YouTubePlayerActivity player = Robolectric.buildActivity(YouTubePlayerActivity.class,
                shadowOf(videos).getNextStartedActivity()).setup().get();
        // The activity's player is a StandInPlayer, whose fields record the video id, style and
        // fullscreen state the activity set.
        StandInPlayer playing = (StandInPlayer) player.player;
        assertEquals("sT7mSe1KpB8", playing.videoId);
        assertEquals(YouTubePlayer.PlayerStyle.DEFAULT, playing.style);
        // Opened from the grid the player is fullscreen with the DEFAULT style.
        assertTrue(playing.fullscreen);
    }

    @Test
    public void aSearchWithoutMatchOrNoServerShowsItsMessage() {
        GalleryActivity gallery = gallery("Video Gallery");
        View screen = gallery.getWindow().getDecorView();
        idleUntil(() -> texts(screen).contains("Life at Sea"));
        clickRow(screen, "Life at Sea");
        Intent category = shadowOf(gallery).getNextStartedActivity();
        VideoGalleryActivity videos = Robolectric.buildActivity(VideoGalleryActivity.class, category).setup().get();
        // Wait for loaded rows so the search replaces a filled grid.
        idleUntil(() -> videos.galleryView.getAdapter().getItemCount() > 0);
        videos.searchField.setText("submarine");
        videos.searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The empty view's text is in the layout from the start: wait for the reply itself.
        idleUntil(() -> videos.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(0, videos.galleryView.getAdapter().getItemCount());
        assertTrue(texts(videos.getWindow().getDecorView()).contains(videos.getString(R.string.empty_record)));

        server.stop();
        server = null;
        // The same category intent, now with no server.
        VideoGalleryActivity offline = Robolectric.buildActivity(VideoGalleryActivity.class, category).setup().get();
        idleUntil(() -> texts(offline.getWindow().getDecorView()).contains(offline.getString(R.string.server_not_responding)));
        assertEquals(View.VISIBLE, offline.emptyView.getVisibility());
    }

    @Test
    public void videosComeBackAfterFailedLoadsAndOfflinePagesOrRefreshes() throws Exception {
        GalleryActivity gallery = gallery("Video Gallery");
        View screen = gallery.getWindow().getDecorView();
        idleUntil(() -> texts(screen).contains("Life at Sea"));
        clickRow(screen, "Life at Sea");
        Intent category = shadowOf(gallery).getNextStartedActivity();
        // Stopped but kept, since it is started again on port 8089 further on.
        server.stop();
        VideoGalleryActivity videos = Robolectric.buildActivity(VideoGalleryActivity.class, category).setup().get();
        String failed = videos.getString(R.string.server_not_responding);
        idleUntil(() -> texts(videos.getWindow().getDecorView()).contains(failed));
        // a refresh that fails stops its spinner; one that works shows the grid again
        pull(videos);
        idleUntil(() -> !videos.swipeRefresh.isRefreshing());
        server.start(8089);
        pull(videos);
        // Once the server is back, a refresh brings the ten videos of the first page and the grid
        // shows again.
        idleUntil(() -> videos.videos.size() == 10);
        assertTrue(videos.galleryView.isShown());

        // The same retry checks as the tab pass, run on the category screen.
        failedAndOfflinePagesComeAgain(videos, videos.galleryView,
                () -> videos.loading, videos.emptyView);
        // a refresh online lists the first page alone
        pull(videos);
        idleUntil(() -> !videos.swipeRefresh.isRefreshing());
        assertEquals(10, videos.videos.size());
        // a refresh offline empties the grid (which may scroll then) and stops the spinner
        refreshOffline(videos, videos.swipeRefresh);
        // Scrolling the emptied grid must not throw.
        videos.galleryView.scrollBy(0, -500);
        assertFalse(videos.swipeRefresh.isRefreshing());
    }

    private static void pull(VideoGalleryActivity videos) {
        // Imitates a swipe: spinner on, listener called, then a second of looper time.
        videos.swipeRefresh.setRefreshing(true);
        videos.onRefresh();
        shadowOf(videos.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    @Test
    public void playerTakesTheIdFromTheUrlElseTheIdExtraWithTheStyleAndOrientationPassed() {
        // A youtu.be link yields its path as the id; ONLY_PORTRAIT locks portrait and drops
        // CONTROL_ORIENTATION and ALWAYS_FULLSCREEN_IN_LANDSCAPE from the flags.
        YouTubePlayerActivity portrait = player(new Intent().putExtra("video_url", "https://youtu.be/dA2yBk5VcX3")
                .putExtra("player_style", YouTubePlayer.PlayerStyle.CHROMELESS).putExtra("orientation", PlayerOrientation.ONLY_PORTRAIT));
        StandInPlayer playing = (StandInPlayer) portrait.player;
        assertEquals("dA2yBk5VcX3", playing.videoId);
        assertEquals(YouTubePlayer.PlayerStyle.CHROMELESS, playing.style);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, portrait.getRequestedOrientation());
        assertEquals(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_SYSTEM_UI | YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT,
                playing.fullscreenControlFlags);

        // A URL without an id falls back to video_id; with no style or orientation extras the
        // style is DEFAULT and all four flags are set.
        YouTubePlayerActivity byId = player(new Intent().putExtra("video_url", "no video here")
                .putExtra("video_id", "cT8rUj1NfY6"));
        playing = (StandInPlayer) byId.player;
        assertEquals("cT8rUj1NfY6", playing.videoId);
        assertEquals(YouTubePlayer.PlayerStyle.DEFAULT, playing.style);
        assertEquals(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION | YouTubePlayer.FULLSCREEN_FLAG_CONTROL_SYSTEM_UI
                | YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE | YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT,
                playing.fullscreenControlFlags);
        assertFalse(playing.fullscreen);

        // With neither extra the activity finishes at once.
        assertTrue(player(new Intent()).isFinishing());
    }

    private static GalleryActivity gallery(String tab) {
        // The "Gallery" extra names the tab to open.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class).putExtra("Gallery", tab);
        return Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
    }

    /**
     * Opens the screen and leaves it while the port holds its calls unanswered; they fail once it
     * closes. Call after the server has stopped.
     */
    static void leaveBeforeTheRepliesFail(Class<? extends Activity> screen, Intent intent) throws IOException {
        // Binding the server's port on loopback with a backlog of 50 and never accepting queues
        // the connections, so requests get no reply; the screen is set up and torn down meanwhile,
        // and closing the socket makes the pending calls fail.
        try (ServerSocket holding = new ServerSocket(8089, 50, InetAddress.getByName("127.0.0.1"))) {
            Robolectric.buildActivity(screen, intent).setup().pause().stop().destroy();
        }
    }

    /**
     * Opens the screen and leaves it while the port holds its calls; then each is answered with a
     * reply that lists nothing, and the replies are handed to the screen. Call after the server
     * has stopped.
     */
    static void leaveBeforeEmptyReplies(Class<? extends Activity> screen, Intent intent) throws Exception {
        try (ServerSocket holding = new ServerSocket(8089, 50, InetAddress.getByName("127.0.0.1"))) {
            Robolectric.buildActivity(screen, intent).setup().pause().stop().destroy();
            // accept waits at most a second; a timeout means no call is left queued and ends the
            // loop.
            holding.setSoTimeout(1000);
            while (true) {
                try (Socket call = holding.accept()) {
                    // The request is read until 200 ms pass with no data, since its length is not
                    // parsed; a fixed "{}" reply with Content-Length 2 and Connection: close
                    // follows.
                    call.setSoTimeout(200);
                    try {
                        while (call.getInputStream().read(new byte[4096]) > 0) { }
                    } catch (SocketTimeoutException requestRead) { }
                    call.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\n"
                            + "Content-Length: 2\r\nConnection: close\r\n\r\n{}").getBytes());
                } catch (SocketTimeoutException allAnswered) {
                    break;
                }
            }
        }
        // The sleep gives the clients time to take the replies before the main looper runs what
        // they posted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static YouTubePlayerActivity player(Intent extras) {
        // setClass makes the intent explicit for the player while keeping its extras.
        return Robolectric.buildActivity(YouTubePlayerActivity.class,
                extras.setClass(RuntimeEnvironment.getApplication(), YouTubePlayerActivity.class)).setup().get();
    }

    /** Taps the list row that shows the text. */
    private static void clickRow(View root, String text) {
        // If no view shows the text, find returns null and the climb throws NullPointerException.
        View row = find(root, text);
        // Climbs from the matched text to the item view, the RecyclerView's direct child, and
        // clicks that.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    private static RecyclerView recyclerOf(View root, String text) {
        View view = find(root, text);
        // Climbs until a RecyclerView is reached; the first matching text decides which list.
        while (!(view instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return (RecyclerView) view;
    }

    private static View find(View view, String text) {
        // A depth-first search in child order that matches the whole text exactly and returns the
        // first hit, or null.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
