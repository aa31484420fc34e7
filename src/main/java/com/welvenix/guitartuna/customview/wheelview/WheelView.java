/*
 * Draws a scrolling list picker by hand. setItems loads the entries and resets the drag.
 * onTouchEvent turns vertical drags into an offset that shifts selected by whole rows, and onDraw
 * paints the selection band and up to seven nearby rows moved by that offset. selected and offset
 * are the state these methods share, and getSelectedItem reads selected after a drag. Lifting the
 * finger snaps the offset back to zero, so the selection changes only in whole-row steps.
 */
package com.welvenix.guitartuna.customview.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the selected entry sits in the middle between two lines, two entries show
 * above and below it, and dragging moves the selection one entry per row height.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private final List<String> items = new ArrayList<>();
    /**
     * Index in items of the middle row. It is kept within 0 to size - 1, and is 0 when the list is
     * empty.
     */
    private int selected = 0;
    private final int itemHeight;
    /**
     * Pixels the rows are dragged from rest; a positive value moves them down. For a non-empty
     * list it stays within half a row either way after each move.
     */
    private float offset = 0;
    /**
     * Y of the previous touch event, so each move adds only the change since then.
     */
    private float lastY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Row height is 40 dp in pixels; it is also the drag distance for one selection step.
        itemHeight = (int) (40 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * density);
    }

    /**
     * Shows the entries with the one at index selected in the middle (kept within the list).
     */
    public void setItems(List<String> list, int selected) {
        items.clear();
        items.addAll(list);
        // An out-of-range index is clamped: 9 on a five-entry list selects 4, and an empty list
        // gives 0.
        this.selected = Math.max(0, Math.min(selected, items.size() - 1));
        offset = 0;
        invalidate();
    }

    public String getSelectedItem() {
        // An empty list returns an empty string instead of indexing.
        return items.isEmpty() ? "" : items.get(selected);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows of height, but resolveSize lets an exact or smaller parent limit win.
        int height = resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        paint.setColor(Color.LTGRAY);
        // These two lines enclose the middle row, one row high, centred vertically.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
        // Runs from -3 to 3, one row more than the visible five on each side, so a row sliding in
        // during a drag is already drawn.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = selected + i;
            if (index < 0 || index >= items.size()) {
                continue;
            }
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // Ascent is negative, so subtracting half of descent plus ascent centres the glyphs
            // vertically on the row.
            float y = centerY + i * itemHeight + offset - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(items.get(index), centerX, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Dragging down by half a row brings the entry above into the middle, and up the one below.
                while (offset > itemHeight / 2f && selected > 0) {
                    selected--;
                    offset -= itemHeight;
                }
                // With 40 px rows, an upward drag to -50 selects the next entry and leaves -10.
                while (offset < -itemHeight / 2f && selected < items.size() - 1) {
                    selected++;
                    offset += itemHeight;
                }
                // At the first or last entry, a drag past the end is cancelled, so the list never
                // moves beyond its ends.
                if ((selected == 0 && offset > 0) || (selected == items.size() - 1 && offset < 0)) {
                    offset = 0;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release or cancel snaps the rows back onto the current selection; there is no
                // fling.
                offset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
