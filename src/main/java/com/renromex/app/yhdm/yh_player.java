/*
 * Plays a series' episodes full-screen in landscape with ExoPlayer and its own on-screen controls.
 * onCreate reads the "vodlink" extra, wires the buttons and calls initplayer. initplayer fetches
 * the episode list as JSON, fills the static xuanjiList, vodurList and the episode grid, then
 * passes the first episode to setvodurl. setvodurl sends an episode's url to a second request and
 * plays the returned address on the shared static player; the next-episode button calls it again
 * with position advanced. Network callbacks run on OkHttp threads and reach views through the
 * main-thread handler, runOnUiThread or View.post, and onDestroy nulls the static player, which
 * the pending callbacks check.
 */
package com.renromex.app.yhdm;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.renromex.app.R;
import com.renromex.app.playerapp.BrowserUtils;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most views, the player, the client and the episode lists are static so the static setvodurl,
 * playerst and updateTimeText can reach them; each onCreate reassigns them, so they refer to the
 * most recently created screen.
 */
public class yh_player extends AppCompatActivity {
    private TextView xuanjiText;
    private LinearLayout controlayout, controbottomlayout, beisulayout, xuanjilayout;
    public static LinearLayout loadinglayout;

    /**
     * xuanjiList feeds the episode grid; vodurList holds the same rows, in the same order, as
     * {title, url} pairs, so one index picks the same episode in both.
     */
    public static List<item_yhdm_xuanji> xuanjiList;
    public static List<String[]> vodurList;

    public static ImageView playerstart;
    /**
     * Progress and maximum are in milliseconds, set by updateTimeText from the player's position
     * and duration, so a dragged value can go straight to seekTo.
     */
    private static AppCompatSeekBar playerprogress;
    private static TextView vodtitle;
    public static RecyclerView rec_xuanji;
    /**
     * visilayout tracks the two control bars and starts true because they start shown; visibs
     * tracks the speed panel and xuanjivisi the episode panel, both starting false.
     */
    private boolean visilayout = true, visibs, xuanjivisi;
    // 记录点击哪一集
    public static int position;
    /**
     * True while the play button is in its playing state: a tap pauses and clears it, the next
     * plays and sets it, and setvodurl sets it whenever an episode starts.
     */
    public static boolean playercode = true;

    /**
     * Shared with the static setvodurl; handler is bound to the main looper in onCreate.
     */
    public static Request request;
    public static Handler handler;
    public static OkHttpClient client;

    /**
     * Built in onCreate and released and set to null in onDestroy; static callbacks compare
     * against it to tell whether the screen's player is still live.
     */
    private static ExoPlayer exoPlayer;
    private PlayerView playerView;
    /**
     * vodlink is the intent extra sent with the list request; mrvodurl holds the first episode's
     * url from that list.
     */
    private String vodlink, mrvodurl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // 保持屏幕常亮
        yh_player.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onCreate(savedInstanceState);
        //设置横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.yhdm_yh_player);
        try {

            // This check comes before the handler, client and player are created, so a missing
            // extra finishes the screen before any request is made.
            if ((vodlink = getIntent().getStringExtra("vodlink")) == null) {
                Toasty.error(yh_player.this, "视频获取失败！请返回重试！", Toast.LENGTH_LONG, true).show();
                yh_player.this.finish();
                return;
            }
        } catch (RuntimeException e) {
            throw new RuntimeException(e);
        }

        // Bound to the main looper so work posted from OkHttp threads runs where views may be
        // changed.
        handler = new Handler(Looper.getMainLooper());
        client = new OkHttpClient();
        hideStatusAndNavigationBars(yh_player.this);

        // Fresh lists for each screen, so rows from an earlier screen are not carried into the
        // static lists.
        xuanjiList = new ArrayList<>();
        vodurList = new ArrayList<>();
        // A new screen starts playing, whatever the last one was left at.
        playercode = true;

        xuanjiText = findViewById(R.id.xuanjiText);
        controbottomlayout = findViewById(R.id.controbottomlayout);
        controlayout = findViewById(R.id.controlayout);
        beisulayout = findViewById(R.id.beisulayout);
        xuanjilayout = findViewById(R.id.xuanjilayout);
        vodtitle = findViewById(R.id.vodtitle);
        rec_xuanji = findViewById(R.id.rec_xuanji);
        loadinglayout = findViewById(R.id.loadinglayout);

