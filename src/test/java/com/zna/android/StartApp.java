/*
 * Starts any activity by hand against the stub servers, then follows the screens the app opens on
 * its own and reports the last one reached. The start activity comes from the "activity" system
 * property and string extras from "extras". Each hop goes through launch, which starts the class
 * named in the intent and advances time. After the last hop the decor view's visible texts are
 * printed depth-first, and the view is drawn into an ARGB_8888 bitmap that is written as a PNG
 * under target.
 */
package com.zna.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevia.nourapp.activities.SplachActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Runs the app against the stub servers, on request:
 * mvn test -Dtest=StartApp [-Dactivity=fqcn] [-Dextras=k=v,k2=v2]
 * Prints the screen reached and its visible texts, and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Servers.get();
        Servers.grantAll();
        // Without the property the splash is started; an unknown class name makes Class.forName
        // throw and the run fails.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(System.getProperty("activity", SplachActivity.class.getName())));
        if (System.getProperty("extras", "").length() > 0) {
            for (String pair : System.getProperty("extras").split(",")) {
                // Every extra is a String; the key ends at the first '=', so "k=a=b" puts key "k"
                // with value "a=b".
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        Activity activity = launch(intent);
        // follow the screens the app opens by itself (the splash opens the next one after 2 s)
        for (int i = 0; i < 5 && (intent = Servers.next(activity)) != null && intent.getComponent() != null; i++) {
            // Each hop replaces activity, so the screen reported below is the last one reached.
            // The loop stops after five hops, when nothing was started, or at an intent without a
            // component, which launch could not resolve.
            activity = launch(intent);
        }

        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        printTexts(root);
        // Width 0 means the window was never laid out; it is then measured and laid out at exactly
        // 1080 by 1920, so createBitmap gets a non-zero size.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // mkdirs makes the folder, relative to the working directory, when it is missing, so the
        // stream below can be opened.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }

    /**
     * The intent must name an explicit component; its class name is resolved and checked to be an
     * Activity subclass before starting.
     */
    private static Activity launch(Intent intent) throws Exception {
        Activity activity = Servers.start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        Servers.idleFor(3); // the splash's 2 s delay
        return activity;
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is hidden, so a hidden branch is skipped
        // with all its children.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
