/*
 * Runs the app's main screen, where a bottom navigation bar switches between four panels: home
 * categories, reading history, downloads and search. On create it fetches the category list,
 * builds one pager page per category, and loads each category's novels the first time its tab is
 * selected. Later pages are appended when a category list is scrolled to the bottom. Requests go
 * through a shared static OkHttpClient: the request is built in a Runnable posted to a main-looper
 * Handler, and results come back through runOnUiThread. The static helpers updatedownfile and
 * updatelsjl use static fields that onCreate sets, so they must not run before it. A config fetch
 * can offer an app update or a reward-ad unlock, which is recorded in a file named for the day.
 */
package com.renromex.app.yhxs;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.android.material.textfield.TextInputEditText;
import com.renromex.app.R;
import com.renromex.app.playerapp.BrowserUtils;
import com.renromex.app.playerapp.MaterialDialog;
import com.renromex.app.yhxs.adapter.downadapter;
import com.renromex.app.yhxs.adapter.lsjladapter;
import com.renromex.app.yhxs.adapter.noveladapter;
import com.renromex.app.yhxs.adapter.sortadapter;
import com.renromex.app.yhxs.tool.AppFileUtils;
import com.renromex.app.yhxs.tool.PrivateFileLister;
import com.renromex.app.yhxs.tool.ProgressDialogUtil;
import com.renromex.app.yhxs.tool.StringExtractor;
import com.yinli.sspad.sdk.YLAdSdk;
import com.yinli.sspad.sdk.bean.AdInfo;
import com.yinli.sspad.sdk.listener.YLRewardAdAdapter;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class main extends AppCompatActivity {
    private MaterialButton searchbtn;
    private TextInputEditText searchinput;
    private LinearLayout searchlayout;
    private RecyclerView recsearch;
    public static Context thiscontext;
    /**
     * Holds the current page number of each category, indexed by tab position. getShowSort sizes
     * it and sets each entry to 1, and it stays null until the category list has arrived.
     */
    private int[] page=null;//当前分类加载页面
    /**
     * Holds a null entry for each category whose first page has not been requested. The first
     * selection of a tab sets the entry to "ok", so later selections of that tab send no new
     * request.
     */
    private String[] loadpagerview=null;//分类页面加载检测
    /** True while a category's next page is being fetched, so only one is asked for at a time. */
    private boolean[] loadnext=null;
    private ProgressDialogUtil progressDialogUtil;
    private TabLayout novelsort;
    private ViewPager2 sortpager;
    /**
     * sortid, sortname and sortpagervw are parallel lists indexed by tab position and filled in
     * the server's order. The id feeds the novels URL, the name labels the tab, and the fragment
     * is the pager page.
     */
    private List<String> sortid;
    private List<String> sortname;
    private List<sortfragmentf> sortpagervw;
    /**
     * Shared by every request in this class and by the static helpers; onCreate creates it before
     * any request is posted.
     */
    public static OkHttpClient client;
    /**
     * Bound to the main looper, so posted Runnables and delayed progress dismissals run on the UI
     * thread. onDestroy clears everything queued on it.
     */
    public static Handler handler;
    private LinearLayout homelayout,lslayout;
    public static StringExtractor stringExtractor;
    private LinearLayout downlayout;
    public static RecyclerView maindown,mainlsjl;
   private BottomNavigationView mainnavlayout;
   private MaterialDialog dialog;
    private TextView autocj;
   public static AppFileUtils appFileUtils;
    public static MaterialDialog materialDialog;
    /**
     * timefile and downtimefile come from initfile. adswitch, adtext, adbtn and adcs come from the
     * app config, and key comes from getkey.
     */
    public static String timefile,downtimefile,adswitch,adtext,adbtn,key;
    /**
     * adcs is how many rewarded ads unlock the day, and mainadcs counts rewards earned so far.
     * mainadcs lives only in memory; the unlock itself persists through timefile.
     */
    public static int adcs,mainadcs;
    public static final String JLID="1224";//激励广告位ID
    public static List<list_lsjl> lsjlList;
    public static List<list_down> listDowns;
    /**
     * Compared with the config's "ver" value; only a strictly larger server version triggers the
     * update dialog.
     */
    private int appver=102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yhxs_main);
        autocj=findViewById(R.id.autocj);
        searchlayout=findViewById(R.id.searchlayout);
        recsearch=findViewById(R.id.recsearch);
        searchbtn=findViewById(R.id.searchbtn);
        searchinput=findViewById(R.id.searchinput);
        // The client and handler must exist before getShowSort, setsearch and updateapp post their
        // first requests below.
        client = new OkHttpClient();
        handler = new Handler(Looper.getMainLooper());
       // Runs before updateapp, which checks whether timefile exists.
       initfile();
       materialDialog = new MaterialDialog(this);
        downlayout=findViewById(R.id.downlayout);
        maindown=findViewById(R.id.maindown);
        mainnavlayout=findViewById(R.id.mainnavlayout);
        homelayout=findViewById(R.id.homelayout);
        stringExtractor = new StringExtractor();
        lslayout=findViewById(R.id.lslayout);
        appFileUtils=new AppFileUtils(this);
        thiscontext=this;
        mainlsjl=findViewById(R.id.mainlsjl);
        sortpager = findViewById(R.id.sortpager);
        sortid = new ArrayList<>();
        sortname = new ArrayList<>();
        sortpagervw = new ArrayList<sortfragmentf>();
        novelsort = findViewById(R.id.novelsort);
        // This progress dialog is dismissed inside getShowSort, both when the category request
        // succeeds and when it fails.
        ProgressDialogUtil.showProgress(this,"正在加载中...");
        getShowSort(this);
        updatelsjl(this);
        // Each branch shows one panel and hides the other three. The history and download lists
        // are rebuilt from files each time their tab is chosen, so they reflect records written
        // while another screen was open. Returning true lets the bar mark the item as selected.
        mainnavlayout.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                if(item.getItemId()==R.id.navhome){
                    homelayout.setVisibility(View.VISIBLE);
                    lslayout.setVisibility(View.GONE);
                    downlayout.setVisibility(View.GONE);
                    searchlayout.setVisibility(View.GONE);
                }else if(item.getItemId()==R.id.navlsjl){
                    homelayout.setVisibility(View.GONE);
                    lslayout.setVisibility(View.VISIBLE);
                    downlayout.setVisibility(View.GONE);
                    searchlayout.setVisibility(View.GONE);
                    updatelsjl(main.this);
                }else if(item.getItemId()==R.id.navdown){
                    searchlayout.setVisibility(View.GONE);
                    homelayout.setVisibility(View.GONE);
                    lslayout.setVisibility(View.GONE);
                    downlayout.setVisibility(View.VISIBLE);
                    updatedownfile(main.this);
                }else if(item.getItemId()==R.id.navsearch){
                    searchlayout.setVisibility(View.VISIBLE);
                    homelayout.setVisibility(View.GONE);
                    lslayout.setVisibility(View.GONE);
                    downlayout.setVisibility(View.GONE);
                }
                return true;
            }
        });
        setsearch();
        autonovelCj();
        updateapp();//检查更新

    }

    /**
     * Sends the typed keyword to the autocj endpoint and shows the server's reply text in a
     * success toast. It then calls setsearch, which installs a fresh search-button listener.
     */
    private void autonovelCj() {
        autocj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProgressDialogUtil.showProgress(main.this,"正在检索中...");
                String searchtext=String.valueOf(searchinput.getText());
                // An empty keyword gets a warning and no request. The progress dialog shown just
                // above is dismissed on this path as well as on the request paths.
                if(searchtext.isEmpty()||searchtext==""){
                    Toasty.warning(main.this,"请输入搜索关键词！",Toasty.LENGTH_SHORT,true).show();
                    ProgressDialogUtil.dismissProgress();
                }else {
                    // The Runnable only builds and enqueues the request; enqueue runs the call on
                    // OkHttp's own threads, so the UI thread does not block on the network.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Uri.encode percent-encodes the keyword, so spaces, '&' or non-ASCII
                            // characters stay inside the text parameter.
                            Request crequest = new Request.Builder().get().url("https://api.novelhub.example/yhxs/?type=autocj&text="+Uri.encode(searchtext)).build();
                            client.newCall(crequest).enqueue(new Callback() {
                                @Override
                                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                                    runOnUiThread(()->{
                                        ProgressDialogUtil.dismissProgress();
                                        Toasty.error(main.this,"检索失败！请重试！",Toasty.LENGTH_SHORT,true).show();
                                    });
                                }

                                @Override
                                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                                    // The body is read here, off the UI thread.
                                    String result;
                                    try {
                                        // A read failure is routed through onFailure, so the
                                        // progress is dismissed and the error toast is shown just
                                        // as for a failed connection.
                                        result=response.body().string();
                                    } catch (IOException e) {
                                        onFailure(call,e);
                                        return;
                                    }
                                    runOnUiThread(()->{
                                        ProgressDialogUtil.dismissProgress();
                                        // The body is shown as-is, whatever text the server
                                        // returns.
                                        Toasty.success(main.this,result,Toasty.LENGTH_SHORT,true).show();
                                        // setOnClickListener replaces the earlier listener, so the
                                        // search button keeps a single handler.
                                        setsearch();
                                    });
                                }
                            });
                        }
                    });
                }
            }
        });
    }
    /**
     * Builds the two date-stamped paths under "ad/", one ending in time.txt and one in down.txt,
     * using the yyyyMMdd pattern. An unlock file written on an earlier day has a different name,
     * so on a new day fileExists(timefile) is false and the ad offer can return. The names are
     * fixed when this runs, not each time they are read.
     */
    public static void initfile(){
        LocalDate newdate=LocalDate.now();
        DateTimeFormatter formatter= DateTimeFormatter.ofPattern("yyyyMMdd");
        String time=newdate.format(formatter);
        timefile="ad/"+time+"time.txt";
        downtimefile="ad/"+time+"down.txt";
    }
    /**
     * Installs the search button's handler. It queries the searchnovel endpoint and shows the
     * parsed novels in recsearch.
     */
    private void setsearch() {
        searchbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProgressDialogUtil.showProgress(main.this,"正在搜索中...");
                String searchtxt=String.valueOf(searchinput.getText());
                if(searchtxt.isEmpty()||searchtxt==""){
                    ProgressDialogUtil.dismissProgress();
                    Toasty.warning(main.this,"请输入搜索关键词！",Toasty.LENGTH_SHORT,true).show();
                }else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Request snrequest = new Request.Builder().get().url("https://api.novelhub.example/yhxs/?type=searchnovel&text=" + Uri.encode(searchtxt)).build();
                            client.newCall(snrequest).enqueue(new Callback() {
                                @Override
                                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                                    runOnUiThread(() -> {
                                        ProgressDialogUtil.dismissProgress();
                                        Toasty.error(main.this, "服务器链接失败！请重试！", Toasty.LENGTH_SHORT, true).show();
                                    });
                                }

                                @Override
                                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                                    // Each element is read with optString and parsed again. This
                                    // works whether an element arrives as a JSON object or as a
                                    // string that holds one, because an object's optString is its
                                    // JSON text.
                                    List<list_novel> list = new ArrayList<>();
                                    try {
                                        JSONArray array = new JSONObject(response.body().string()).optJSONArray("list");
                                        if (array != null) {
                                            int index = 0;
                                            while (index < array.length()) {
                                                JSONObject object = new JSONObject(array.optString(index));
                                                list.add(new list_novel(object.optString("articlename"), object.optString("author"), object.optString("intro"), object.optString("url_img"), object.optString("url_list")));
                                                index++;
                                            }
                                            // The adapter and layout manager are replaced on every
                                            // search, and recsearch is hidden when the list comes
                                            // back empty.
                                            runOnUiThread(() -> {
                                                if (list.size() > 0) {
                                                    recsearch.setVisibility(View.VISIBLE);
                                                } else {
                                                    recsearch.setVisibility(View.GONE);
                                                }
                                                noveladapter dadapter = new noveladapter(list, main.this);
                                                recsearch.setAdapter(dadapter);
                                                recsearch.setLayoutManager(new LinearLayoutManager(main.this, RecyclerView.VERTICAL, false));

                                            });
                                        }
                                    } catch (JSONException e) {

                                    }
                                    // Runs whether parsing succeeded, the body had no "list", or a
                                    // JSONException was swallowed. In the last two cases the
                                    // earlier results stay on screen and only the progress goes
                                    // away, half a second later on the UI thread.
                                    handler.postDelayed(() ->{
                                        ProgressDialogUtil.dismissProgress();
                                    },500);

                                }
                            });
                        }
                    });
                }
            }
        });
    }
    /**
     * Shows the unlock offer only when the config's ad switch contains "ok". Its button starts
     * getkey, which leads into the reward-ad loop. adswitch, adtext and adbtn are set in updateapp
     * before this is called.
     */
    private void loadAd(){
        if(adswitch.trim().contains("ok")){
            materialDialog.setMessage(adtext).setButton1(adbtn,view -> {
                Toasty.warning(main.this,"正在准备中..请勿进行其他操作！",Toasty.LENGTH_LONG,true).show();
                getkey();
                                    }).show();
        }
    }
    /**
     * Fetches the ad settings and stores the "key" field in the static key, then starts the first
     * reward ad. A failed request only shows a toast, so the user has to press the dialog button
     * again.
     */
    private void getkey(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                Request jlrequest = new Request.Builder().get().url("https://ad.novelhub.example/api.php?type=getadset").build();
                client.newCall(jlrequest).enqueue(new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        runOnUiThread(()->{
                            Toasty.error(main.this,"骚瑞，失败了，请重新点击OK按钮！",Toasty.LENGTH_SHORT,true).show();
                        });
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        try {
                            key=new JSONObject(response.body().string()).optString("key");
                            loadJLAD();
                        } catch (JSONException e) {
                        }
                    }
                });
            }
        });
    }
    /**
     * Loads one reward ad for slot JLID. A granted reward raises mainadcs. Once mainadcs reaches
     * adcs, the unlock is written to timefile and the dialog is closed; otherwise another ad is
     * loaded after 500 ms. With adcs = 3, rewards take mainadcs to 1 and 2 (toasts say 2, then 1
     * more) and the third unlocks.
     */
    private void loadJLAD(){
        YLAdSdk.loadRewardAd(this, JLID, new YLRewardAdAdapter() {
            @Override
            public void onReward(AdInfo adInfo, boolean isReward, Map<String, Object> maps) {
                super.onReward(adInfo, isReward, maps);
                if(isReward){
                    mainadcs++;
                    if(mainadcs>=adcs){
                        Toasty.success(main.this,"今日阅读小说无广告权益已解锁！",Toasty.LENGTH_LONG,true).show();
                        materialDialog.closeDialog();
                        // Writing timefile is what makes updateapp skip the offer for the rest of
                        // the day, since it only calls loadAd when this file is absent.
                        appFileUtils.writeFile(timefile,"ok");
                    }else {
                        // The number of ads still needed; with adcs 3 and mainadcs 1 it is 2.
                        int jsstar=adcs-mainadcs;
                        Toasty.warning(main.this,"再观看"+jsstar+"个广告即可解锁今日阅读小说无广告权益！",Toasty.LENGTH_LONG,true).show();
                        handler.postDelayed(()->{
                            loadJLAD();
                        },500);
                    }
                }else {
                    // A reward that was not granted leaves mainadcs unchanged, so the same
                    // remaining count is shown and an ad is loaded again.
                    int jsstar=adcs-mainadcs;
                    Toasty.warning(main.this,"再观看"+jsstar+"个广告即可解锁今日阅读小说无广告权益！",Toasty.LENGTH_LONG,true).show();
                    handler.postDelayed(()->{
                        loadJLAD();
                    },500);
                }
            }
        });
    }
    /**
     * Posts two independent requests. One calls qd.php and ignores the result; the other reads the
     * app config, which decides between an update dialog and the ad offer.
     */
    private void updateapp(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                Request qdrequest=new Request.Builder().get().url("https://app.novelhub.example/yhxs/qd.php").build();
                client.newCall(qdrequest).enqueue(new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {

                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        // The body is closed without being read, which releases the connection
                        // back to the client.
                        response.close();
                    }
                });
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                Request crequest=new Request.Builder().get().url("https://app.novelhub.example/yhxs/app.json").build();
                client.newCall(crequest).enqueue(new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        try {
                            JSONObject object=new JSONObject(response.body().string());
                            // optInt yields 0 for a missing field. A missing "ver" therefore never
                            // exceeds appver, and a missing "adcs" of 0 means the first granted
                            // reward already satisfies mainadcs >= adcs.
                            int newversion=object.optInt("ver");
                            String txt=object.optString("text");
                            String url=object.optString("link");
                            adswitch=object.optString("ad");
                            adcs=object.optInt("adcs");
                            adtext=object.optString("adtext");
                            adbtn=object.optString("adbtn");
                            // A newer version shows the update dialog, and only otherwise is the
                            // ad offer considered, so both never appear from the same fetch. Each
                            // of the three buttons re-runs updateapp and opens the config's link.
                            if(newversion>appver){
                                runOnUiThread(()->{
                                    new MaterialDialog(main.this).setMessage(txt).setButton1("更新",view -> {
                                updateapp();
                                        BrowserUtils.openBrowser(main.this, url);
                            }).setButton2("更新",view -> {
                                    updateapp();
                                        BrowserUtils.openBrowser(main.this, url);
                                    }).setButton3("更新",view -> {
                                        updateapp();
                                        BrowserUtils.openBrowser(main.this, url);
                                    }).show();
                            });
                            }else
                            if(adswitch.trim().contains("ok")){
                                // The ad offer is shown only when the day's unlock file does not
                                // exist yet.
                                if(!appFileUtils.fileExists(timefile)){//今日尚未解锁
                                    runOnUiThread(()->{
                                        loadAd();
                                    });
                                }
                            }
                        } catch (JSONException e) {
                            // Logged under the tag used by log, and nothing is shown to the user.
                            log(e.getMessage());
                        }
                    }
                });
            }
        });
    }
  /**
   * Rebuilds the download list from the file names in the "down" folder in reverse order, pairing
   * each name with its loop index. For files [a, b, c] it adds (c,0), (b,1), (a,2). A null name is
   * skipped but the index still advances, so indexes can have gaps.
   */
  public static void updatedownfile(Context context){
        listDowns=new ArrayList<>();
        List<String> downTxtFiles = appFileUtils.listFiles("down");
        if(downTxtFiles!=null){
            if(downTxtFiles.size()>0){
                int xdown=downTxtFiles.size()-1;
                for (int dindex=0;dindex<downTxtFiles.size();dindex++){
                    String xdata= downTxtFiles.get(xdown);
                    if(xdata!=null){
                    listDowns.add(new list_down(xdata,dindex));
                }
                    xdown--;}
             // maindown is hidden when the folder listing is null, is empty, or yields no entries,
             // and is shown with a new adapter otherwise.
             if(listDowns.size()>0){
                 maindown.setVisibility(View.VISIBLE);
                 downadapter adapter=new downadapter(listDowns,context);
                 maindown.setAdapter(adapter);
                 maindown.setLayoutManager(new LinearLayoutManager(context,RecyclerView.VERTICAL,false));}
             else {
                 maindown.setVisibility(View.GONE);
             }
                }else{
                maindown.setVisibility(View.GONE);
            }
        }else {
            maindown.setVisibility(View.GONE);
        }


  }
  /**
   * Rebuilds the reading-history list from the files in the "ls" folder, in the order
   * getFileNamesByModTime returns them. It lists with thiscontext rather than the context
   * argument, so thiscontext must already be set.
   */
  public static void updatelsjl(Context context){
        lsjlList=new ArrayList<>();
     List<String> fileLs= PrivateFileLister.getFileNamesByModTime(thiscontext,"ls", false);
     for (String lsname:fileLs){
         String pstext=appFileUtils.readFile("ls/"+lsname);
         // Four values are taken from each record by their marker pairs, for example the text
         // framed by "title(" and ")". They are the title, lstxt, position and novelid.
         lsjlList.add(new list_lsjl(StringExtractor.extract(pstext,"title(",")"),StringExtractor.extract(pstext,"lstxt(",")"),StringExtractor.extract(pstext,"position(",")"),StringExtractor.extract(pstext,"novelid(",")")));
     }
     // The adapter is only attached when there is at least one record; an empty history hides the
     // list and leaves its previous adapter in place.
     lsjladapter lsadapter=new lsjladapter(lsjlList,context);
     if(lsjlList.size()>0){
         mainlsjl.setVisibility(View.VISIBLE);
     mainlsjl.setAdapter(lsadapter);
     mainlsjl.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL,false));}
     else {
         mainlsjl.setVisibility(View.GONE);
     }
  }
    /**
     * Loads the category list and builds the tabbed pager. It then registers a page callback that
     * fetches a category's first page on its first selection, and adds a scroll listener that
     * appends further pages.
     */
    private void getShowSort(Context context){
        Runnable sst=new Runnable() {
            @Override
            public void run() {
                Request sortrequest = new Request.Builder().get().url("https://api.novelhub.example/yhxs/?type=sort").build();
                client.newCall(sortrequest).enqueue(new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        runOnUiThread(() ->{
                        ProgressDialogUtil.dismissProgress();
                        Toasty.error(context,"请求失败！请检查是否给予网络权限或网络无法链接！",Toasty.LENGTH_LONG,true).show();
                                        });
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        try {
                            JSONArray array=new JSONObject(response.body().string()).optJSONArray("list");
                            if(array!=null){
                                // All three per-category arrays get one slot per category, and
                                // every page number starts at 1.
                                page=new int[array.length()];
                                loadpagerview=new String[array.length()];
                                loadnext=new boolean[array.length()];
                                for (int sortindex=0;sortindex<array.length();sortindex++){
                                    page[sortindex]=1;
                                    // The same optString-then-parse step as the search results, so
                                    // elements may be objects or JSON strings.
                                    JSONObject object=new JSONObject(array.optString(sortindex));
                                    sortid.add(object.optString("id"));
                                    sortname.add(object.optString("name"));
                                    sortpagervw.add(new sortfragmentf());
                                }
                            runOnUiThread(()->{
                                // A limit equal to the category count keeps every created page
                                // alive. This lets later lookups by tag still find a page's view
                                // after the user has moved to other tabs.
                                sortpager.setOffscreenPageLimit(array.length());
                                sortadapter adapter = new sortadapter(main.this, sortpagervw);
                                sortpager.setAdapter(adapter);
                                // The mediator names each tab from sortname at the same position,
                                // which matches the order the fragments were added.
                                new TabLayoutMediator(novelsort, sortpager, new TabLayoutMediator.TabConfigurationStrategy() {
                                    @Override
                                    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                                        tab.setText(sortname.get(position));
                                    }
                                }).attach();
                                // Closes the progress dialog that onCreate opened.
                                ProgressDialogUtil.dismissProgress();
                                sortpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                                    @Override
                                    public void onPageSelected(int position) {
                                        super.onPageSelected(position);
                                        // Only the first selection of a tab fetches; the marker is
                                        // set before the request, so tapping the tab again while
                                        // it loads sends nothing more.
                                        if(loadpagerview[position]==null){
                                            loadpagerview[position]="ok";
                                            ProgressDialogUtil.showProgress(context,"正在加载中...");
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // On the first load page[position] is still 1.
                                                    Request novelrequest = new Request.Builder().get().url("https://api.novelhub.example/yhxs/?type=getnovels&sortid="+sortid.get(position)+"&page="+page[position]).build();
                                                    client.newCall(novelrequest).enqueue(new Callback() {
                                                        @Override
                                                        public void onFailure(@NonNull Call call, @NonNull IOException e) {
                                                            runOnUiThread(()->{
                                                                ProgressDialogUtil.dismissProgress();
                                                                Toasty.error(context,"当前分类加载失败！",Toasty.LENGTH_SHORT,true).show();
                                                            });
                                                        }

                                                        @Override
                                                        public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                                                            // The progress is dismissed as soon as a response
                                                            // arrives, before the body is parsed.
                                                            runOnUiThread(()->{
                                                                ProgressDialogUtil.dismissProgress();
                                                            });
                                                            try {
                                                                JSONArray xarray= new JSONObject(response.body().string()).optJSONArray("list");
                                                                if(xarray!=null){
                                                                    // This runs on the OkHttp thread and needs the
                                                                    // fragment's view to exist already, which holds
                                                                    // because the tab at this position has just been
                                                                    // selected. The page is found by the tag its
                                                                    // adapter gives it, so a screen rebuilt from saved
                                                                    // state finds the restored page.
                                                                    RecyclerView recyclerView=getSupportFragmentManager().findFragmentByTag("f"+position).getView().findViewById(R.id.sortnovelrec);
                                                                    List<list_novel> list = new ArrayList<>();
                                                                    int index=0;
                                                                    while (index<xarray.length()){
                                                                        JSONObject object=new JSONObject(xarray.optString(index));
                                                                        list.add(new list_novel(object.optString("articlename"),object.optString("author"),object.optString("intro"),object.optString("url_img"),object.optString("url_list")));
                                                                        index++;
                                                                    }
                                                                    runOnUiThread(()->{
                                                                        // The first page replaces any adapter on this
                                                                        // category's list. The scroll listener below then
                                                                        // reads this adapter back to append later pages.
                                                                        noveladapter first = new noveladapter(list, context);
                                                                        recyclerView.setAdapter(first);
                                                                        recyclerView.setLayoutManager(new LinearLayoutManager(context,RecyclerView.VERTICAL,false));
                                                                        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                                                            @Override
                                                                            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                                                                                super.onScrollStateChanged(recyclerView, newState);
                                                                                // Fires when a scroll settles or changes state at
                                                                                // the end of the list. The loadnext flag stops a
                                                                                // second request while one is in flight for this
                                                                                // category.
                                                                                if (isAtBottom(recyclerView) && !loadnext[position]) {
                                                                                    // RecyclerView 滚动到底部，加载下一页数据
                                                                                    loadnext[position]=true;
                                                                                    ProgressDialogUtil.showProgress(context,"正在加载中...");
                                                                                    // The page number is advanced before the request is
                                                                                    // built, so the URL below asks for the next page; a
                                                                                    // failure steps it back, so the page is asked again.
                                                                                    page[position]++;
                                                                                    // The cast relies on the adapter being the
                                                                                    // noveladapter set just above for this list.
                                                                                    noveladapter adapter=(noveladapter) recyclerView.getAdapter();
                                                                                    // New items are appended to the list the adapter
                                                                                    // returns, on the UI thread, and the adapter is then
                                                                                    // notified.
                                                                                    List<list_novel> llist=adapter.getNovelList();
                                                                                    handler.post(new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            // Uses the page number already advanced above. After
                                                                                            // page 1, reaching the bottom asks for page 2; if
                                                                                            // that fails, the number returns to 1 and the next
                                                                                            // bottom retries page 2.
                                                                                            Request newpage = new Request.Builder().get().url("https://api.novelhub.example/yhxs/?type=getnovels&sortid="+sortid.get(position)+"&page="+page[position]).build();
                                                                                            client.newCall(newpage).enqueue(new Callback() {
                                                                                                @Override
                                                                                                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                                                                                                runOnUiThread(()->{
                                                                                                    // Clearing the flag and stepping the page back lets
                                                                                                    // the same page be requested again on the next
                                                                                                    // scroll to the bottom.
                                                                                                    loadnext[position]=false;
                                                                                                    page[position]--;
                                                                                                    Toasty.error(context,"下一页请求失败！请重试...",Toasty.LENGTH_SHORT,true).show();
                                                                                                });
                                                                                                    // Dismissed half a second later on the main handler,
                                                                                                    // on every failure path including parse failures
                                                                                                    // routed here.
                                                                                                    handler.postDelayed(()->{
                                                                                                        ProgressDialogUtil.dismissProgress();
                                                                                                    },500);
                                                                                                }

                                                                                                @Override
                                                                                                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                                                                                                try {
                                                                                                    JSONArray tarray= new JSONObject(response.body().string()).optJSONArray("list");
                                                                                                    if(tarray!=null){
                                                                                                    int tindex=0;
                                                                                                    List<list_novel> rows=new ArrayList<>();
                                                                                                    while (tindex<tarray.length()){
                                                                                                        JSONObject object=new JSONObject(tarray.optString(tindex));
                                                                                                        // Items are gathered on the OkHttp thread and added to
                                                                                                        // the adapter's list on the UI thread, once the whole
                                                                                                        // page has been read.
                                                                                                        rows.add(new list_novel(object.optString("articlename"),object.optString("author"),object.optString("intro"),object.optString("url_img"),object.optString("url_list")));
                                                                                                        tindex++;
                                                                                                    }
                                                                                                        runOnUiThread(()->{
                                                                                                        llist.addAll(rows);
                                                                                                        // The flag is cleared only after the rows are in the
                                                                                                        // adapter's list, so the next bottom-of-list event
                                                                                                        // asks for the following page.
                                                                                                        loadnext[position]=false;
                                                                                                        adapter.notifyDataSetChanged();
                                                                                                        handler.postDelayed(()->{
                                                                                                            ProgressDialogUtil.dismissProgress();
                                                                                                        },500);
                                                                                                        });
                                                                                                }else {
                                                                                                    // A body without "list" is handled as a failure, so
                                                                                                    // the page number is rolled back.
                                                                                                    onFailure(call,new IOException("no list"));
                                                                                                }
                                                                                                } catch (JSONException e) {
                                                                                                    onFailure(call,new IOException(e));
                                                                                                }
                                                                                                }
                                                                                            });
                                                                                        }
                                                                                    });
                                                                                }
                                                                            }
                                                                        });
                                                                    });
                                                                }
                                                            } catch (JSONException e) {
                                                            }
                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    }
                                });
                                });}
                            else {
                                // A body without "list" goes through onFailure, which dismisses
                                // the startup progress and shows the network error toast.
                                onFailure(call,new IOException("no list"));
                            }
                        } catch (JSONException e) {
                            onFailure(call,new IOException(e));
                        }
                    }
                });
            }
        };
        // Posting puts the request building on the main looper's queue, behind the rest of
        // onCreate.
        handler.post(sst);
    }
    /**
     * Returns false when there is no list, layout manager or adapter, or when the list can still
     * scroll down. Otherwise it compares the last fully visible position with the last index: with
     * 20 items, position 19 gives true. With no items the values are -1 and -1, which also gives
     * true.
     */
    private boolean isAtBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null || recyclerView.getAdapter() == null) return false;
        if (recyclerView.canScrollVertically(1)) {  // 检查是否可以向下滚动
            return false;
        }
        // The cast assumes a LinearLayoutManager, which is what every list in this class is given
        // before its scroll listener exists.
        int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
        int itemCount = layoutManager.getItemCount();
        return lastVisibleItemPosition >= itemCount - 1;  // 如果最后一项完全可见，则已到达底部
    }
    /**
     * String.valueOf turns a null message into the text "null", so Log.d still gets a non-null
     * string.
     */
    public static void log(String t){
        Log.d("getShowSortLog",String.valueOf(t));
    }

    /**
     * Refreshes the history list each time the screen starts, for example on return from another
     * screen, so newly written records appear.
     */
    @Override
    protected void onStart() {
        super.onStart();
        updatelsjl(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending Runnable on the shared handler, including delayed progress
        // dismissals and queued reward-ad retries.
        handler.removeCallbacksAndMessages(null);
        // Cancels every queued and running call on the shared client, so no callback goes on to
        // touch this activity's views.
        client.dispatcher().cancelAll();
        System.gc();
    }
}
