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
        String tabel = "";

        if (string.contains("#i")) {
            tabel = "#i";
        } else if (string.contains("#e")) {
            tabel = "#e";
        } else if (string.contains("#t")) {
            tabel = "#t";
        }

        if (!TextUtils.isEmpty(tabel)) {
            String[] tabel_spol = string.split(tabel);

            String id = null;
            for (String str : tabel_spol) {
                if (str.matches("^[\\d]*[\\d]$")) {
                    id = str;
                }
            }
            if (!TextUtils.isEmpty(id)) {
                return Long.parseLong(id);
            }
        }
        return -1;
    }

}
