/*
 * Grid adapter for one category's wallpapers. Each cell is sized from the screen width and column
 * count and loads the thumbnail URL. A tap opens ImagePagerActivity at that position with the full
 * list. It reuses HotNewItemAdapter's ViewHolder to find the image view.
 */
package com.belnofen.wallpaper.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.belnofen.wallpaper.R;
import com.belnofen.wallpaper.activity.ImagePagerActivity;
import com.belnofen.wallpaper.bean.MonumentInfo_CategoryInfo;

import java.util.ArrayList;

/**
 * 壁纸列表：每行 columns 张缩略图，点击全屏查看
 */
public class CategoryAdapter extends RecyclerView.Adapter<HotNewItemAdapter.ViewHolder> {
    private Context mContext;
    private int mColumns;
    private ArrayList<MonumentInfo_CategoryInfo> mList;

    public CategoryAdapter(Context context, int columns, ArrayList<MonumentInfo_CategoryInfo> list) {
        mContext = context;
        mColumns = columns;
        mList = list;
    }

    @Override
    public HotNewItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_picture, parent, false);
        // Splits the screen width evenly: 1080 px over 3 columns gives cells 360 px wide and
        // 360*16/9 = 640 px tall, a 9:16 portrait cell. Integer division drops any leftover
        // pixels, and a columns value of 0 would throw.
        int width = mContext.getResources().getDisplayMetrics().widthPixels / mColumns;
        view.setLayoutParams(new RecyclerView.LayoutParams(width, width * 16 / 9));
        return new HotNewItemAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HotNewItemAdapter.ViewHolder holder, final int position) {
        Glide.with(mContext).load(mList.get(position).getPicUrl()).placeholder(R.drawable.empty_photo).into(holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ImagePagerActivity.class);
                // Passes the whole list so the pager can swipe to the neighbours of the tapped
                // item.
                intent.putParcelableArrayListExtra("data", mList);
                intent.putExtra("position", position);
                intent.putExtra("from", "Category");
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
