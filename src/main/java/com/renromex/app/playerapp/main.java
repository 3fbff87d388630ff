/*
 * Launcher screen: shows a four-column grid of entries and checks a remote JSON config in the
 * background. onCreate must set YmdFile before getappinfo runs, because the config callback checks
 * that file and JLAD writes it. The config can show an update dialog when its "ver" is above
 * appver. It can also show an ad-unlock dialog when "ad" contains "ok" and today's marker file is
 * absent. Each rewarded ad raises thisadcs; once it reaches adcs, today's file is written and the
 * dialog closes. A network failure shows a dialog whose only button ends the activity, and JSON
 * that will not parse also ends it.
 */
package com.renromex.app.playerapp;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renromex.app.R;
import com.renromex.app.mhwcomic.tool.FileUtils;
import com.renromex.app.playerapp.adapter.appadapter;
import com.renromex.app.playerapp.list.apps;
import com.yinli.sspad.sdk.YLAdSdk;
import com.yinli.sspad.sdk.bean.AdInfo;
import com.yinli.sspad.sdk.listener.YLRewardAdAdapter;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class main extends AppCompatActivity {
    /**
     * This one instance is shared by the network-failure dialog and the ad-unlock dialog. Its
     * content is fixed by whichever path shows it first.
     */
    private MaterialDialog materialDialog;
    private Handler handler;
    private OkHttpClient client;
    private RecyclerView showapprec;
    private FileUtils fileUtils;
    private String YmdFile;
    /**
     * Number of rewarded ads needed to unlock, from the config's "adcs"; optInt gives 0 when the
     * key is missing.
     */
    private int adcs;
    /**
     * Rewards earned in this activity instance. It is not saved, so it starts again from 0 each
     * time the screen is created.
     */
    private int thisadcs;
    private int year;
    private int month;
    private int day;
    /**
     * Compared with the config's "ver"; only a larger remote number shows the update dialog.
     */
    private int appver=101;

    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        super.onCreate(savedInstanceState);setContentView(R.layout.playerapp_main);

        //初始化通用工具
        fileUtils=new FileUtils();materialDialog=new MaterialDialog(this);
        handler=new Handler(Looper.getMainLooper());client=new OkHttpClient();
        //初始化控件组件
        showapprec=findViewById(R.id.showapprec);
        // Must run before getappinfo, whose background callback reads YmdFile.
        setYmdFile();
        showApps(this);//渲染按钮
        setClick(this);//设置全部点击事件
        getappinfo(this,this);//检查更新以及安全性
    }

    //生成当天的记录文件路径
    private void setYmdFile(){
        // Below Android O the date is never read, so year, month and day keep 0.
        LocalDate localDate = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            localDate = LocalDate.now();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            year=localDate.getYear();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            month=localDate.getMonthValue();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            day=localDate.getDayOfMonth();
        }
        // The date parts are joined with no separators or zero padding. getExternalFilesDir can
        // return null, and string concatenation turns that into the text "null".
        YmdFile=getExternalFilesDir(null)+"/Ymd/"+ String.valueOf(year) + String.valueOf(month) + String.valueOf(day) +".txt";
    }

    //设置点击事件
    private void setClick(Context context){
        // The view with id end closes this screen.
        findViewById(R.id.end).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    //检查更新及安全

    private void getappinfo(Context context,Activity activity){
        //签到
        handler.post(new Runnable() {
            @Override
            public void run() {
                // handler.post only defers building the request; enqueue does the network work off
                // the main thread. This response is closed unread.
                Request request = new Request.Builder().get().url("https://app.example/qmapps/qd.php").build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        response.close();
                    }
                });
            }
        });

        // Posting after the check-in only sets the order in which the two calls are enqueued. Both
        // then run at the same time on OkHttp's threads, so their responses can arrive in either
        // order.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Request request = new Request.Builder().get().url("https://app.example/qmapps/app.json").build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        //启动失败了
                        runOnUiThread(()->{materialDialog.setMessage("连接服务器失败！请检查网络是否连接，没有网络无法正常启动App！").setButton1("好的",view -> finish()).show();});
                    }
                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        try {
                            // string() reads the whole body at once and closes it. Text that is
                            // not valid JSON throws JSONException, which the catch below handles.
                            JSONObject jsonObject=new JSONObject(response.body().string());
                            //检查自身版本是否过低
                            if(jsonObject.optInt("ver")>appver){
                                runOnUiThread(()->new MaterialDialog(context)
                                        .setMessage(jsonObject.optString("text"))
                                        .setButton1("更新",view->BrowserUtils.openBrowser(context,jsonObject.optString("link")))
                                        .show());
                            }
                            //不用强更就继续运行app
                            adcs=jsonObject.optInt("adcs");if(jsonObject.optString("ad").contains("ok")){if(!fileUtils.fileExists(YmdFile)){runOnUiThread(()->materialDialog.setMessage(jsonObject.optString("adtext")).setButton1(jsonObject.optString("adbtn"), view -> JLAD(activity)).show());}}
                        } catch (JSONException e) {handler.post(()-> {Toasty.warning(context, "当前版本已失效，请下载最新版！", Toast.LENGTH_LONG, true).show();BrowserUtils.openBrowser(context,"https://wwxv.lanzoul.com/b011lpnwaf");finish();});}
                    }
                });
            }
        });
    }

    //简化看广告解锁流程
    private void JLAD(Activity activity){
        // Shows which attempt this is. After one reward, thisadcs is 1, so the toast says attempt
        // 2.
        Toasty.warning(activity, "正在请求广告...第"+(thisadcs+1)+"次",Toast.LENGTH_SHORT, true).show();
        YLAdSdk.loadRewardAd(activity, "YOUR_AD_SLOT_ID", new YLRewardAdAdapter() {
            @Override
            public void onReward(AdInfo adInfo, boolean isReward, Map<String, Object> map) {
                super.onReward(adInfo,isReward,map);
                // With adcs 3, the first two rewards each request another ad, and the third makes
                // thisadcs 3 and unlocks. A result with no reward also requests another ad, so the
                // loop runs until enough rewards are earned. With adcs 0, the first reward
                // unlocks.
                if(isReward){thisadcs++;if(thisadcs>=adcs){
                    // Writing "ok" into today's file makes fileExists true for the rest of that
                    // day, so later launches skip the ad dialog.
                    fileUtils.createFile(YmdFile,"ok");materialDialog.dismiss();Toasty.success(activity, "今日无广告使用App解锁成功！", Toast.LENGTH_SHORT, true).show();
                }else {JLAD(activity);}}else {JLAD(activity);}}});
    }

    //展示按钮，第一个参数为按钮名字，第二个参数为链接，第三个为图标的mipmap，第四个参数为跳转类型
    private void showApps(Context context){
        // Entries appear in list order, four per row, so these 20 make 5 rows.
        List<apps> list=new ArrayList<>();
        list.add(new apps("漫画屋","null",R.mipmap.mhwicon,"comic"));
        list.add(new apps("樱花小说","null",R.mipmap.yhxsicon,"novel"));
        list.add(new apps("极速小说","null",R.mipmap.jsxsicon,"novel"));
        list.add(new apps("樱花动漫","null",R.mipmap.yhdm,"player"));
        list.add(new apps("欣赏妹子","https://app.example/xgmn/", R.mipmap.xgmn,"web"));
        list.add(new apps("人人迷","null", R.mipmap.rrmmn,"player"));
        list.add(new apps("有🐻器","https://app.example/xsmn/xiong.php", R.mipmap.xiezhen,"web"));
        list.add(new apps("买家秀","null", R.mipmap.mjx,"mjx"));
        list.add(new apps("赛伊德语音盒","http://voice.example/qwyy/syd/", R.mipmap.syd,"yyh"));
        list.add(new apps("迈克尔杰克逊语音盒","http://voice.example/qwyy/mk/", R.mipmap.mk,"yyh"));
        list.add(new apps("JOJO语音盒","http://voice.example/qwyy/jojo/", R.mipmap.jojo,"yyh"));
        list.add(new apps("奶龙语音盒","http://voice.example/qwyy/nl/", R.mipmap.nl,"yyh"));
        list.add(new apps("捷风语音盒子","http://voice.example/qwyy/jf/", R.mipmap.jf,"yyh"));
        list.add(new apps("成都超人语音盒","http://voice.example/qwyy/cdcr/", R.mipmap.cdcr,"yyh"));
        list.add(new apps("猫meme语音盒","http://voice.example/qwyy/meme/", R.mipmap.meme,"yyh"));
        list.add(new apps("王扁语音盒","http://voice.example/qwyy/wb/", R.mipmap.wb,"yyh"));
        list.add(new apps("吴京语音盒子","http://voice.example/qwyy/wj/", R.mipmap.wj,"yyh"));
        list.add(new apps("哪吒语音盒","http://voice.example/qwyy/nz/", R.mipmap.nz,"yyh"));
        list.add(new apps("刘海柱语音盒子","http://voice.example/qwyy/lhz/", R.mipmap.lhz,"yyh"));
        list.add(new apps("曼波语音盒","http://voice.example/qwyy/mb2/", R.mipmap.mb,"yyh"));

        appadapter appadapter =new appadapter(list,context,"max");
        showapprec.setAdapter(appadapter);
        showapprec.setLayoutManager(new GridLayoutManager(context,4));
    }

    public static int dpToPx(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
        // 0.5 = 5. The density comes from Resources.getSystem(), not from this activity's
        // resources.
        return (int) (dp * density + 0.5f);
    }
}
