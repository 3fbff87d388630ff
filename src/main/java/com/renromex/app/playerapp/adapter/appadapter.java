/*
 * Binds each apps entry to a tile inflated from playerapp_list_app. onBindViewHolder sets the
 * title and icon and attaches a click listener that holds that entry, and a tap dispatches on its
 * type string. The list and context from the constructor are read on every bind and count, and
 * each tap starts its activity or the browser from that context.
 */
package com.renromex.app.playerapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renromex.app.R;
import com.renromex.app.playerapp.BrowserUtils;
import com.renromex.app.playerapp.list.apps;

import es.dmoral.toasty.Toasty;

import java.util.List;

/**
 * Launcher tiles. A tap opens what the tile's type names: novel, player and mjx open their
 * sections, web and yyh open the tile's link in the browser. The app holds no comic screen.
 */
public class appadapter extends RecyclerView.Adapter<appadapter.appadapterholder> {
    /**
     * Kept by reference, so the list the launcher passes in decides the tile count and content.
     */
    private List<apps> appsList;
    private Context context;

    /**
     * The third argument, "max" from the launcher, is accepted and not read: the tiles have one size.
     */
    public appadapter(List<apps> appsList, Context context, String mode) {
        this.appsList = appsList;
        this.context = context;
    }

    @NonNull
    @Override
    public appadapterholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.playerapp_list_app, parent, false);
        return new appadapterholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull appadapterholder holder, int position) {
        // Final so the listener can hold it; each bind sets a new listener, replacing the one a
        // recycled holder had.
        final apps app = appsList.get(position);
        holder.title.setText(app.getName());
        holder.icon.setImageResource(app.getIcon());
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A String switch compares with equals, so types are case-sensitive, and a null
                // type throws NullPointerException instead of reaching default.
                switch (app.getType()) {
                    case "novel":
                        context.startActivity(new Intent(context, com.renromex.app.yhxs.main.class));
                        break;
                    case "player":
                        context.startActivity(new Intent(context, com.renromex.app.yhdm.yhdm.class));
                        break;
                    case "mjx":
                        context.startActivity(new Intent(context, com.renromex.app.mjx.main.class));
                        break;
                    case "web":
                    case "yyh":
                        // web and yyh fall through to one branch that hands the tile's link to
                        // BrowserUtils.
                        BrowserUtils.openBrowser(context, app.getLink());
                        break;
                    default:
                        // Any other type, such as the 漫画屋 tile's in the launcher test, starts
                        // nothing and only warns with the tile's name.
                        Toasty.warning(context, "暂未开放：" + app.getName(), Toast.LENGTH_SHORT, true).show();
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return appsList.size();
    }

    public static class appadapterholder extends RecyclerView.ViewHolder {
        LinearLayout card;
        ImageView icon;
        TextView title;

        public appadapterholder(@NonNull View itemView) {
            super(itemView);
            // These ids must be in playerapp_list_app; a missing one leaves the field null and the
            // next bind throws.
            card = itemView.findViewById(R.id.card);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
        }
    }
}
