/*
 * Runs the plug-in as a game would, under Robolectric. It turns the function_code and extras
 * system properties into an intent and hands that intent to DisplayUtils.startWithIntent with a
 * callback that collects results. It then builds ContainerActivity from the intent that call
 * started and idles the main looper for about two seconds. Afterwards it walks the decor view for
 * texts, prints the collected results and draws the window into a PNG.
 */
package com.qihoo.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;



import com.qihoo.gamecenter.sdk.login.buildin.activity.ContainerActivity;
import com.qihoo.obfuscate.DisplayUtils;
import com.qihoo.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The example host: the game's part. It starts the plug-in with the function code and extras of
 * the command line (-Dfunction_code=N -Dextras=key=value,key=value), prints the texts on the
 * screen and what reaches the callback, and saves a picture of the window under target/.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    @Test
    public void start() throws Exception {
        StubServer.start();
        // Without the property the function code is 1, and a non-numeric value makes parseInt
        // throw before anything starts.
        int functionCode = Integer.parseInt(System.getProperty("function_code", "1"));
        Intent intent = new Intent();
        intent.putExtra("function_code", functionCode);
        String extras = System.getProperty("extras", "");
        // An empty extras string splits into one empty piece, which has no '=' and is skipped. A
        // piece such as "=x" (empty key) is dropped too, and "a=b=c" gives key "a" with value
        // "b=c". Values always go in as strings.
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        final List<String> results = new ArrayList<>();
        Application app = RuntimeEnvironment.getApplication();
        // startWithIntent records an activity start on the shadow application, and
        // getNextStartedActivity reads it back, so the activity built here sees the same function
        // code and extras.
        DisplayUtils.startWithIntent(app, intent, results::add);
        ActivityController<ContainerActivity> controller =
                Robolectric.buildActivity(ContainerActivity.class, shadowOf(app).getNextStartedActivity());
        Activity activity = controller.setup().get();
        // Twenty rounds of 100 ms sleep followed by draining the main looper give background work
        // about two seconds to post to the screen or callback; anything slower is not printed.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== function code " + functionCode + ": texts on screen");
        printTexts(root);
        System.out.println("== result handed to the game: " + results);
        // Math.max(..., 1) keeps createBitmap from being given a zero width or height if the decor
        // view has no size.
        Bitmap picture = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The file name carries the function code, so runs with different codes keep separate
        // pictures.
        File file = new File("target/example-" + functionCode + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture of the window: " + file);
    }

    /**
     * Depth-first in child order. A view that is not VISIBLE hides its whole subtree. A TextView's
     * text is printed, and its hint is printed in parentheses only when the text is empty.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            } else if (hint != null && hint.length() > 0) {
                System.out.println("  (" + hint + ")");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
