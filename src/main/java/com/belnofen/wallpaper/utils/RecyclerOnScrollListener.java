/*
 * Calls the abstract onLoadMore when scrolling comes to rest with the last adapter item fully
 * visible, but only if the most recent scroll delta moved forward. onScrolled records the
 * direction in isSlidingToLast and onScrollStateChanged reads it when the state becomes idle.
 * Subclasses supply onLoadMore, and the manager passed in must be the list's layout manager.
 */
package com.belnofen.wallpaper.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class RecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    public static String TAG = RecyclerOnScrollListener.class.getSimpleName();
    boolean isSlidingToLast = false;
    private LinearLayoutManager manager;
    public RecyclerOnScrollListener(LinearLayoutManager layoutManager){
        this.manager = layoutManager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE){
            int lastVisibaleItem = manager.findLastCompletelyVisibleItemPosition();//计算最后完全可见的item的position
            int totalItemCount = manager.getItemCount();
            // With an empty list the last index is -1, the same value returned when no item is
            // fully visible, so this can also match when the list is empty and the last scroll
            // moved forward.
            if (lastVisibaleItem == (totalItemCount - 1) && isSlidingToLast){
                onLoadMore();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only the last onScrolled call counts: a final zero, leftward or upward delta clears the
        // flag and suppresses loading.
        if (dx > 0 || dy > 0){
            isSlidingToLast = true;
        }else {
            isSlidingToLast = false;
        }
    }

    public abstract void onLoadMore();
}
