/*
 * Starts a drag in DragGridView when a cell is long-pressed. It stores the touch point and
 * position in the grid's fields, tells the adapter to hide the hovered cell, and hands the grid a
 * bitmap copy of the pressed cell to draw as the drag image. The coordinates come from the
 * MotionEvent given at construction, not from the long-press callback.
 */
package com.drabetro.view.drag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.drabetro.android.R;
import com.drabetro.util.AppUtils;

/**
 * 文件说明：长按事件监听
 */
class DragLongClickListener implements AdapterView.OnItemLongClickListener {
    final DragGridView gridView;

    private final MotionEvent event;

    DragLongClickListener(DragGridView gridView, MotionEvent event) {
        this.gridView = gridView;
        this.event = event;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        boolean cancelEvent = false;
        // Returning true consumes the long press without setting up any drag state, so cell 0
        // never starts a drag.
        if (position == 0) {//首条不允许移动
            cancelEvent = true;
        } else {
            // Above API 10 the event's view-relative coordinates are used; on older versions the
            // raw screen coordinates are used.
            if (Build.VERSION.SDK_INT > 10) {
                gridView.downX = (int) event.getX();
                gridView.downY = (int) event.getY();
            } else {
                gridView.downX = (int) event.getRawX();
                gridView.downY = (int) event.getRawY();
            }
            gridView.startPosition = position;
            gridView.dragPosition = position;
            gridView.dragFinished = false;
            ((DragAdapter) gridView.getAdapter()).setHovering(true);
            // getChildAt counts only visible children, so the adapter position is shifted by the
            // first visible position. For example, position 12 with first visible position 9 is
            // child 3.
            ViewGroup itemLayout = (ViewGroup) gridView.getChildAt(gridView.dragPosition
                    - gridView.getFirstVisiblePosition());
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemLayout.findViewById(R.id.homelistview_item_text).getLayoutParams();
            gridView.itemLeftMargin = params.leftMargin;
            gridView.itemTopMargin = params.topMargin;

            itemLayout.setDrawingCacheEnabled(true);
            itemLayout.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
            Bitmap bitMap = Bitmap.createBitmap(itemLayout.getDrawingCache(true));
            itemLayout.destroyDrawingCache();
            Context context = gridView.getContext();
            // The snapshot is cropped from the text view's left and top margins to the cell size,
            // itemWidth by 60 dp, which leaves the margins out of the drag image.
            Bitmap finalBitMap = Bitmap.createBitmap(bitMap, params.leftMargin, params.topMargin, DragGridView.itemWidth, (int) AppUtils.dpToPxLegacy(60.0F, context));
            //刷新拖拽图片
            gridView.createDragImage(itemLayout, finalBitMap);
            cancelEvent = false;
        }
        return cancelEvent;
    }

}