        ImageView loadings;
        loadings = findViewById(R.id.loadings);
        Glide.with(yh_player.this).asGif().load(R.mipmap.loading).apply(new RequestOptions()).into(loadings);


        playerstart = findViewById(R.id.playerstart);
        playerprogress = findViewById(R.id.playerprogress);


        start_time = findViewById(R.id.start_time);
        end_time = findViewById(R.id.end_time);


        playerView = findViewById(R.id.exoplayerView);
        // The built-in controller is off; the layout's own buttons and seek bar drive the player.
        exoPlayer = new ExoPlayer.Builder(this).build();
        playerView.setPlayer(exoPlayer);
        playerView.setUseController(false);
        setupTimeUpdateListener(exoPlayer, start_time, end_time);

        TextView speedtext = findViewById(R.id.speedtext);


        // 给 SeekBar 添加进度改变监听器
        playerprogress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // 当用户开始拖动 SeekBar 时调用
                exoPlayer.pause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 当用户停止拖动 SeekBar 时调用
                exoPlayer.seekTo(seekBar.getProgress());
                // seekTo above uses the bar's value directly as milliseconds, the scale
                // updateTimeText gives it; playback resumes after the drag even if it was paused
                // before.
                exoPlayer.play();
            }
        });


        yh_player.this.findViewById(R.id.playerend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yh_player.this.finish();
            }
        });

        playerstart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // playercode true means playing, so this tap pauses; playerst changes the player
                // and icon, and the flag is flipped here to stay in step.
                if (playercode) {
                    playerst(false);
                    playercode = false;
                } else {
                    playerst(true);
                    playercode = true;
                }
            }
        });


        yh_player.this.findViewById(R.id.speeda).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The one-argument PlaybackParameters sets the speed, here 1x; speedb, speedc and
                // speedd do the same with 1.5, 2 and 3 and their labels.
                PlaybackParameters playbackParameters = new PlaybackParameters(1);
                exoPlayer.setPlaybackParameters(playbackParameters);


                speedtext.setText("1.0倍速");
                // Clearing xuanjivisi with the panel keeps the episode-list toggle in step, so its
                // next tap shows the panel.
                xuanjilayout.setVisibility(View.GONE);
                xuanjivisi = false;
            }
        });

        yh_player.this.findViewById(R.id.speedb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PlaybackParameters playbackParameters = new PlaybackParameters(1.5f);
                exoPlayer.setPlaybackParameters(playbackParameters);


                speedtext.setText("1.5倍速");
                xuanjilayout.setVisibility(View.GONE);
                xuanjivisi = false;
            }
        });

        yh_player.this.findViewById(R.id.speedc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PlaybackParameters playbackParameters = new PlaybackParameters(2);
                exoPlayer.setPlaybackParameters(playbackParameters);


                speedtext.setText("2.0倍速");
                xuanjilayout.setVisibility(View.GONE);
                xuanjivisi = false;
            }
        });

        yh_player.this.findViewById(R.id.speedd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PlaybackParameters playbackParameters = new PlaybackParameters(3);
                exoPlayer.setPlaybackParameters(playbackParameters);


                speedtext.setText("3.0倍速");
                xuanjilayout.setVisibility(View.GONE);
                xuanjivisi = false;

            }
        });

        yh_player.this.findViewById(R.id.setxyj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position indexes vodurList, whose entries are {title, url}. At or past the last
                // index (or before the list has loaded) the tap only shows a toast; otherwise
                // position advances before the next entry is resolved.
                if (position >= vodurList.size() - 1){

                    Toasty.error(yh_player.this, "没有下一集啦！！！", Toast.LENGTH_SHORT, true).show();

                }else {
                    position++;

                    // With three episodes, a tap at position 1 moves to 2 and plays vodurList[2];
                    // at 2 the check above sees 2 >= 2 and only toasts.
                    String[] voddata = vodurList.get(position);
                    setvodurl(yh_player.this, voddata[1], position, voddata[0]);

                }

            }
        });

        // vodlink is appended unchanged as the url parameter; type=getjs asks for the episode
        // list.
        initplayer("https://api.player.example/yshz/yhdm/?type=getjs&url=" + vodlink, yh_player.this);
        setupTimeUpdateListener(exoPlayer, start_time, end_time);

        yh_player.this.findViewById(R.id.exoplayerView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap on the video hides both control bars together or shows both again.
                if (visilayout) {

                    controlayout.setVisibility(View.GONE);
                    controbottomlayout.setVisibility(View.GONE);
                    visilayout = false;


                } else {

                    controlayout.setVisibility(View.VISIBLE);
                    controbottomlayout.setVisibility(View.VISIBLE);

                    visilayout = true;
                }
            }
        });

        speedtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                beisulayout.setVisibility(View.VISIBLE);


            }
        });

        xuanjiText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // xuanjivisi mirrors the episode panel's visibility so each tap flips it.
                if (xuanjivisi) {
                    xuanjilayout.setVisibility(View.GONE);
                    xuanjivisi = false;
                } else {
                    xuanjilayout.setVisibility(View.VISIBLE);
                    xuanjivisi = true;
                }

            }
        });


        speedtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // visibs mirrors the speed panel's visibility, so each tap on the speed label
                // flips it.
                if (!visibs) {
                    beisulayout.setVisibility(View.VISIBLE);
                    visibs = true;
                } else {
                    beisulayout.setVisibility(View.GONE);
                    visibs = false;
                }

            }
        });
    }

    /**
     * Counts parse attempts, starting at 1. Each failure below 3 adds one and requests again, so
     * the third failed request (attempts 1, 2, 3) opens the dialog instead of retrying. Once the
     * screen is closed, a failure does neither.
     */
    private int jxcs = 1;

    /**
     * Requests the episode list and, on success, fills the lists and grid and starts episode 0; a
     * network failure or malformed JSON goes to onFailure, which retries until jxcs reaches 3.
     * Posting to the main handler keeps the retries made from onFailure in order with the UI,
     * while enqueue keeps the network call off that thread.
     */
    private void initplayer(String jsurl, Context context) {
        Log.d("initplayer", jsurl);
        handler.post(new Runnable() {
            @Override
            public void run() {
                request = new Request.Builder().get().url(jsurl).build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(() -> {
                            // A closed screen neither retries nor shows the dialog.
                            if (isDestroyed()) {
                                return;
                            }
                            if (jxcs == 3) {
                                // Either answer closes the screen; confirming first opens the web
                                // player in a browser.
                                DialogUtils.showConfirmDialog(context, "温馨提示", "检测到连续解析失败次数3次，是否打开网页版进行播放？", new DialogUtils.DialogCallback() {
                                    @Override
                                    public void onConfirm() {
                                        BrowserUtils.openBrowser(context, "https://www.web-player.example/");
                                        yh_player.this.finish();

                                    }

                                    @Override
                                    public void onCancel() {
                                        yh_player.this.finish();
                                    }
                                });
                            } else {

                                jxcs++;
                                // The toast shows the count after incrementing, so the first retry
                                // reads 2 and the second 3.
                                Toasty.error(context, "解析失败！尝试重新解析！重试次数：" + jxcs, Toast.LENGTH_LONG, true).show();

                                initplayer(jsurl, context);

                            }

                        });

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            // This runs on an OkHttp worker thread, so the rows are read here but
                            // the lists and views are changed only through post or runOnUiThread.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            // optJSONArray gives null when "list" is missing or not an array;
                            // then, as with an empty array, nothing further happens: the lists
                            // stay empty, the loading layout is not hidden and no retry is made.
                            JSONArray list = jsonObject.optJSONArray("list");

                            if (list != null) {
                                if (list.length() > 0) {
                                    List<item_yhdm_xuanji> xuanji = new ArrayList<>();
                                    List<String[]> vodur = new ArrayList<>();
                                    for (int i = 0; i < list.length(); i++) {

                                        // Each element is re-parsed from its string form; an
                                        // element that is not an object throws JSONException and
                                        // is handled as a failed parse.
                                        JSONObject item = new JSONObject(list.optString(i));
                                        // i is stored with the item, the same index the matching
                                        // vodurList row gets.
                                        xuanji.add(new item_yhdm_xuanji(item.optString("title"), item.optString("vodurl"), i));
                                        vodur.add(new String[]{item.optString("title"), item.optString("vodurl")});

                                        // Only element 0 finds mrvodurl null, so it supplies the
                                        // default url and the first title shown.
                                        if (mrvodurl == null) {
                                            mrvodurl = item.optString("vodurl");

                                            vodtitle.post(() -> vodtitle.setText(item.optString("title")));
                                        }


                                    }
                                    // Appending works because both lists were created empty in
                                    // onCreate and this success path runs once.
                                    runOnUiThread(() -> {
                                        xuanjiList.addAll(xuanji);
                                        vodurList.addAll(vodur);
                                        item_yhdm_xjadapter item_yhdm_xjadapter = new item_yhdm_xjadapter(context, xuanjiList);
                                        rec_xuanji.setAdapter(item_yhdm_xjadapter);
                                        // The grid shows three episodes per row.
                                        rec_xuanji.setLayoutManager(new GridLayoutManager(context, 3));


                                        // 使用 Handler 在 1 秒后隐藏加载布局
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The loading layout is hidden one second after the
                                                // list appears, whether or not playback has begun;
                                                // from then on the listener below shows it only
                                                // while the player buffers.
                                                loadinglayout.post(() -> loadinglayout.setVisibility(View.GONE));

                                            }
                                        }, 1000);


                                        exoPlayer.addListener(new Player.Listener() {
                                            @Override
                                            public void onPlaybackStateChanged(int playbackState) {
                                                if (playbackState == Player.STATE_BUFFERING) {
                                                    // 缓冲中，显示加载布局
                                                    loadinglayout.setVisibility(View.VISIBLE);
                                                } else {
                                                    // 不是缓冲状态，隐藏加载布局
                                                    loadinglayout.setVisibility(View.GONE);
                                                }
                                            }
                                        });


                                        // mrvodurl is element 0's url and xuanjiList holds at
                                        // least one item here, so get(0) has a title to show.
                                        setvodurl(context, mrvodurl, 0, xuanjiList.get(0).getTitle());

                                    });

                                }


                            }
                        } catch (JSONException e) {
                            // Malformed JSON counts as a failed parse.
                            onFailure(call, new IOException(e));
                        }


                    }
                });
            }
        });

    }

    /**
     * Sets position first, so the next-episode button counts from the requested episode even if
     * resolving it fails. It relies on onCreate having set the static views, handler and client,
     * and context is cast to Activity in the callbacks, so it must be one. The service at
     * type=getjsurl turns the episode url into a playable address.
     */
    public static void setvodurl(Context context, String vodurl, int setposition, String title) {
        Log.d("setvodurl", vodurl);
        position = setposition;
        vodtitle.post(() -> vodtitle.setText(title));
        loadinglayout.post(() -> loadinglayout.setVisibility(View.VISIBLE));
        // Each failure posts a toast on the main thread and, a second later, issues the same request
        // again for the same episode, while the screen is open.
        new Thread(() -> {
            request = new Request.Builder().get().url("https://api.player.example/yshz/yhdm/?type=getjsurl&url=" + vodurl).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    handler.postDelayed(() -> {
                        // Checked after the one-second delay, so a screen closed while waiting
                        // stops the retries.
                        if (((Activity) context).isDestroyed()) {
                            return;
                        }

                        Toasty.error(context, "解析失败！正在重试！", Toast.LENGTH_SHORT, true).show();


                        setvodurl(context, vodurl, setposition, title);

                    }, 1000);

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The whole body, trimmed of surrounding whitespace, is taken as the media
                    // address.
                    String responsedata = response.body().string().trim();
                    Log.d("setvodurl", responsedata);


                    // 更新UI
                    handler.post(() -> {
                        // exoPlayer is static and set to null in onDestroy, so a response can
                        // arrive after the activity is gone; then nothing is played.
                        if (exoPlayer != null) {

                            MediaItem mediaItem = MediaItem.fromUri(responsedata);
                            exoPlayer.prepare();
                            exoPlayer.setMediaItem(mediaItem);
                            exoPlayer.play();
                            // Keeps the play flag and icon in the playing state for the new
                            // episode, even if the user had paused the last one.
                            playercode = true;
                            playerstart.setImageResource(R.mipmap.pause);

                        } else if (!((Activity) context).isDestroyed()) {
                            exoPlayer = new ExoPlayer.Builder(context).build();

                            MediaItem mediaItem = MediaItem.fromUri(responsedata);
                            exoPlayer.prepare();
                            exoPlayer.setMediaItem(mediaItem);
                            exoPlayer.play();

                        }
                    });

                }
            });
        }).start();


    }


    /**
     * true plays and shows the pause icon; false pauses and shows the start icon, so the icon
     * names what the next tap does. Callers keep playercode in step, and the static player must be
     * set.
     */
    public static void playerst(boolean onclick) {
        if (onclick) {

            exoPlayer.play();

            playerstart.setImageResource(R.mipmap.pause);

        } else {
            exoPlayer.pause();
            playerstart.setImageResource(R.mipmap.start);
        }
    }

    /**
     * Set in onCreate and passed to setupTimeUpdateListener as the current-time and total-time
     * labels.
     */
    private static TextView start_time, end_time;

    /**
     * Position and duration go to the seek bar as int milliseconds, which covers about 24.8 days;
     * nothing is updated when any argument is null.
     */
    public static void updateTimeText(ExoPlayer exoPlayer, TextView currentTimeView, TextView totalTimeView) {
        if (exoPlayer != null && currentTimeView != null && totalTimeView != null) {

            long currentTime = exoPlayer.getCurrentPosition();
            playerprogress.setProgress((int) currentTime);
            long totalTime = exoPlayer.getDuration();
            playerprogress.setMax((int) totalTime);
            String currentTimeStr = formatTime(currentTime);
            String totalTimeStr = formatTime(totalTime);
            currentTimeView.setText(currentTimeStr);
            totalTimeView.setText(totalTimeStr);


        }
    }

    /**
     * Turns milliseconds into a clock string: 3725000 gives 3725 s, hours 1, minutes 125/60 = 2,
     * seconds 5, so "1:02:05"; 65000 gives "01:05".
     */
    private static String formatTime(long milliseconds) {
        // Zero and negative values read 00:00, which covers ExoPlayer's unknown duration, reported
        // as a negative constant.
        if (milliseconds <= 0 || milliseconds == Long.MIN_VALUE) {
            return "00:00";
        } else {
            long totalSeconds = milliseconds / 1000;
            long hours = totalSeconds / (60 * 60);
            long remainingMinutes = (totalSeconds % (60 * 60)) / 60;
            long remainingSeconds = totalSeconds % 60;

            StringBuilder timeString = new StringBuilder();

            // Hours appear only when nonzero and unpadded; minutes and seconds always take two
            // digits.
            if (hours > 0) {
                timeString.append(String.format("%d:%02d:%02d", hours, remainingMinutes, remainingSeconds));
            } else {
                timeString.append(String.format("%02d:%02d", remainingMinutes, remainingSeconds));
            }

            return timeString.toString();
        }
    }


    /**
     * Refreshes the time labels and seek bar in two ways: on every playback-state change, and once
     * a second while playing. Does nothing for a null player.
     */
    public static void setupTimeUpdateListener(ExoPlayer exoPlayer, TextView currentTimeView, TextView totalTimeView) {
        if (exoPlayer == null) {
            return;
        }

        exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // State changes, such as reaching ready once the duration is known, update the
                // labels even while paused.
                updateTimeText(exoPlayer, currentTimeView, totalTimeView);
            }
        });

        // The Handler binds to the calling thread's looper, which is the main thread when this is
        // called from onCreate. The task reschedules itself every second, until the screen's player
        // is released, but updates the text only while playing; state changes are covered by the
        // listener above.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The identity test ends the loop once the static player is nulled by onDestroy or
                // replaced, such as by a later screen's onCreate, so isPlaying is never called on
                // a released player.
                if (exoPlayer != yh_player.exoPlayer) {
                    return;
                }
                if (exoPlayer.isPlaying()) {
                    updateTimeText(exoPlayer, currentTimeView, totalTimeView);
                }
                handler.postDelayed(this, 1000); // 每秒更新一次时间
            }
        }, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the static field makes a pending setvodurl response skip the play branch, since
        // that branch needs a non-null player, and ends the time loop at its next tick.
        if (exoPlayer != null) {
            exoPlayer.stop();
            exoPlayer.release();
            exoPlayer = null;
        }
    }

    /**
     * Hides the status and navigation bars in sticky immersive mode; a null activity is ignored.
     */
    public static void hideStatusAndNavigationBars(Activity activity) {
        if (activity == null) {
            return;
        }

        Window window = activity.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // 获取装饰视图，隐藏状态栏和导航栏
        final View decorView = window.getDecorView();

        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);

        decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
            // Whenever the system reports the fullscreen flag cleared, the same three flags are
            // set again, so the bars hide once more.
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                decorView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                );
            }
        });
    }

}
