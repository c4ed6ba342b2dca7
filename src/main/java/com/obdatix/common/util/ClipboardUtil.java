/*
 * Reads and writes the system clipboard as plain text, and colours part of a text view's text.
 */
package com.obdatix.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class ClipboardUtil {

    /** The clipboard's text, null when it holds none. */
    public static String getClipboardContent(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The item count check keeps getItemAt(0) from running on an empty clip.
        if (clipboard == null || !clipboard.hasPrimaryClip() || clipboard.getPrimaryClip().getItemCount() == 0) {
            return null;
        }
        // Only the first item is read; a clip of URIs or intents has no text there and gives null.
        CharSequence text = clipboard.getPrimaryClip().getItemAt(0).getText();
        return text == null ? null : text.toString();
    }

    public static void clearCutBoard(Context context) {
        // Places an empty text clip rather than removing the clip, so hasPrimaryClip stays true
        // and a later read returns "".
        copyToCutBoard(context, "");
    }

    /** Puts text on the clipboard. */
    public static void copyToCutBoard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }

    /** Shows text in the view with the part from start to end in the given colour. */
    public static void setFontType(String text, int color, int start, int end, TextView view) {
        SpannableString span = new SpannableString(text);
        // start and end are character offsets with end exclusive: "Pay 30 now" with 4 and 6
        // colours "30". Offsets past the text throw IndexOutOfBoundsException.
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(span);
    }
}
