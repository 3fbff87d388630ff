/*
 * Lists item_yhdm_xuanji entries as tappable titles in a RecyclerView. A tap hands the entry's
 * video URL, its position value and its title, along with the adapter's context, to the static
 * yh_player.setvodurl. Unlike the card adapters, this one starts no activity itself and leaves
 * what happens with those values to yh_player.
 */
package com.renromex.app.yhdm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renromex.app.R;

import java.util.List;

public class item_yhdm_xjadapter extends RecyclerView.Adapter<item_yhdm_xjadapter.item_yhdm_xjadapterholder> {
    private List<item_yhdm_xuanji> itemYhdmXuanjiList;
    private Context context;

    public item_yhdm_xjadapter(Context context, List<item_yhdm_xuanji> itemYhdmXuanjiList) {
        this.context = context;
        this.itemYhdmXuanjiList = itemYhdmXuanjiList;
    }

    @NonNull
    @Override
    public item_yhdm_xjadapterholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yhdm_item_yhdm_xuanji, parent, false);
        return new item_yhdm_xjadapter.item_yhdm_xjadapterholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull item_yhdm_xjadapterholder holder, int position) {
        holder.xuanjititle.setText(itemYhdmXuanjiList.get(position).getTitle());
        // The three values are copied into locals before the listener is built, so each click uses
        // the entry bound now and not whatever the holder shows after it is recycled.
        String vodurl = itemYhdmXuanjiList.get(position).getVodurl();
        // This is the entry's stored position field, which need not match the adapter position.
        int posi = itemYhdmXuanjiList.get(position).getPosition();
        String ti = itemYhdmXuanjiList.get(position).getTitle();

        holder.clicklayoutxj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yh_player.setvodurl(context,vodurl,posi,ti);
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemYhdmXuanjiList.size();
    }

    public static class item_yhdm_xjadapterholder extends RecyclerView.ViewHolder {
        LinearLayout clicklayoutxj;
        TextView xuanjititle;

        public item_yhdm_xjadapterholder(@NonNull View itemView) {
            super(itemView);
            clicklayoutxj = itemView.findViewById(R.id.clicklayoutxj);
            xuanjititle = itemView.findViewById(R.id.xuanjititle);
        }
    }
}
