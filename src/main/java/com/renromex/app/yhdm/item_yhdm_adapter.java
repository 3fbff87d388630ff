/*
 * Feeds item_yhdm_dm entries into a RecyclerView as image cards, loads each cover with Glide, and
 * opens the yh_player activity with the entry's link on tap. The adapter keeps the caller's list
 * rather than a copy, and getItem_yhdm_dmList hands out that same list. Changes made to it from
 * outside show up after notifyDataSetChanged, which is how the search activity clears its results.
 */
package com.renromex.app.yhdm;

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

import java.util.List;

public class item_yhdm_adapter extends RecyclerView.Adapter<item_yhdm_adapter.item_yhdm_adapterholder>{
    private List<item_yhdm_dm> item_yhdm_dmList;
    private Context context;
    public item_yhdm_adapter(Context context,List<item_yhdm_dm> item_yhdm_dmList){
        this.context = context;
        this.item_yhdm_dmList = item_yhdm_dmList;
    }

    @NonNull
    @Override
    public item_yhdm_adapterholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yhdm_item_yhdm_dm,parent,false);
        return new item_yhdm_adapter.item_yhdm_adapterholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull item_yhdm_adapterholder holder, int position) {
        // Glide is tied to the ImageView, so a load started for an earlier position of a recycled
        // holder is replaced by this one; centerCrop fills the view and the cross-fade animates
        // the swap.
        Glide.with(holder.item_yhdm_img)
                .load(item_yhdm_dmList.get(position).getImgurl())
                .centerCrop().transition(DrawableTransitionOptions.withCrossFade())
                .apply(new RequestOptions())
                .into(holder.item_yhdm_img);
        holder.item_yhdm_title.setText(item_yhdm_dmList.get(position).getTitle());
        holder.item_yhdm_uptitle.setText(item_yhdm_dmList.get(position).getUptitle());
        // The link is captured at bind time, so a tap opens the entry now shown, passed under the
        // extra key vodlink.
        String link = item_yhdm_dmList.get(position).getLink();
        holder.clicklayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,yh_player.class);
                intent.putExtra("vodlink",link);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return item_yhdm_dmList.size();
    }

    /**
     * Returns the live backing list; clearing or adding to it changes what the adapter reports,
     * but the RecyclerView only redraws after a notify call.
     */
    public List<item_yhdm_dm> getItem_yhdm_dmList(){
        return this.item_yhdm_dmList;
    }
    public static class item_yhdm_adapterholder extends RecyclerView.ViewHolder{
        ImageView item_yhdm_img;
        TextView item_yhdm_uptitle,item_yhdm_title;
        LinearLayout clicklayout;
        public item_yhdm_adapterholder(@NonNull View itemView) {
            super(itemView);
            item_yhdm_img = itemView.findViewById(R.id.item_yhdm_img);
            item_yhdm_uptitle = itemView.findViewById(R.id.item_yhdm_uptitle);
            item_yhdm_title = itemView.findViewById(R.id.item_yhdm_title);
            clicklayout = itemView.findViewById(R.id.clicklayout);
        }
    }
}
