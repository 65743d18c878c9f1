/*
 * Adapter for the home header's thumbnail strip. It loads each item's thumbnail URL with a
 * placeholder and reports every tap through a single ClickAction. The callback carries no
 * position, so every thumbnail triggers the same action.
 */
package com.belnofen.wallpaper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belnofen.wallpaper.R;
import com.belnofen.wallpaper.bean.MonumentInfo_CategoryInfo;

import java.util.List;

/**
 * 首页头部热门/最新的横向缩略图
 */
public class HotNewItemAdapter extends RecyclerView.Adapter<HotNewItemAdapter.ViewHolder> {
    private List<MonumentInfo_CategoryInfo> mList;
    private Context mContext;
    private ClickAction mClickAction;

    /**
     * Called on a tap on any thumbnail; the implementer cannot tell which item was tapped.
     */
    public interface ClickAction {
        void click();
    }

    public HotNewItemAdapter(List<MonumentInfo_CategoryInfo> list, Context context, ClickAction clickAction) {
        mList = list;
        mContext = context;
        mClickAction = clickAction;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_picture, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Glide.with(mContext).load(mList.get(position).getPicUrl()).placeholder(R.drawable.empty_photo).into(holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickAction.click();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Package-visible so CategoryAdapter can share it; it expects item_picture to contain an
     * ImageView with id iv.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv);
        }
    }
}
