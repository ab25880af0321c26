/*
 * One test that launches the app as a launcher would. It asks the package manager for the
 * package's launch intent, loads the named activity class by reflection and drives it through
 * setup and visible. It then draws the decor view into a bitmap of its laid-out size and writes it
 * as a PNG. The qualifiers fix a 360 by 640 dp screen, and native graphics mode makes the drawing
 * produce real pixels.
 */
package com.portfolio.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app the way a launcher does: the manifest's launcher intent opens its activity in
 * the application the manifest names. The first screen is saved to target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class LaunchExample {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launchIntent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launchIntent).setup().visible().get();

        View root = activity.getWindow().getDecorView();
        // visible() must run first so the decor view is laid out with a size; createBitmap rejects
        // a width or height of zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File screenshot = new File("target", "launch.png");
        // mkdirs makes sure the target folder exists; its result is ignored, since it is false
        // when the folder is already there.
        screenshot.getParentFile().mkdirs();
        // try-with-resources closes the stream even when compress throws.
        try (FileOutputStream out = new FileOutputStream(screenshot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Launched " + launcher.getName() + "; screenshot at " + screenshot.getAbsolutePath());
    }
}
