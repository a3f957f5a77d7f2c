/*
 * Adapter for a drag-to-reorder grid of ChannelInfo items; it holds the caller's list by reference
 * and edits it in place. DragGridView drives it: the long-click listener turns hovering on, dragTo
 * moves the dragged item and records hoverPosition, and getView hides the cell at that position
 * while hovering. changed marks any edit, and saveOrder writes each item's index back through
 * ColumnDao. In mode 1, position 0 is a fixed header that nothing can be dragged onto or away
 * from.
 */
package com.drabetro.view.drag;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import com.drabetro.android.R;
import com.drabetro.database.ColumnDao;
import com.drabetro.database.DbAccess;
import com.drabetro.model.ChannelInfo;
import com.drabetro.util.AppUtils;

/**
 * 文件说明：拖动排序的Adapter
 */
public class DragAdapter extends BaseAdapter {
    public boolean changed = false;//表示dataChanged
    /**
     * Index of the cell hidden while hovering is true. dragTo sets it from its hover argument.
     */
    public int hoverPosition;
    private ColorStateList colorPrimary;
    private ColorStateList colorSecondary;
    /**
     * In any mode other than 0, the first view built for position 0 is kept here and returned for
     * every later request at that position.
     */
    private View cachedHeaderView = null;
    private boolean headerCached = false;
    private Activity activity;
    private List items;
    private int mode = 0;
    private int rows;

    private boolean hovering;
    private TextView itemText;

    public DragAdapter(Activity activity, List items, int mode) {
        this.activity = activity;
        this.items = items;
        rows = (items.size() - 1) / 3 + 1;
        this.mode = mode;
        Resources resource = activity.getBaseContext().getResources();
        colorPrimary = resource.getColorStateList(R.color.color_primary);
        colorSecondary = resource.getColorStateList(R.color.color_secondary);
    }

    /**
     * Inserts the item before removing the original, and the removal index absorbs the shift. With
     * [A,B,C,D], moving 1 to 3 adds B at 4 and then removes index 1, giving [A,C,D,B]. Moving 3 to
     * 1 adds D at 1 and then removes index 4, giving [A,D,B,C].
     */
    private void moveItem(int oldPosition, int newPosition, Object item) {
        if (oldPosition < newPosition) {
            items.add(newPosition + 1, item);
            items.remove(oldPosition);
        } else {
            items.add(newPosition, item);
            items.remove(oldPosition + 1);
        }
        changed = true;
    }

    /**
     * Position 0 is removed only when its flag is 0. Otherwise a toast is shown and the list is
     * unchanged. The item at the position is returned in both cases.
     */
    public ChannelInfo removeItem(int position) {
        //删除并且返回当前位置的频道
        ChannelInfo dragInfo = (ChannelInfo) this.getItem(position);
        if (position != 0) {
            items.remove(position);
        } else if (dragInfo.getFlag() == 0) {//首条不可以移动
            items.remove(position);
        } else {
            Toast.makeText(activity, "头条不可以移动", Toast.LENGTH_SHORT).show();
        }
        return dragInfo;
    }

    /**
     * Each item's list index, starting at 0, is stored as its order, so the saved order matches
     * the current list exactly.
     */
    public void saveOrder() {
        ColumnDao dao = new ColumnDao(activity);
        for (int i = 0, size = items.size(); i < size; i++) {
            dao.updateOrder(((ChannelInfo) items.get(i)).getId(), i);
        }
        dao.close();
    }

    /**
     * 拖动变更频道列表
     *
     * @param oldPosition 原来的位置
     * @param newPosition 新的位置
     * @param hover       屏幕触碰点的Id
     */
    public void dragTo(int oldPosition, int newPosition, int hover) {
        this.hoverPosition = hover;
        Object dragItem = this.getItem(oldPosition);
        //不允许移动第一个频道和最后移动到首条的位置。
        if (newPosition == 0 || oldPosition == 0) {
            if (mode == 1) {
                Toast.makeText(activity, "头条不可以移动", Toast.LENGTH_SHORT).show();
            } else {
                moveItem(oldPosition, newPosition, dragItem);
            }
        } else {
            moveItem(oldPosition, newPosition, dragItem);
        }

    }

    /*
        增加频道
     */
    public void addItem(ChannelInfo channel) {
        // Appends the channel and flips its flag between 0 and 1. The same new value is written as
        // the column's visibility through DbAccess.
        if (!AppUtils.isEmpty(channel)) {
            items.add(channel);
            if (channel.getFlag() == 0) {
                channel.setFlag(1);
                DbAccess.updateColumnVisible(activity, channel.getId(), 1);
            } else {
                channel.setFlag(0);
                DbAccess.updateColumnVisible(activity, channel.getId(), 0);
            }
            changed = true;
        }
    }

    public void setHovering(boolean hovering) {
        this.hovering = hovering;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call; convertView is not reused.
        View dragView = LayoutInflater.from(activity).inflate(R.layout.homelistview_item, null);
        itemText = (TextView) dragView.findViewById(R.id.homelistview_item_text);
        itemText.setText("" + ((ChannelInfo) items.get(position)).getName());
        if (hovering && position == hoverPosition) {
            dragView.setVisibility(View.INVISIBLE);
        }
        if (mode == 0) {
            itemText.setBackgroundResource(R.color.drag_item_bg);
        } else {
            itemText.setBackgroundResource((R.color.drag_item_bg_fixed));
            // The cached header is returned before the layout params below are applied, so it
            // keeps the params from its first build.
            if (position == 0 && headerCached) {
                return cachedHeaderView;
            } else if (position == 0) {
                headerCached = true;
            }
            if (position == 0) {
                cachedHeaderView = dragView;
            }
        }

        // Each cell is DragGridView.itemWidth wide and 60 dp tall, the same size the long-click
        // listener crops its drag image to.
        dragView.setLayoutParams(new AbsListView.LayoutParams(DragGridView.itemWidth,
                (int) AppUtils.dpToPxLegacy(60.0F, activity)));
        return dragView;
    }
}
