/*
 * Shows reading-history records, each with a title and a line of text. A tap reopens viewnovel
 * with the record's novel id, title and saved position as extras. A long press offers to delete
 * the record file ls/<title>.txt, then calls main.updatelsjl to rebuild the list.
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
import com.renromex.app.yhxs.list_lsjl;
import com.renromex.app.yhxs.main;
import com.renromex.app.yhxs.tool.AppFileUtils;
import com.renromex.app.playerapp.MaterialDialog;
import com.renromex.app.yhxs.viewnovel;

import es.dmoral.toasty.Toasty;

import java.util.List;

public class lsjladapter extends RecyclerView.Adapter<lsjladapter.lsjladapterholder> {
    private List<list_lsjl> lsjlList;
    private Context context;
    public lsjladapter(List<list_lsjl> lsjlList, Context context) {
        this.lsjlList = lsjlList;
        this.context = context;
    }

    @NonNull
    @Override
    public lsjladapterholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.yhxs_list_lsjl,parent,false);
        return new lsjladapterholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull lsjladapter.lsjladapterholder lsjladapterholder, int the_position) {
        lsjladapterholder.lsjltitle.setText(lsjlList.get(the_position).getTitle());
        lsjladapterholder.lsjltext.setText(lsjlList.get(the_position).getLstext());
        // These are captured at bind time so the listeners act on this row. The position stays the
        // String the record returns and is passed on unchanged as the lsposition extra.
        final String novelid=lsjlList.get(the_position).getNovelid();
        final String noveltitle=lsjlList.get(the_position).getTitle();
        final String lsposition=lsjlList.get(the_position).getPosition();
        lsjladapterholder.lsjlclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the same novelid and noveltitle extras as noveladapter, plus lsposition,
                // which only history entries supply.
                context.startActivity(new Intent(context, viewnovel.class).putExtra("novelid",novelid).putExtra("noveltitle",noveltitle).putExtra("lsposition",lsposition));
            }
        });
        lsjladapterholder.lsjlclick.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                MaterialDialog materialDialog=new MaterialDialog(context);
                materialDialog.setMessage("是否删除该记录？").setButton1("删除", view -> {
                    // The record file is found from the title alone: title "A" maps to ls/A.txt.
                    if (new AppFileUtils(context).deleteFile("ls/"+noveltitle+".txt")) {
                        Toasty.success(context,"删除成功！", Toast.LENGTH_SHORT, true).show();
                        // The list is refreshed only after a successful delete; a failed delete
                        // shows no message.
                        main.updatelsjl(context);
                    }
                    // This is outside the if, so the dialog closes whether or not the delete
                    // worked, unlike downadapter, which keeps it open on failure.
                    materialDialog.closeDialog();
                }).setButton2("取消",view -> {materialDialog.closeDialog();}).show();
                // True consumes the long press, so the tap handler does not also run.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return lsjlList.size();
    }

    public static class lsjladapterholder extends RecyclerView.ViewHolder{
        MaterialCardView lsjlclick;
        TextView lsjltitle;
        TextView lsjltext;
        public lsjladapterholder(@NonNull View itemView) {
            super(itemView);
            lsjlclick=itemView.findViewById(R.id.lsjlclick);
            lsjltitle=itemView.findViewById(R.id.lsjltitle);
            lsjltext=itemView.findViewById(R.id.lsjltext);
        }
    }
}
