/*
 * Sets up process-wide state when the application starts and keeps the resource locale in line
 * with the chosen language afterwards. onCreate first copies values from the abstract getters into
 * static fields of the update service and the API constants. It then initializes the language
 * manager, the database singletons and the image loader. The stored language preference decides
 * the locale: when none is stored it is taken from the device configuration, otherwise it
 * overrides that configuration. Configuration changes reapply the current locale, and low-memory
 * callbacks empty the image memory cache.
 */
package pl.norririo.framework;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;
import java.util.Locale;

import org.osmdroid.util.BoundingBoxE6;

import pl.norririo.framework.api.ApiConstants;
import pl.norririo.framework.database.DatabaseGateway;
import pl.norririo.framework.database.DatabaseManager;
import pl.norririo.framework.service.AbsUpdateService;
import pl.norririo.framework.util.LanguageManager;
import pl.norririo.framework.util.SharedPreferencesUtils;

/**
 * Abstract application class that handles logic common across all apps.
 */
public abstract class BaseApplication extends Application {

    public static final String TAG = BaseApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();

        // Subclass getters are called here, inside onCreate, before the language and database
        // setup below, so they cannot rely on any of that state.
        AbsUpdateService.PACKAGE_NAME = getPackageNameString();
        AbsUpdateService.BOUNDING_BOX = getMapBoundingBox();

        ApiConstants.SERVER_URL = getServerUrl();

        LanguageManager.setDefaultLocale(getDefaultLocale());
        LanguageManager.setSupportedLocales(getSupportedLocales());
        DatabaseManager.initializeInstance(getApplicationContext());
        DatabaseGateway.initializeInstance();

        String language = SharedPreferencesUtils.getApplicationLanguage(getApplicationContext());

        Configuration config = getBaseContext().getResources().getConfiguration();
        // With no stored language, the device language is saved and made current without touching
        // the configuration. Otherwise the saved code replaces both the JVM default locale and the
        // resource configuration, so strings load in that language.
        if (language.equals("")) {
            SharedPreferencesUtils.setApplicationLanguage(getApplicationContext(), config.locale.getLanguage());
            // Only the language part is kept: a pl_PL device configuration gives new Locale("pl"),
            // without the country.
            LanguageManager.setCurrentLocale(this, new Locale(config.locale.getLanguage()));
        } else {
            Locale locale = new Locale(language);
            Locale.setDefault(locale);
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
            LanguageManager.setCurrentLocale(this, new Locale(config.locale.getLanguage()));
        }

        // We set last update only if the first db run didn't happen yet (i.e. entry database
        // wasn't loaded previously).
        if (!SharedPreferencesUtils.wasFirstRunWithoutModifying(this)) {
            SharedPreferencesUtils.setLastUpdate(this, getLastUpdateTime());
        }

        // The loader must be initialized once before any display call; the configuration comes
        // from the overridable getter below.
        ImageLoader.getInstance().init(getImageLoaderConfiguration());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A new configuration carries the device locale, so setLocale puts the locale held by
        // LanguageManager back into the resources.
        setLocale();
    }

    private void setLocale() {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        // The live configuration is copied rather than edited in place, and the copy is then
        // written back through updateConfiguration.
        Configuration conf = new Configuration(res.getConfiguration());
        conf.locale = LanguageManager.getCurrentLocale();
        Locale.setDefault(LanguageManager.getCurrentLocale());
        res.updateConfiguration(conf, dm);
    }

    /**
     * Returns default Universal Loader configuration.
     *
     * @return Universal Loader configuration.
     */
    public ImageLoaderConfiguration getImageLoaderConfiguration() {
        // Uses two loader threads and gives 40 percent of the app's available memory to the memory
        // cache; subclasses may override this method to change these values.
        return new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPoolSize(2)
                .memoryCacheSizePercentage(40)
                .build();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ImageLoader.getInstance().clearMemoryCache();
    }

    /**
     * Returns last data update time.
     *
     * @return data update time
     */
    public abstract long getLastUpdateTime();

    /**
     * Returns default locale set on application start.
     */
    public abstract Locale getDefaultLocale();

    /**
     * Returns package name of the application.
     */
    public abstract String getPackageNameString();

    /**
     * Decides bounding box for Osmodroid mapView
     */
    public abstract BoundingBoxE6 getMapBoundingBox();

    /**
     * Returns supported locales.
     */
    public abstract List<Locale> getSupportedLocales();

    /**
     * Get url for the server
     */
    public abstract String getServerUrl();

}
