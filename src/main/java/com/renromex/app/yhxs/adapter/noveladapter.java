/*
 * Shows novels as cards with a cover, title, author and description from list_novel. A tap on a
 * card opens viewnovel with the novel's id and title as extras. Glide loads each cover into the
 * row's ImageView without blocking binding. getNovelList hands out the same list the adapter
 * reads.
 */
package com.renromex.app.yhxs.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.renromex.app.R;
import com.renromex.app.yhxs.list_novel;
import com.renromex.app.yhxs.viewnovel;

import java.util.List;

public class noveladapter extends RecyclerView.Adapter<noveladapter.noveladapterholder> {
    private List<list_novel> novelList;
    private Context context;
    public noveladapter(List<list_novel> novelList, Context context) {
        this.novelList = novelList;
        this.context = context;
    }

    @NonNull
    @Override
    public noveladapterholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.yhxs_list_novel,parent,false);
        return new noveladapterholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull noveladapter.noveladapterholder noveladapterholder, int the_position) {
        RequestOptions requestOptions=new RequestOptions();
        // The cover is center-cropped and cross-faded in. Calling into() on a recycled ImageView
        // replaces any load still running for the row it showed before.
        Glide.with(context).load(novelList.get(the_position).getNovel_image()).centerCrop().apply(requestOptions).transition(DrawableTransitionOptions.withCrossFade()).into(noveladapterholder.novelimg);
        noveladapterholder.noveltitle.setText(novelList.get(the_position).getNovel_title());
        noveladapterholder.novelauther.setText(novelList.get(the_position).getNovel_auther());
        noveladapterholder.noveldesc.setText(novelList.get(the_position).getNovel_desc());
        // Captured so the click opens this row's novel, even after the holder is recycled and
        // bound again.
        final String novelid=novelList.get(the_position).getNovel_id();
        final String noveltitle=novelList.get(the_position).getNovel_title();
        noveladapterholder.startviewnovel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No lsposition extra is sent here, unlike lsjladapter's history entries.
                context.startActivity(new Intent(context, viewnovel.class).putExtra("novelid",novelid).putExtra("noveltitle",noveltitle));
            }
        });
    }

    @Override
    public int getItemCount() {
        return novelList.size();
    }
    /**
     * Returns the list itself, not a copy; changes made through it show only after the adapter is
     * notified.
     */
    public List<list_novel> getNovelList(){
        return novelList;
    }

    /**
     * Caches the five views of yhxs_list_novel, including the startviewnovel layout that takes the
     * tap.
     */
    public static class noveladapterholder extends RecyclerView.ViewHolder{
        ImageView novelimg;
        TextView noveltitle;
        TextView novelauther;
        TextView noveldesc;
        LinearLayout startviewnovel;
        public noveladapterholder(@NonNull View itemView) {
            super(itemView);
            novelimg=itemView.findViewById(R.id.novelimg);
            noveltitle=itemView.findViewById(R.id.noveltitle);
            novelauther=itemView.findViewById(R.id.novelauther);
            noveldesc=itemView.findViewById(R.id.noveldesc);
            startviewnovel=itemView.findViewById(R.id.startviewnovel);
        }
    }
}
