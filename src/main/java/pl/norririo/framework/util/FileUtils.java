/*
 * Finds the app's storage folders on Android and builds file paths inside them for pages, photos,
 * icons, thumbs, GPX, routing JSON, PDF and audio files. getFilesDir and getCacheDir use the app's
 * folder on external storage when it is mounted read-write, and fall back to internal storage when
 * that folder is unavailable. Each subfolder helper appends a fixed folder name to getFilesDir.
 * Each per-item path method first runs mkdirs on its subfolder, then joins that folder with an id
 * or name and a FileExtension suffix. Storage state is checked on each call, so the same method
 * can return a different root over time.
 */
package pl.norririo.framework.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class FileUtils {
    private static final String LOG_TAG = FileUtils.class.getSimpleName();

    private FileUtils() {
    }

    /**
     * Get the directory for the application's private files.<br/>
     * External storage is preferred; otherwise, internal storage is used.
     *
     * @param context receiving context
     * @return private files directory
     */
    public static File getFilesDir(Context context) {
        // External storage is tried only when the volume is mounted read-write.
        // getExternalFilesDir can still return null, and that null is what triggers the internal
        // fallback below.
        File result = null;
        if (isExternalStorageWritable()) {
            result = getExternalFilesDir(context);
        }
        if (result == null) {
            result = getInternalFilesDir(context);
        }
        return result;
    }

    /**
     * Get the directory for the application's private cache.<br/>
     * External storage is preferred; otherwise, internal storage is used.
     *
     * @param context receiving context
     * @return cache directory
     */
    public static File getCacheDir(Context context) {
        // Reading files cache directory
        File result = null;
        // Same order as getFilesDir, external first, then internal. A null from
        // getExternalCacheDir is the signal to fall back.
        if (isExternalStorageWritable()) {
            result = getExternalCacheDir(context);
        }
        if (result == null) {
            result = getInternalCacheDir(context);
        }
        return result;
    }

    /**
     * TargetApi only silences lint for Context.getExternalFilesDir, which runs only when SDK_INT
     * is at least FROYO.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    private static File getExternalFilesDir(Context context) {
        // Before API 8 there is no getExternalFilesDir, so construct the dir for
        // data storage manually
        File result = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            // Builds the standard layout by hand. For example, package com.example.app gives
            // <external root>/Android/data/com.example.app/files/.
            String filesDir = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + context.getPackageName() + "/files/";
            result = new File(filesDir);
            if (!result.exists()) {
                // Returning null rather than a folder that could not be made lets getFilesDir fall
                // back to internal storage.
                if (!result.mkdirs()) {
                    Log.w(LOG_TAG, "Unable to create external files directory");
                    result = null;
                }
            }
        } else {
            // A null type asks for the root of the app's external files folder, not a typed
            // subfolder.
            result = context.getExternalFilesDir(null);
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    private static File getExternalCacheDir(Context context) {
        // Before API 8 there is no getExternalCacheDir, so construct the dir for cache
        // manually
        File result = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            // Same manual layout as the files folder, but ending in /cache/.
            String cacheDir = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + context.getPackageName() + "/cache/";
            result = new File(cacheDir);
            if (!result.exists()) {
                // Null on failure again hands over to the internal cache fallback in getCacheDir.
                if (!result.mkdirs()) {
                    Log.w(LOG_TAG, "Unable to create external cache directory");
                    result = null;
                }
            }
        } else {
            result = context.getExternalCacheDir();
        }
        return result;
    }

    /**
     * Internal storage needs no mount check, so it serves as the fallback for getFilesDir.
     */
    private static File getInternalFilesDir(Context context) {
        File result = null;
        result = context.getFilesDir();
        return result;
    }

    private static File getInternalCacheDir(Context context) {
        File result = null;
        result = context.getCacheDir();
        return result;
    }

    /**
     * Check external storage volume read-write access
     *
     * @return true if volume is readable and writable
     */
    public static boolean isExternalStorageWritable() {
        // Only MEDIA_MOUNTED counts as writable. A read-only, removed or shared volume returns
        // false.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Checks if external storage is available to at least read
     *
     * @return true if volume is readable
     */
    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        // Readable accepts both the read-write and the read-only mounted states.
        if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * This is the root of the shared external volume, not the app's own folder. MapDownloader
     * saves tiles under it.
     */
    public static File getExternalStorageDir() {
        return Environment.getExternalStorageDirectory();
    }

    @Deprecated
    public static String getDatabasePath(Context context) {
        // Builds the path to the internal databases folder as a string from the package name, with
        // a trailing slash, without asking the context.
        return "/data/data/" + context.getPackageName() + "/databases/";
    }

    /**
     * The context supplies the full path of the named database file. For example, "app.db"
     * resolves inside the app's databases folder.
     */
    public static String getDatabasePath(Context context, String databaseName) {
        return context.getDatabasePath(databaseName).toString();
    }

    public static String getPagePath(Context context, String fileName) {
        // mkdirs creates pages/ and any missing parent folders. Its result is ignored, so the path
        // is returned either way.
        File dir = new File(getPagesDirPath(context));
        dir.mkdirs();
        // fileName is joined as given, so it must carry its own extension.
        File file = new File(dir, fileName);
        return file.toString();
    }

    public static String getPagesDirPath(Context context) {
        // The trailing slash lets callers append a file name directly. getPagePath's mkdirs
        // creates the folder before it hands out a file path.
        String dirString = getFilesDir(context).toString() + "/pages/";
        File dir = new File(dirString);
        if (dir != null && dir.isDirectory()) {
            if (!dir.exists()) {
                dir.mkdir();
            }
        }
        return dirString;
    }

    public static String getPhotosDirPath(Context context) {
        String dirString = getFilesDir(context).toString() + "/photos/";
        File dir = new File(dirString);
        if (dir != null && dir.isDirectory()) {
            if (!dir.exists()) {
                dir.mkdir();
            }
        }
        return dirString;
    }

    /**
     * Path where a downloaded photo is stored.
     *
     * @param context
     * @param objectId
     * @return
     */
    public static String getPhotoPath(Context context, int objectId) {
        File dir = new File(getPhotosDirPath(context));
        dir.mkdirs();
        // The file name is the numeric id plus ".png". For example, objectId 42 gives
        // photos/42.png.
        File file = new File(dir, objectId + FileExtension.PNG);
        return file.toString();
    }

    public static String getIconsDirPath(Context context) {
        String dirString = getFilesDir(context).toString() + "/icons/";
        File dir = new File(dirString);
        if (dir != null && dir.isDirectory()) {
            if (!dir.exists()) {
                dir.mkdir();
            }
        }
        return dirString;
    }

    /**
     * Path where a downloaded icon is stored.
     *
     * @param context
     * @param objectId
     * @return
     */
    public static String getIconPath(Context context, int objectId) {
        File dir = new File(getIconsDirPath(context));
        dir.mkdirs();
        // Icons use the same id-plus-PNG naming as photos and thumbs. Each kind has its own
        // folder, so equal ids don't collide.
        File file = new File(dir, objectId + FileExtension.PNG);
        return file.toString();
    }

    public static String getThumbsDirPath(Context context) {
        String dirString = getFilesDir(context).toString() + "/thumbs/";
        File dir = new File(dirString);
        if (dir != null && dir.isDirectory()) {
            if (!dir.exists()) {
                dir.mkdir();
            }
        }
        return dirString;
    }

    /**
     * Path where a downloaded thumb is stored.
     *
     * @param context
     * @param objectId
     * @return
     */
    public static String getThumbPath(Context context, int objectId) {
        File dir = new File(getThumbsDirPath(context));
        dir.mkdirs();
        File file = new File(dir, objectId + FileExtension.PNG);
        return file.toString();
    }

    public static String getGpxDirPath(Context context) {
        // gpx/ holds both GPX tracks and routing JSON files, so several path methods resolve into
        // it.
        String dirString = getFilesDir(context).toString() + "/gpx/";
        File dir = new File(dirString);
        if (dir != null && dir.isDirectory()) {
            if (!dir.exists()) {
                dir.mkdir();
            }
        }
        return dirString;
    }

    public static String getPdfDirPath(Context context){
        String dirString = getFilesDir(context).toString()+"/pdf/";
        File dir = new File(dirString);

        if (dir != null && dir.isDirectory()){
            if (!dir.exists()){
                dir.mkdir();
            }
        }
        return dirString;
    }

    /**
     * Path where a downloaded routing json is stored.
     * 
     * @param context
     * @param tripId
     * @return
     */
    public static String getRoutingJsonPath(Context context, int tripId) {
        File dir = new File(getGpxDirPath(context));
        dir.mkdirs();
        // Trip 7 gives gpx/7.json, next to gpx/7.gpx from getGpxPath with the same id.
        File file = new File(dir, tripId + FileExtension.JSON);
        return file.toString();
    }

    /**
     * Path where a pdf is stored.
     *
     * @param context
     * @param multimediaId
     * @return
     */
    public static String getPdfPath(Context context, int multimediaId) {
        File dir = new File(getPdfDirPath(context));
        dir.mkdirs();
        File file = new File(dir, multimediaId + FileExtension.PDF);
        return file.toString();
    }

    /**
     * Takes a long id, whereas the photo, icon and routing methods take an int. For example, 123
     * gives gpx/123.gpx.
     */
    public static String getGpxPath(Context context, long tripId) {
        File dir = new File(getGpxDirPath(context));
        dir.mkdirs();
        File file = new File(dir, tripId + FileExtension.GPX);
        return file.toString();
    }
    
    /**
     * ".gpx" is always appended, so the caller passes the bare name. "route" gives gpx/route.gpx.
     */
    public static String getGpxPath(Context context, String gpxFileName) {
        File dir = new File(getGpxDirPath(context));
        dir.mkdirs();
        File file = new File(dir, gpxFileName + FileExtension.GPX);
        return file.toString();
    }

    public static String getAudioDirPath(Context context) {
        String dirString = getFilesDir(context).toString() + "/audio/";
        File dir = new File(dirString);
        if (dir != null && dir.isDirectory()) {
            if (!dir.exists()) {
                dir.mkdir();
            }
        }
        return dirString;
    }

    public static String getAudioPath(Context context, int multimediaId) {
        File dir = new File(getAudioDirPath(context));
        dir.mkdirs();
        File file = new File(dir, multimediaId + FileExtension.JPG);
        return file.toString();
    }

    /**
     * Each suffix includes its leading dot, so it is appended directly to an id or name. Interface
     * fields are implicitly public static final.
     */
    public interface FileExtension {
        public final String PDF = ".pdf";
        public final String PNG = ".png";
        public final String JSON = ".json";
        public final String GPX = ".gpx";
        public final String JPG = ".jpg";
        public final String MP3 = ".mp3";
    }

    public static String getUpdateFilePath(Context context){
        // Concatenating the File uses its toString, giving <files root>/update.json. No folder is
        // created here.
        return getFilesDir(context)+"/update.json";
    }
}
