/*
 * Pulls a numeric id out of a push link by splitting on the first marker found among #i, #e and #t
 * and keeping the last piece that is all digits; it returns -1 when there is no marker or no such
 * piece.
 */
package pl.norririo.framework.pushutils;

import android.text.TextUtils;

public class PushUtils {

    /**
     * Pobiera id z linku push
     *
     * @param string - link
     * @return id
     */
    public static long getItemIdFromUrl(String string) {
        String marker = "";

        // Markers are tried in a fixed order, so a link holding both #i and #e is split on #i
        // only.
        if (string.contains("#i")) {
            marker = "#i";
        } else if (string.contains("#e")) {
            marker = "#e";
        } else if (string.contains("#t")) {
            marker = "#t";
        }

        if (!TextUtils.isEmpty(marker)) {
            String[] parts = string.split(marker);

            String id = null;
            for (String str : parts) {
                // The pattern accepts one or more digits and nothing else, and a later match
                // overwrites an earlier one, so "x#i12#i34" splits into x, 12 and 34 and yields
                // 34.
                if (str.matches("^[\\d]*[\\d]$")) {
                    id = str;
                }
            }
            if (!TextUtils.isEmpty(id)) {
                // A digit run too long for a long makes parseLong throw NumberFormatException.
                return Long.parseLong(id);
            }
        }
        return -1;
    }

}
