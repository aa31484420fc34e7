/*
 * Scrolls itself by re-posting one runnable on the view's message queue. start sets running and
 * posts the runnable, each run scrolls 1 px and posts itself again, and detaching clears running
 * and removes any pending post.
 */
package com.welvenix.guitartuna.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 自动滚动的列表：start() 之后每 16 ms 向下滚动 1 px，离开窗口时停止。
 */
public class AutoPollRecyclerView extends RecyclerView {

    private static final long TIME_AUTO_POLL = 16;
    private boolean running = false;

    private Runnable autoPollTask = new Runnable() {
        @Override
        public void run() {
            if (running) {
                scrollBy(0, 1);
                // 1 px every 16 ms is about 62 px per second.
                postDelayed(this, TIME_AUTO_POLL);
            }
        }
    };

    public AutoPollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // Removing first keeps repeated start calls from queuing extra copies; each copy would
        // scroll too and speed the list up.
        removeCallbacks(autoPollTask);
        running = true;
        postDelayed(autoPollTask, TIME_AUTO_POLL);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the flag also stops a run already in progress from posting itself again.
        running = false;
        removeCallbacks(autoPollTask);
    }
}
