/*
 * Robolectric tests of yh_player covering the episode list fetch, playback through ExoPlayer,
 * episode picking and next-episode, play/pause, speed and seek controls, the web-player offer
 * after repeated fetch failures, and shutdown. The helpers read yh_player's static fields
 * rec_xuanji, loadinglayout and position directly, so they reflect whichever instance set them
 * last. playing() reports the URI of the current MediaItem, which is how a switch of episode is
 * detected.
 */
package com.renromex.app.yhdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.renromex.app.R;
import com.renromex.app.apptest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.apiserver;

public class playerTest extends apptest {
    /**
     * Base of every media URL. Episodes are named vodlink-n.wav, so dm101-3.wav is the third
     * episode of dm101.
     */
    private static final String MEDIA = "https://api.player.example/media/";

    private yh_player play(String vodlink) {
        yh_player activity = open(yh_player.class, new Intent().putExtra("vodlink", vodlink));
        // Ready means the episode list has rows and a media item is set on the player.
        await("episodes", () -> count(yh_player.rec_xuanji) > 0 && playing(activity) != null);
        return activity;
    }

    private static Player player(yh_player activity) {
        return ((PlayerView) activity.findViewById(R.id.exoplayerView)).getPlayer();
    }

    private static String playing(yh_player activity) {
        MediaItem item = player(activity).getCurrentMediaItem();
        return item == null ? null : item.localConfiguration.uri.toString();
    }

    private static String title(yh_player activity) {
        return ((TextView) activity.findViewById(R.id.vodtitle)).getText().toString();
    }

    @Test
    public void playsTheFirstEpisodeAndAPickedOne() {
        yh_player activity = play("dm101");
        assertEquals(3, count(yh_player.rec_xuanji));
        assertEquals(MEDIA + "dm101-1.wav", playing(activity));
        assertEquals("第1集", title(activity));
        // The 6000 ms duration matches the 00:06 end time and the seek bar max checked in the next
        // test.
        await("media loaded", () -> player(activity).getDuration() == 6000 && yh_player.loadinglayout.getVisibility() == View.GONE);
        activity.findViewById(R.id.xuanjiText).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.xuanjilayout).getVisibility());
        // Row index 2 is the third episode. position keeps that zero-based index, so it reads 2
        // while the title says 第3集.
        row(yh_player.rec_xuanji, 2).performClick();
        await("picked episode", () -> (MEDIA + "dm101-3.wav").equals(playing(activity)));
        assertEquals("第3集", title(activity));
        assertEquals(2, yh_player.position);
    }

    @Test
    public void nextEpisodeStopsAtTheLast() {
        yh_player activity = play("dm102");
        activity.findViewById(R.id.setxyj).performClick();
        // dm102 has two episodes: one next step reaches dm102-2, and a second click gives a toast
        // and leaves the media unchanged.
        await("next episode", () -> (MEDIA + "dm102-2.wav").equals(playing(activity)));
        activity.findViewById(R.id.setxyj).performClick();
        assertEquals("没有下一集啦！！！", toast());
        assertEquals(MEDIA + "dm102-2.wav", playing(activity));
    }

    @Test
    public void pausePlaySpeedsSeekBarAndTimes() {
        yh_player activity = play("dm101");
        await("duration", () -> "00:06".equals(((TextView) activity.findViewById(R.id.end_time)).getText().toString()));
        ImageView button = activity.findViewById(R.id.playerstart);
        // The button toggles playWhenReady, and its icon shows the action a tap would take: start
        // while paused, pause while playing.
        button.performClick();
        assertFalse(player(activity).getPlayWhenReady());
        assertEquals(R.mipmap.start, shadowOf(button.getDrawable()).getCreatedFromResId());
        button.performClick();
        assertTrue(player(activity).getPlayWhenReady());
        assertEquals(R.mipmap.pause, shadowOf(button.getDrawable()).getCreatedFromResId());

        TextView speed = activity.findViewById(R.id.speedtext);
        speed.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.beisulayout).getVisibility());
        // speedb sets 1.5x and relabels the speed text; speedd sets 3x.
        activity.findViewById(R.id.speedb).performClick();
        assertEquals(1.5f, player(activity).getPlaybackParameters().speed, 0f);
        assertEquals("1.5倍速", speed.getText().toString());
        activity.findViewById(R.id.speedd).performClick();
        assertEquals(3f, player(activity).getPlaybackParameters().speed, 0f);

        SeekBar bar = activity.findViewById(R.id.playerprogress);
        assertEquals(6000, bar.getMax());
        // The drag is driven through the listener itself. Starting a touch pauses playback;
        // stopping after setProgress(4000) seeks and resumes, so the position is at least 4000 ms.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        assertFalse(player(activity).getPlayWhenReady());
        bar.setProgress(4000);
        drag.onStopTrackingTouch(bar);
        assertTrue(player(activity).getPlayWhenReady());
        assertTrue(player(activity).getCurrentPosition() >= 4000);
    }

    @Test
    public void threeFailedFetchesOfferTheWebPlayer() {
        // With the apiserver down every fetch fails. After the third failure, the toast shows
        // retry count 3 and a dialog offers the web player; its 确定 starts a browser Intent and
        // finishes the activity.
        apiserver.stop();
        browser();
        yh_player activity = open(yh_player.class, new Intent().putExtra("vodlink", "dm101"));
        await("offer", () -> dialog("检测到连续解析失败次数3次") != null);
        assertEquals("解析失败！尝试重新解析！重试次数：3", toast());
        tap(dialog("检测到连续解析失败次数3次"), "确定");
        assertEquals("https://www.web-player.example/", started().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUnreadableEpisodeListIsAFailedFetchAndHasNoNextEpisode() throws Exception {
        setting("/yshz/yhdm/", null, "维护中");
        yh_player activity = open(yh_player.class, new Intent().putExtra("vodlink", "dm101"));
        // Clicking next before any list has arrived gives a toast instead of failing. The
        // unreadable answer still counts toward the three-failure offer.
        activity.findViewById(R.id.setxyj).performClick();
        assertEquals("没有下一集啦！！！", toast());
        await("offer", () -> dialog("检测到连续解析失败次数3次") != null);
    }

    @Test
    public void aClosedPlayerFetchesNoMore() {
        yh_player activity = play("dm101");
        activity.findViewById(R.id.setxyj).performClick();
        // The player is closed while the second episode's address is being fetched. The request
        // still goes out, but the media URL is never requested once the answer returns.
        close(activity);
        await("episode answer", () -> apiserver.requests.contains("api.player.example/yshz/yhdm/?type=getjsurl&url=dm101-2"));
        settle();
        assertFalse(apiserver.requests.contains("api.player.example/media/dm101-2.wav"));

        yh_player again = play("dm102");
        apiserver.stop();
        again.findViewById(R.id.setxyj).performClick();
        await("failure", () -> "解析失败！正在重试！".equals(toast()));
        // A failure has scheduled a retry, so closing must cancel it: no further toasts appear and
        // the main looper has no task left scheduled.
        close(again);
        int toasts = ShadowToast.shownToastCount();
        settle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void missingVodlinkCloses() {
        // Without vodlink, the player shows a toast and finishes at once.
        yh_player activity = open(yh_player.class, new Intent());
        assertEquals("视频获取失败！请返回重试！", toast());
        assertTrue(activity.isFinishing());
    }
}
