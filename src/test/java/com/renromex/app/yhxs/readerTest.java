/*
 * Drives the online reader (viewnovel) and the offline reader (viewnoveldown) through their
 * buttons, catalogue, long-press download and back key, reading results from the readers' static
 * views, the toast and the app's files. The online tests depend on apiserver's answers: n11 has
 * three chapters, and data() and setting() change what it serves. Text and chapter lists load
 * asynchronously, so every change that waits on a reply is checked with await instead of at once.
 */
package com.renromex.app.yhxs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renromex.app.R;
import com.renromex.app.apptest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubserver.apiserver;

public class readerTest extends apptest {
    /**
     * Opens the reader with the intent extras novelid and noveltitle, then waits until the
     * catalogue has rows and some text is shown; tests that expect the first load to fail open the
     * activity themselves instead.
     */
    private viewnovel read(String novelid, String title) {
        viewnovel reader = open(viewnovel.class, new Intent().putExtra("novelid", novelid).putExtra("noveltitle", title));
        await("chapter list", () -> count(viewnovel.chapterml) > 0 && viewnovel.noveltext.length() > 0);
        return reader;
    }

    /**
     * Matches only the start of the text, because a chapter's full text is longer than the few
     * characters a test names.
     */
    private static void awaitText(String start) {
        await("text " + start, () -> viewnovel.noveltext.getText().toString().startsWith(start));
    }

    @Test
    public void previousAndNextStayWithinTheChaptersAndRecordHistory() {
        viewnovel reader = read("n11", "青云问道");
        assertEquals(3, count(viewnovel.chapterml));
        assertEquals("青云问道", ((TextView) reader.findViewById(R.id.noveltitletext)).getText().toString());
        awaitText("清晨");
        // On the first chapter, "previous" is refused with a toast, so no await is needed.
        reader.findViewById(R.id.novel_syz).performClick();
        assertEquals("没有上一章了！", toast());
        reader.findViewById(R.id.novel_xyz).performClick();
        awaitText("长老");
        reader.findViewById(R.id.novel_xyz).performClick();
        awaitText("三年后");
        reader.findViewById(R.id.novel_xyz).performClick();
        assertEquals("没有下一章了！", toast());
        // The history file is named after the novel title and records the last chapter shown; its
        // position is zero-based, so the third chapter gives position(2).
        assertEquals("title(青云问道)lstxt(第3章 下山)position(2)novelid(n11)", files().readFile("ls/青云问道.txt"));
        reader.findViewById(R.id.novel_syz).performClick();
        awaitText("长老");
        // chapterid is one-based: position 1 is requested as chapterid=2.
        assertTrue(apiserver.requests.contains("api.reader.example/yhxs/?type=getnoveltext&novelid=n11&chapterid=2"));
    }

    @Test
    public void catalogueOpensReversesPicksAndCloses() {
        viewnovel reader = read("n11", "青云问道");
        View catalogue = reader.findViewById(R.id.chaptermllayout);
        reader.findViewById(R.id.novel_ml).performClick();
        assertEquals(View.VISIBLE, catalogue.getVisibility());
        // The layout manager is taken once, and each click on setchapterpx flips its reverse flag;
        // after two clicks the order is normal again.
        LinearLayoutManager order = (LinearLayoutManager) viewnovel.chapterml.getLayoutManager();
        reader.findViewById(R.id.setchapterpx).performClick();
        assertTrue(order.getReverseLayout());
        reader.findViewById(R.id.setchapterpx).performClick();
        assertFalse(order.getReverseLayout());

        // With the normal order restored, row 2 is the third chapter, so picking it gives position
        // 2 and tints that row's title.
        row(viewnovel.chapterml, 2).performClick();
        awaitText("三年后");
        assertEquals(2, viewnovel.position);
        TextView picked = row(viewnovel.chapterml, 2).findViewById(R.id.chaptertitle);
        assertEquals(Color.parseColor("#3f51b5"), picked.getCurrentTextColor());

        reader.findViewById(R.id.closechapter).performClick();
        await("catalogue closed", () -> catalogue.getVisibility() == View.GONE);
        reader.findViewById(R.id.novel_ml).performClick();
        // The first back press closes an open catalogue instead of finishing; only the second one
        // ends the activity.
        reader.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(reader.isFinishing());
        await("catalogue closed", () -> catalogue.getVisibility() == View.GONE);
        reader.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(reader.isFinishing());
    }

    @Test
    public void longPressDownloadsTheChapterUnderItsNovel() {
        read("n11", "青云问道");
        row(viewnovel.chapterml, 0).performLongClick();
        tap(dialog("是否下载该章节(第1章 入山)？"), "下载");
        await("download", () -> "下载成功 !第1章 入山".equals(toast()));
        // The download is saved as down/<novel title>/<chapter title>.txt holding the chapter
        // text.
        assertEquals("清晨的山门外，少年背着竹篓站了很久。", files().readFile("down/青云问道/第1章 入山.txt"));
    }

