/*
 * Pop-up action bar for a comment row: a grid with one column per action label, shown in a
 * focusable window centred horizontally on the tapped row. The caller sets the labels and the
 * click listener and stores the tapped comment with setComment, so the listener can read it back
 * through getSelected. The caller then calls show; the window drops below the row for position 0
 * and is lifted above it for any other position.
 */
package com.drabetro.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drabetro.model.CommentContext;

/**
 * 评论的弹出菜单(顶、回复、举报)，显示在点击的评论行上方，第一行时显示在下方
 */
public class CommentPopupMenu {

    private final Context context;
    private final int width;
    private final PopupWindow popupWindow;
    private final GridView gridView;
    /**
     * Starts as an empty array, so the adapter reports zero items until setItems is called.
     */
    private String[] items = new String[0];
    private CommentContext selected;

    public CommentPopupMenu(Context context, int width) {
        this.context = context;
        this.width = width;
        gridView = new GridView(context);
        gridView.setAdapter(new ItemAdapter());
        // The window is focusable: it takes touches and keys while open, and because outside
        // touches are enabled, a tap elsewhere closes it.
        popupWindow = new PopupWindow(gridView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
        popupWindow.setOutsideTouchable(true);
    }

    public void setItems(String[] items) {
        this.items = items;
        // One column per label lays all the actions out in a single row.
        gridView.setNumColumns(items.length);
        ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        gridView.setOnItemClickListener(listener);
    }

    public void setComment(CommentContext comment) {
        selected = comment;
    }

    public CommentContext getSelected() {
        return selected;
    }

    /**
     * @param anchor   点击的评论行
     * @param position 0 表示第一行(菜单显示在行下方)，否则显示在行上方
     */
    public void show(View anchor, int position) {
        // Centres the menu on the row. A 720 px row and a 300 px menu give xoff 210; a menu wider
        // than the row gives a negative offset.
        int xoff = (anchor.getWidth() - width) / 2;
        if (position == 0) {
            popupWindow.showAsDropDown(anchor, xoff, 0);
        } else {
            // The window has not been laid out yet, so the grid is measured at the menu width with
            // unbounded height to learn how tall it will be.
            gridView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // showAsDropDown places the window at the anchor's bottom edge. Moving it up by the
            // row height plus the menu height puts the menu's bottom on the row's top; a 120 px
            // row and a 90 px menu give yoff -210.
            popupWindow.showAsDropDown(anchor, xoff, -(anchor.getHeight() + gridView.getMeasuredHeight()));
        }
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * 菜单项
     */
    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the view the grid passes back, so styling is applied only to newly created
            // views.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(context);
                // 10 dp of vertical padding converted to pixels, which is 20 px at density 2.
                int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
                textView.setPadding(0, padding, 0, padding);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.WHITE);
            }
            textView.setText(items[position]);
            return textView;
        }
    }
}
