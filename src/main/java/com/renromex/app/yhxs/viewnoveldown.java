/*
 * Reads a downloaded novel from local files. initnovel lists "down/<noveltitle>", makes one
 * list_chapterdown per file in listing order, shows the first file's text and fills the chapter
 * list. The previous and next buttons move the static position and call getnoveltext, which reads
 * the named file and refreshes the list. The views, the handler, appFileUtils, noveltitle and
 * position are static, so getnoveltext can be called without an instance. onDestroy nulls the
 * handler and appFileUtils and sets position back to 0.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renromex.app.R;
import com.renromex.app.yhxs.adapter.chapterdownadapter;
import com.renromex.app.yhxs.tool.AnimatorUtil;
import com.renromex.app.yhxs.tool.AppFileUtils;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

public class viewnoveldown extends AppCompatActivity {
    //本地小说查看
    public static TextView noveltitletext,noveltextview;
    public static Handler handler;
    private  List<list_chapterdown> listChapterdownList;
    public static RecyclerView chapterml;//目录列表
    public static AppFileUtils appFileUtils;
    public static String noveltitle;
    private boolean showControl = true;//是否显示菜单
    private LinearLayout chaptermllayout,novel_tool_bottom,novel_tool_header;//目录布局、底部布局，顶部布局
    private FloatingActionButton novel_syz,novel_ml,novel_xyz,setchapterpx;//上一章，目录，下一章，排序
    private ImageView closechapter;
    private boolean showml;//是否显示目录
    /**
     * Index into listChapterdownList of the chapter shown. initnovel always displays index 0's
     * file without setting this, so the 0 from onDestroy or from class load is what keeps the two
     * in step.
     */
    public static int position;//初始化开始位置为列表的起点
    /**
     * Used only as a flag: once set to "ok", later files in initnovel are listed but not read.
     */
    private String noveltext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yhxs_viewnoveldown);
        handler = new Handler(Looper.getMainLooper());
        novel_tool_header = findViewById(R.id.novel_tool_header);
        novel_tool_bottom = findViewById(R.id.novel_tool_bottom);
        closechapter = findViewById(R.id.closechapter);
        novel_xyz = findViewById(R.id.novel_xyz);
        novel_syz = findViewById(R.id.novel_syz);
        setchapterpx = findViewById(R.id.setchapterpx);
        novel_ml = findViewById(R.id.novel_ml);
        chaptermllayout = findViewById(R.id.chaptermllayout);
        noveltextview = findViewById(R.id.noveltext);
        chapterml = findViewById(R.id.chapterml);//目录列表
        appFileUtils = new AppFileUtils(this);
        listChapterdownList = new ArrayList<>();
        noveltitletext = findViewById(R.id.noveltitletext);//小说标题
        // The title must be set before initnovel, which builds the folder path from it.
        noveltitle = getIntent().getStringExtra("noveltitle");
        noveltitletext.setText(noveltitle);
        setviewclick();//设置点击事件
        initnovel(this);//初始化小说数据
        setbottomnav();//设置底部的点击事件
        noveltextview.setOnClickListener(new View.OnClickListener() {//点击文本隐藏菜单
            @Override
            public void onClick(View v) {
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

    private void initnovel(Context context) {
        // Chapter order is the order listFiles returns, with no sorting here. A null or empty
        // result leaves the list empty and attaches no adapter.
        List<String> filenames = appFileUtils.listFiles("down/"+noveltitle);
        if (filenames == null || filenames.size() <= 0){
            return;
        }
        for (int i=0 ; i<filenames.size(); i++){
            // replace removes every ".txt" in the name, not only a trailing one. The suffix is
            // added back when the file is read.
            String fi = filenames.get(i).replace(".txt","");
            if ( fi != null){
                if (noveltext == null){
                    noveltext ="ok";
                    String t = appFileUtils.readFile("down/"+noveltitle+"/"+fi+".txt");
                    noveltextview.setText(t);
                }
                // The listing index i is stored as the position, so entry i sits at index i in the
                // list.
                listChapterdownList.add(new list_chapterdown(fi,i));

            }
        }
        // With no entries, position stays 0 and the list size minus one is -1. Both buttons then
        // only show a warning, so getnoveltext is never reached without an adapter.
        if (listChapterdownList.size()>0){
            chapterdownadapter zjadapter = new chapterdownadapter(listChapterdownList,context);
            chapterml.setAdapter(zjadapter);
            chapterml.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        }
    }

    /**
     * Reads the named file on the calling thread and blanks the view. It then rebinds the list and
     * sets the text 100 ms later through the handler. The file comes from the argument, and
     * position is only logged. The handler, appFileUtils and the adapter must all be set, so it
     * cannot run after onDestroy.
     */
    public static void getnoveltext(String filename){//获取内容
        noveltextview.setText(" ");
        main.log(String.valueOf(position));
        String t = appFileUtils.readFile("down/"+viewnoveldown.noveltitle +"/"+filename+".txt");
        chapterml.getAdapter().notifyDataSetChanged();
        viewnoveldown.handler.postDelayed(()->{
            viewnoveldown.noveltextview.setText(t);
        },100);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the chapter overlay if it is open, then finishes. It returns true
        // either way, so the default back handling is skipped.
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

    private void setbottomnav(){
        closechapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//关闭目录
                AnimatorUtil.fadeOut(chaptermllayout,300);
                showml=false;
            }
        });
        novel_syz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimatorUtil.elasticScale(novel_syz,0.5f,1.0f,600);
                if (position == 0){//0代表第一章也做不了上一章
                    Toasty.warning(viewnoveldown.this,"没有上一章了！",Toast.LENGTH_SHORT,true).show();
                }else {
                    // For example, at position 3 this shows the file stored at index 2.
                    position--;//降一章
                    getnoveltext(listChapterdownList.get(position).getChapterfilename());
                }
            }
        });
        novel_ml.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimatorUtil.elasticScale(novel_ml,0.5f,1.0f,600);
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
                AnimatorUtil.elasticScale(novel_xyz,0.5f,1.0f,600);
                // The last chapter is at listChapterdownList.size()-1; an empty folder has none.
                if (position >= listChapterdownList.size()-1){//上限制
                    Toasty.warning(viewnoveldown.this,"没有下一章了！",Toast.LENGTH_SHORT,true).show();
                }else {//正常下一章
                    // For example, with 10 files a press at 8 moves to 9 and loads that file; at 9
                    // the check above only warns.
                    position++;//升一章
                    getnoveltext(listChapterdownList.get(position).getChapterfilename());
                }
            }
        });
    }
    private void setviewclick(){
        findViewById(R.id.novelend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, a call to getnoveltext would dereference the null handler and the null
        // appFileUtils.
        handler = null;
        listChapterdownList =new ArrayList<>();
        appFileUtils = null;
        position = 0;
    }

}
