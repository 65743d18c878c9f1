/*
 * Lists wallpapers recorded in the local picture database as a three-column grid. Each cell loads
 * the saved file from disk, not from the network. A tap opens DetailActivity at that position and
 * passes the whole list. The screen reuses the category layout, gives it a new title and hides its
 * spinner, because the database query runs synchronously. The list is read once in onCreate, so
 * wallpapers saved while the screen is open appear only after it is recreated.
 */
package com.belnofen.wallpaper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belnofen.wallpaper.R;
import com.belnofen.wallpaper.bean.CategoryInfo;
import com.belnofen.wallpaper.db.PictureDBService;
import com.belnofen.wallpaper.utils.Constants;

import java.io.File;
import java.util.ArrayList;

/**
 * 壁纸管理：已下载的壁纸
 */
public class DownloadPictureActivity extends AppCompatActivity {
    private ArrayList<CategoryInfo> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        ((TextView) findViewById(R.id.special_title)).setText(R.string.menu_manager);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.loading_pb).setVisibility(View.GONE);
        // Wraps the query result in an ArrayList, the type putParcelableArrayListExtra below
        // requires.
        mList = new ArrayList<CategoryInfo>(new PictureDBService(this).queryAll());
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new DownloadAdapter());
    }

    private class DownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // An anonymous ViewHolder is enough because the bound item view is itself cast to
            // ImageView below; item_picture's root must be an ImageView.
            return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.item_picture, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            CategoryInfo info = mList.get(position);
            String url = info.getPic_url();
            // Rebuilds the file name the download step uses: identity plus the text after the
            // URL's last dot. For example, identity 42 and ".../a.jpg" give 42.jpg under
            // Constants.path. A URL without a dot makes lastIndexOf return -1, and the whole URL
            // then becomes the extension.
            File file = new File(Constants.path, info.getIdentity() + "." + url.substring(url.lastIndexOf(".") + 1));
            Glide.with(DownloadPictureActivity.this).load(file).into((ImageView) holder.itemView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DownloadPictureActivity.this, DetailActivity.class);
                    intent.putExtra("from", "Download");
                    intent.putParcelableArrayListExtra("data", mList);
                    // The position captured at bind time stays valid because mList never changes
                    // after onCreate.
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }
}
