package com.welvenix.guitartuna.tuningmodel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.View;

import com.welvenix.guitartuna.R;
import com.welvenix.guitartuna.fragment.TunerFragment;
import com.welvenix.guitartuna.interfaces.TunerLisenter;
import com.welvenix.guitartuna.tuning.NoteFrequencyCalculator;
import com.welvenix.guitartuna.utils.ScreenSizeUtils;
import com.welvenix.guitartuna.utils.TuneYinUtils;

import java.util.HashMap;

/**
 * The gauge: five note lines a semitone apart with the nearest note in the middle, the needle
 * (zz_green) at the pitch's place between them and the note's name level with the note row.
 * Each drawing reports the line positions, the name and the needle to the listener.
 */
public class TunerView extends View {
    /**
     * Within this many cents of the note the needle counts as in tune (type 0, else 1).
     */
    public static final double IN_TUNE_CENTS = 5;

    private PitchDifference pitchDifference;
    private TunerLisenter lisenter;
    private final Bitmap needle;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint namePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint offPaint = new Paint();
    private final HashMap<Float, String> map = new HashMap<>();

    public TunerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        needle = BitmapFactory.decodeResource(getResources(), R.mipmap.zz_green);
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(ScreenSizeUtils.dip2px(context, 1));
        namePaint.setColor(Color.WHITE);
        namePaint.setTextAlign(Paint.Align.CENTER);
        namePaint.setTextSize(ScreenSizeUtils.dip2px(context, 40));
        offPaint.setColorFilter(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN));
    }

    public void setPitchDifference(PitchDifference pitchDifference, TunerLisenter lisenter) {
        this.pitchDifference = pitchDifference;
        this.lisenter = lisenter;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float spacing = getWidth() / 5f;
        int gaugeBottom = ScreenSizeUtils.getScreenSize()[1] / 4;
        if (pitchDifference == null) {
            for (int i = -2; i <= 2; i++) {
                canvas.drawLine(centerX + i * spacing, 0, centerX + i * spacing, gaugeBottom, linePaint);
            }
            if (lisenter != null) {
                lisenter.updatePosition((int) centerX, 0, 2, null, null);
            }
            return;
        }
        Note closest = pitchDifference.closest;
        String name = closest.getName().getScientific() + closest.getSign();
        String[] yin = TuneYinUtils.getYin(name);
        map.clear();
        for (int i = -2; i <= 2; i++) {
            float x = centerX + i * spacing;
            map.put(x, yin[i + 2]);
            canvas.drawLine(x, 0, x, gaugeBottom, linePaint);
        }
        // The name sits in the gap in the middle of the note row (see TunerFragment.initBottomParams).
        int rowTop = ScreenSizeUtils.getScreenSize()[1] / 2 - ScreenSizeUtils.dip2px(getContext(), 60);
        canvas.drawText(name, centerX, rowTop + namePaint.getTextSize(), namePaint);

        double frequency = new NoteFrequencyCalculator(TunerFragment.getReferencePitch()).getFrequency(closest);
        double cents = 1200 * Math.log((frequency + pitchDifference.deviation) / frequency) / Math.log(2);
        // One semitone (100 cents) is one line spacing; the needle stays between the outer lines.
        float x = centerX + (float) (Math.max(-200, Math.min(200, cents)) / 100 * spacing);
        int type = Math.abs(cents) <= IN_TUNE_CENTS ? 0 : 1;
        canvas.drawBitmap(needle, x - needle.getWidth() / 2f, 0, type == 0 ? null : offPaint);
        // y 0 is the trail's first row: the trail frame (activity_main_auto_frame) starts at the
        // needle's foot.
        if (lisenter != null) {
            lisenter.updateMap(map);
            lisenter.updateName(name);
            lisenter.updatePosition((int) x, 0, type, name, pitchDifference);
        }
    }
}
