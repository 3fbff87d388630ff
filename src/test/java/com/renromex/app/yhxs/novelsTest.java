/*
 * Robolectric tests of the novel app. They cover main with its category tabs and with search,
 * auto-collect, history and download pages reached through bottom navigation. They also cover the
 * viewnovel and viewnoveldown readers, the update offer and the rewarded-ad offer. Each category
 * tab hosts its own page, and category() reaches that page's RecyclerView through page(). Tests
 * set apiserver answers and write files under the app's files directory, then await asynchronous
 * answers and check the request log.
 */
package com.renromex.app.yhxs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.renromex.app.R;
import com.renromex.app.apptest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import stubserver.apiserver;

public class novelsTest extends apptest {
    /**
     * Ready once the category answer has produced both tabs.
     */
    private main start() {
        main activity = open(main.class, new Intent());
        await("categories", () -> ((TabLayout) activity.findViewById(R.id.novelsort)).getTabCount() == 2);
        return activity;
    }

    private static RecyclerView category(main activity, int position) {
        return page(activity, position).findViewById(R.id.sortnovelrec);
    }

    /**
     * nav selects a bottom item. search switches to the search page first, so its input and
     * buttons are the ones acted on.
     */
    private static void nav(main activity, int item) {
        ((BottomNavigationView) activity.findViewById(R.id.mainnavlayout)).setSelectedItemId(item);
    }

    private static void search(main activity, String text, int button) {
        nav(activity, R.id.navsearch);
        ((TextView) activity.findViewById(R.id.searchinput)).setText(text);
        activity.findViewById(button).performClick();
    }

    @Test
    public void categoriesFromTheLauncherLoadOnSelectionAndPage() {
        main activity = open(main.class, fromLauncher(1));
        await("categories", () -> ((TabLayout) activity.findViewById(R.id.novelsort)).getTabCount() == 2);
        TabLayout tabs = activity.findViewById(R.id.novelsort);
        assertEquals("玄幻", tabs.getTabAt(0).getText());
        assertEquals("都市", tabs.getTabAt(1).getText());
        // The first category loads on its own; the second loads only once its tab is selected.
        await("first category", () -> count(category(activity, 0)) == 2);
        assertTrue(shows(row(category(activity, 0), 1), "万古灯火"));
        ImageView cover = row(category(activity, 0), 0).findViewById(R.id.novelimg);
        await("cover", () -> cover.getDrawable() != null);
        assertTrue(apiserver.requests.contains("api.novelhub.example/cover/n11.png"));

        tabs.getTabAt(1).select();
        await("second category", () -> count(category(activity, 1)) == 1);
        assertTrue(shows(row(category(activity, 1), 0), "城南旧事新编"));
        // Flipping between tabs must not fetch again, so sortid=2 is requested exactly once.
        tabs.getTabAt(0).select();
        tabs.getTabAt(1).select();
        settle();
        assertEquals(1, apiserver.requests.stream().filter(r -> r.contains("sortid=2")).count());

        tabs.getTabAt(0).select();
        settle();
        // Scrolling 200 pixels in the first category asks for page 2 of sortid 1, which adds one
        // row.
        category(activity, 0).smoothScrollBy(0, 200);
        await("next page", () -> count(category(activity, 0)) == 3);
        assertTrue(shows(row(category(activity, 0), 2), "剑心录"));
        assertTrue(apiserver.requests.contains("api.novelhub.example/yhxs/?type=getnovels&sortid=1&page=2"));
    }

    @Test
    public void categoriesLoadAfterTheScreenIsRebuilt() {
        // After the activity is rebuilt, the new instance must load its categories again.
        main activity = recreate(start());
        await("categories", () -> ((TabLayout) activity.findViewById(R.id.novelsort)).getTabCount() == 2);
        await("first category", () -> count(category(activity, 0)) == 2);
    }

    @Test
    public void aNextPageIsAskedOnceAtATimeAndAgainAfterItFails() throws Exception {
        main activity = start();
        await("first category", () -> count(category(activity, 0)) == 2);
        // With the server stopped, the page-2 request fails and the loading dialog still closes.
        apiserver.stop();
        category(activity, 0).smoothScrollBy(0, 200);
        await("failure", () -> "下一页请求失败！请重试...".equals(toast()));
        await("dialog closed", () -> dialog("正在加载中") == null);
        // After the restart, the same scroll asks for page 2 again and never page 3, so a failed
        // page is not counted as loaded.
        apiserver.start();
        category(activity, 0).smoothScrollBy(0, 200);
        await("next page", () -> count(category(activity, 0)) == 3);
        assertTrue(apiserver.requests.contains("api.novelhub.example/yhxs/?type=getnovels&sortid=1&page=2"));
        assertFalse(apiserver.requests.stream().anyMatch(r -> r.contains("page=3")));
    }

