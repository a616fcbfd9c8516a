/*
 * Keeps the app's locale in static fields and applies it to the default Locale and the context's
 * resource configuration. setDefaultLocale and setSupportedLocales are meant to run first.
 * setCurrentLocale then keeps a requested locale only if its language is in the supported list,
 * and otherwise uses the default.
 */
package pl.norririo.framework.util;

import android.content.Context;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageManager {

    public static Locale          sDefaultLocale;
    public static Locale          sCurrentLocale;
    /**
     * setSupportedLocales replaces this reference and does not copy the list, so later changes to
     * the caller's list are seen here.
     */
    public static List<Locale>    sSupportedLocales = new ArrayList<Locale>();

    public static void setLanguage(Context context, String language){
        // This uppercased locale is applied first, then replaced by whatever setCurrentLocale
        // picks from the supported list.
        Locale myLocale = new Locale(language.toUpperCase(Locale.US));

        // Set language 
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        context.getResources().updateConfiguration(config,context.getResources().getDisplayMetrics());

        // Update info
        setCurrentLocale(context, new Locale(language));
    }

    public static Locale getCurrentLocale() {
        return sCurrentLocale;
    }

    public static String getLanguage() {
        // sCurrentLocale must already be set, or this throws NullPointerException.
        return sCurrentLocale.getLanguage();
    }

    public static String getCurrentLanguage() {
        return sCurrentLocale.getLanguage();
    }

    public static void setDefaultLocale(Locale defaultLocale) {
        sDefaultLocale = defaultLocale;
    }

    public static void setCurrentLocale(Context context, Locale currentLocale) {
        // Check if current locale is supported. If not, use default one.
        boolean isLocaleSupported = false;
        for (Locale tempLocale : sSupportedLocales) {
            // Only the language part is compared, so en_US is accepted when en_GB is supported.
            if (tempLocale.getLanguage().equals(currentLocale.getLanguage())) {
                isLocaleSupported = true;
            }
        }
        if (isLocaleSupported) {
            sCurrentLocale = currentLocale;
        } else {
            sCurrentLocale = sDefaultLocale;
        }

        // If the locale was unsupported and no default was set, sCurrentLocale is null and
        // Locale.setDefault throws NullPointerException.
        Locale.setDefault(sCurrentLocale);
        Configuration config = new Configuration();
        config.locale = sCurrentLocale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    /**
     * @param supportedLocales list of supported locales
     */
    public static void setSupportedLocales(List<Locale> supportedLocales) {
        sSupportedLocales = supportedLocales;
    }

    public static interface Language {
        public static final String Cs = "cs";
        public static final String Cz = "cz";
        public static final String De = "de";
        public static final String En = "en";
        public static final String Pl = "pl";
    }
}
