/*
 * Makes sure the content server is up, then launches MainActivity through a launcher intent and
 * lets the main looper run for a while. It then draws the decor view into a bitmap, saves it as a
 * PNG and prints the file's path; it asserts nothing.
 */
package com.belrirel.coloring;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import com.belrirel.coloring.activities.MainActivity;

/**
 * Starts the content stand-in and the app as the launcher does, on Robolectric, and writes what
 * its screen shows to target/screens/main.png. Not a test: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Content.server();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.belrirel.coloring", MainActivity.class.getName());
        Activity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // 50 rounds of 100 ms of looper time plus 100 ms of real sleep, 5 s of each, so that both
        // posted work and background threads get time to finish.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        View root = activity.getWindow().getDecorView();
        // Sized from the laid-out decor view, so the image matches what the screen drew.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/main.png");
        // The path is relative to the working directory, and its parent folders are created if
        // they are missing.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // Quality 100 is passed, though PNG is lossless and ignores it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot of the main screen: " + out.getAbsolutePath());
    }
}
