/*
 * Robolectric tests of the mjx screen reached through launcher tile 7. Each tab's WebView must
 * load its site on first selection, with JavaScript on and a client set. It must load only once,
 * and it must still load after the screen is rebuilt.
 */
package com.renromex.app.mjx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.google.android.material.tabs.TabLayout;
import com.renromex.app.R;
import com.renromex.app.apptest;

import org.junit.Test;

public class galleryTest extends apptest {
    private static WebView web(main activity, int position) {
        return page(activity, position).findViewById(R.id.rrm_sort_webview);
    }

    @Test
    public void eachTabLoadsItsSiteOnce() {
        main activity = open(main.class, fromLauncher(7));
        TabLayout tabs = activity.findViewById(R.id.rrmtab);
        assertEquals(5, tabs.getTabCount());
        assertEquals("黑丝", tabs.getTabAt(3).getText());
        settle();
        assertEquals("https://app.example/bxstool/app/mnzp/tb.php", shadowOf(web(activity, 0)).getLastLoadedUrl());
        assertTrue(web(activity, 0).getSettings().getJavaScriptEnabled());
        assertNotNull(shadowOf(web(activity, 0)).getWebViewClient());

        tabs.getTabAt(3).select();
        settle();
        assertEquals("https://app.example/bxstool/app/mnzp/hs.php", shadowOf(web(activity, 3)).getLastLoadedUrl());
        // Loading a blank page by hand shows whether reselecting tab 0 reloads: the last URL stays
        // about:blank only if no second load happens.
        web(activity, 0).loadUrl("about:blank");
        tabs.getTabAt(0).select();
        settle();
        assertEquals("about:blank", shadowOf(web(activity, 0)).getLastLoadedUrl());
    }

    @Test
    public void aTabStillLoadsItsSiteAfterTheScreenIsRebuilt() {
        // recreate rebuilds the activity from saved state, so the tab select below reaches the
        // rebuilt screen's pages.
        main activity = recreate(open(main.class, fromLauncher(7)));
        ((TabLayout) activity.findViewById(R.id.rrmtab)).getTabAt(2).select();
        settle();
        assertEquals("https://app.example/bxstool/app/mnzp/bs.php", shadowOf(web(activity, 2)).getLastLoadedUrl());
    }
}
