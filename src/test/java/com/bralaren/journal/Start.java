/*
 * Runs the app's start path under Robolectric. It starts the activity named by the package's
 * launch intent and advances the main looper twelve seconds so the splash can finish. It then
 * builds whichever activity the splash started and advances three more seconds. Finally it prints
 * the screen's class and title, the category names when the screen is Activity_Main, and every
 * visible text. The decor view is drawn into a bitmap written to target/start.png; NATIVE graphics
 * mode makes that drawing produce real pixels.
 */
package com.bralaren.journal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start command (README), not a test: starts the stand-in server if needed, launches the
 * activity that the manifest marks MAIN/LAUNCHER, lets the splash finish, opens the screen that it
 * starts, prints what that screen shows and saves a screenshot of it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        NewsServer.ensureStarted();
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent names the MAIN/LAUNCHER activity, so no activity class is fixed here.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // idleMainLooper advances the looper clock and runs tasks that fall due in that span, so
        // the splash's delays pass without real waiting.
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        // Must be non-null: the splash has to have started a screen within those twelve seconds.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        System.out.println("Screen: " + screen.getClass().getSimpleName() + " (" + screen.getTitle() + ")");
        if (screen instanceof Activity_Main) {
            for (Class_Category category : ((Activity_Main) screen).getCats()) {
                System.out.println("Category page: " + category.getName());
            }
        }
        print(screen.getWindow().getDecorView(), "");

        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and createBitmap throws if either side
        // is zero.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }

    /** Prints the texts on screen, the rows of each visible list indented under it. */
    private static void print(View view, String indent) {
        // Views that are not VISIBLE are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        // Rows of a list get two more spaces. The change is local, so siblings after the list keep
        // the old indent.
        if (view instanceof ListView) {
            System.out.println(indent + "[list]");
            indent = indent + "  ";
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
