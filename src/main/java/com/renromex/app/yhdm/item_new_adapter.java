/*
 * Shows a list of item_new entries in a RecyclerView, one yhdm_item_new row each, and opens the
 * yh_player activity when a row is tapped. RecyclerView calls onCreateViewHolder to inflate a row
 * and cache its views in the holder. It then calls onBindViewHolder to fill that holder for one
 * position, and every bind uses the list and context given to the constructor.
 */
package com.renromex.app.yhdm;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renromex.app.R;

import java.util.List;

public class item_new_adapter extends RecyclerView.Adapter<item_new_adapter.item_new_adapterholder>{
    private List<item_new> itemNewList;
    private Context context;

    public item_new_adapter(Context context,List<item_new> itemNewList){
        this.context = context;
        this.itemNewList = itemNewList;
    }

    @NonNull
    @Override
    public item_new_adapterholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yhdm_item_new,parent,false);
        return new item_new_adapter.item_new_adapterholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull item_new_adapterholder holder, int position) {
        // Each bind rewrites all three texts, so a recycled holder never keeps values from its
        // previous position.
        holder.item_new_title.setText(itemNewList.get(position).getTitle());
        holder.item_new_time.setText(itemNewList.get(position).getTime());
        holder.item_new_js.setText(itemNewList.get(position).getJs());
        // The link is read once here, so the listener sends the link of the item bound at this
        // moment; rebinding a recycled holder replaces the listener with one holding the new link.
        String link = itemNewList.get(position).getLink();
        holder.newlayoutclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, yh_player.class);
                intent.putExtra("vodlink",link);
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return itemNewList.size();
    }

    public static class item_new_adapterholder extends RecyclerView.ViewHolder{
        TextView item_new_title,item_new_time,item_new_js;
        LinearLayout newlayoutclick;
        public item_new_adapterholder(@NonNull View itemView) {
            super(itemView);
            item_new_title = itemView.findViewById(R.id.item_new_title);
            item_new_time = itemView.findViewById(R.id.item_new_time);
            item_new_js = itemView.findViewById(R.id.item_new_js);
            newlayoutclick = itemView.findViewById(R.id.newlayoutclick);
        }
    }
}