    @Test
    public void unreadableAnswersCloseTheLoadingDialog() throws Exception {
        main activity = start();
        await("first category", () -> count(category(activity, 0)) == 2);
        // Changing the /yhxs/ answer after the first page makes the next-page answer unreadable;
        // the dialog must still close.
        setting("/yhxs/", null, "维护中");
        category(activity, 0).smoothScrollBy(0, 200);
        await("next page failure", () -> "下一页请求失败！请重试...".equals(toast()));
        await("dialog closed", () -> dialog("正在加载中") == null);

        // A fresh main meeting the same answer fails on categories with a different toast and
        // leaves no loading dialog open.
        open(main.class, new Intent());
        await("category failure", () -> "请求失败！请检查是否给予网络权限或网络无法链接！".equals(toast()));
        assertNull(dialog("正在加载中"));
    }

    @Test
    public void searchListsMatchesAndAutoCollectShowsTheAnswer() {
        main activity = start();
        // searchbtn and autocj both refuse an empty query with the same toast.
        search(activity, "", R.id.searchbtn);
        assertEquals("请输入搜索关键词！", toast());
        search(activity, "灯火", R.id.searchbtn);
        RecyclerView results = activity.findViewById(R.id.recsearch);
        await("results", () -> count(results) == 1);
        assertTrue(shows(row(results, 0), "万古灯火"));
        // A result opens the reader with novelid and noveltitle extras.
        row(results, 0).performClick();
        Intent reader = started();
        assertEquals("n12", reader.getStringExtra("novelid"));
        assertEquals("万古灯火", reader.getStringExtra("noveltitle"));
        search(activity, "无此书", R.id.searchbtn);
        // When nothing matches, the results list is hidden rather than emptied.
        await("no results", () -> results.getVisibility() == View.GONE);

        // autocj answers by toast: a collected book reports its chapter count, and an unknown one
        // is submitted for collection.
        search(activity, "", R.id.autocj);
        assertEquals("请输入搜索关键词！", toast());
        search(activity, "青云问道", R.id.autocj);
        await("auto-collect answer", () -> "《青云问道》已收录，共3章".equals(toast()));
        search(activity, "无名之书", R.id.autocj);
        await("auto-collect answer", () -> "《无名之书》暂未收录，已提交采集".equals(toast()));
    }

    @Test
    public void historyListsNewestFirstReopensAtTheRecordedChapterAndDeletes() {
        main activity = start();
        viewnovel reader = open(viewnovel.class, new Intent().putExtra("novelid", "n11").putExtra("noveltitle", "青云问道"));
        // Reading chapter 2 through novel_xyz records progress in ls/青云问道.txt.
        await("first chapter", () -> viewnovel.noveltext.getText().toString().startsWith("清晨"));
        reader.findViewById(R.id.novel_xyz).performClick();
        await("second chapter", () -> viewnovel.noveltext.getText().toString().startsWith("长老"));
        // That record is back-dated by a minute and a second record is written now. This fixes the
        // order the history list must show, newest modification first.
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "ls/青云问道.txt").setLastModified(System.currentTimeMillis() - 60000);
        // A history record is plain text holding fields in parentheses: title, lstxt with the
        // chapter title, position and novelid.
        files().writeFile("ls/万古灯火.txt", "title(万古灯火)lstxt(第1章 灯)position(0)novelid(n12)");

        nav(activity, R.id.navlsjl);
        RecyclerView history = activity.findViewById(R.id.mainlsjl);
        assertEquals(2, count(history));
        assertTrue(shows(row(history, 0), "万古灯火"));
        View record = row(history, 1);
        assertTrue(shows(record, "青云问道"));
        assertTrue(shows(record, "第2章 问道"));
        record.performClick();
        Intent again = started();
        // Reopening passes the recorded position as a string. Position 1 is the second chapter,
        // which the reader then shows.
        assertEquals("1", again.getStringExtra("lsposition"));
        open(viewnovel.class, again);
        await("recorded chapter", () -> viewnovel.noveltext.getText().toString().startsWith("长老"));

