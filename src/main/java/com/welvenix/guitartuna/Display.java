/*
 * Draws the tuner gauge and passes each pitch result on to a listener. update is called on the
 * main thread by Tuner's posted runnable. It stores the clamped cents and the needle position,
 * hands the note, the frequency and (when a note was found) the position to DisplayLisenter, then
 * invalidates. onDraw fills the background, writes the tuning-mode label, and draws the meter or
 * the strobe as chosen by setStrobe; both read the fields that update set. The strobe keeps offset
 * and time across frames, so its motion depends on how often the view is redrawn.
 */
package com.welvenix.guitartuna;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.welvenix.guitartuna.interfaces.DisplayLisenter;

/**
 * 调音表盘：经典指针（-50 到 +50 音分）或频闪（条纹按偏差的方向和快慢移动，准时静止）。
 * 每次 Tuner 送来结果都通知 DisplayLisenter；指针位置 0 到 16，8 居中，7 到 9 为准。
 */
public class Display extends View {

    /**
     * Colour used when the position is 7 to 9, which is when the cents lie within about 9 of
     * centre.
     */
    private static final int IN_TUNE = Color.rgb(46, 194, 126);
    private static final int OUT_TUNE = Color.rgb(230, 120, 40);

    private DisplayLisenter lisenter;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean strobe = false;
    private String tuneMode = "";
    private boolean found = false;
    private double cents = 0;
    /**
     * Starts centred at 8 and keeps its last value while no note is found.
     */
    private int position = 8;
    /**
     * Strobe phase in px; the modulo keeps it within one period of 2 * block on either side of 0.
     * time is the uptime of the last strobe frame, and it is 0 until the first one.
     */
    private float offset = 0;
    private long time = 0;

    public Display(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayLisenter(DisplayLisenter lisenter) {
        this.lisenter = lisenter;
    }

    public void setStrobe(boolean strobe) {
        this.strobe = strobe;
        invalidate();
    }

    public void setTuneModeString(String tuneMode) {
        this.tuneMode = tuneMode;
        invalidate();
    }

    /**
     * note 为空表示这一帧没有音高，频率报 0，指针不动。
     */
    public void update(String note, double frequency, double cents) {
        found = !TextUtils.isEmpty(note);
        if (found) {
            this.cents = Math.max(-50, Math.min(50, cents));
            // Maps -50..50 cents onto 0..16. For 10 cents, 10/50*8 = 1.6 rounds to 2, giving 10
            // (out of tune). For 6 cents, 0.96 rounds to 1, giving 9 (in tune).
            position = (int) Math.round(this.cents / 50 * 8) + 8;
        }
        // With no note the listener still gets an empty note and 0 Hz, but no position update.
        if (lisenter != null) {
            lisenter.updateNote(note);
            lisenter.updateHz((float) frequency);
            if (found) {
                lisenter.updateMiddlePosition(position);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        canvas.drawColor(Color.rgb(30, 30, 42));
        paint.setColor(Color.WHITE);
        paint.setTextSize(h / 8f);
        canvas.drawText(tuneMode, h / 16f, h / 6f, paint);
        if (strobe) {
            drawStrobe(canvas, w, h);
        } else {
            drawMeter(canvas, w, h);
        }
    }

    private void drawMeter(Canvas canvas, int w, int h) {
        float half = w / 2f - w / 12f;
        paint.setStrokeWidth(2);
        paint.setColor(Color.LTGRAY);
        for (int c = -50; c <= 50; c += 10) {
            float x = w / 2f + c / 50f * half;
            // Eleven ticks, one every 10 cents; the 0 tick reaches higher, to 0.3h instead of
            // 0.45h.
            canvas.drawLine(x, h * 0.6f, x, c == 0 ? h * 0.3f : h * 0.45f, paint);
        }
        if (found) {
            paint.setStrokeWidth(6);
            paint.setColor(position >= 7 && position <= 9 ? IN_TUNE : OUT_TUNE);
            // Uses the same scale as the ticks: with w = 1200, half = 500, so 20 cents puts the
            // needle at 600 + 200 = 800.
            float x = w / 2f + (float) cents / 50f * half;
            canvas.drawLine(x, h * 0.9f, x, h * 0.2f, paint);
        }
    }

    private void drawStrobe(Canvas canvas, int w, int h) {
        float block = w / 8f;
        long now = SystemClock.uptimeMillis();
        // The first strobe frame only records time. Elapsed time is capped at 100 ms, so a long
        // gap between redraws moves the stripes by at most 0.1 s worth. The offset only advances
        // when the view is redrawn, which each update triggers.
        if (found && time > 0) {
            // 偏 50 音分时每秒移动两格
            offset = (offset + (float) (cents / 25 * block * Math.min(now - time, 100) / 1000)) % (2 * block);
        }
        time = now;
        paint.setColor(found && position >= 7 && position <= 9 ? IN_TUNE : OUT_TUNE);
        for (int row = 0; row < 2; row++) {
            float size = block / (row + 1);
            float top = h * (0.3f + row * 0.3f);
            // Java's float % keeps the sign of the dividend, so start lies one to two periods left
            // of 0 whichever way the stripes move, and the loop covers the whole width. The lower
            // row has half-size blocks and moves twice as many pixels.
            float start = (offset * (row + 1)) % (2 * size) - 2 * size;
            for (float x = start; x < w; x += 2 * size) {
                canvas.drawRect(x, top, x + size, top + h * 0.25f, paint);
            }
        }
    }
}
