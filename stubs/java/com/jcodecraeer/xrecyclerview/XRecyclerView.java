// Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview), which no registry here serves:
// a RecyclerView with header views above the items (full width under Grid and StaggeredGrid
// layout managers), onLoadMore when scrolled to its last item and onRefresh when pulled down
// at its top. The progress style and arrow setters only store their values.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {

    private static final int HEADER_TYPE_BASE = 100000;
    private static final float PULL_DISTANCE = 100;

    private final List<View> mHeaderViews = new ArrayList<>();
    private LoadingListener mLoadingListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private float mDownY = -1;
    private int mRefreshProgressStyle;
    private int mLoadingMoreProgressStyle;
    private int mArrowImageId;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setRefreshProgressStyle(int style) {
        mRefreshProgressStyle = style;
    }

    public void setLaodingMoreProgressStyle(int style) {
        mLoadingMoreProgressStyle = style;
    }

    public void setArrowImageView(int resId) {
        mArrowImageId = resId;
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
    }

    public void loadMoreComplete() {
        mLoadingMore = false;
    }

    public void refreshComplete() {
        mRefreshing = false;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The wrapper adds only the rows from addHeaderView. Unlike the library, it inserts no
        // refresh header or load-more footer row, so loadMoreComplete and refreshComplete only
        // clear flags.
        super.setAdapter(new WrapAdapter(adapter));
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LayoutManager manager = getLayoutManager();
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || mLoadingMore || mRefreshing || manager == null) {
            return;
        }
        int last;
        if (manager instanceof StaggeredGridLayoutManager) {
            last = -1;
            for (int position : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
        } else {
            last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (manager.getItemCount() > mHeaderViews.size() && last >= manager.getItemCount() - 1) {
            mLoadingMore = true;
            mLoadingListener.onLoadMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = canScrollVertically(-1) ? -1 : e.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // No header follows the finger here, as one does in the library. onRefresh fires
                // on release after a downward drag of over 100 pixels that began when the list
                // could not scroll further up.
                if (mDownY >= 0 && e.getRawY() - mDownY > PULL_DISTANCE && mPullRefreshEnabled
                        && !mRefreshing && mLoadingListener != null) {
                    mRefreshing = true;
                    mLoadingListener.onRefresh();
                }
                mDownY = -1;
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter mAdapter;

        WrapAdapter(Adapter adapter) {
            mAdapter = adapter;
            // Only onChanged is forwarded. Range calls such as notifyItemInserted on the wrapped
            // adapter reach empty default callbacks and do not refresh this wrapper, whereas the
            // library forwards them.
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mHeaderViews.size() + mAdapter.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < mHeaderViews.size()) {
                return HEADER_TYPE_BASE + position;
            }
            return mAdapter.getItemViewType(position - mHeaderViews.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType < HEADER_TYPE_BASE) {
                return mAdapter.onCreateViewHolder(parent, viewType);
            }
            View header = mHeaderViews.get(viewType - HEADER_TYPE_BASE);
            if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setFullSpan(true);
                header.setLayoutParams(params);
            } else {
                header.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new ViewHolder(header) {
            };
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position >= mHeaderViews.size()) {
                mAdapter.onBindViewHolder(holder, position - mHeaderViews.size());
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return position < mHeaderViews.size() ? manager.getSpanCount() : 1;
                    }
                });
            }
        }
    }
}
