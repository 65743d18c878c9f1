/*
 * Shows the home screen's game tiles, each with a name and a cover image loaded through Glide, and
 * opens a game's wallpaper list when its tile is tapped. The adapter keeps the caller's list by
 * reference, so items the caller appends to it appear once the adapter is notified.
 * onCreateViewHolder inflates a row, ViewHolder caches its two views, and onBindViewHolder fills
 * them and sets the click handler.
 */
package com.belnofen.wallpaper.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belnofen.wallpaper.R;
import com.belnofen.wallpaper.activity.CategoryActivity;
import com.belnofen.wallpaper.bean.MonumentInfo_HomeItemInfo;
import com.belnofen.wallpaper.utils.Constants;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 首页的游戏列表，点击进入该游戏的壁纸
 */
public class GridAdapter extends RecyclerView.Adapter<GridAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<MonumentInfo_HomeItemInfo> mList;

    public GridAdapter(Context context, ArrayList<MonumentInfo_HomeItemInfo> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_game, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener below captures this item itself rather than the position.
        final MonumentInfo_HomeItemInfo info = mList.get(position);
        holder.name.setText(info.name);
        // The placeholder stays until the cover finishes loading.
        Glide.with(mContext).load(info.cover).placeholder(R.drawable.empty_photo).into(holder.cover);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts the tap as an analytics event before the list screen starts.
                MobclickAgent.onEvent(mContext, Constants.CLICK_INTO_LIST);
                Intent intent = new Intent(mContext, CategoryActivity.class);
                // Every tile opens the new-wallpaper endpoint at page 1, passing the game's name
                // as the title and its id as gameid.
                intent.putExtra("url", "https://www.wallpaper-api.example/wallpaper/new");
                intent.putExtra("title", info.name);
                intent.putExtra("page", 1);
                intent.putExtra("gameid", info.id);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView name;

        /**
         * Looks the two child views up once per inflated row, so each bind only sets values.
         */
        ViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv);
            name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
