/*
 * Channel grid whose items can be long-pressed and dragged to a new position or dropped into a
 * second grid. On each touch-down it installs a long-click listener that carries a copy of that
 * event; createDragImage, given the item's layout and bitmap, starts the drag. From then on,
 * touches are handled here: the bitmap follows the finger, the adapter reorders items as the
 * finger enters other cells, and releasing above or below the grid moves the channel to the other
 * grid's adapter. The dragged cell stays empty through the adapter's hoverPosition until stopDrag
 * clears hovering.
 */
package com.drabetro.view.drag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.drabetro.model.ChannelInfo;

/**
 * 可长按拖动排序的频道表格；拖到表格外松手时，频道移到另一个表格(setReferGridViewAdapter)
 */
public class DragGridView extends GridView {

    /** 每个格子的宽度，由 DragGridUtils.init 计算 */
    public static int itemWidth;

    /**
     * createDragImage reads downX, downY, dragPosition and the two item margins, so they must hold
     * the pressed item's values before it is called.
     */
    int downX;
    int downY;
    int startPosition;
    int dragPosition;
    /**
     * Set back to true whenever a drag stops.
     */
    boolean dragFinished = true;
    int itemLeftMargin;
    int itemTopMargin;

    /**
     * Receives channels dropped outside this grid; when it is null, an outside drop just ends the
     * drag.
     */
    private DragAdapter referAdapter;
    /**
     * Non-null only from createDragImage until stopDrag; onTouchEvent and dispatchDraw both check
     * it.
     */
    private Bitmap dragBitmap;
    /**
     * Distance from the item's corner to the finger, so the image keeps the grabbed point under
     * the finger.
     */
    private int offsetX;
    private int offsetY;
    private int dragX;
    private int dragY;
    private Object dragItem;
    /**
     * Last cell the finger was over, so the adapter moves items only when a new cell is entered.
     */
    private int lastTarget;

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置另一个表格的 Adapter，拖出本表格的频道放到那里
     */
    public void setReferGridViewAdapter(DragAdapter adapter) {
        referAdapter = adapter;
    }

    /**
     * 长按后生成跟随手指移动的拖动图片
     */
    void createDragImage(View itemLayout, Bitmap bitmap) {
        dragBitmap = bitmap;
        // Pressing at (130, 95) on an item laid out at (100, 60) with margins 4 and 5 gives
        // offsets (26, 30), so the image starts at (104, 65).
        offsetX = downX - itemLayout.getLeft() - itemLeftMargin;
        offsetY = downY - itemLayout.getTop() - itemTopMargin;
        dragX = downX - offsetX;
        dragY = downY - offsetY;
        DragAdapter adapter = (DragAdapter) getAdapter();
        // The item object is kept so it can be recognised by identity after dragTo reorders the
        // list.
        dragItem = adapter.getItem(dragPosition);
        lastTarget = dragPosition;
        // 拖动中的格子留空
        adapter.hoverPosition = dragPosition;
        if (getParent() != null) {
            // Stops a scrolling parent from taking over the gesture once the drag starts.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        adapter.notifyDataSetChanged();
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A new listener for each down, holding its own copy of the event, because the
            // framework reuses the original event object.
            setOnItemLongClickListener(new DragLongClickListener(this, MotionEvent.obtain(ev)));
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Outside a drag, the grid handles touches as usual, including scrolling and clicks.
        if (dragBitmap == null) {
            return super.onTouchEvent(ev);
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                dragX = x - offsetX;
                dragY = y - offsetY;
                // The cell under the finger, or INVALID_POSITION over gaps and outside the items.
                int position = pointToPosition(x, y);
                if (position != INVALID_POSITION && position != lastTarget) {
                    lastTarget = position;
                    DragAdapter adapter = (DragAdapter) getAdapter();
                    // Asks the adapter to move the dragged item into the entered cell.
                    adapter.dragTo(dragPosition, position, position);
                    // Checking by identity whether the item really arrived decides whether the
                    // drag follows it or the old slot stays empty.
                    if (adapter.getItem(position) == dragItem) {
                        dragPosition = position;
                    } else {
                        // 首条不可移动时 dragTo 不改变顺序
                        adapter.hoverPosition = dragPosition;
                    }
                    adapter.notifyDataSetChanged();
                }
                // Redraws on every move, so the image follows the finger even within one cell.
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release above the top edge or below the bottom edge counts as dropping
                // outside, and a cancel never does; only the vertical position is tested.
                stopDrag(ev.getAction() == MotionEvent.ACTION_UP && (y < 0 || y > getHeight()));
                // 让 GridView 结束本次按下，不再当作点击
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                // The copy from obtain is recycled once it has been used.
                cancel.recycle();
                break;
            default:
                break;
        }
        // Consumes every event during a drag, so none reaches the grid's normal handling.
        return true;
    }

    private void stopDrag(boolean dropOutside) {
        DragAdapter adapter = (DragAdapter) getAdapter();
        if (dropOutside && referAdapter != null) {
            // Removes the channel from this adapter at its current slot and adds it to the other
            // adapter; changed marks this list as edited.
            ChannelInfo channel = adapter.removeItem(dragPosition);
            referAdapter.addItem(channel);
            adapter.changed = true;
            referAdapter.notifyDataSetChanged();
        }
        // Hovering is cleared for both kinds of drop, so the emptied cell shows again.
        adapter.setHovering(false);
        adapter.notifyDataSetChanged();
        dragBitmap = null;
        dragFinished = true;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children, so the dragged image floats above the grid.
        if (dragBitmap != null) {
            canvas.drawBitmap(dragBitmap, dragX, dragY, null);
        }
    }
}
