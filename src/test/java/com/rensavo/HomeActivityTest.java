package com.rensavo;

import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J2: the home screen shows the server's content and, without the server, the SQLite cache.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends TestSupport {

    @Test
    public void showsServerContentThenTheCacheWhenTheServerIsGone() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View screen = home.getWindow().getDecorView();
        idleUntil(() -> texts(screen).contains("Fleet review at the northern harbour"));
        assertTrue(texts(screen).contains("Ship RS Vigilant returns from deployment"));
        assertTrue(texts(screen).contains("Recruitment notice for sailors"));

        server.stop();
        server = null;
        HomeActivity offline = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View cached = offline.getWindow().getDecorView();
        assertTrue(texts(cached).contains("Fleet review at the northern harbour"));
        assertTrue(texts(cached).contains("Ship RS Vigilant returns from deployment"));
        assertTrue(texts(cached).contains("Recruitment notice for sailors"));
    }
}
