/*
 * Starts the app through AppLauncher to the intro screen and reports what a user would see there:
 * the activity's class, the text of every visible non-empty TextView, and a PNG of the window
 * drawn in native graphics. When the server property is local, it first starts ContentServer and
 * points ApiConstants.SERVER_URL at it. It then waits for the NewUpdateDialog fragment and prints
 * its texts before stopping the server.
 */
package pl.norririo.treespot.willaroz;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import contentserver.ContentServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import pl.norririo.framework.api.ApiConstants;
import pl.norririo.treespot.willaroz.activity.IntroActivity;
import pl.norririo.treespot.willaroz.dialog.NewUpdateDialog;

/**
 * The README's start command: starts the app from its launcher activity, follows it to the
 * screen it reaches, prints that screen's activity and visible texts and saves it as a PNG.
 * Not part of the test run (its name is not a test's); run it with -Dtest=StartApp. With
 * -Dserver=local the app runs against the local content server of stubs/server, and the new-data
 * prompt that the home screen then shows is printed too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Any value other than local, or none, leaves server null, and every later server step is
        // skipped.
        ContentServer server = "local".equals(System.getProperty("server")) ? ContentServer.start() : null;
        if (server != null) {
            // SERVER_URL is a static field, and it is set before the launch so the app's requests
            // go to the local server.
            ApiConstants.SERVER_URL = server.getUrl();
            System.out.println("Content server: " + server.getUrl());
        }
        IntroActivity activity = AppLauncher.launchToIntro();
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        printTexts(root);
        if (server != null) {
            FragmentManager fragments = activity.getSupportFragmentManager();
            // The wait lasts up to AppLauncher's 20 s. If the dialog never appears, nothing is
            // printed and the run goes on to the screenshot.
            if (AppLauncher.waitFor(() -> fragments.findFragmentByTag(NewUpdateDialog.TAG) != null)) {
                System.out.println("Dialog:");
                printTexts(((DialogFragment) fragments.findFragmentByTag(NewUpdateDialog.TAG)).getDialog().getWindow().getDecorView());
            }
            server.stop();
        }

        // The bitmap has the decor view's laid-out size. NATIVE graphics mode makes draw paint
        // real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the file lands in target/ under
        // wherever the build runs. The absolute path is printed.
        File file = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved: " + file);
    }

    private static void printTexts(View view) {
        // A view that isn't VISIBLE is skipped together with all its children, so hidden layouts
        // print nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and other TextView subclasses count too; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
