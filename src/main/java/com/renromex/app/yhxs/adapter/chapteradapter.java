/*
 * Shows a novel's chapters as cards and highlights the one whose stored position equals the shared
 * viewnovel.position. A tap makes that chapter current and asks viewnovel to load its text. A long
 * press offers a download: the text is fetched with viewnovel's shared OkHttp client and written
 * to down/<novel title>/<chapter title>.txt through AppFileUtils. The adapter reads static state
 * from viewnovel (position, novelid, noveltitle, handler, client), so viewnovel must set these
 * before any row is bound or pressed.
 */
package com.renromex.app.yhxs.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.renromex.app.R;
import com.renromex.app.yhxs.list_chapter;
import com.renromex.app.yhxs.tool.AppFileUtils;
import com.renromex.app.playerapp.MaterialDialog;
import com.renromex.app.yhxs.tool.ProgressDialogUtil;
import com.renromex.app.yhxs.viewnovel;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class chapteradapter extends RecyclerView.Adapter<chapteradapter.chapteradapterholder> {
    /**
     * Kept by reference, not copied, so a caller that changes this list must notify the adapter
     * itself.
     */
    private List<list_chapter> chapterList;
    private Context context;
    public chapteradapter(Context context, List<list_chapter> chapterList) {
        this.context=context;
        this.chapterList=chapterList;
    }

    @NonNull
    @Override
    public chapteradapterholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.yhxs_list_chapter,parent,false);
        return new chapteradapterholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull chapteradapter.chapteradapterholder chapteradapterholder, int the_position) {
        chapteradapterholder.chaptertitle.setText(chapterList.get(the_position).getChaptertitle());
        // The highlight uses the item's stored position, not the adapter index. Both branches set
        // color and size because a recycled holder keeps the style of the row it showed before.
        final int thisposition=chapterList.get(the_position).getPosition();
        if (thisposition==viewnovel.position){
            chapteradapterholder.chaptertitle.setTextColor(Color.parseColor("#3f51b5"));
            chapteradapterholder.chaptertitle.setTextSize(16);
        }else {
            chapteradapterholder.chaptertitle.setTextColor(Color.parseColor("#9e9e9e"));
            chapteradapterholder.chaptertitle.setTextSize(14);
        }
        // These are captured at bind time so the listeners act on this row. Binding again replaces
        // both listeners.
        final String chapterid=chapterList.get(the_position).getChapterid();
        final String chapterTitle=chapterList.get(the_position).getChaptertitle();
        chapteradapterholder.chapterclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared position is set first, so refchapter and any later binding see the
                // new chapter. The progress dialog is shown before getnoveltext runs.
                viewnovel.position=thisposition;
                viewnovel.refchapter();
                ProgressDialogUtil.showProgress(context,"正在获取中...");
                viewnovel.getnoveltext(chapterid,context);
            }

        });
        chapteradapterholder.chapterclick.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final MaterialDialog materialDialog = new MaterialDialog(context);
                materialDialog.setMessage("是否下载该章节("+chapterTitle+")？").setButton1("下载", view -> {
                    ProgressDialogUtil.showProgress(context, "正在下载中..请保持网络通畅...");
                    viewnovel.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The query carries type=getnoveltext, viewnovel.novelid as it is when
                            // the runnable runs, and this row's chapterid. enqueue returns at
                            // once, and OkHttp calls onFailure or onResponse on its own thread.
                            Request noveltext = new Request.Builder().get().url("https://api.novelsite.example/yhxs/?type=getnoveltext&novelid=" + viewnovel.novelid + "&chapterid=" + chapterid).build();
                            viewnovel.client.newCall(noveltext).enqueue(new Callback() {
                                @Override
                                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                                    materialDialog.closeDialog();
                                    // Toast and progress-dialog work is posted to
                                    // viewnovel.handler instead of running on OkHttp's callback
                                    // thread.
                                    viewnovel.handler.post(()->{
                                        Toasty.error(context,"下载失败！服务器链接失败或当前网络不稳定...", Toast.LENGTH_SHORT, true).show();
                                        ProgressDialogUtil.dismissProgress();
                                    });
                                }

                                @Override
                                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                                    materialDialog.closeDialog();
                                    // The body is read here, off the main thread. An error status
                                    // or a failed read is a failed download.
                                    String s;
                                    try {
                                        if (!response.isSuccessful()) throw new IOException("HTTP "+response.code());
                                        s = response.body().string();
                                    } catch (IOException e) {
                                        // A non-2xx status such as 404 or a failed body read goes
                                        // the same way as a network failure: one failure toast,
                                        // and the progress dialog is dismissed.
                                        onFailure(call, e);
                                        return;
                                    }
                                    viewnovel.handler.post(()->{
                                        ProgressDialogUtil.dismissProgress();
                                        if (!(s == null)) {
                                            // 拼接保存的文件路径
                                            String chapterFileName = chapterTitle + ".txt";
                                            // Both name parts must pass isPlainName before they
                                            // form a path. A chapter titled "1/2" gives "1/2.txt",
                                            // which contains a slash and is rejected, so nothing
                                            // is written outside down/<novel title>/.
                                            if (!isPlainName(viewnovel.noveltitle) || !isPlainName(chapterFileName)) {
                                                Toasty.error(context,"下载失败！", Toast.LENGTH_SHORT, true).show();
                                            } else if (new AppFileUtils(context).writeFile("down/" + viewnovel.noveltitle + "/" + chapterFileName,s)) {
                                                Toasty.success(context,"下载成功 !"+chapterTitle, Toast.LENGTH_SHORT, true).show();
                                            } else {
                                                Toasty.error(context,"文件写入失败！请检查是否给予软件写入权限", Toast.LENGTH_SHORT, true).show();
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    });
                }).setButton2("取消", view -> {materialDialog.closeDialog();}).show();
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return chapterList.size();
    }

    /**
     * A name passes only if it is non-null, non-empty, not "." or "..", and has no '/', '\\' or
     * NUL. For example "ch1.txt" passes, while "..", "a/b" and "" fail.
     */
    private static boolean isPlainName(String name) {
        return name != null && !name.isEmpty() && !name.equals(".") && !name.equals("..")
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf('\0') < 0;
    }
    public static class chapteradapterholder extends RecyclerView.ViewHolder{
        TextView chaptertitle;
        MaterialCardView chapterclick;
        public chapteradapterholder(@NonNull View itemView) {
            super(itemView);
            chaptertitle=itemView.findViewById(R.id.chaptertitle);
            chapterclick=itemView.findViewById(R.id.chapterclick);
        }
    }
}
