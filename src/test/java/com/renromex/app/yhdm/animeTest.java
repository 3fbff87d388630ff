/*
 * Robolectric tests of the anime section: the yhdm home screen with its latest list, category
 * tabs, bottom navigation, update offer and task gate, plus the search screen. Each test opens
 * activities through apptest helpers and uses await, because answers come back from the apiserver
 * asynchronously. It then checks both the screen and the apiserver's request log. Answers changed
 * through setting are changed before the action that fetches them.
 */
package com.renromex.app.yhdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.renromex.app.R;
import com.renromex.app.apptest;

import org.junit.Test;

import stubserver.apiserver;

public class animeTest extends apptest {
    /**
     * Shared opening for tests that need a ready home screen: it waits until the latest list has
     * at least one row, so later clicks do not race its first fetch.
     */
    private yhdm start() {
        yhdm activity = open(yhdm.class, new Intent());
        await("latest list", () -> count(activity.findViewById(R.id.rec_newdm)) > 0);
        return activity;
    }

    /**
     * Tab positions as the assertions show them: 1 is the 国产 list, 2 is 日韩 and 3 is 电影.
     */
    private static void tab(yhdm activity, int position) {
        ((TabLayout) activity.findViewById(R.id.yhdm_tabs)).getTabAt(position).select();
    }

    @Test
    public void latestListAndTabsFromTheLauncher() {
        yhdm activity = open(yhdm.class, fromLauncher(3));
        RecyclerView latest = activity.findViewById(R.id.rec_newdm);
        await("latest list", () -> count(latest) == 6);
        View first = row(latest, 0);
        assertTrue(shows(first, "山海少年"));
        assertTrue(shows(first, "2026-12-16"));
        assertTrue(shows(first, "配音：林一 苏二"));
        // Once the list has arrived, the loading indicator is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.loadjdt).getVisibility());

        tab(activity, 1);
        RecyclerView gcdm = activity.findViewById(R.id.rec_gcdm);
        await("国产 page 1", () -> count(gcdm) == 2);
        // Switching to a category tab removes the latest-list layout entirely.
        assertEquals(View.GONE, activity.findViewById(R.id.newdm_layout).getVisibility());
        assertEquals(3, ((GridLayoutManager) gcdm.getLayoutManager()).getSpanCount());
        ImageView cover = row(gcdm, 1).findViewById(R.id.item_yhdm_img);
        // Covers load asynchronously; the request log then proves that the second row's cover URL
        // was fetched.
        await("cover", () -> cover.getDrawable() != null);
        assertTrue(apiserver.requests.contains("api.animeapp.example/cover/dm102.png"));
        // Scrolling 100 pixels is enough to ask for the next page: the count goes from 2 to 3, and
        // the log shows page=2 for type gcdm.
        gcdm.smoothScrollBy(0, 100);
        await("国产 page 2", () -> count(gcdm) == 3);
        assertTrue(shows(row(gcdm, 2), "星河守望"));
        assertTrue(apiserver.requests.contains("api.animeapp.example/yshz/yhdm/?type=gcdm&page=2"));

        tab(activity, 2);
        await("日韩 page 1", () -> count(activity.findViewById(R.id.rec_rhdm)) == 2);
        tab(activity, 3);
        RecyclerView movies = activity.findViewById(R.id.rec_dmdy);
        await("电影 page 1", () -> count(movies) == 1);
        View movie = row(movies, 0);
        assertEquals("云端之城", ((TextView) movie.findViewById(R.id.item_yhdm_title)).getText().toString());
        assertEquals("云端之城", ((TextView) movie.findViewById(R.id.item_yhdm_uptitle)).getText().toString());
        // Clicking a movie starts an Intent carrying its id under vodlink.
        movie.performClick();
        assertEquals("dm301", started().getStringExtra("vodlink"));
        // Coming back to tab 1 reuses the list already loaded, so page 1 of gcdm is requested
        // exactly once over the whole test.
        tab(activity, 1);
        settle();
        assertEquals(1, apiserver.requests.stream().filter(r -> r.contains("type=gcdm&page=1")).count());
    }

