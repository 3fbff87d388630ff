/*
 * Reads a novel online. It fetches the chapter list for the novel id passed in the intent, fills
 * the RecyclerView with list_chapter entries, then fetches the text of the chapter at the static
 * position. The previous and next buttons move position, refresh the list and call getnoveltext,
 * which writes a reading-history file and loads that chapter. The list, the position, the ids, the
 * HTTP client, the handler and the views are public static, so they are reachable without an
 * instance. onDestroy resets only chapterList and position. OkHttp callbacks run off the main
 * thread and post all view work back to it.
 */
package com.renromex.app.yhxs;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renromex.app.R;
import com.renromex.app.yhxs.adapter.chapteradapter;
import com.renromex.app.yhxs.tool.AnimatorUtil;
import com.renromex.app.yhxs.tool.AppFileUtils;
import com.renromex.app.yhxs.tool.ProgressDialogUtil;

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

public class viewnovel extends AppCompatActivity {
    //在线小说预览
    public static TextView noveltitletext;//小说标题
    public static String noveltitle;//小说标题
    /**
     * Set to the raw "list" array from the background callback in initNovel, once a non-empty
     * chapter list arrives.
     */
    private JSONArray thischapter;
    private LinearLayout novel_tool_bottom,novel_tool_header;//底部菜单布局
    private FloatingActionButton setchapterpx;//排序
    private ImageView closechapter;
    private LinearLayout chaptermllayout;//目录布局
    public static ProgressDialogUtil progressDialogUtil;
    private boolean chapterlistzx = true;//目录是否正序
    /**
     * Filled in server order by initNovel, so each entry's stored position equals its index here.
     * It is replaced with an empty list in onDestroy.
     */
    public static List<list_chapter> chapterList;
    public static AppFileUtils appFileUtils;
    public static TextView noveltext;
    public static RecyclerView chapterml;//目录列表
    private boolean showControl = true;//是否显示菜单
    public static Handler handler;
    public static OkHttpClient client;
    private  ImageView novelend;
    public static String novelid;
    private FloatingActionButton novel_syz,novel_ml,novel_xyz;
    /**
     * Index into chapterList of the chapter being shown. It starts at 0 unless the intent carries
     * "lsposition". Being static, it keeps its value until onDestroy sets it back to 0.
     */
    public static int position;
    public static String lsposition;
    /**
     * True while the chapter-list overlay is faded in. It starts false, so the first tap on the
     * list button opens it.
     */
    private boolean showml;
    //初始化定位
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yhxs_viewnovel);
        appFileUtils = new AppFileUtils(this);
        novel_tool_bottom = findViewById(R.id.novel_tool_bottom);
        novel_tool_header = findViewById(R.id.novel_tool_header);
        setchapterpx = findViewById(R.id.setchapterpx);
        closechapter = findViewById(R.id.closechapter);
        chaptermllayout = findViewById(R.id.chaptermllayout);
        // The dialog stays up until a chapter-text request finishes. If the chapter list itself
        // fails, the activity is finished instead.
        progressDialogUtil.showProgress(this, "正在加载中,请稍等...");//进度条
        novel_syz = findViewById(R.id.novel_syz);
        novel_ml = findViewById(R.id.novel_ml);
        novel_xyz = findViewById(R.id.novel_xyz);
        chapterml = findViewById(R.id.chapterml);//目录列表
        novelend = findViewById(R.id.novelend);//左上角返回按钮
        noveltext = findViewById(R.id.noveltext);//小说内容
        chapterList = new ArrayList<>();//章节列表
        noveltitletext = findViewById(R.id.noveltitletext);//小说标题初始化
        novelend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//返回按钮
                finish();
            }
        });
        // The handler is tied to the main looper, so Runnables posted from OkHttp threads touch
        // views on the UI thread. It must exist before initNovel, which posts through it.
        handler = new Handler(Looper.getMainLooper());
        client = new OkHttpClient();//创建一个okhttp
        //获取跳转过来的数据
        if (getIntent() != null){
            novelid = getIntent().getStringExtra("novelid");
            noveltitle= getIntent().getStringExtra("noveltitle");
            noveltitletext.setText(noveltitle);//改变小说标题
            // A saved reading position arrives as text. For example, "12" makes position 12, and
            // the first text request uses chapterList.get(12). Integer.parseInt throws on
            // non-numeric text.
            lsposition= getIntent().getStringExtra("lsposition");
            if (lsposition != null){
                position = Integer.parseInt(lsposition);//转换int
            }
            if (novelid == null){
                Toasty.error(this,"小说获取失败！请重试！",Toast.LENGTH_SHORT,true).show();
            }
        }
        // Runs after novelid and position are read, because both go into the request URLs.
        initNovel(this);//获取小说章节和文本
        setbottomnav();//设置底部导航
        setchapterpx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//点击排序
                chaptermlPx();
            }
        });
        //点击全屏，隐藏header和bottom
        noveltext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (showControl) {
                    AnimatorUtil.fadeOut(novel_tool_header,300);
                    AnimatorUtil.fadeOut(novel_tool_bottom,300);
                    showControl = false;
                } else {
                    AnimatorUtil.fadeIn(novel_tool_header,300);
                    AnimatorUtil.fadeIn(novel_tool_bottom,300);
                    showControl = true;
                }
            }
        });
    }
    /**
     * Flips the visual order of the list by toggling reverseLayout and stackFromEnd on the
     * existing LinearLayoutManager. The data and the indexes stay the same, so position still
     * names the same chapter.
     */
    private  void chaptermlPx(){//排序
        LinearLayoutManager lm = (LinearLayoutManager) chapterml.getLayoutManager();
        if (chapterlistzx){//正序
            lm.setReverseLayout(true);
            lm.setStackFromEnd(true);
            chapterlistzx = false;
        }else {//倒序
            lm.setReverseLayout(false);
            lm.setStackFromEnd(false);
            chapterlistzx = true;
        }
    }
    //定位章节行数
    public static  void refchapter(){
        chapterml.getAdapter().notifyDataSetChanged();//更新
        chapterml.smoothScrollToPosition(position);//平滑滚动到指定位置
    }

    private void setbottomnav(){
        closechapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//关闭目录
                AnimatorUtil.fadeOut(chaptermllayout,300);
                showml = false;
            }
        });
        novel_syz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimatorUtil.elasticScale(novel_syz,0.5f,1f,600);
                // For example, with 50 chapters the valid positions are 0 to 49, so a press at 0
                // only warns.
                if (position == 0){//0代表第一章也做不了上一章
                    Toasty.warning(viewnovel.this,"没有上一章了！",Toast.LENGTH_SHORT,true).show();
                }else {
                    // position must change before refchapter, which highlights and scrolls to it,
                    // and before getnoveltext, which reads it for the chapter title and the history
                    // record.
                    position--;//降一章
                    refchapter();
                    progressDialogUtil.showProgress(viewnovel.this,"正在获取上一章...");
                    getnoveltext(chapterList.get(position).getChapterid(),viewnovel.this);
                }
            }
        });
        novel_ml.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimatorUtil.elasticScale(novel_ml,0.5f,1f,600);
                if (showml){
                    AnimatorUtil.fadeOut(chaptermllayout,300);
                    showml=false;
                }else {
                    AnimatorUtil.fadeIn(chaptermllayout,300);
                    showml=true;
                }
            }
        });
        novel_xyz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimatorUtil.elasticScale(novel_xyz,0.5f,1f,600);
                // With 50 chapters the last index is 49, so a press at 49 only warns, and a press
                // at 48 moves to 49.
                if (position == chapterList.size()-1){//上限制
                    Toasty.warning(viewnovel.this,"没有下一章了！",Toast.LENGTH_SHORT,true).show();
                }else {//正常下一章
                    position++;//升一章
                    refchapter();
                    progressDialogUtil.showProgress(viewnovel.this,"正在获取下一章...");
                    getnoveltext(chapterList.get(position).getChapterid(),viewnovel.this);
                }
            }
        });
    }
    //id方式获取小说章节
    public static void getnoveltext(String chapterID, Context context) {
        String chaptertitle=  chapterList.get(position).getChaptertitle();
        appFileUtils.writeFile("ls/"+noveltitle+".txt","title("+noveltitle+")lstxt("+chaptertitle+")position("+position+")novelid("+novelid+")");
        // Blanks the old chapter so it is not left on screen while the new one loads.
        noveltext.setText("");
        // The posted Runnable only enqueues the request. OkHttp then runs the call on its own
        // thread and reports back through the Callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Request request = new Request.Builder().get().url("https://api.reader.example/yhxs/?type=getnoveltext&novelid="+novelid+"&chapterid="+chapterID).build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        // onFailure runs on an OkHttp thread, so dismissing the dialog and showing
                        // the toast are posted to the main looper.
                        handler.post(() ->{
                            progressDialogUtil.dismissProgress();
                            Toasty.error(context,"小说内容获取失败！请重试！",Toast.LENGTH_SHORT,true).show();
                        });
                    }
                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        // The whole response body becomes the chapter text. It is read here, off
                        // the main thread; an error status or a failed read counts as a failure.
                        String text;
                        try {
                            if (!response.isSuccessful()) throw new IOException("HTTP "+response.code());
                            text = response.body().string();
                        } catch (IOException e) {
                            // Reuses the failure path, which dismisses the dialog and shows the
                            // error toast.
                            onFailure(call, e);
                            return;
                        }
                        handler.post(() ->{
                            progressDialogUtil.dismissProgress();
                            noveltext.setText(text);
                        });

                    }
                });
            }
        });

    }
    /**
     * Loads the chapter list, then the first chapter's text, in a chain. The list response is
     * parsed on the OkHttp thread, and the adapter and layout manager are attached on the UI
     * thread. Only then is the text request for chapterList.get(position) posted. Any failure of
     * the list step shows a toast and finishes the activity.
     */
    private void initNovel(Context context) {//id方式获取小说目录
        handler.post(new Runnable() {
            @Override
            public void run() {
                Request request = new Request.Builder().get().url("https://api.reader.example/yhxs/?type=getchapter&novelid="+novelid).build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        //小说目录获取失败
                        runOnUiThread(()->{
                            Toasty.error(context,"章节获取失败！请重试！",Toast.LENGTH_SHORT,true).show();
                            viewnovel.this.finish();
                        });
                    }
                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {//请求成功
                        try {
                            JSONArray thischapter;
                            // The body is read in full and must be a JSON object with a "list"
                            // array. Text that is not JSON throws JSONException, which is handled
                            // below as a failed request.
                            JSONObject baobj = new JSONObject(response.body().string());//目录的明文
                            thischapter = baobj.optJSONArray("list");
                            // A missing or empty "list" counts as a failed request.
                            if ( thischapter != null && thischapter.length() > 0){//目录不为空
                                // Stores the array in the field; the local of the same name
                                // shadows it inside this method.
                                viewnovel.this.thischapter = thischapter;
                                for (int i=0;i<thischapter.length();i++){//循环出目录
                                    // Each entry is turned back into text and parsed again. An
                                    // entry that is not a JSON object throws JSONException, which
                                    // stops the loop and counts as a failed request.
                                    JSONObject zjobj = new JSONObject(thischapter.optString(i));//对象
                                    // optString returns "" for a missing "id" or "title". Index i
                                    // becomes the stored position, so entry i sits at chapterList
                                    // index i.
                                    chapterList.add(new list_chapter(zjobj.optString("id"), zjobj.optString("title"), i));
                                    main.log(String.valueOf(zjobj));
                                }
                                // The adapter is built here with the filled list. It is attached
                                // to the RecyclerView only on the UI thread below.
                                chapteradapter novellistadapter = new chapteradapter(context, chapterList);//初始化适配器
                                runOnUiThread(()->{
                                    chapterml.setAdapter(novellistadapter);//设置适配器
                                    // This layout manager is the one chaptermlPx later casts and
                                    // reverses.
                                    chapterml.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));//设置布局
                                    handler.post(new Runnable() {//获取章节内容
                                        @Override
                                        public void run() {
                                            // Opens the chapter at position, so a saved lsposition
                                            // resumes there. Unlike getnoveltext, this path writes
                                            // no history record and does not clear the text first.
                                            Request request = new Request.Builder().get().url("https://api.reader.example/yhxs/?type=getnoveltext&novelid="+novelid+"&chapterid="+chapterList.get(position).getChapterid()).build();
                                            client.newCall(request).enqueue(new Callback() {
                                                @Override
                                                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                                                    viewnovel.this.runOnUiThread(()-> {
                                                        progressDialogUtil.dismissProgress();
                                                        Toasty.error(context,"小说内容获取失败！请点击目录选择章节重试！！",Toast.LENGTH_SHORT,true).show();
                                                    });
                                                }
                                                @Override
                                                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                                                    // Read off the main thread, as in getnoveltext.
                                                    String text;
                                                    try {
                                                        if (!response.isSuccessful()) throw new IOException("HTTP "+response.code());
                                                        text = response.body().string();
                                                    } catch (IOException e) {
                                                        onFailure(call, e);
                                                        return;
                                                    }
                                                    viewnovel.this.runOnUiThread(()-> {
                                                        main.log("novelid:"+novelid);
                                                        progressDialogUtil.dismissProgress();
                                                        noveltext.setText(text);
                                                    });

                                                }
                                            });
                                        }
                                    });
                                });

                            }else {
                                // An empty or missing list goes through onFailure, so the user
                                // sees the toast and the activity closes.
                                onFailure(call, new IOException("no chapters"));
                            }
                        } catch (JSONException e) {
                            // Wrapping the JSONException lets a parse error share the same
                            // toast-and-finish path.
                            onFailure(call, new IOException(e));
                        }
                    }
                });
            }
        });

    }
    /**
     * Back first closes the chapter overlay if it is open; otherwise it finishes the activity. It
     * returns true in both cases, so the default back handling is skipped.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (showml){//收起目录
                AnimatorUtil.fadeOut(chaptermllayout,300);
                showml=false;
                return true;
            }
            //关闭
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //恢复全局变量
        chapterList = new ArrayList<>();
        position = 0;
    }
}
