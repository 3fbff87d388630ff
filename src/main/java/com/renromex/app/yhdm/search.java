/*
 * Activity that searches over HTTP and shows the matches as a three-column grid of item_yhdm_dm
 * cards. A tap on the search button checks the text, shows the progress bar, and posts to the
 * main-thread handler a runnable that builds the GET request and enqueues it on the shared
 * OkHttpClient. The callback runs off the main thread, so parsing happens there and every view
 * change goes through runOnUiThread. A successful search installs a new adapter and an empty
 * result clears the old one, while failures and JSON errors end in one error toast; each path
 * hides the progress bar again.
 */
package com.renromex.app.yhdm;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.renromex.app.R;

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

public class search extends AppCompatActivity {
    private Handler handler;
    private Request request;
    private TextInputEditText soutext;
    private List<item_yhdm_dm> item_yhdm_dmList_gcdm;
    private LinearProgressIndicator searchjdt;
    private OkHttpClient client;
    private RecyclerView searchrec;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Lets the layout draw under the status and navigation bars, which are made translucent,
        // so the content fills the whole window.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.yhdm_search);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        searchrec = findViewById(R.id.searchrec);
        handler = new Handler(Looper.getMainLooper());
        soutext = findViewById(R.id.soutext);
        client = new OkHttpClient();
        searchjdt = findViewById(R.id.searchjdt);
        findViewById(R.id.searchend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.sou).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String soutexts = String.valueOf(soutext.getText());
                // Only the empty string is rejected; text made only of spaces is still sent as a
                // query.
                if(soutexts.isEmpty()){
                    Toasty.error(search.this,"搜索内容不可为空！",Toast.LENGTH_SHORT,true).show();
                }else{
                    searchjdt.setVisibility(View.VISIBLE);
                    // The post only delays building the request to a later pass of the main loop;
                    // the network call itself runs on OkHttp's own thread through enqueue.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Uri.encode percent-encodes the query, so spaces, ampersands and
                            // non-ASCII characters stay inside the text parameter.
                            request = new Request.Builder()
                                    .get()
                                    .url("https://api.videoapi.example/yshz/yhdm/?type=search&text="+Uri.encode(soutexts))
                                    .build();
                            client.newCall(request).enqueue(new Callback() {
                                @Override
                                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                                    // OkHttp calls this on a worker thread, so the toast and the
                                    // progress-bar change are moved to the UI thread.
                                    runOnUiThread(()->{
                                        Toasty.error(search.this,"请求失败！请重试！",Toast.LENGTH_SHORT,true).show();
                                        searchjdt.setVisibility(View.INVISIBLE);
                                    });

                                }

                                @Override
                                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                                    try {
                                        // The whole body is read as one JSON object; a body that
                                        // is not JSON throws JSONException and is sent to
                                        // onFailure below.
                                        JSONObject li = new JSONObject(response.body().string());
                                        JSONArray jsonArray = li.optJSONArray("list");
                                        // A missing or empty list clears the grid instead of
                                        // leaving the previous search's results on screen.
                                        if ((jsonArray == null) || (jsonArray.length() <= 0)){
                                            runOnUiThread(()->{
                                                searchjdt.setVisibility(View.INVISIBLE);
                                                // 获取适配器
                                                RecyclerView.Adapter adapter = searchrec.getAdapter();
                                                if (adapter != null) {
                                                    // The cast holds because this activity only ever
                                                    // sets an item_yhdm_adapter on searchrec.
                                                    item_yhdm_adapter pt_adapter = (item_yhdm_adapter) adapter;
                                                    // 清空列表数据
                                                    pt_adapter.getItem_yhdm_dmList().clear();
                                                    // 刷新适配器
                                                    pt_adapter.notifyDataSetChanged();
                                                }
                                                Toasty.error(search.this,"没有搜索结果！",Toast.LENGTH_SHORT,true).show();
                                            });
                                        }else{
                                            // Each search gets a new list, so the adapter from the
                                            // previous search keeps its own list untouched.
                                            List<item_yhdm_dm> rows = item_yhdm_dmList_gcdm = new ArrayList<>();
                                            for (int i = 0;i < jsonArray.length();i++){
                                                // optString returns each element as JSON text, which
                                                // is parsed again into an object; an element that is
                                                // not an object makes this throw. Keys that are
                                                // missing become empty strings through optString.
                                                JSONObject jsonObject = new JSONObject(jsonArray.optString(i));
                                                rows.add(new item_yhdm_dm(jsonObject.optString("title"),jsonObject.optString("update"),jsonObject.optString("imgurl"),jsonObject.optString("link")));
                                            }
                                            runOnUiThread(()->{//直接显示按搜索。
                                                searchjdt.setVisibility(View.INVISIBLE);
                                                // Every successful search replaces both the adapter
                                                // and the grid manager, with three cards per row.
                                                item_yhdm_adapter item_yhdm_adapter = new item_yhdm_adapter(search.this,rows);
                                                searchrec.setAdapter(item_yhdm_adapter);
                                                searchrec.setLayoutManager(new GridLayoutManager(search.this,3));
                                            });
                                        }
                                    } catch (JSONException e) {
                                        // Wrapping the parse error as an IOException reuses the
                                        // failure path, so the user sees the same toast and the
                                        // progress bar is hidden.
                                        onFailure(call, new IOException(e));
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });
    }
}