    @Test
    public void bottomNavigationSwitchesPages() {
        yhdm activity = start();
        BottomNavigationView nav = activity.findViewById(R.id.navbottom);
        // Selecting a nav item swaps pslayout and homelayout by visibility, in both directions.
        nav.setSelectedItemId(R.id.nav_ps);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pslayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.homelayout).getVisibility());
        nav.setSelectedItemId(R.id.nav_home);
        assertEquals(View.GONE, activity.findViewById(R.id.pslayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.homelayout).getVisibility());
        activity.findViewById(R.id.yhdm_end).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchShowsResultsEmptyAndNone() {
        yhdm home = start();
        home.findViewById(R.id.searchid).performClick();
        // The search screen is opened with the very Intent that the search click started.
        search activity = open(search.class, started());
        TextView text = activity.findViewById(R.id.soutext);
        // An empty query gives a toast instead of results.
        activity.findViewById(R.id.sou).performClick();
        assertEquals("搜索内容不可为空！", toast());
        RecyclerView results = activity.findViewById(R.id.searchrec);
        text.setText("樱");
        activity.findViewById(R.id.sou).performClick();
        await("results", () -> count(results) == 1);
        assertEquals(3, ((GridLayoutManager) results.getLayoutManager()).getSpanCount());
        View hit = row(results, 0);
        assertTrue(shows(hit, "樱之庭"));
        // A hit opens yh_player with the hit's id as vodlink.
        hit.performClick();
        Intent player = started();
        assertEquals(yh_player.class.getName(), player.getComponent().getClassName());
        assertEquals("dm201", player.getStringExtra("vodlink"));
        // A query with no matches gives a toast and leaves the list at zero rows, so earlier
        // results do not linger.
        text.setText("不存在的动漫");
        activity.findViewById(R.id.sou).performClick();
        await("no results", () -> "没有搜索结果！".equals(toast()));
        assertEquals(0, count(results));
    }

    @Test
    public void unreadableSearchAnswerSaysSo() throws Exception {
        search activity = open(search.class, new Intent());
        // The answer under /yshz/yhdm/ is changed after the screen opens but before the click, so
        // only the search request meets it.
        setting("/yshz/yhdm/", null, "维护中");
        ((TextView) activity.findViewById(R.id.soutext)).setText("樱");
        activity.findViewById(R.id.sou).performClick();
        await("error", () -> "请求失败！请重试！".equals(toast()));
        // After the failure, the progress indicator is hidden again.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.searchjdt).getVisibility());
    }

    @Test
    public void latestListFailureSaysSo() {
        // With the apiserver stopped, the latest-list fetch fails and shows its own toast text,
        // which differs from the search screen's.
        apiserver.stop();
        yhdm activity = open(yhdm.class, new Intent());
        await("error", () -> "请求失败！清退出重试".equals(toast()));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.loadjdt).getVisibility());
    }

    @Test
    public void newerVersionOffersTheUpdate() throws Exception {
        // With ver set to 103 in app.json, the start-up check offers an update. Tapping 更新 starts
        // a view Intent at the download URL, and qd.php shows up in the request log.
        setting("/yhdm/app.json", "ver", 103);
        browser();
        start();
        await("update dialog", () -> dialog("樱花动漫有新版本啦！") != null);
        tap(dialog("樱花动漫有新版本啦！"), "更新");
        assertEquals("https://app.animeapp.example/download/", started().getDataString());
        assertTrue(apiserver.requests.contains("app.animeapp.example/yhdm/qd.php"));
    }

    @Test
    public void taskGateRefusesAWrongAnswerAndStoresTheRightOne() throws Exception {
        // Setting rwkg to 开 turns on the task gate, which shows as rwlayout becoming visible.
        setting("/yhdm/app.json", "rwkg", "开");
        browser();
        yhdm activity = open(yhdm.class, new Intent());
        View gate = activity.findViewById(R.id.rwlayout);
        await("task gate", () -> gate.getVisibility() == View.VISIBLE);
        assertEquals("完成任务获取答案后即可解锁樱花动漫", ((TextView) activity.findViewById(R.id.viewnovel_tjtext)).getText().toString());
        activity.findViewById(R.id.viewnovel_zrw).performClick();
        assertEquals("https://app.animeapp.example/rw/", started().getDataString());
        activity.findViewById(R.id.viewnovel_linkapp).performClick();
        assertEquals("https://app.animeapp.example/tj/", started().getDataString());
        TextView answer = activity.findViewById(R.id.viewnovel_da);
        // A wrong answer keeps the gate in place. The right answer padded with spaces still
        // passes, so the input is trimmed, and the trimmed text is saved to rw/rw.txt.
        answer.setText("桃花");
        activity.findViewById(R.id.viewnovel_jsapp).performClick();
        assertEquals("答案错误！请点击获取答案！！！", toast());
        assertEquals(View.VISIBLE, gate.getVisibility());
        answer.setText(" 樱花 ");
        activity.findViewById(R.id.viewnovel_jsapp).performClick();
        assertEquals("解锁成功！", toast());
        assertEquals(View.GONE, gate.getVisibility());
        assertEquals("樱花", files().readFile("rw/rw.txt"));
    }

    @Test
    public void storedAnswerSkipsTheGateUntilTheAnswerChanges() throws Exception {
        setting("/yhdm/app.json", "rwkg", "开");
        // A stored answer that matches keeps the gate hidden at start-up; settle lets the config
        // answer finish before the check.
        files().writeFile("rw/rw.txt", "樱花");
        yhdm activity = start();
        await("start-up config", () -> "开".equals(yhdm.rwkg));
        settle();
        assertEquals(View.GONE, activity.findViewById(R.id.rwlayout).getVisibility());

        // Changing da to another answer makes the stored one stale: the next screen shows the gate
        // again and deletes rw/rw.txt.
        setting("/yhdm/app.json", "da", "桃花");
        yhdm next = open(yhdm.class, new Intent());
        await("task gate", () -> next.findViewById(R.id.rwlayout).getVisibility() == View.VISIBLE);
        assertFalse(files().fileExists("rw/rw.txt"));
    }
}
