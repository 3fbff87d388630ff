package com.renromex.app.mjx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.google.android.material.tabs.TabLayout;
import com.renromex.app.R;
import com.renromex.app.apptest;

import org.junit.Test;

public class galleryTest extends apptest {
    private static WebView page(main activity, int position) {
        return activity.getSupportFragmentManager().findFragmentByTag("f" + position).getView().findViewById(R.id.rrm_sort_webview);
    }

    @Test
    public void eachTabLoadsItsSiteOnce() {
        com.renromex.app.playerapp.main launcher = open(com.renromex.app.playerapp.main.class, new Intent());
        row(launcher.findViewById(R.id.showapprec), 7).performClick();
        main activity = open(main.class, started());
        TabLayout tabs = activity.findViewById(R.id.rrmtab);
        assertEquals(5, tabs.getTabCount());
        assertEquals("黑丝", tabs.getTabAt(3).getText());
        settle();
        assertEquals("https://app.example/bxstool/app/mnzp/tb.php", shadowOf(page(activity, 0)).getLastLoadedUrl());
        assertTrue(page(activity, 0).getSettings().getJavaScriptEnabled());
        assertNotNull(shadowOf(page(activity, 0)).getWebViewClient());

        tabs.getTabAt(3).select();
        settle();
        assertEquals("https://app.example/bxstool/app/mnzp/hs.php", shadowOf(page(activity, 3)).getLastLoadedUrl());
        page(activity, 0).loadUrl("about:blank");
        tabs.getTabAt(0).select();
        settle();
        assertEquals("about:blank", shadowOf(page(activity, 0)).getLastLoadedUrl());
    }
}
