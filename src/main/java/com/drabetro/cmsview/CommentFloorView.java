/*
 * Builds one floor of a stacked comment thread entirely in code: a header row with the commenter's
 * name and the floor number, the reply text beneath it, and a divider after every floor but the
 * last. The floor label is index plus one, so index 0 reads as the first floor.
 */
package com.drabetro.cmsview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.model.CommentContext;

/**
 * 评论盖楼中的一层：昵称、楼层号和回复内容
 */
public class CommentFloorView extends LinearLayout {

    public CommentFloorView(Context context, AttributeSet attrs, CommentContext comment, int index, boolean isLast) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.parseColor("#F7F7F2"));
        // 6dp converted to pixels for the screen density, e.g. 18px at density 3; it is the base
        // spacing for both header and content.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setPadding(padding, padding, padding, 0);

        TextView userView = new TextView(context);
        userView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        userView.setTextColor(Color.parseColor("#3A6EA5"));
        userView.setText(comment.getUserName());
        // Zero width with weight 1 lets the name take all the space the floor number leaves, which
        // pushes the number to the right edge.
        header.addView(userView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        TextView floorView = new TextView(context);
        floorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        floorView.setTextColor(Color.GRAY);
        floorView.setGravity(Gravity.RIGHT);
        floorView.setText((index + 1) + "楼");
        header.addView(floorView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentView.setTextColor(Color.DKGRAY);
        // Top padding is half the base, e.g. 9px of 18px, because the header above has no bottom
        // padding; integer division rounds odd values down.
        contentView.setPadding(padding, padding / 2, padding, padding);
        contentView.setText(comment.getContent());
        addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // 最后一层下面紧接主评论内容，不再画分隔线
        if (!isLast) {
            View divider = new View(context);
            divider.setBackgroundColor(Color.parseColor("#DDDDDD"));
            // The divider is 1 pixel high, not 1dp.
            addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }
}
