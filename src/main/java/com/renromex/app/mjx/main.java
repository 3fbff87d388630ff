/*
 * Shows a row of tabs over a pager of web pages, each page loading its link only the first time
 * its tab is picked. onCreate builds name-and-link pairs in items and one rrm_sort entry per pair.
 * sortadapter uses only that list's size to tell ViewPager2 how many pages to make.
 * TabLayoutMediator takes each tab's title from items. A page-change callback finds the selected
 * page's web view, loads its link and marks the position in loadview so later selections skip the
 * load.
 */
package com.renromex.app.mjx;

import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.renromex.app.R;
import com.renromex.app.yyh.CustomBrowser;

import java.util.ArrayList;
import java.util.List;

public class main extends AppCompatActivity {
    private ViewPager2 rrmpager;
    private TabLayout rrmtab;

    //申明列表
    private List<String[]> items;
    /**
     * Only this list's size is read: sortadapter builds a fresh rrm_sort in createFragment rather
     * than using these instances.
     */
    private List<rrm_sort>
            rrmSorts;

    /**
     * Holds one slot per page position and is set to a non-null marker once that page has loaded;
     * any position of 99 or more would fall outside the array.
     */
    private String[] loadview=new String[99];

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        setContentView(R.layout.mjx_main);

        rrmtab=findViewById(R.id.rrmtab);rrmpager=findViewById(R.id.rrmpager);
        //在列表里加入内容，第一项是名称，第二项是链接
        items=new ArrayList<>();rrmSorts=new ArrayList<>();
        items.add(new String[]{"淘宝","https://app.example/bxstool/app/mnzp/tb.php"});
        items.add(new String[]{"网红","https://app.example/bxstool/app/mnzp/ks.php"});
        items.add(new String[]{"白丝","https://app.example/bxstool/app/mnzp/bs.php"});
        items.add(new String[]{"黑丝","https://app.example/bxstool/app/mnzp/hs.php"});
        items.add(new String[]{"美腿","https://app.example/bxstool/app/mnzp/mt.php"});
        for(int i=0;i<items.size();i++){
            rrmSorts.add(new rrm_sort());
        }
        sortadapter sortadapter = new sortadapter(this,rrmSorts);
        rrmpager.setAdapter(sortadapter);
        // With the limit equal to the page count, no page is dropped while offscreen, so a
        // position flagged in loadview keeps the content it already loaded.
        rrmpager.setOffscreenPageLimit(rrmSorts.size());
        // Swiping is off, so pages change only when a tab is tapped.
        rrmpager.setUserInputEnabled(false);
        new TabLayoutMediator(rrmtab, rrmpager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(items.get(position)[0]);
            }
        }).attach();
        rrmpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // A null slot means this position has never loaded, and each position loads its
                // link only once.
                if(loadview[position]==null){
                    // The page is found by the tag its adapter gives it ("f" + position), which
                    // also finds the page restored with a screen rebuilt from saved state.
                    WebView webView = getSupportFragmentManager().findFragmentByTag("f"+position).getView().findViewById(R.id.rrm_sort_webview);
                    // WebView's cache is per application, so clearing it here empties it for every
                    // web view in the app, not just this page.
                    webView.clearCache(true);
                    new CustomBrowser(main.this,webView).loadUrl(items.get(position)[1]);//加载相应的网页
                    loadview[position]="ok";
                }
            }
        });
    }
}
