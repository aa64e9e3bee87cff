/*
 * A LinearLayoutManager that snaps with a PagerSnapHelper and reports page events to
 * onViewPagerListener. When attached to a RecyclerView it installs the snap helper and registers
 * itself as the child attach listener. It records the last scroll delta, so a detached page can be
 * told which way the list moved.
 */
package com.jalrafen.shortvideo;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.shortvideo.ui.ItemStateListener;

/**
 * Lays pages out one after another and snaps to one page at a time. onViewPagerListener hears when
 * the first page is ready (onInitComplete), a page is selected (onPageSelected) and a page is
 * released (onPageRelease).
 */
public class ViewPagerLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {
    public ItemStateListener onViewPagerListener;
    public PagerSnapHelper snapHelper = new PagerSnapHelper();
    /**
     * Holds the last dy or dx passed to a scroll; onPageRelease treats zero or positive as
     * forward.
     */
    public int drift;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(this);
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            View snapView = snapHelper.findSnapView(this);
            if (snapView == null) {
                return;
            }
            int position = getPosition(snapView);
            // Selection is reported only when exactly one child is laid out, meaning a single page
            // fills the list. The flag is true for the last item, e.g. position 9 of 10.
            if (onViewPagerListener != null && getChildCount() == 1) {
                onViewPagerListener.onPageSelected(position, position == getItemCount() - 1);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        drift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        drift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {
        // This fires whenever an attach leaves exactly one child, which happens when the first
        // page attaches to an empty list.
        if (onViewPagerListener != null && getChildCount() == 1) {
            onViewPagerListener.onInitComplete();
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {
        if (onViewPagerListener != null) {
            // The page's adapter position is read while it detaches, together with the direction
            // taken from drift.
            onViewPagerListener.onPageRelease(drift >= 0, getPosition(view));
        }
    }
}
