/*
 * Builds toasts through HostBridge, always passing true as the last argument. The HTML variants
 * load a string resource and parse it with Html.fromHtml. The iconless and HTML-variant paths go
 * through makeIconToast with a null icon instead of HostBridge.makeToast.
 */
package com.daldato.optimizer.wrapper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.Toast;

import dxsu.host.HostBridge;

public class ToastHelper {
    public static Toast makeToast(Context context, CharSequence text, int duration) {
        return HostBridge.makeToast(context, text, duration, true);
    }

    public static Toast makeHtmlToast(Context context, int stringResId, int duration) {
        return HostBridge.makeToast(context, Html.fromHtml(context.getString(stringResId)), duration, true);
    }

    /**
     * Differs from makeHtmlToast only in the HostBridge entry point: this one uses the icon
     * variant with a null drawable.
     */
    public static Toast makeHtmlToastVariant(Context context, int stringResId, int duration) {
        return makeIconToast(context, null, Html.fromHtml(context.getString(stringResId)), duration);
    }

    public static Toast makeIconlessToast(Context context, CharSequence text, int duration) {
        return makeIconToast(context, null, text, duration);
    }

    public static Toast makeIconToast(Context context, Drawable icon, CharSequence text, int duration) {
        return HostBridge.makeIconToast(context, icon, text, duration, true);
    }
}
