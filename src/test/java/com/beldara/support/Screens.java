/*
 * Captures whatever windows the test device currently holds, to help debug tests. windows reads
 * the window manager's private list of root views by reflection. find searches those roots from
 * the topmost down for a shown view. save draws every visible root onto one bitmap sized from the
 * first window and gathers the text of shown TextViews, writing a PNG and a matching text file.
 * Each call reads the window list afresh, so results reflect only the windows present at that
 * moment.
 */
package com.beldara.support;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** Writes what the user sees, every window stacked (screen, pop-ups, dialogs), to target/screens/. */
public final class Screens {

    private Screens() {
    }

    /** The windows on screen, bottom first. */
    @SuppressWarnings("unchecked")
    public static List<View> windows() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Method getInstance = global.getMethod("getInstance");
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            // The list is copied so callers can iterate it while windows come and go; any
            // reflection failure surfaces as an unchecked IllegalStateException.
            return new ArrayList<>((List<View>) views.get(getInstance.invoke(null)));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static View find(int id) {
        List<View> roots = windows();
        // Walks from the last root, the topmost window, downwards, so a match in a dialog wins
        // over one with the same id beneath it. A match that isn't shown is skipped, and null
        // comes back when no window has a shown match.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = roots.get(i).findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    public static void save(String name) throws IOException {
        Path dir = Paths.get("target/screens");
        Files.createDirectories(dir);
        List<View> roots = windows();
        // The image is sized from the first, bottom window; get(0) throws when there is no window
        // at all.
        View base = roots.get(0);
        // Math.max with 1 keeps createBitmap from rejecting a window that hasn't been laid out yet
        // and still has width or height 0.
        int width = Math.max(1, base.getWidth());
        int height = Math.max(1, base.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        StringBuilder texts = new StringBuilder();
        for (View root : roots) {
            if (root.getVisibility() == View.VISIBLE && root.getWidth() > 0) {
                int[] at = new int[2];
                root.getLocationOnScreen(at);
                canvas.save();
                // Each window is drawn at its own screen offset; a dialog at (40, 300) lands there
                // on the shared canvas, and save/restore removes the shift before the next window.
                canvas.translate(at[0], at[1]);
                root.draw(canvas);
                canvas.restore();
                collect(root, texts);
            }
        }
        try (FileOutputStream out = new FileOutputStream(dir.resolve(name + ".png").toFile())) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Files.write(dir.resolve(name + ".txt"), texts.toString().getBytes(StandardCharsets.UTF_8));
        // The texts are also printed on one line, with each newline turned into '|'.
        System.out.println("-- screen " + name + ": " + texts.toString().replace('\n', '|'));
    }

    private static void collect(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped, and groups are walked depth first, so the text order follows
        // the view tree.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
