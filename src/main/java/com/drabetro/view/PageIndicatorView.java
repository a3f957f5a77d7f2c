/*
 * Row of dots, one per page, with the current page's dot in white and the rest in gray. The view
 * asks for a width of pages times the cell width and a height of one cell, centres the row in
 * whatever size it is given, and draws each dot in the middle of its cell. Sizes default to 12 dp
 * cells and 3 dp dots until setup replaces them.
 */
package com.drabetro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 翻页圆点指示器：每页一个圆点，当前页的圆点高亮
 */
public class PageIndicatorView extends View {

    private int totalPage = 0;
    private int currentPage = 0;
    /** 每个圆点占的宽、高和圆点半径(像素) */
    private int cellWidth;
    private int cellHeight;
    private int radius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        cellWidth = (int) (12 * density);
        cellHeight = (int) (12 * density);
        radius = (int) (3 * density);
    }

    /**
     * @param totalPage 页数
     * @param width     每个圆点占的宽度
     * @param height    每个圆点占的高度
     * @param radius    圆点半径
     */
    public void setup(int totalPage, int width, int height, int radius) {
        this.cellWidth = width;
        this.cellHeight = height;
        this.radius = radius;
        // Goes through setTotalPage so that the new cell size also triggers a re-measure.
        setTotalPage(totalPage);
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
        // Resets the current page when it would point past the last dot. Going from 5 pages to 3
        // while on page 4 moves to page 0.
        if (currentPage >= totalPage) {
            currentPage = 0;
        }
        // The measured width depends on the page count, so a layout pass is requested as well as a
        // redraw.
        requestLayout();
        invalidate();
    }

    public void setCurrentPage(int currentPage) {
        // Only redraws, since the size does not depend on the current page. A value outside
        // 0..totalPage-1 highlights no dot.
        this.currentPage = currentPage;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the wanted size unless the parent sets an exact or smaller limit; 5
        // pages of 24 px cells ask for 120 px.
        setMeasuredDimension(resolveSize(totalPage * cellWidth, widthMeasureSpec),
                resolveSize(cellHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Left edge of the centred row: a width of 200 with 120 px of dots gives 40. The value
        // goes negative when the view is narrower than the row.
        int left = (getWidth() - totalPage * cellWidth) / 2;
        float cy = getHeight() / 2f;
        for (int i = 0; i < totalPage; i++) {
            paint.setColor(i == currentPage ? Color.WHITE : Color.GRAY);
            // Each dot sits at the centre of its cell, and cell i starts at left + i × cellWidth.
            canvas.drawCircle(left + i * cellWidth + cellWidth / 2f, cy, radius, paint);
        }
    }
}