    @Test
    public void chapterNameWithASlashIsRefused() {
        // The third chapter of n21 has a '/' in its title; the download is refused and no folder
        // for the novel is created.
        read("n21", "城南旧事新编");
        row(viewnovel.chapterml, 2).performLongClick();
        tap(dialog("第3章 晴/雨"), "下载");
        await("refusal", () -> "下载失败！".equals(toast()));
        assertFalse(files().fileExists("down/城南旧事新编"));
    }

    @Test
    public void chapterTextErrorsAreShownAndNotSaved() throws Exception {
        // Without "text", the server's getnoveltext throws while reading the chapter and answers
        // 500, so chapter 1 can neither be read nor downloaded.
        data().getJSONArray("novels").getJSONObject(0).getJSONArray("chapters").getJSONObject(0).remove("text");
        serve();
        open(viewnovel.class, new Intent().putExtra("novelid", "n11").putExtra("noveltitle", "青云问道"));
        await("first chapter failure", () -> "小说内容获取失败！请点击目录选择章节重试！！".equals(toast()));
        // After the failure no loading dialog may be left open.
        assertNull(dialog("正在加载中"));
        row(viewnovel.chapterml, 0).performLongClick();
        tap(dialog("是否下载该章节(第1章 入山)？"), "下载");
        await("download failure", () -> "下载失败！服务器链接失败或当前网络不稳定...".equals(toast()));
        assertFalse(files().fileExists("down/青云问道"));
        // Other chapters still load; picking the broken one again shows a different toast from the
        // first load and clears the text.
        row(viewnovel.chapterml, 1).performClick();
        awaitText("长老");
        row(viewnovel.chapterml, 0).performClick();
        await("chapter failure", () -> "小说内容获取失败！请重试！".equals(toast()));
        assertEquals("", viewnovel.noveltext.getText().toString());
    }

    private void closesWithFailure(String novelid) {
        viewnovel reader = open(viewnovel.class, new Intent().putExtra("novelid", novelid).putExtra("noveltitle", "青云问道"));
        await("failure", reader::isFinishing);
        assertEquals("章节获取失败！请重试！", toast());
    }

    @Test
    public void anEmptyUnreadableOrFailedChapterListClosesTheReader() throws Exception {
        // Three causes give the same closing toast: n99 gives an empty chapter list, the "维护中"
        // setting makes /yhxs/ answer with that bare string instead of JSON, and a stopped server
        // fails the connection.
        closesWithFailure("n99");
        setting("/yhxs/", null, "维护中");
        closesWithFailure("n11");
        apiserver.stop();
        closesWithFailure("n11");
    }

    @Test
    public void offlineReaderShowsTheDownloadedChapters() {
        // Chapters come from the file names in down/<title>; the first one is shown on opening
        // without any request.
        files().writeFile("down/剑心录/第1章 磨剑.txt", "他磨了十年剑");
        files().writeFile("down/剑心录/第2章 出鞘.txt", "剑终于出鞘");
        viewnoveldown reader = open(viewnoveldown.class, new Intent().putExtra("noveltitle", "剑心录"));
        RecyclerView chapters = viewnoveldown.chapterml;
        assertEquals(2, count(chapters));
        assertTrue(shows(row(chapters, 1), "第2章 出鞘"));
        assertEquals("他磨了十年剑", viewnoveldown.noveltextview.getText().toString());
        reader.findViewById(R.id.novel_syz).performClick();
        assertEquals("没有上一章了！", toast());
        reader.findViewById(R.id.novel_xyz).performClick();
        await("second chapter", () -> viewnoveldown.noveltextview.getText().toString().equals("剑终于出鞘"));
        reader.findViewById(R.id.novel_xyz).performClick();
        assertEquals("没有下一章了！", toast());

        reader.findViewById(R.id.novel_ml).performClick();
        assertEquals(View.VISIBLE, reader.findViewById(R.id.chaptermllayout).getVisibility());
        row(chapters, 0).performClick();
        await("first chapter", () -> viewnoveldown.noveltextview.getText().toString().equals("他磨了十年剑"));
        reader.findViewById(R.id.closechapter).performClick();
        await("catalogue closed", () -> reader.findViewById(R.id.chaptermllayout).getVisibility() == View.GONE);

        // An empty book folder is made directly under the app's files directory; with no chapters,
        // "next" reports that there is none.
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "down/空书").mkdirs();
        viewnoveldown empty = open(viewnoveldown.class, new Intent().putExtra("noveltitle", "空书"));
        empty.findViewById(R.id.novel_xyz).performClick();
        assertEquals("没有下一章了！", toast());
    }
}
