/*
 * Builds the activity named by the package manager's launch intent. While the current screen is
 * finishing and has started another, it builds the next one from that intent, so the walk stops at
 * the first screen that stays open. That screen's decor view is then laid out at a fixed pixel
 * size, written out as text by a depth-first walk over its visible views, and drawn into a bitmap
 * saved as PNG.
 */
package br.com.branelia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the app in its host with the backend replacement on loopback, opens
 * the launcher the manifest names and follows the screens it opens, then writes what the last screen shows
 * (visible texts and view ids) and a picture of it to target/screen/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = launch(intent);
        // A screen that finishes without starting another also ends the loop, and that finishing
        // screen is the one written out.
        for (Intent next; activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            activity = launch(next);
        }
        TestSupport.waitFor("the screen", () -> true);

        File dir = new File("target/screen");
        dir.mkdirs();
        View root = activity.getWindow().getDecorView();
        // 1080 by 1920 pixels is w360dp-h640dp from @Config at xxhdpi's scale of 3, so the picture
        // matches the configured screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        try (PrintWriter out = new PrintWriter(new File(dir, "screen.txt"), "UTF-8")) {
            // The first line of screen.txt is the activity's class name, followed by one line for
            // each view that dump keeps.
            out.println(activity.getClass().getName());
            dump(root, out);
        }
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(dir, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Screen written to " + dir.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component, because the class is loaded by that name;
        // setup() takes the activity through create, start and resume before returning.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void dump(View view, PrintWriter out) {
        // Hidden views, and views laid out off the screen (such as a pager's neighbouring pages), are left out.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) return;
        // idName can also return null for an id that has no resource entry, so such a view counts
        // as having no id.
        String id = view.getId() == View.NO_ID ? null : idName(view);
        String text = view instanceof TextView ? String.valueOf(((TextView) view).getText()) : "";
        // A view with neither an id nor text prints nothing, but its children are still visited; a
        // TextView with id name showing Ana prints as #name TextView: Ana.
        if (id != null || !text.isEmpty()) {
            out.println((id == null ? "" : "#" + id + " ") + view.getClass().getSimpleName() + (text.isEmpty() ? "" : ": " + text));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) dump(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static String idName(View view) {
        try {
            // getResourceEntryName throws Resources.NotFoundException, a RuntimeException, for ids
            // not defined in resources, such as generated ones.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
