/*
 * Shows short toasts through the application context, so no activity is held; the one-argument
 * form takes that context from MyApplication.
 */
package com.lz.localgamezylfg.utils;

import android.content.Context;
import android.widget.Toast;

import com.lz.localgamezylfg.MyApplication;

public class ToastUtils {
    public static void showShortToast(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(String text) {
        showShortToast(MyApplication.getContext(), text);
    }
}
