/*
 * Makes two bracketed titles in a text clickable. Each of the six characters starting at the first
 * "《" and at the last "《" gets a span tinted with btn_color and shown without an underline. Taps
 * on the first title call the listener's onYinSiClick, and taps on the second call onServiceClick.
 */
package com.welvenix.guitartuna.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.welvenix.guitartuna.R;
import com.welvenix.guitartuna.interfaces.SpannerListener;

public class SpannableUtil {

    public static SpannableStringBuilder setSpannable(final Context context, String text, final SpannerListener listener){
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(text);

        // text must contain "《" with at least six characters from that point on; if it contains
        // only one, both spans cover the same range.
        int indexFrist = text.indexOf("《");
        ClickableSpan yinSiSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // With a null listener a tap does nothing, but the colour and the removed
                // underline still apply.
                if (listener != null){
                    listener.onYinSiClick();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.btn_color));
                //去掉下划线
                ds.setUnderlineText(false);
            }
        };
        spannableStringBuilder.setSpan(yinSiSpan,indexFrist,indexFrist+6,0);

        int indexSecond = text.lastIndexOf("《");
        ClickableSpan serviceSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener !=null){
                    listener.onServiceClick();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.btn_color));
                //去掉下划线
                ds.setUnderlineText(false);
            }
        };
        spannableStringBuilder.setSpan(serviceSpan,indexSecond,indexSecond+6,0);
        return spannableStringBuilder;
    }
}
