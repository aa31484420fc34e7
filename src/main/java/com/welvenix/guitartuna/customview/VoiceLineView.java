/*
 * Draws a sine line across the view that is driven by volume. Each setVolume call clamps the
 * level, advances the phase and asks for a redraw. onDraw then rebuilds the one shared Path from
 * the stored volume and phase.
 */
package com.welvenix.guitartuna.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 音量线：中间一条波浪线，振幅随 setVolume 的音量（dB，0 到 100）变化，30 dB 以下为直线。
 */
public class VoiceLineView extends View {

    public int volume = 0;
    private float phase = 0;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.rgb(46, 194, 126));
    }

    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(100, volume));
        // The phase moves on every update, so the wave appears to travel even when the volume
        // holds steady.
        phase += 0.6f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        float mid = getHeight() / 2f;
        // A volume of 65 gives (65 - 30) / 70 = 0.5 of the half-height, and 100 reaches the full
        // half-height.
        float amp = Math.max(0, volume - 30) / 70f * mid;
        path.reset();
        path.moveTo(0, mid);
        for (int x = 0; x <= w; x += 4) {
            // This envelope is zero at both edges, so the wave tapers into the midline there; the
            // inner sine makes four cycles across the width.
            double envelope = Math.sin(Math.PI * x / w);
            path.lineTo(x, mid + (float) (amp * envelope * Math.sin(x * 8 * Math.PI / w + phase)));
        }
        canvas.drawPath(path, paint);
    }
}
