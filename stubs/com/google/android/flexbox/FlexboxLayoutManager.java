package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Flexbox's FlexboxLayoutManager (the support-library build is not served here): a
 * small vertical layout manager that lays all children in rows wrapping at the width, a row
 * centred with JustifyContent.CENTER and its children on the row's bottom with
 * AlignItems.FLEX_END. A child as wide as the parent takes a row alone.
 */
public class FlexboxLayoutManager extends RecyclerView.LayoutManager {
    /**
     * The wrap and direction set below are stored but never read: rows always run left to right
     * and always wrap, unlike Flexbox, which honours both.
     */
    private int flexWrap;
    private int flexDirection;
    private int justifyContent;
    private int alignItems;
    private int contentHeight;
    private int scrollOffset;

    public FlexboxLayoutManager(final Context context) {
    }

    public void setFlexWrap(final int flexWrap) {
        this.flexWrap = flexWrap;
    }

    public void setFlexDirection(final int flexDirection) {
        this.flexDirection = flexDirection;
    }

    public void setJustifyContent(final int justifyContent) {
        this.justifyContent = justifyContent;
    }

    public void setAlignItems(final int alignItems) {
        this.alignItems = alignItems;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(final RecyclerView.Recycler recycler, final RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        final int width = getWidth() - getPaddingLeft() - getPaddingRight();
        final List<View> row = new ArrayList<>();
        int rowWidth = 0;
        int top = getPaddingTop();
        // Every item is created and laid out on each pass and none is recycled off screen, whereas
        // Flexbox lays out only the visible ones.
        for (int i = 0; i < state.getItemCount(); i++) {
            final View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            final int childWidth = outerWidth(child);
            if (!row.isEmpty() && rowWidth + childWidth > width) {
                top += layoutRow(row, rowWidth, top, width);
                row.clear();
                rowWidth = 0;
            }
            row.add(child);
            rowWidth += childWidth;
        }
        if (!row.isEmpty()) {
            top += layoutRow(row, rowWidth, top, width);
        }
        contentHeight = top + getPaddingBottom();
        scrollOffset = Math.min(scrollOffset, Math.max(0, contentHeight - getHeight()));
        offsetChildrenVertical(-scrollOffset);
    }

    /** Lays one row from top and returns its height. */
    private int layoutRow(final List<View> row, final int rowWidth, final int top, final int width) {
        int rowHeight = 0;
        for (final View child : row) {
            rowHeight = Math.max(rowHeight, outerHeight(child));
        }
        int left = getPaddingLeft() + (justifyContent == JustifyContent.CENTER ? (width - rowWidth) / 2 : 0);
        for (final View child : row) {
            // Only FLEX_END moves a child; any other alignment, stretch included, leaves it at the
            // row's top unresized, unlike Flexbox.
            final int childTop = alignItems == AlignItems.FLEX_END ? top + rowHeight - outerHeight(child) : top;
            layoutDecoratedWithMargins(child, left, childTop, left + outerWidth(child), childTop + outerHeight(child));
            left += outerWidth(child);
        }
        return rowHeight;
    }

    private int outerWidth(final View child) {
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredWidth(child) + params.leftMargin + params.rightMargin;
    }

    private int outerHeight(final View child) {
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredHeight(child) + params.topMargin + params.bottomMargin;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(final int dy, final RecyclerView.Recycler recycler, final RecyclerView.State state) {
        final int newOffset = Math.max(0, Math.min(scrollOffset + dy, contentHeight - getHeight()));
        final int scrolled = newOffset - scrollOffset;
        scrollOffset = newOffset;
        offsetChildrenVertical(-scrolled);
        return scrolled;
    }
}
