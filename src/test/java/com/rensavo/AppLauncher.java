/*
 * Runs as a Robolectric test. It starts the in-process server on port 8089, builds the chosen
 * activity from the launch intent or a named class, and lets the main looper and the server
 * replies run for a while. It then prints every shown text and renders the window, plus any
 * dialogs still showing, into one PNG. The finally block stops the server even when a step throws.
 */
package com.rensavo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.StandInServer;

/**
 * The start command (see README): starts the app the way its host does, under Robolectric, with
 * the stand-in server in-process. -Dstart=HomeActivity starts another screen, -Dextras=key=value,…
 * gives it string extras. Prints the texts on screen, dialogs included, and saves
 * target/screenshots/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer().start(8089);
        try {
            Context context = RuntimeEnvironment.getApplication();
            String start = System.getProperty("start", "");
            // An empty start property falls back to the app's launcher intent. A bare name such as
            // HomeActivity gets the com.rensavo. prefix, while a name containing a dot is taken as
            // a full class name.
            Intent intent = start.isEmpty()
                    ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                    : new Intent(context, Class.forName(start.contains(".") ? start : "com.rensavo." + start));
            // Each comma-separated pair is split at its first equals sign, so a=b=c gives key a
            // and value b=c. Pairs without one, including the empty default, are skipped.
            for (String extra : System.getProperty("extras", "").split(",")) {
                if (extra.contains("=")) {
                    intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
                }
            }
            // The class is taken from the intent's component, so the launcher intent and an
            // explicit class are built the same way; setup runs create, start and resume.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Thirty rounds of 50 ms looper time plus a 100 ms real sleep give 1.5 s of simulated
            // time and about 3 s of wall time, so posted work and replies from other threads can
            // land.
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(100);
            }
            View screen = activity.getWindow().getDecorView();
            System.out.println("== " + activity.getClass().getSimpleName());
            printTexts(screen);
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            screen.draw(canvas);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    View dialogView = dialog.getWindow().getDecorView();
                    System.out.println("== dialog");
                    printTexts(dialogView);
                    canvas.save();
                    // Dialogs are drawn centred over the screen: for a 1080-wide screen and a
                    // 900-wide dialog, the x offset is (1080 − 900) / 2 = 90.
                    canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f,
                            (screen.getHeight() - dialogView.getHeight()) / 2f);
                    dialogView.draw(canvas);
                    canvas.restore();
                }
            }
            File file = new File(System.getProperty("screenshot.dir", "target/screenshots"), "screen.png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== saved " + file);
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // A view that is not shown is skipped along with all its children, so only visible text is
        // printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
