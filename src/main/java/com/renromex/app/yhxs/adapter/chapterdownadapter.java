/*
 * Lists one novel's downloaded chapters by file name and highlights the row whose stored position
 * matches the shared viewnoveldown.position. A tap records that position and asks viewnoveldown to
 * load the file. No network is involved, and the rows rely on viewnoveldown's static state being
 * set first.
 */
package com.renromex.app.yhxs.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.renromex.app.R;
import com.renromex.app.yhxs.list_chapterdown;
import com.renromex.app.yhxs.viewnoveldown;

import java.util.List;

public class chapterdownadapter extends RecyclerView.Adapter<chapterdownadapter.chapterdownadapterholder> {
    private List<list_chapterdown> chapterdowns;
    private Context context;
    public chapterdownadapter(List<list_chapterdown> chapterdowns, Context context) {
        this.chapterdowns = chapterdowns;
        this.context = context;
    }

    @NonNull
    @Override
    public chapterdownadapterholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.yhxs_list_chapterdown,parent,false);
        return new chapterdownadapterholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull chapterdownadapter.chapterdownadapterholder chapterdownadapterholder, int the_position) {
        chapterdownadapterholder.chaptertitle.setText(chapterdowns.get(the_position).getChapterfilename());
        // Compares the item's stored position, not the adapter index. Each branch sets both color
        // and size, so a recycled holder does not keep the previous row's highlight.
        final int thisposition=chapterdowns.get(the_position).getPosition();
        if (thisposition==viewnoveldown.position){
            chapterdownadapterholder.chaptertitle.setTextColor(Color.parseColor("#3f51b5"));
            chapterdownadapterholder.chaptertitle.setTextSize(16);
        }else {
            chapterdownadapterholder.chaptertitle.setTextColor(Color.parseColor("#9e9e9e"));
            chapterdownadapterholder.chaptertitle.setTextSize(14);
        }
        // The file name is both the shown title and the key passed to getnoveltext. It is captured
        // here so the listener acts on this row.
        final String filename=chapterdowns.get(the_position).getChapterfilename();
        chapterdownadapterholder.chapterclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is updated before the load, so viewnoveldown already holds the new
                // current chapter when getnoveltext runs.
                viewnoveldown.position=thisposition;
                viewnoveldown.getnoveltext(filename);
            }
        });
    }

    @Override
    public int getItemCount() {
        return chapterdowns.size();
    }
    public static class chapterdownadapterholder extends RecyclerView.ViewHolder{
        TextView chaptertitle;
        MaterialCardView chapterclick;
        public chapterdownadapterholder(@NonNull View itemView) {
            super(itemView);
            chaptertitle=itemView.findViewById(R.id.chaptertitle);
            chapterclick=itemView.findViewById(R.id.chapterclick);
        }
    }
}
