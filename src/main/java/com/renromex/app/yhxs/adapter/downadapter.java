/*
 * Lists downloaded novels, one card per folder name from list_down. A tap opens viewnoveldown with
 * that name as the noveltitle extra. A long press asks to delete the whole down/<name> folder
 * through AppFileUtils and, when that works, calls main.updatedownfile to rebuild the list.
 */
package com.renromex.app.yhxs.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.renromex.app.R;
import com.renromex.app.yhxs.list_down;
import com.renromex.app.yhxs.main;
import com.renromex.app.yhxs.tool.AppFileUtils;
import com.renromex.app.playerapp.MaterialDialog;
import com.renromex.app.yhxs.viewnoveldown;

import es.dmoral.toasty.Toasty;

import java.util.List;

public class downadapter extends RecyclerView.Adapter<downadapter.downadapterholder> {
    private List<list_down> listDowns;
    private Context context;
    public downadapter(List<list_down> listDowns, Context context) {
        this.listDowns = listDowns;
        this.context = context;
    }

    @NonNull
    @Override
    public downadapterholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.yhxs_list_down,parent,false);
        return new downadapterholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull downadapter.downadapterholder downadapterholder, int the_position) {
        downadapterholder.lsjltitle.setText(listDowns.get(the_position).getFilename());
        // The file name is also used as the novel title. It matches the folder that
        // chapteradapter's downloads write to, down/<novel title>/.
        final String noveltitle=listDowns.get(the_position).getFilename();
        // Listeners are set again on each bind, so a recycled holder acts on its current row, not
        // the row it showed before.
        downadapterholder.lsjlclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context,viewnoveldown.class).putExtra("noveltitle",noveltitle));
            }
        });
        downadapterholder.lsjlclick.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                MaterialDialog materialDialog=new MaterialDialog(context);
                materialDialog.setMessage("是否删除该小说？").setButton1("删除", view -> {
                    // Removes down/<name> with all its contents. The dialog is closed and the list
                    // refreshed only when deleteDirectory returns true; a false result shows an
                    // error toast and leaves the dialog open.
                    if (new AppFileUtils(context).deleteDirectory("down/"+noveltitle)) {
                        Toasty.success(context,"删除成功！", Toast.LENGTH_SHORT, true).show();
                        main.updatedownfile(context);
                        materialDialog.closeDialog();
                    }else Toasty.error(context,"删除失败！", Toast.LENGTH_SHORT, true).show();
                }).setButton2("取消", view -> {materialDialog.closeDialog();}).show();
                // True consumes the long press, so the tap handler does not also run.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return listDowns.size();
    }

    public static class downadapterholder extends RecyclerView.ViewHolder{
        MaterialCardView lsjlclick;
        TextView lsjltitle;
        public downadapterholder(@NonNull View itemView) {
            super(itemView);
            lsjlclick=itemView.findViewById(R.id.lsjlclick);
            lsjltitle=itemView.findViewById(R.id.lsjltitle);
        }
    }
}
