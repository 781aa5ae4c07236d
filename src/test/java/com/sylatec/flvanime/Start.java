/*
 * Runs the app under Robolectric as a command-line program. main runs the start test through
 * JUnitCore, prints each failure's trace, and exits with 0 on success or 1 otherwise. The test
 * finds the launcher activity through the package manager instead of naming it. It then waits for
 * Home's newest and popular lists, prints their rows and draws the window into a PNG file.
 */
package com.sylatec.flvanime;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): Robolectric hosts the app. It launches the manifest's launcher activity
 * against the stand-in site, prints what Home shows and writes a screenshot.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start extends SiteTestBase {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.aClass(Start.class));
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent's component names the manifest's launcher, so the class is loaded by
        // that name.
        Class<Activity> launcher = (Class<Activity>) Class.forName(launch.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(launcher, launch).setup().get();

        RecyclerView terbaru = main.findViewById(R.id.recyclerViewTerbaru);
        RecyclerView popular = main.findViewById(R.id.recyclerViewPopular);
        waitFor(() -> terbaru.getAdapter().getItemCount() > 0 && popular.getAdapter().getItemCount() > 0);
        // Covers arrive through Glide after the lists.
        long until = System.currentTimeMillis() + 2000;
        // A plain two-second wait, since nothing in the lists signals when the covers have been
        // drawn.
        waitFor(() -> System.currentTimeMillis() > until);

        System.out.println("Newest releases:");
        for (String row : rows(terbaru)) System.out.println("  " + row);
        System.out.println("Popular:");
        for (String row : rows(popular)) System.out.println("  " + row);

        View screen = main.getWindow().getDecorView();
        // The bitmap takes the decor view's size, which the w360dp-h640dp-xhdpi qualifiers set,
        // and NATIVE graphics mode lets draw render real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails if the target
        // folder is not there.
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of Home: " + png.getAbsolutePath());
    }
}
