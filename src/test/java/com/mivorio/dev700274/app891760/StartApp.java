/*
 * Launches whichever activity the package manager names as the launcher entry, lists the visible
 * texts of its window and renders that window into a PNG.
 */
package com.mivorio.dev700274.app891760;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a device's launcher does, prints the texts its first screen shows and saves
 * the screen to target/start-screen.png. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Walks the view tree depth first and skips the whole subtree under any view that is not
     * VISIBLE. It prints only TextViews with non-empty text, indented by two spaces.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void start() throws Exception {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        // The class comes from the launch intent, not a fixed name, so a change of launcher
        // activity in the manifest is followed automatically. asSubclass fails if the class is not
        // an Activity.
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume, and visible attaches the window, so the decor view
        // is laid out and has a size to draw.
        Activity screen = Robolectric.buildActivity(type, launch).setup().visible().get();

        View root = screen.getWindow().getDecorView();
        System.out.println("Started " + type.getSimpleName() + "; the screen shows:");
        printTexts(root);
        // Width and height come from the laid-out decor view. Bitmap.createBitmap rejects a size
        // of zero, so this needs the visible() step above.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, which is the project root under Maven.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
    }
}
