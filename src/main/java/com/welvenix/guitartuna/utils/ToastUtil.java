/*
 * Creates short or long toasts through one static Toast and cancels the previous one first, so
 * quick calls replace messages instead of queuing them; callers must call show() on the toast
 * returned.
 */
package com.welvenix.guitartuna.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static Toast toast = null;

    /**
     * resId is a string resource id.
     */
    public static Toast getToast(Context context, int resId){
        // Looks up the string resource, then takes the same cancel-and-replace path as the text
        // version.
        String text = context.getResources().getString(resId);
       return getToast(context, text);
    }

    public static Toast getToast(Context context, String text){
        if(toast!=null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        return toast;
    }

    public static Toast getlongToast(Context context, String text){
        if(toast!=null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        return toast;
    }

    public static void cancelToast(){
        if(toast!=null) {
            toast.cancel();
        }
    }
}
