/*
 * Reaches the training videos screen through the options menu of the current orders screen and
 * checks its list. The list must hold two entries, tapping play must open a dialog whose web view
 * loads the formatted frame, and a link with an empty video id must still show its title. Glide is
 * reset and its URL loader replaced before anything loads, and reset again after, so thumbnail
 * requests go nowhere. setUp triggers the menu item and builds VideoActivity from the intent it
 * started.
 */
package com.sytarix.printapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.sytarix.printapp.R;
import com.sytarix.printapp.TestSupport;
import com.sytarix.printapp.database.models.VideoLinks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;

import orderserver.OrderServer;

/**
 * The training videos screen, opened from the options menu of the current orders screen after a
 * login with the stand-in server's user.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    private OrderServer server;
    private VideoActivity videos;

    /**
     * Loads no URL, so the grid's thumbnails, which the app fetches from the internet, are not
     * fetched: the tests reach no server but the stand-in.
     */
    private static final class NoThumbnails implements ModelLoaderFactory<GlideUrl, InputStream>, ModelLoader<GlideUrl, InputStream> {
        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory factory) {
            // The factory serves as its own loader.
            return this;
        }

        @Override
        public void teardown() {
        }

        @Override
        public LoadData<InputStream> buildLoadData(GlideUrl url, int width, int height, Options options) {
            return null;
        }

        @Override
        public boolean handles(GlideUrl url) {
            // Claiming no URL, so no load data is ever built and no thumbnail is fetched.
            return false;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Resetting first puts the replacement into a new Glide instance instead of one left over
        // from an earlier test.
        Glide.tearDown();
        Glide.get(TestSupport.app()).getRegistry().replace(GlideUrl.class, InputStream.class, new NoThumbnails());
        server = TestSupport.startServerForApp();
        TestSupport.logIn(TestSupport.launcher());
        CurrentOrdersActivity screen = Robolectric.buildActivity(CurrentOrdersActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar actionBar = screen.findViewById(androidx.appcompat.R.id.action_bar);
        // performIdentifierAction returns true only when the item was found and acted on.
        assertTrue(actionBar.getMenu().performIdentifierAction(R.id.action_videos, 0));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), next.getComponent().getClassName());
        videos = Robolectric.buildActivity(VideoActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        server.stop();
        // Resetting again keeps the replaced loader from carrying over into later tests.
        Glide.tearDown();
    }

    @Test
    public void tappingAVideoPlaysItsEmbeddedLinkInTheDialog() {
        RecyclerView list = videos.findViewById(R.id.rv);
        // Two video links are stored by the login.
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Accepting an order", ((TextView) first.findViewById(R.id.tv_videoname)).getText().toString());
        first.findViewById(R.id.image_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog player = ShadowDialog.getLatestDialog();
        assertTrue(player.isShowing());
        ShadowWebView.LoadData loaded = shadowOf((WebView) player.findViewById(R.id.webview)).getLastLoadData();
        // The expected HTML is the app's frame string, formatted with empty first and third
        // arguments and the embed URL.
        assertEquals(String.format(videos.getString(R.string.text_video_frame), "", "https://www.youtube.com/embed/accept01", ""), loaded.data);
        assertEquals("text/html", loaded.mimeType);

        player.findViewById(R.id.close).performClick();
        assertFalse(player.isShowing());
    }

    @Test
    public void aLinkWithAnEmptyVideoIdIsListedWithItsTitle() {
        // The second stored link gets a watch URL with nothing after "v=".
        VideoLinks link = TestSupport.app().getDaoSession().getVideoLinksDao().loadAll().get(1);
        link.setRedirectUrl("https://www.youtube.com/watch?v=");
        TestSupport.app().getDaoSession().getVideoLinksDao().update(link);
        // A new activity from the same intent, so the list is read again from the updated
        // database.
        VideoActivity again = Robolectric.buildActivity(VideoActivity.class, videos.getIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = again.findViewById(R.id.rv);
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Setting up the printer", ((TextView) second.findViewById(R.id.tv_videoname)).getText().toString());
    }
}
