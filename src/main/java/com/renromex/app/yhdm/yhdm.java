/*
 * Shows a four-tab list of titles fetched as JSON over HTTP, plus a bottom-navigation switch
 * between two layouts and a start-up check that can show an update dialog and an answer-gated
 * overlay. onCreate wires the views and listeners, loads tab 0 through setnewdms, and calls
 * getappinfo. The other three tabs load lazily on first selection through setgcdm, setrhdm and
 * setdmdy, which then append further pages when their RecyclerView is scrolled to the bottom. Each
 * loader posts to the main-thread handler, enqueues an OkHttp call, parses the body on the OkHttp
 * thread, and applies the result on the UI thread. Per-tab page counters and boolean flags shared
 * between the scroll listeners and the callbacks keep one bottom request in flight per tab.
 */
package com.renromex.app.yhdm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.tabs.TabLayout;
import com.renromex.app.R;
import com.renromex.app.playerapp.BrowserUtils;
import com.renromex.app.playerapp.MaterialDialog;
import com.renromex.app.yhxs.tool.AppFileUtils;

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

public class yhdm extends AppCompatActivity {
    /**
     * Set by setrw to choose whether the overlay is shown; it is read only inside setrw.
     */
    private boolean viewrwkg=false;
    private TabLayout yhdm_tabs;
    /**
     * Overwritten by every loader when its posted Runnable runs; it only ever holds the request
     * built last.
     */
    private Request request;
    private Handler handler;
    private OkHttpClient client;
    private RecyclerView recgridad;
    /**
     * Reads, writes and deletes rw/rw.txt, where setrw keeps the answer the user has already
     * entered.
     */
    private AppFileUtils fileUtils;
    private List<gridad> gridadList;
    private LinearLayout newdm_layout,gcdm_layout,dmdy_layout,rhdm_layout;
    private RecyclerView rec_dmdy,rec_rhdm,rec_gcdm,rec_newdm;
    private LinearProgressIndicator loadjdt;
    private LinearLayout rwlayout;
    /**
     * Once a tab has an adapter, the setter swaps this field for the adapter's own list, so later
     * pages are appended to the displayed data.
     */
    private  List<item_yhdm_dm> item_yhdm_dmList_gcdm;
    private  List<item_yhdm_dm> item_yhdm_dmList_dmdydm;
    private  List<item_yhdm_dm> item_yhdm_dmList_rhdm;
    /**
     * Filled from app.json on the OkHttp thread in getappinfo, before setrw is posted to the UI
     * thread; until then they are null.
     */
    public static String rwurl,tj_url,tj_text,appskg,rwkg,da,ps;
    private RecyclerView.Adapter gcdmadapter;
    private RecyclerView.Adapter rhdmadapter;
    private RecyclerView.Adapter dmdydmadapter;
    /**
     * The next page each tab asks for; every tab's first request uses page 1, and each bottom
     * scroll raises the counter before its request.
     */
    private int gcdmpage=1,rhdmpage=1,dmdypage=1;
    /**
     * adapter* records whether the last setter call found an existing adapter (append or first
     * fill), load* marks that a tab's first load was started, and loadbottom* marks a
     * bottom-of-list request in flight.
     */
    private boolean adaptergcdm,adapterrhdm,adapterdmdydm,loadgcdm,loadrhdm,loaddmdydm,loadbottomgcdm,loadbottomrhdm,loadbottomdmdydm;
    /**
     * Compared with the integer "ver" in app.json; only a larger value there shows the update
     * dialog.
     */
    private int appver=102;
    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置app全屏
        Window window = getWindow();
        // Lets content draw behind the status and navigation bars; together with the translucent
        // flags below, the layout has to leave room for the bars itself.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION );
        setContentView(R.layout.yhdm_yhdm);
        rwlayout=findViewById(R.id.rwlayout);
        fileUtils=new AppFileUtils(yhdm.this);
        recgridad=findViewById(R.id.recgridad);
        newdm_layout=findViewById(R.id.newdm_layout);
        gcdm_layout=findViewById(R.id.gcdm_layout);
        dmdy_layout=findViewById(R.id.dmdy_layout);
        rhdm_layout=findViewById(R.id.rhdm_layout);
        rec_dmdy=findViewById(R.id.rec_dmdy);
        rec_rhdm=findViewById(R.id.rec_rhdm);
        rec_gcdm=findViewById(R.id.rec_gcdm);
        loadjdt=findViewById(R.id.loadjdt);
        rec_newdm=findViewById(R.id.rec_newdm);
        // The client and handler must exist before setnewdms and getappinfo run below, because
        // both post work that uses them.
        client=new OkHttpClient();
        handler=new Handler(Looper.getMainLooper());
        yhdm_tabs=findViewById(R.id.yhdm_tabs);
        // Started empty so each list field is non-null before any adapter exists; the setters swap
        // them for the adapter's list later.
        item_yhdm_dmList_gcdm=new ArrayList<>();
        item_yhdm_dmList_dmdydm=new ArrayList<>();
        item_yhdm_dmList_rhdm=new ArrayList<>();
        //返回
        findViewById(R.id.yhdm_end).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The order of these four tabs fixes the positions 0 to 3 that onTabSelected tests.
        yhdm_tabs.addTab(yhdm_tabs.newTab().setText("最近更新"));
        yhdm_tabs.addTab(yhdm_tabs.newTab().setText("国产动漫"));
        yhdm_tabs.addTab(yhdm_tabs.newTab().setText("日韩动漫"));
        yhdm_tabs.addTab(yhdm_tabs.newTab().setText("动漫电影"));
        // Only tab 0 is fetched at start; tabs 1 to 3 wait until they are first selected.
        setnewdms(yhdm.this);
        // Runs after setnewdms has posted its Runnable, so on the main looper the tab-0 request is
        // built before addqdd swaps in a new client.
        getappinfo();//检查更新及任务设置
        yhdm_tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Exactly one of the four layouts stays visible; each branch sets the other three
                // to GONE.
                if (tab.getPosition()==0){
                    newdm_layout.setVisibility(View.VISIBLE);
                    gcdm_layout.setVisibility(View.GONE);
                    dmdy_layout.setVisibility(View.GONE);
                    rhdm_layout.setVisibility(View.GONE);
                }else if (tab.getPosition()==1){
                    gcdm_layout.setVisibility(View.VISIBLE);
                    newdm_layout.setVisibility(View.GONE);
                    dmdy_layout.setVisibility(View.GONE);
                    rhdm_layout.setVisibility(View.GONE);
                    // The flag is set before the call, so selecting the tab again later does not
                    // start a second first load, whatever that load's outcome.
                    if (!loadgcdm){
                        loadgcdm=true;
                        setgcdm(yhdm.this,String.valueOf(gcdmpage));
                    }
                }else if (tab.getPosition()==2){
                    rhdm_layout.setVisibility(View.VISIBLE);
                    newdm_layout.setVisibility(View.GONE);
                    dmdy_layout.setVisibility(View.GONE);
                    gcdm_layout.setVisibility(View.GONE);
                    if (!loadrhdm){
                        loadrhdm=true;
                        setrhdm(yhdm.this,String.valueOf(rhdmpage));
                    }
                }else if (tab.getPosition()==3){
                    dmdy_layout.setVisibility(View.VISIBLE);
                    newdm_layout.setVisibility(View.GONE);
                    rhdm_layout.setVisibility(View.GONE);
                    gcdm_layout.setVisibility(View.GONE);
                    if (!loaddmdydm){
                        loaddmdydm=true;
                        setdmdy(yhdm.this,String.valueOf(dmdypage));
                    }
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        rec_gcdm.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (isVisBottom(recyclerView)){
                    if (!loadbottomgcdm){
                        // The page number goes up before the request, so page 1 is followed by 2,
                        // 3, and so on. The failure paths reset loadbottomgcdm; a failed request
                        // also steps gcdmpage back, so the same page is asked for again.
                        gcdmpage++;
                        setgcdm(yhdm.this,String.valueOf(gcdmpage));
                        // Setting the flag after the call is still in time: setgcdm only posts a
                        // Runnable, and every callback that clears the flag runs on this main
                        // thread later.
                        loadbottomgcdm=true;
                    }
                }
            }
        });
        rec_rhdm.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (isVisBottom(recyclerView)){
                    // Same gate as the tab-1 list: one bottom request at a time, with the page
                    // raised before the request and stepped back on failure.
                    if (!loadbottomrhdm){
                        rhdmpage++;
                        setrhdm(yhdm.this,String.valueOf(rhdmpage));
                        // Set before any callback can run on the main thread, because setrhdm only
                        // posts the network work.
                        loadbottomrhdm=true;
                    }
                }
            }
        });

        rec_dmdy.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (isVisBottom(recyclerView)){
                    // Reaching the bottom only triggers a load when the tab's last request has
                    // cleared its flag, for example after page 2 has been appended.
                    if (!loadbottomdmdydm){
                        dmdypage++;
                        setdmdy(yhdm.this,String.valueOf(dmdypage));
                        // As with the other two tabs, the flag is raised in the same main-thread
                        // step as the call, before the posted request is even built.
                        loadbottomdmdydm=true;
                    }
                }
            }
        });
        // Opens the search activity; nothing is passed in the intent.
        findViewById(R.id.searchid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(yhdm.this,search.class);
                startActivity(intent);
            }
        });
    }
    /**
     * Fetches the tab-0 list once and also installs the bottom-navigation listener; neither step
     * depends on the other finishing first.
     */
    private void setnewdms(Context context){
        handler.post(new Runnable() {
            @Override
            public void run() {
                // This list has no page parameter and no scroll listener, so tab 0 always shows a
                // single response.
                request=new Request.Builder().get().url("https://api.animeapp.example/yshz/yhdm/?type=new").build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        runOnUiThread(() -> {
                            // Also reached from the JSONException catch below, so malformed JSON
                            // gets the same toast and hides the progress bar.
                            Toasty.error(context,"请求失败！清退出重试",Toasty.LENGTH_LONG,true).show();
                            loadjdt.setVisibility(View.INVISIBLE);
                        });
                    }
                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        try {
                            // Runs on the OkHttp thread; only the adapter and view changes below
                            // are moved to the UI thread.
                            JSONObject jsonObject=new JSONObject(response.body().string());
                            JSONArray jsonarray=jsonObject.optJSONArray("list");
                            // When "list" is missing or empty, nothing is posted, so loadjdt keeps
                            // whatever visibility it had and the list stays empty.
                            if (jsonarray!=null){
                                if (jsonarray.length()>0){
                                    List<item_new> item_newList=new ArrayList<>();
                                    for (int i=0;i<jsonarray.length();i++){
                                        // Each element is turned back into text and parsed again;
                                        // an element that is not a JSON object throws here and
                                        // ends in onFailure.
                                        JSONObject json = new JSONObject(jsonarray.optString(i));
                                        item_new item_new=new item_new(
                                                json.optString("title"),
                                                json.optString("uptime"),
                                                json.optString("link"),
                                                json.optString("actor"));
                                        item_newList.add(item_new);
                                    }
                                    runOnUiThread(() -> {
                                        // A new adapter is built on each successful response, so
                                        // this list replaces whatever the RecyclerView showed
                                        // before.
                                        item_new_adapter item_Adapter=new item_new_adapter(context,item_newList);
                                        rec_newdm.setAdapter(item_Adapter);
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                                        rec_newdm.setLayoutManager(layoutManager);
                                        loadjdt.setVisibility(View.INVISIBLE);
                                    });
                                }
                            }
                        } catch (JSONException e) {
                            // onFailure can be called from this OkHttp thread because it switches
                            // to the UI thread itself.
                            onFailure(call, new IOException(e));
                        }
                    }
                });
            }
        });
        // The navigation listener is set up here rather than in onCreate, but it runs once either
        // way because setnewdms is only called from onCreate.
        BottomNavigationView bottomNavigationView=findViewById(R.id.navbottom);
        bottomNavigationView.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // The two items swap visibility between pslayout and homelayout; any other item id
                // changes nothing but is still accepted.
                if (item.getItemId()==R.id.nav_home){
                    LinearLayout pslayout=findViewById(R.id.pslayout);
                    CoordinatorLayout cdhomelayout=findViewById(R.id.homelayout);
                    pslayout.setVisibility(View.GONE);
                    cdhomelayout.setVisibility(View.VISIBLE);
                }else if (item.getItemId()==R.id.nav_ps){
                    LinearLayout pslayout=findViewById(R.id.pslayout);
                    CoordinatorLayout cdhomelayout=findViewById(R.id.homelayout);
                    pslayout.setVisibility(View.VISIBLE);
                    cdhomelayout.setVisibility(View.GONE);
                }
                // Returning true lets the navigation view show the tapped item as selected.
                return true;
            }
        });
    }
    /**
     * Loads one page of the tab-2 list; the first successful call creates the grid and later calls
     * append to it.
     */
    private void setrhdm(Context context,String page){
        // Whether an adapter exists decides both how a response is applied and whether a failure
        // steps rhdmpage back.
        if (rec_rhdm.getAdapter()!=null){
            adapterrhdm=true;
            rhdmadapter=rec_rhdm.getAdapter();
            item_yhdm_dmList_rhdm=((item_yhdm_adapter)rhdmadapter).getItem_yhdm_dmList();
        }else {
            adapterrhdm=false;
        }
        // Shown before the request is even posted; every outcome below hides it again.
        loadjdt.setVisibility(View.VISIBLE);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The page string comes from rhdmpage, e.g. "2" for the first bottom scroll after
                // the initial page 1.
                request=new Request.Builder().get().url("https://api.animeapp.example/yshz/yhdm/?type=rhdm&page="+page).build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        // Network failure clears the in-flight flag, so reaching the bottom again
                        // retries the same page.
                        runOnUiThread(() -> {
                            loadbottomrhdm=false;
                            // A further page that failed is asked for again next time.
                            if (adapterrhdm) rhdmpage--;
                            Toasty.error(context,"请求失败！清退出重试",Toasty.LENGTH_LONG,true).show();
                            loadjdt.setVisibility(View.INVISIBLE);
                        });
                    }
                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        try {
                            JSONObject jsonObject=new JSONObject(response.body().string());
                            JSONArray jsonarray=jsonObject.optJSONArray("list");
                            if (jsonarray!=null){
                                if (jsonarray.length()>0){
                                    // The flag was set on the main thread before this call was
                                    // enqueued, and loadbottomrhdm keeps a second bottom load from
                                    // changing it while this one is in flight.
                                    if (adapterrhdm){//这里如果不为空,那么载入更多数据
                                        // Rows are built off the main thread and only added to the
                                        // shared list on the UI thread, so the adapter never sees
                                        // a list changing during layout.
                                        List<item_yhdm_dm> rows=new ArrayList<>();
                                        for (int i=0;i<jsonarray.length();i++){
                                            JSONObject json = new JSONObject(jsonarray.optString(i));
                                            rows.add(new item_yhdm_dm(
                                                    json.optString("title"),
                                                    json.optString("update"),
                                                    json.optString("imgurl"),
                                                    json.optString("link")));
                                        }
                                        runOnUiThread(() -> {
                                            loadbottomrhdm=false;
                                            // The rows read in the callback join the adapter's list
                                            // here, on the main thread.
                                            item_yhdm_dmList_rhdm.addAll(rows);
                                            // Redraws all rows rather than just the appended
                                            // range; with 30 rows shown and 30 added, all 60 are
                                            // rebound.
                                            rhdmadapter.notifyDataSetChanged();
                                            loadjdt.setVisibility(View.INVISIBLE);
                                        });
                                    }else {//适配器里没有数据，重新加载
                                        // First fill: a fresh list becomes the adapter's list, and
                                        // setrhdm reads it back from the adapter on the next call.
                                        List<item_yhdm_dm> item_yhdm_dmList=new ArrayList<>();
                                        for (int i=0;i<jsonarray.length();i++){
                                            JSONObject json = new JSONObject(jsonarray.optString(i));
                                            item_yhdm_dm item_yhdm_dm=new item_yhdm_dm(
                                                    json.optString("title"),
                                                    json.optString("update"),
                                                    json.optString("imgurl"),
                                                    json.optString("link"));
                                            item_yhdm_dmList.add(item_yhdm_dm);
                                        }
                                        runOnUiThread(() -> {
                                            loadbottomrhdm=false;
                                            item_yhdm_adapter item_Adapter=new item_yhdm_adapter(context,item_yhdm_dmList);
                                            rec_rhdm.setAdapter(item_Adapter);
                                            // Three items per row; a page of 10 items gives four
                                            // rows, the last holding one item.
                                            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
                                            rec_rhdm.setLayoutManager(gridLayoutManager);
                                            loadjdt.setVisibility(View.INVISIBLE);
                                        });
                                    }
                                }else {
                                    // As in the tab-1 loader, an empty page leaves loadbottomrhdm
                                    // set, so further bottom scrolls on this tab send nothing.
                                    runOnUiThread(() -> loadjdt.setVisibility(View.INVISIBLE));
                                }
                            }else {
                                // A response with no "list" key counts as a failure for the toast,
                                // but the page counter is not stepped back on this path.
                                runOnUiThread(() -> {
                                    loadbottomrhdm=false;
                                    Toasty.error(context,"请求失败！清退出重试",Toasty.LENGTH_LONG,true).show();
                                    loadjdt.setVisibility(View.INVISIBLE);
                                });
                            }
                        } catch (JSONException e) {
                            // Malformed JSON, at the top level or in one row, is handled exactly
                            // like a network failure.
                            onFailure(call, new IOException(e));
                        }
                    }
                });
            }
        });
    }
    /**
     * Loads one page of the tab-1 list; the structure and flags match setrhdm, using the gc*
     * fields.
     */
    private void setgcdm(Context context,String page){
        if (rec_gcdm.getAdapter()!=null){
            adaptergcdm=true;
            gcdmadapter=rec_gcdm.getAdapter();
            // This is the same list object the adapter holds, not a copy made here. The append
            // below adds to what the RecyclerView displays, on the main thread.
            item_yhdm_dmList_gcdm=((item_yhdm_adapter)gcdmadapter).getItem_yhdm_dmList();
        }else {
            adaptergcdm=false;
        }
        // Made visible before the Runnable is posted, so it shows even while the request is still
        // queued on the main looper.
        loadjdt.setVisibility(View.VISIBLE);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Built inside the posted Runnable, so the request field is written only on the
                // main thread.
                request=new Request.Builder().get().url("https://api.animeapp.example/yshz/yhdm/?type=gcdm&page="+page).build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        runOnUiThread(() -> {
                            loadbottomgcdm=false;
                            // A further page that failed is asked for again next time.
                            if (adaptergcdm) gcdmpage--;
                            Toasty.error(context,"请求失败！清退出重试",Toasty.LENGTH_LONG,true).show();
                            loadjdt.setVisibility(View.INVISIBLE);
                        });
                    }
                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        try {
                            // The body is read in full as one string, and this can be done once
                            // per response. Any JSONException, here or per row, is handled below
                            // as a failed request.
                            JSONObject jsonObject=new JSONObject(response.body().string());
                            JSONArray jsonarray=jsonObject.optJSONArray("list");
                            if (jsonarray!=null){
                                // An empty "list" only hides loadjdt. loadbottomgcdm keeps its
                                // value, so scrolling to the bottom of this tab sends no further
                                // request.
                                if (jsonarray.length()>0){
                                    // Reads the flag this call set on the main thread; a later
                                    // call cannot change it first, because loadbottomgcdm blocks
                                    // further bottom loads until this one finishes.
                                    if (adaptergcdm){//这里如果不为空,那么载入更多数据
                                        List<item_yhdm_dm> rows=new ArrayList<>();
                                        for (int i=0;i<jsonarray.length();i++){
                                            JSONObject json = new JSONObject(jsonarray.optString(i));
                                            rows.add(new item_yhdm_dm(
                                                    json.optString("title"),
                                                    json.optString("update"),
                                                    json.optString("imgurl"),
                                                    json.optString("link")));
                                        }
                                        runOnUiThread(() -> {
                                            loadbottomgcdm=false;
                                            // Appends after the existing rows; with 30 shown and a
                                            // page of 30, positions 30 to 59 are the new ones.
                                            item_yhdm_dmList_gcdm.addAll(rows);
                                            gcdmadapter.notifyDataSetChanged();
                                            loadjdt.setVisibility(View.INVISIBLE);
                                        });
                                    }else {//适配器里没有数据，重新加载
                                        List<item_yhdm_dm> item_yhdm_dmList=new ArrayList<>();
                                        for (int i=0;i<jsonarray.length();i++){
                                            JSONObject json = new JSONObject(jsonarray.optString(i));
                                            item_yhdm_dm item_yhdm_dm=new item_yhdm_dm(
                                                    json.optString("title"),
                                                    json.optString("update"),
                                                    json.optString("imgurl"),
                                                    json.optString("link"));
                                            item_yhdm_dmList.add(item_yhdm_dm);
                                        }
                                        runOnUiThread(() -> {
                                            // Clearing the flag here lets the first bottom scroll
                                            // after this first page request page 2.
                                            loadbottomgcdm=false;
                                            item_yhdm_adapter item_Adapter=new item_yhdm_adapter(context,item_yhdm_dmList);
                                            // Setting the layout manager after the adapter is fine
                                            // here; the list is laid out once both are set.
                                            rec_gcdm.setAdapter(item_Adapter);
                                            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
                                            rec_gcdm.setLayoutManager(gridLayoutManager);
                                            loadjdt.setVisibility(View.INVISIBLE);
                                        });
                                    }
                                }else {
                                    runOnUiThread(() -> loadjdt.setVisibility(View.INVISIBLE));
                                }
                            }else {
                                runOnUiThread(() -> {
                                    // Clears the flag so reaching the bottom again retries, using
                                    // the same gcdmpage value.
                                    loadbottomgcdm=false;
                                    Toasty.error(context,"请求失败！清退出重试",Toasty.LENGTH_LONG,true).show();
                                    loadjdt.setVisibility(View.INVISIBLE);
                                });
                            }
                        } catch (JSONException e) {
                            onFailure(call, new IOException(e));
                        }
                    }
                });
            }
        });
    }

    /**
     * Loads one page of the tab-3 list; it mirrors setgcdm and setrhdm with the dmdy* fields and
     * the same page and flag rules.
     */
    private void setdmdy(Context context,String page){
        if (rec_dmdy.getAdapter()!=null){
            adapterdmdydm=true;
            dmdydmadapter=rec_dmdy.getAdapter();
            item_yhdm_dmList_dmdydm=((item_yhdm_adapter)dmdydmadapter).getItem_yhdm_dmList();
        }else {
            adapterdmdydm=false;
        }
        // Every success and failure path below hides it again; setdmdy has no other place that
        // does.
        loadjdt.setVisibility(View.VISIBLE);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Page 1 on the first selection of tab 3, then 2, 3 and so on as the bottom is
                // reached.
                request=new Request.Builder().get().url("https://api.animeapp.example/yshz/yhdm/?type=dmdy&page="+page).build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        runOnUiThread(() -> {
                            loadbottomdmdydm=false;
                            // A further page that failed is asked for again next time.
                            if (adapterdmdydm) dmdypage--;
                            Toasty.error(context,"请求失败！清退出重试",Toasty.LENGTH_LONG,true).show();
                            loadjdt.setVisibility(View.INVISIBLE);
                        });
                    }
                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        try {
                            JSONObject jsonObject=new JSONObject(response.body().string());
                            JSONArray jsonarray=jsonObject.optJSONArray("list");
                            if (jsonarray!=null){
                                if (jsonarray.length()>0){
                                    // adapterdmdydm was decided when this call began, from whether
                                    // rec_dmdy already had an adapter.
                                    if (adapterdmdydm){//这里如果不为空,那么载入更多数据
                                        List<item_yhdm_dm> rows=new ArrayList<>();
                                        for (int i=0;i<jsonarray.length();i++){
                                            JSONObject json = new JSONObject(jsonarray.optString(i));
                                            rows.add(new item_yhdm_dm(
                                                    json.optString("title"),
                                                    json.optString("title"),
                                                    json.optString("imgurl"),
                                                    json.optString("link")));
                                        }
                                        runOnUiThread(() -> {
                                            loadbottomdmdydm=false;
                                            // The list here is the adapter's own list, taken at
                                            // the start of this call, so the added rows show after
                                            // the notify.
                                            item_yhdm_dmList_dmdydm.addAll(rows);
                                            dmdydmadapter.notifyDataSetChanged();
                                            loadjdt.setVisibility(View.INVISIBLE);
                                        });
                                    }else {//适配器里没有数据，重新加载
                                        List<item_yhdm_dm> item_yhdm_dmList=new ArrayList<>();
                                        for (int i=0;i<jsonarray.length();i++){
                                            JSONObject json = new JSONObject(jsonarray.optString(i));
                                            item_yhdm_dm item_yhdm_dm=new item_yhdm_dm(
                                                    json.optString("title"),
                                                    json.optString("title"),
                                                    json.optString("imgurl"),
                                                    json.optString("link"));
                                            item_yhdm_dmList.add(item_yhdm_dm);
                                        }
                                        // The first successful page also installs the three-column
                                        // grid; until then rec_dmdy has no layout manager.
                                        runOnUiThread(() -> {
                                            loadbottomdmdydm=false;
                                            item_yhdm_adapter item_Adapter=new item_yhdm_adapter(context,item_yhdm_dmList);
                                            rec_dmdy.setAdapter(item_Adapter);
                                            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
                                            rec_dmdy.setLayoutManager(gridLayoutManager);
                                            loadjdt.setVisibility(View.INVISIBLE);
                                        });
                                    }
                                }else {
                                    // An empty page only hides the progress bar and leaves
                                    // loadbottomdmdydm set.
                                    runOnUiThread(() -> loadjdt.setVisibility(View.INVISIBLE));
                                }
                            }else {
                                // A response without "list" clears the in-flight flag and shows
                                // the same toast as a network failure.
                                runOnUiThread(() -> {
                                    loadbottomdmdydm=false;
                                    Toasty.error(context,"请求失败！清退出重试",Toasty.LENGTH_LONG,true).show();
                                    loadjdt.setVisibility(View.INVISIBLE);
                                });
                            }
                        } catch (JSONException e) {
                            // A row that is not a JSON object aborts the whole page; none of its
                            // rows are added.
                            onFailure(call, new IOException(e));
                        }
                    }
                });
            }
        });
    }

    /**
     * True when the last adapter position is on screen; GridLayoutManager extends
     * LinearLayoutManager, so the cast also covers the three-column grids. E.g. 30 items with
     * position 29 visible gives true; an empty list has no children, so it gives false.
     */
    public static boolean isVisBottom(RecyclerView recyclerView){
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        int visibleItemCount = linearLayoutManager.getChildCount();   // 当前页面展示的个数
        int totalItemCount = linearLayoutManager.getItemCount();        // 所有item数量
        // The child-count check keeps an empty list from matching, since 0 items would make
        // totalItemCount - 1 equal -1.
        return visibleItemCount > 0 && lastVisibleItemPosition == totalItemCount - 1;
    }
    /**
     * Applies the task settings from app.json; it is only posted by getappinfo after the static
     * fields are filled, so none of them is null here.
     */
    private void setrw(){
        TextView viewnovel_tjtext=findViewById(R.id.viewnovel_tjtext);
        viewnovel_tjtext.setText(ps);
        // Missing keys come back from optString as empty strings, so an app.json without "rwkg"
        // never matches the literal below and shows no overlay.
        String newkgstr=rwkg.trim();
        String dastr=da.trim();
        Log.d("rwinfo","任务开关"+newkgstr);
        if (newkgstr.equals("开")){
            // A saved answer that matches da skips the overlay; if it differs, for example a file
            // holding the answer to an earlier da, the file is deleted and the overlay shown
            // again.
            if (fileUtils.fileExists("rw/rw.txt")){
                String readrwda=fileUtils.readFile("rw/rw.txt").trim();
                Log.d("rwinfo","做过任务,答案："+newkgstr+"文件答案："+readrwda);
                // Both sides are trimmed, so a saved "abc" matches a da of "abc ".
                if (dastr.equals(readrwda)){
                    viewrwkg=false;
                    Log.d("rwinfo","答案一样，不做任务");
                }else{
                    fileUtils.deleteFile("rw/rw.txt");
                    viewrwkg=true;
                    Log.d("rwinfo","答案不一样，做任务");
                }
            }else {
                viewrwkg=true;
            }
            if (viewrwkg){
                rwlayout.setVisibility(View.VISIBLE);
                // The overlay takes clicks itself, so taps on it do not reach the views beneath.
                rwlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("rwinfo","禁止乱点！");
                    }
                });
                findViewById(R.id.viewnovel_linkapp).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both links come from app.json and open in a browser through
                        // BrowserUtils.
                        BrowserUtils.openBrowser(yhdm.this,tj_url);
                    }
                });
                findViewById(R.id.viewnovel_zrw).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BrowserUtils.openBrowser(yhdm.this,rwurl);
                    }
                });
                findViewById(R.id.viewnovel_jsapp).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Trimmed before comparing, so typing " abc " matches a da of "abc".
                        String writeda=String.valueOf(((EditText)findViewById(R.id.viewnovel_da)).getText()).trim();
                        if (da.trim().equals(writeda)){
                            // If writing fails, only a log line records it; the overlay is still
                            // hidden now, and on the next start the missing file makes setrw show
                            // it again.
                            boolean rwbool = fileUtils.writeFile("rw/rw.txt", writeda);
                            if (rwbool){
                                Log.d("rwinfo","写入任务文件成功");
                            }else {
                                Log.d("rwinfo","写入任务文件失败");
                            }
                            Toasty.success(yhdm.this,"解锁成功！",Toasty.LENGTH_LONG,true).show();
                            KeyboardUtils.hideKeyboard(yhdm.this);
                            // Only the in-memory static changes; the next app.json response sets
                            // rwkg again.
                            rwkg="关";
                            rwlayout.setVisibility(View.GONE);
                        }else{
                            Toasty.error(yhdm.this,"答案错误！请点击获取答案！！！",Toasty.LENGTH_LONG,true).show();
                        }
                    }
                });
            }
        }
    }
    /**
     * Start-up check: the check-in, then app.json. A ver above appver offers the update; the task
     * settings fill the statics that setrw reads, and setrw then runs on the UI thread.
     */
    private void getappinfo(){
        // Posts the check-in request first; that Runnable replaces the client, and on the same
        // main looper it runs before the Runnable posted below, so this request uses the new
        // client.
        addqdd();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A local Request is used here, so the shared request field is not touched.
                Request request=new Request.Builder().get().url("https://app.animeapp.example/yhdm/app.json").build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    }
                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        try {
                            JSONObject jsonObject=new JSONObject(response.body().string());
                            // optInt gives 0 when "ver" is missing or not a number, so no dialog;
                            // a ver of 103 against appver 102 shows it.
                            if (jsonObject.optInt("ver")>appver){
                                runOnUiThread(()->new MaterialDialog(yhdm.this)
                                        .setMessage(jsonObject.optString("text"))
                                        .setButton1("更新",view->BrowserUtils.openBrowser(yhdm.this,jsonObject.optString("link")))
                                        .show());
                            }
                            // These writes happen on the OkHttp thread; setrw reads them only
                            // after runOnUiThread hands it to the main thread.
                            rwurl=jsonObject.optString("rwurl");
                            tj_url=jsonObject.optString("tj_url");
                            tj_text=jsonObject.optString("tj_text");
                            appskg=jsonObject.optString("appskg");
                            rwkg=jsonObject.optString("rwkg");
                            da=jsonObject.optString("da");
                            ps=jsonObject.optString("ps");
                            runOnUiThread(()->setrw());
                        } catch (JSONException ignored) {}
                    }
                });
            }
        });
    }
    /**
     * Sends the check-in request; its response is closed unread and a failure is ignored.
     */
    private void addqdd(){
        // Swaps the handler and client for new instances; the new handler also uses the main
        // looper, so posts keep their order.
        handler=new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Assigned when the Runnable runs, which is before getappinfo's app.json Runnable
                // because that one was posted later to the same looper.
                client=new OkHttpClient();
                Request request=new Request.Builder().get().url("https://app.animeapp.example/yhdm/qd.php").build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {

                    }
                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        // The body is never used; closing the response frees the connection.
                        response.close();
                    }
                });
            }
        });
    }
}