        // A long press asks for confirmation. Deleting removes the file, drops the row and closes
        // the dialog.
        record.performLongClick();
        Dialog confirm = dialog();
        text(confirm, "是否删除该记录？");
        tap(confirm, "删除");
        assertFalse(files().fileExists("ls/青云问道.txt"));
        assertEquals(1, count(history));
        assertFalse(confirm.isShowing());
    }

    @Test
    public void downloadsOpenOfflineAndDelete() {
        main activity = start();
        // A download is a folder under down/ named after the book, holding one text file per
        // chapter; the page lists one row per folder.
        files().writeFile("down/青云问道/第1章 入山.txt", "清晨的山门外");
        nav(activity, R.id.navdown);
        RecyclerView downloads = activity.findViewById(R.id.maindown);
        assertEquals(1, count(downloads));
        View novel = row(downloads, 0);
        assertTrue(shows(novel, "青云问道"));
        novel.performClick();
        Intent offline = started();
        assertEquals(viewnoveldown.class.getName(), offline.getComponent().getClassName());
        open(viewnoveldown.class, offline);
        assertEquals("清晨的山门外", viewnoveldown.noveltextview.getText().toString());

        // Deleting removes the whole folder and hides the list once it is empty.
        novel.performLongClick();
        tap(dialog(), "删除");
        assertEquals("删除成功！", toast());
        assertFalse(files().fileExists("down/青云问道"));
        assertEquals(View.GONE, downloads.getVisibility());
    }

    @Test
    public void newerVersionOffersTheUpdate() throws Exception {
        // Tapping 更新 opens the download page, and then the version check runs again, so app.json
        // is requested twice.
        setting("/yhxs/app.json", "ver", 103);
        browser();
        main activity = start();
        await("update dialog", () -> dialog("樱花小说有新版本啦！") != null);
        tap(dialog("樱花小说有新版本啦！"), "更新");
        assertEquals("https://app.novelhub.example/download/", started().getDataString());
        await("check again", () -> apiserver.requests.stream().filter(r -> r.endsWith("/yhxs/app.json")).count() == 2);
    }

    @Test
    public void adOfferFetchesTheKeyAndCountsRewards() throws Exception {
        // mainadcs is static, so it is reset to zero so that reward counting starts from none
        // whatever earlier tests left.
        main.mainadcs = 0;
        setting("/yhxs/app.json", "ad", "ok");
        main activity = start();
        await("ad offer", () -> dialog("观看2个广告解锁") != null);
        Dialog offer = dialog("观看2个广告解锁");
        tap(offer, "好的");
        await("first ad", () -> dialog("点击关闭") != null);
        // Accepting the offer requests getadset, whose answer gives the key stored in main.key.
        assertTrue(apiserver.requests.contains("ad.novelhub.example/api.php?type=getadset"));
        assertEquals("stub-ad-key", main.key);
        Dialog first = dialog("点击关闭");
        tap(first, "广告（占位）\n点击关闭");
        await("first reward", () -> "再观看1个广告即可解锁今日阅读小说无广告权益！".equals(toast()));
        // Rewards are counted over two ads. After the first, a toast says one more is needed and
        // today's ad/yyyyMMddtime.txt does not exist yet. After the second, the file exists and
        // the offer dialog is closed.
        String today = "ad/" + LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMMdd")) + "time.txt";
        assertFalse(files().fileExists(today));
        await("second ad", () -> dialog("点击关闭") != null);
        tap(dialog("点击关闭"), "广告（占位）\n点击关闭");
        await("second reward", () -> "今日阅读小说无广告权益已解锁！".equals(toast()));
        assertTrue(files().fileExists(today));
        assertFalse(offer.isShowing());
    }

    @Test
    public void todaysFileSkipsTheAdOffer() throws Exception {
        // initfile is called first so that main.timefile names today's file. With that file
        // present, main skips the offer, so no dialog exists once app.json has been requested and
        // everything has settled.
        main.initfile();
        files().writeFile(main.timefile, "ok");
        setting("/yhxs/app.json", "ad", "ok");
        start();
        await("start-up check", () -> apiserver.requests.contains("app.novelhub.example/yhxs/app.json"));
        settle();
        assertNull(dialog());
    }
}
