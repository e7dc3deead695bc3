package com.rallalio.tingyanwu.hcb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start, as its host runs it: `mvn -B test -Dtest=AppStart` (README). Robolectric creates the
 * manifest's CrashApplication and launches the launcher screen against the backend stand-in; the texts on
 * the screen are printed and a screenshot is saved as target/start.png. Not one of the tests (no *Test name).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = start(launcher);
        waitFor("the screen", () -> screen.getWindow().getDecorView().getWidth() > 0);
        View root = screen.getWindow().getDecorView();
        System.out.println("App started: " + RuntimeEnvironment.getApplication().getClass().getName()
                + ", backend at " + com.rallalio.tingyanwu.hcb.util.CrashApplication.www);
        System.out.println("Screen " + screen.getClass().getSimpleName() + ": " + texts(root));
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }
}
