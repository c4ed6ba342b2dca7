package com.obdatix.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil {

    /** The clipboard's text, null when it holds none. */
    public static String getClipboardContent(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || !clipboard.hasPrimaryClip() || clipboard.getPrimaryClip().getItemCount() == 0) {
            return null;
        }
        CharSequence text = clipboard.getPrimaryClip().getItemAt(0).getText();
        return text == null ? null : text.toString();
    }

    public static void clearCutBoard(Context context) {
        copyToCutBoard(context, "");
    }

    /** Puts text on the clipboard. */
    public static void copyToCutBoard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }
}
