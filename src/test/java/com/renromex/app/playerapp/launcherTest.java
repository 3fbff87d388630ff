/*
 * Robolectric tests of the launcher against the API server: tile count, span and icons, what each
 * tile type opens, the start-up version and ad checks, and the failures that close the app. Tests
 * change the server's app.json through setting() before launch. They then wait with await() on
 * dialogs or requests, since the answers arrive off the main thread.
 */
package com.renromex.app.playerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renromex.app.R;
import com.renromex.app.apptest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.LocalDate;

import stubserver.apiserver;

public class launcherTest extends apptest {
    private main launch() {
        return open(main.class, new Intent());
    }

    private static File today() {
        LocalDate d = LocalDate.now();
        // Month and day are not zero-padded, and the file sits in the external files folder, not
        // the private one AppFileUtils uses; the ad tests expect exactly this path.
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Ymd/" + d.getYear() + d.getMonthValue() + d.getDayOfMonth() + ".txt");
    }

    /**
     * Finds a tile by its shown title instead of its position, laying out each row with row(); no
     * match fails the test.
     */
    private static void tap(main activity, String tile) {
        RecyclerView tiles = activity.findViewById(R.id.showapprec);
        for (int i = 0; i < count(tiles); i++) {
            View row = row(tiles, i);
            if (shows(row, tile)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no tile " + tile);
    }

    @Test
    public void tilesOpenTheirSections() {
        // Registered first so the web tiles' ACTION_VIEW has an activity to resolve to.
        browser();
        main activity = launch();
        RecyclerView tiles = activity.findViewById(R.id.showapprec);
        assertEquals(20, count(tiles));
        assertEquals(4, ((GridLayoutManager) tiles.getLayoutManager()).getSpanCount());
        ImageView icon = row(tiles, 1).findViewById(R.id.icon);
        assertEquals(R.mipmap.yhxsicon, shadowOf(icon.getDrawable()).getCreatedFromResId());
        tap(activity, "樱花小说");
        assertEquals(com.renromex.app.yhxs.main.class.getName(), started().getComponent().getClassName());
        tap(activity, "人人迷");
        assertEquals(com.renromex.app.yhdm.yhdm.class.getName(), started().getComponent().getClassName());
        tap(activity, "买家秀");
        assertEquals(com.renromex.app.mjx.main.class.getName(), started().getComponent().getClassName());
        tap(activity, "欣赏妹子");
        // started() takes the next started intent off the queue, so each check reads what the tap
        // just before it launched.
        assertEquals("https://app.example/xgmn/", started().getDataString());
        tap(activity, "曼波语音盒");
        assertEquals("http://voice.example/qwyy/mb2/", started().getDataString());
        tap(activity, "漫画屋");
        assertNull(started());
        assertTrue(toast().contains("漫画屋"));
        activity.findViewById(R.id.end).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webTileWithoutABrowserSaysSo() {
        main activity = launch();
        tap(activity, "欣赏妹子");
        assertNull(started());
        assertEquals("未找到可用的浏览器", toast());
    }

    @Test
    public void newerVersionOffersTheUpdate() throws Exception {
        // A higher ver in app.json makes the launcher offer the update; 更新 opens the download
        // page, hence the browser.
        setting("/qmapps/app.json", "ver", 102);
        browser();
        main activity = launch();
        await("update dialog", () -> dialog() != null);
        Dialog update = dialog();
        text(update, "发现新版本");
        tap(update, "更新");
        assertEquals("https://app.example/download/", started().getDataString());
    }

    @Test
    public void currentVersionAndNoAdShowNoDialog() {
        launch();
        // Waiting for the request makes settle() start only after the check has reached the
        // server.
        await("start-up check", () -> apiserver.requests.contains("app.example/qmapps/app.json"));
        settle();
        assertNull(dialog());
        assertTrue(apiserver.requests.contains("app.example/qmapps/qd.php"));
    }

    @Test
    public void adGateCountsRewardsThenWritesTodaysFile() throws Exception {
        setting("/qmapps/app.json", "ad", "ok");
        main activity = launch();
        await("ad dialog", () -> dialog() != null);
        Dialog gate = dialog();
        text(gate, "观看2个广告");
        tap(gate, "去观看");
        // The gate asks for two ads. Today's file must stay absent until the second reward, and
        // each pass waits until the tapped ad dialog is no longer the newest one showing.
        for (int watched = 1; watched <= 2; watched++) {
            Dialog ad = dialog();
            assertTrue(shows(ad.getWindow().getDecorView(), "广告"));
            assertFalse(today().exists());
            tap(ad, "广告（占位）\n点击关闭");
            await("reward", () -> dialog() != ad);
        }
        assertTrue(today().exists());
        assertFalse(gate.isShowing());
        assertEquals("今日无广告使用App解锁成功！", toast());
    }

    @Test
    public void todaysFileSkipsTheAdGate() throws Exception {
        setting("/qmapps/app.json", "ad", "ok");
        // The file made before launch is what lets the app skip the gate.
        today().getParentFile().mkdirs();
        today().createNewFile();
        launch();
        await("start-up check", () -> apiserver.requests.contains("app.example/qmapps/app.json"));
        settle();
        assertNull(dialog());
    }

    @Test
    public void serverDownClosesTheApp() {
        // Stopped before launch so the start-up request fails.
        apiserver.stop();
        main activity = launch();
        await("failure dialog", () -> dialog() != null);
        text(dialog(), "连接服务器失败");
        tap(dialog(), "好的");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void answerThatIsNotJsonClosesTheApp() throws Exception {
        // A null key replaces the whole answer with HTML, so the launcher cannot read it as JSON.
        setting("/qmapps/app.json", null, "<html>维护中</html>");
        browser();
        main activity = launch();
        await("warning", () -> activity.isFinishing());
        assertEquals("当前版本已失效，请下载最新版！", toast());
        assertEquals(Intent.ACTION_VIEW, started().getAction());
    }
}
