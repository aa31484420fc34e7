/*
 * Builder collects the content view, size, focus and child-view setup, and build passes them to
 * the PopupWindow constructor. The constructor then adds a transparent background and makes
 * outside touches follow the focus setting. view must be set before addViewOnclick or setContent,
 * because both look children up in it at once. Size calls apply in call order, so widthpx or
 * heightpx after isFullScreen(true) override it, and isFullScreen(false) leaves the current size.
 */
package com.welvenix.guitartuna.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A PopupWindow set up through its Builder: the content view, its size in px (or the whole
 * screen), focus, click listeners and texts of the content's child views.
 */
public class CustomPopupWindow extends PopupWindow {

    private CustomPopupWindow(Builder builder) {
        super(builder.view, builder.width, builder.height, builder.focusable);
        // A background lets a focusable popup close on back and on touches outside it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(builder.focusable);
    }

    public static class Builder {
        private final Context context;
        private View view;
        /**
         * The popup wraps its content when no size is given.
         */
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * False unless isFocusable is called, and then outside touches do not close the popup
         * either.
         */
        private boolean focusable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder view(View view) {
            this.view = view;
            return this;
        }

        public Builder widthpx(int width) {
            this.width = width;
            return this;
        }

        public Builder heightpx(int height) {
            this.height = height;
            return this;
        }

        public Builder isFullScreen(boolean fullScreen) {
            if (fullScreen) {
                width = ViewGroup.LayoutParams.MATCH_PARENT;
                height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            return this;
        }

        public Builder isFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public Builder addViewOnclick(int viewId, View.OnClickListener listener) {
            view.findViewById(viewId).setOnClickListener(listener);
            return this;
        }

        /**
         * The id must belong to a TextView, or the cast fails.
         */
        public Builder setContent(int viewId, String content) {
            ((TextView) view.findViewById(viewId)).setText(content);
            return this;
        }

        public CustomPopupWindow build() {
            return new CustomPopupWindow(this);
        }
    }
}
