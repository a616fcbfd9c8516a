/*
 * Thin wrappers that each build one implicit Intent and start it from the given context. None of
 * them checks first whether an app can handle the Intent.
 */
package pl.norririo.framework.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens other apps: the dialer, the browser, the mail app and the share chooser. When no app takes
 * the intent, ActivityNotFoundException reaches the caller.
 */
public class IntentUtils {

    public static void openDialer(Context context, String phone) {
        // ACTION_DIAL only fills in the number and leaves the call to the user, so no call
        // permission is needed.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * An address without a scheme is opened as http.
     */
    public static void openBrowser(Context context, String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openEmail(Context context, String email) {
        // Uri.fromParts takes the address as the scheme-specific part and encodes it, so
        // characters in it don't break the URI.
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null)));
    }

    public static void openShare(Context context, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser title reuses the subject. Wrapping the Intent in a chooser asks the user
        // every time instead of using a default app.
        context.startActivity(Intent.createChooser(intent, subject));
    }
}
