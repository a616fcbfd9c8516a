/*
 * Runs a content update in the background: an incoming intent picks an action, then each requested
 * UpdateOption is turned into a call to a public download method found by reflection, run in list
 * order with the database step moved to the front. The download methods read rows from a lazily
 * opened SQLite database, either the main one or a copy chosen per intent, and fetch GPX tracks,
 * photos, page images, sounds and map tiles to disk or to the image cache directory. Progress goes
 * either to one status-bar notification or to broadcasts, and the outcome is broadcast as
 * downloaded, replaced or error. Subclasses supply the activity actions that the notifications
 * open.
 */
package pl.norririo.framework.service;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.osmdroid.util.BoundingBoxE6;

import pl.norririo.framework.R;
import pl.norririo.framework.api.Api;
import pl.norririo.framework.database.DatabaseCopyManager;
import pl.norririo.framework.database.DatabaseManager;
import pl.norririo.framework.model.UpdateOption;
import pl.norririo.framework.model.map.MapBoundingBox;
import pl.norririo.framework.model.treespot.Filter;
import pl.norririo.framework.model.treespot.Item;
import pl.norririo.framework.model.treespot.ItemCategory;
import pl.norririo.framework.model.treespot.Multimedia;
import pl.norririo.framework.model.treespot.Page;
import pl.norririo.framework.model.treespot.Trip;
import pl.norririo.framework.util.DatabaseUtils;
import pl.norririo.framework.util.FileDownloader;
import pl.norririo.framework.util.FileUtils;
import pl.norririo.framework.util.MapDownloader;
import pl.norririo.framework.util.MapUtils;
import pl.norririo.framework.util.ScreenUtils;
import pl.norririo.framework.util.SharedPreferencesUtils;
import pl.norririo.framework.util.UpdateJsonParser;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
abstract public class AbsUpdateService extends IntentService {

    /**
     * Extra key under which the downloaded, replaced and error broadcasts carry NOTIFICATION_ID.
     */
    public static final String NOTIFICATION = "Notification";
    private static final String TAG = "UpdateService";
    /**
     * Single id used for every notification of this service, so each new notification replaces the
     * previous one in the status bar.
     */
    private static final int NOTIFICATION_ID = 37265;
    public static final String DOWNLOADED_DATABASE = "DownloadedDatabase";
    /**
     * Extra key whose string value, compared with the Action constants, selects what
     * onHandleIntent does.
     */
    public static final String UPDATE_ACTION = "pl.norririo.library.UpdateAction";
    /**
     * Boolean extra; when true, getDatabase opens the database through DatabaseCopyManager instead
     * of DatabaseManager.
     */
    public static final String UPDATE_USING_COPY_DATABASE = "UpdateUsingCopyDatabase";
    /**
     * Boolean extra; when true, progress is shown in the notification, otherwise setProgress sends
     * it as a broadcast.
     */
    public static final String UPDATE_WITH_PROGRESS_NOTIFICATION = "UpdateWithProgressNotification";

    /**
     * Extra holding the List of UpdateOption.Option values to download, read with an unchecked
     * cast in prepareUpdate.
     */
    public static final String UPDATE_WITH_LIST = "UpdateWithList";
    /**
     * Map settings read only by downloadMaps, which throws if the box or tile source is null or
     * either zoom is -1; the box has no default, so it must be assigned before a MAPS option runs.
     */
    public static BoundingBoxE6 BOUNDING_BOX = null;
    public static int MIN_ZOOM = 7;
    public static int MAX_ZOOM = 14;
    public static MapUtils.TILE_SOURCE TILE_SOURCE_2 = MapUtils.TILE_SOURCE.MAPNIK;
    /**
     * Prefix of every Action string. The Action constants are computed once, when that interface
     * is first initialised, so a value assigned here after that point no longer changes them.
     */
    public static String PACKAGE_NAME = "";

    /**
     * Fragments concatenated into the raw SQL queries below; row values are passed as ? parameters
     * through EQUALS.
     */
    protected static final String SELECT_ALL_FROM = "SELECT * FROM ";
    private static final String ORDER_BY = " ORDER BY ";
    private static final String ASC = " ASC ";
    private static final String DESC = " DESC ";
    private static final String EQUALS = " = ? ";
    private static final String WHERE = " WHERE ";

    /**
     * Static, so it outlives one intent: when an intent carries no UPDATE_WITH_LIST, the list left
     * by an earlier intent in the same process is used again, and onUpdateFinished reads it to
     * pick which timestamp to store.
     */
    private static List<UpdateOption.Option> updateOptions = new ArrayList<>();

    /**
     * Set only by onHandleIntent for UPDATE_AND_REPLACE; when true, onUpdateFinished swaps in the
     * downloaded database at once instead of offering it through a notification. Nothing here sets
     * it back to false.
     */
    private boolean shouldReplace = false;
    private boolean showProgressNotification = false;
    /**
     * Chooses which database manager getDatabase and closeDatabase use; both must see the same
     * value, which prepareUpdate sets before any download opens the database.
     */
    private boolean workOnCopy = false;
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;
    /**
     * Opened lazily by getDatabase and shared by all download methods of one update; closeDatabase
     * releases it and sets it to null.
     */
    private SQLiteDatabase database;

    public AbsUpdateService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent.hasExtra(UPDATE_ACTION)) {
            if (intent.getStringExtra(UPDATE_ACTION).equals(Action.UPDATE)) {
                prepareUpdate(intent);
            } else if (intent.getStringExtra(UPDATE_ACTION).equals(Action.UPDATE_AND_REPLACE)) {
                shouldReplace = true;
                prepareUpdate(intent);
            } else if (intent.getStringExtra(UPDATE_ACTION).equals(Action.REPLACE_DATABASE)) {
                replaceDatabase(intent);
            }
        }
    }

    /**
     * Reads the per-intent flags, then the option list, and starts onUpdate; an empty list ends at
     * once through onUpdateFailed with a null cause, so only the error broadcast and the optional
     * error notification follow.
     */
    public void prepareUpdate(Intent intent) {
        showProgressNotification = intent.getBooleanExtra(UPDATE_WITH_PROGRESS_NOTIFICATION, false);
        workOnCopy = intent.getBooleanExtra(UPDATE_USING_COPY_DATABASE, false);

        Log.d(TAG, "Working on copy: " + workOnCopy + " with notifications: " + showProgressNotification);

        if (intent.hasExtra(UPDATE_WITH_LIST)) {
            updateOptions = (List<UpdateOption.Option>) intent.getExtras().get(UPDATE_WITH_LIST);
            Log.d(TAG, "update withList: " + updateOptions);
        } else {
            Log.d(TAG, "no withList");
        }

        if(updateOptions.size() > 0) {
            // umieszcza baze danych na pierwszym miejscu
            if(updateOptions.contains(UpdateOption.Option.DATABASE)) {
                // The download methods read rows from the database that downloadDatabase updates,
                // so DATABASE is run first. The swap only exchanges two positions: [MAPS, TRIPS,
                // DATABASE] becomes [DATABASE, TRIPS, MAPS].
                Collections.swap(updateOptions, updateOptions.indexOf(UpdateOption.Option.DATABASE), 0);
            }

            onUpdate(updateOptions);
        } else {
            onUpdateFailed(null);
        }
    }

    /**
     * Handles the REPLACE_DATABASE intent. On success it also records the last-update time,
     * because no onUpdateFinished runs on this path; a failure is only logged, with no error
     * broadcast.
     */
    public void replaceDatabase(Intent intent) {
        try {
            DatabaseUtils.replaceDatabase(getApplicationContext());
            SharedPreferencesUtils.setLastUpdate(getApplicationContext());
            sendActionReplaced();
            Log.d(TAG, "intent: " + intent.toString());
        } catch (Exception e) {
            Log.e(TAG, "replaceDatabase", e);
        }
    }

    /**
     * Unlike the Intent variant, this does not store the last-update time, because
     * onUpdateFinished stores it itself. A failure is reported through onUpdateFailed, and false
     * is returned.
     */
    public boolean replaceDatabase() {
        try {
            DatabaseUtils.replaceDatabase(getApplicationContext());
            sendActionReplaced();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "replaceDatabase", e);
            onUpdateFailed(e);
            return false;
        }
    }

    /**
     * Runs each option's download method in list order and stops at the first exception: later
     * options are skipped, onUpdateFailed reports the error and onUpdateFinished is not reached.
     * For a reflective call the exception thrown inside the download method is unwrapped from
     * InvocationTargetException so the failure path gets the real cause.
     */
    public void onUpdate(List<UpdateOption.Option> withList) {
        //Update start
        if (showProgressNotification) {
            showNotification(buildUpdatingNotification());
        }

        for(UpdateOption.Option option : withList) {
            try {
                invokeDownload(option);
            } catch (UnknownHostException e) {
                Log.e(TAG, "download" + option.getName(), e);
                onUpdateFailed(e);
                return;
            } catch (IOException e) {
                Log.e(TAG, "download" + option.getName(), e);
                onUpdateFailed(e);
                return;
            } catch (InvocationTargetException e) {
                Log.e(TAG, "download" + option.getName(), e);
                Log.e(TAG, "download" + option.getName(), e.getTargetException());
                onUpdateFailed(e.getTargetException());
                return;
            } catch (Exception e) {
                Log.e(TAG, "download" + option.getName(), e);
                onUpdateFailed(e);
                return;
            }
        }

        onUpdateFinished();
    }

    /**
     * Maps an option to a method by name: if option.getName() returns Trips, the public
     * no-argument method downloadTrips is looked up on the runtime class and called. getMethod
     * finds only public methods, inherited ones included, so a subclass can serve a further option
     * by declaring a public downloadX(); a missing method raises NoSuchMethodException, which
     * onUpdate's generic catch handles.
     */
    private void invokeDownload(UpdateOption.Option option) throws IOException, NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Log.d(TAG, "invoking: download" + option.getName());
        Class[] noParams = new Class[0];
        Method method = getClass().getMethod("download" + option.getName(), noParams);
        method.invoke(this);
    }

    /**
     * Closes the database first so the connection opened by getDatabase is released before any
     * replacement. With shouldReplace the progress notification is dropped and the database is
     * swapped in now; if that fails, onUpdateFailed has already reported it and no timestamp is
     * stored. Otherwise a notification offers the replacement to the user.
     */
    public void onUpdateFinished() {
        closeDatabase();

        if (shouldReplace) {
            dismissNotification();
            if (!replaceDatabase()) {
                return;
            }
        } else {
            if (showProgressNotification) {
                showNotification(buildUpdateFinishedNotification());
            }
        }

        // Only one timestamp is stored: a list with both DATABASE and PUBLIC_TRANSPORT records the
        // general last-update time, not the timetable one.
        if(updateOptions.contains(UpdateOption.Option.DATABASE)) {
            SharedPreferencesUtils.setLastUpdate(getApplicationContext());
        } else if(updateOptions.contains(UpdateOption.Option.PUBLIC_TRANSPORT)) {
            SharedPreferencesUtils.setLastTimeTableUpdate(getApplicationContext());
        }

        sendActionDownloaded();
    }

    /**
     * These broadcasts carry no data besides the notification id; receivers filter on the Action
     * string, so they depend on PACKAGE_NAME having been set before Action was first used.
     */
    public void sendActionReplaced() {
        Intent intent = new Intent(Action.REPLACED_DATABASE);
        intent.putExtra(NOTIFICATION, NOTIFICATION_ID);
        Log.d(TAG, "action: " + Action.REPLACED_DATABASE);
        sendBroadcast(intent);
    }

    public void sendActionDownloaded() {
        Intent intent = new Intent(Action.DOWNLOADED);
        intent.putExtra(NOTIFICATION, NOTIFICATION_ID);
        Log.d(TAG, "action: " + Action.DOWNLOADED);
        sendBroadcast(intent);
    }

    public void sendActionError() {
        Intent intent = new Intent(Action.ERROR);
        intent.putExtra(NOTIFICATION, NOTIFICATION_ID);
        Log.d(TAG, "action: " + Action.ERROR);
        sendBroadcast(intent);
    }

    /**
     * Used by setProgress when no notification is shown; the extra keys come from Progress, and
     * VALUE counts finished steps starting at 0.
     */
    public void sendActionUpdateProgress(String message, int max, int value) {
        Intent intent = new Intent(Action.UPDATE_PROGRESS);
        intent.putExtra(Progress.MESSAGE, message);
        intent.putExtra(Progress.MAX, max);
        intent.putExtra(Progress.VALUE, value);
        Log.d(TAG, "action: " + Action.UPDATE_PROGRESS);
        sendBroadcast(intent);
    }

    /**
     * Shared failure path for an empty option list, a download exception and a failed replacement;
     * e may be null. The database is closed first so a later update reopens it through
     * getDatabase.
     */
    public void onUpdateFailed(Throwable e) {
        closeDatabase();

        Log.e(TAG, "onUpdateFailed", e);
        if (showProgressNotification) {
            showNotification(buildUpdateFinishedWithErrorNotification());
        }
        sendActionError();
    }

    /**
     * The structure from the structure URL is applied before the data from the update URL is
     * parsed, both into the database returned by getDatabase, copy or main.
     */
    public void downloadDatabase() throws IOException {
        Log.d(TAG, "downloadDatabase url: " + Api.getUpdateUrl());
        UpdateJsonParser.downloadAndUpdateDatabaseStructure(getDatabase(), Api.getUpdateStructureUrl());
        UpdateJsonParser.downloadAndParseToDatabase(getApplicationContext(), getDatabase(), Api.getUpdateUrl(), "/update.json");
    }

    /**
     * Downloads one GPX file per trip with a non-zero item id, reading the trip table and, for the
     * skip test, the trip's item row.
     */
    public void downloadTrips() throws IOException {
        Cursor cursor = getDatabase().rawQuery(SELECT_ALL_FROM + "trip", null);
        List<Trip> trips = Trip.getListFromCursor(cursor);
        cursor.close();

        Iterator<Trip> tripIterator = trips.iterator();
        Trip trip;
        int count = 0;
        int max = trips.size();
        while (tripIterator.hasNext()) {
            trip = tripIterator.next();
            if (trip != null && trip.getItemId() != 0) {
                File file = new File(FileUtils.getGpxPath(getApplicationContext(), (int) trip.getItemId()));
                // unchanged trips that are already on disk are skipped
                if (file.exists() && getItem(trip).getParsedDateModify().getTime() <= SharedPreferencesUtils.getLastUpdate(getApplicationContext())) {
                    continue;
                }
                FileDownloader.download(Api.getGPXUrl((int) trip.getItemId()), FileUtils.getGpxPath(getApplicationContext(), (int) trip.getItemId()), true);
            }
            // Progress is reported before count grows, so values run from 0 to max-1; a trip
            // skipped by continue reports nothing and does not advance count, so the reported
            // value can end below max-1.
            setProgress(getString(R.string.trips), max, count);
            ++count;
        }
    }

    /**
     * Only items with at least one multimedia row take part, since getThumb returns null
     * otherwise. Each adds its first multimedia row (lowest id) at the maximum screen size, plus a
     * geo_256 version of every IMAGE row, which includes that first row again if it is an image.
     * Files already present in the cache directory are not fetched again.
     */
    public void downloadBigPhotos() throws IOException {
        Cursor cursor = getDatabase().rawQuery(SELECT_ALL_FROM + "item", null);
        List<Item> items = Item.getListFromCursor(cursor);
        cursor.close();

        List<String> photoUrlList = new ArrayList<>();
        List<Multimedia> multimediaList;
        Item item;
        Multimedia multimedia;
        Multimedia thumb;

        for (int i = 0; i < items.size(); i++) {
            item = items.get(i);
            thumb = getThumb(item);

            if (thumb != null) {
                photoUrlList.add(Api.getObjectPhotoWithParams((int) thumb.getId(), ScreenUtils.getMaxScreenSize(getApplicationContext())));
                multimediaList = getMultimediaList(item);

                if (multimediaList != null) {
                    for (Multimedia aMultimediaList : multimediaList) {
                        multimedia = aMultimediaList;
                        if (multimedia.getType() == Multimedia.TYPE.IMAGE) {
                            photoUrlList.add(Api.getObjectPhotoWithParams((int) multimedia.getId(), "geo_256"));
                        }
                    }
                }
            }
        }

        // The item list is cleared before the download loop, as only the collected URLs are needed
        // from here on.
        items.clear();

        String urlFileName;
        String cacheDirPath = StorageUtils.getCacheDirectory(getApplicationContext()).getPath();
        HashCodeFileNameGenerator hashCodeFileNameGenerator = new HashCodeFileNameGenerator();

        int count = 0;
        int max = photoUrlList.size();
        for (String url : photoUrlList) {
            // Each URL maps to a fixed file name in the cache directory, so an existing file means
            // the same URL was fetched before.
            urlFileName = cacheDirPath + "/" + hashCodeFileNameGenerator.generate(url);
            File file = new File(urlFileName);
            if (!file.exists()) {
                FileDownloader.downloadPhoto(url, cacheDirPath + "/" + hashCodeFileNameGenerator.generate(url), true);
            }
            setProgress(getString(R.string.big_photos), max, count);
            ++count;
        }
        photoUrlList.clear();
    }

    /**
     * Collects geo_256 URLs of OLD_PHOTO rows, but only for items that have some multimedia row (a
     * non-null thumb). Unlike downloadBigPhotos there is no existence check, so every file is
     * fetched again on each run.
     */
    public void downloadOldPhotos() throws IOException {
        Cursor cursor = getDatabase().rawQuery(SELECT_ALL_FROM + "item", null);
        List<Item> items = Item.getListFromCursor(cursor);
        cursor.close();

        List<String> oldPhotosUrlList = new ArrayList<>();
        List<Multimedia> multimediaList;
        Item item;
        Multimedia multimedia;
        Multimedia thumb;

        for (int i = 0; i < items.size(); i++) {
            item = items.get(i);
            thumb = getThumb(item);

            if (thumb != null) {
                multimediaList = getMultimediaList(item);

                if (multimediaList != null) {
                    for (Multimedia aMultimediaList : multimediaList) {
                        multimedia = aMultimediaList;
                        if (multimedia.getType() == Multimedia.TYPE.OLD_PHOTO) {
                            oldPhotosUrlList.add(Api.getObjectPhotoWithParams((int) multimedia.getId(), "geo_256"));
                        }
                    }
                }
            }
        }

        String cacheDirPath = StorageUtils.getCacheDirectory(getApplicationContext()).getPath();
        HashCodeFileNameGenerator hashCodeFileNameGenerator = new HashCodeFileNameGenerator();
        int count = 0;

        int max = oldPhotosUrlList.size();
        for (String url : oldPhotosUrlList) {
            FileDownloader.downloadPhoto(url, cacheDirPath + "/" + hashCodeFileNameGenerator.generate(url), true);
            setProgress(getString(R.string.old_photos), max, count);
            ++count;
        }
    }

    /**
     * Evicts from the image loader's memory and disk caches the image of each filter modified
     * after the last update, then downloads the image of every filter into the cache directory,
     * changed or not. Filter images use the category photo URL with the filter's id.
     */
    public void downloadFiltersImages() throws IOException {
        Cursor cursor = getDatabase().rawQuery(SELECT_ALL_FROM + "filter", null);
        List<Filter> filters = Filter.getListFromCursor(cursor);
        cursor.close();
        List<String> filterPhotoUrlList = new ArrayList<>();

        if (filters != null) {
            for (Filter filter : filters) {
                if (filter.getParsedDateModify().getTime() > SharedPreferencesUtils.getLastUpdate(getApplicationContext())) {
                    MemoryCacheUtils.removeFromCache(Api.getCategoryPhotoWithParams((int) filter.getId(), "geo_256"), ImageLoader.getInstance().getMemoryCache());
                    DiskCacheUtils.removeFromCache(Api.getCategoryPhotoWithParams((int) filter.getId(), "geo_256"), ImageLoader.getInstance().getDiscCache());
                }
                filterPhotoUrlList.add(Api.getCategoryPhotoWithParams((int) filter.getId(), "geo_256"));
            }
        }

        String cacheDirPath = StorageUtils.getCacheDirectory(getApplicationContext()).getPath();
        HashCodeFileNameGenerator hashCodeFileNameGenerator = new HashCodeFileNameGenerator();
        int count = 0;

        int max = filterPhotoUrlList.size();

        for (String url : filterPhotoUrlList) {
            FileDownloader.downloadPhoto(url, cacheDirPath + "/" + hashCodeFileNameGenerator.generate(url), true);
            setProgress(getString(R.string.filters_photos), max, count);
            ++count;
        }
    }

    /**
     * Same steps as downloadFiltersImages applied to item_category rows: categories modified after
     * the last update are evicted from both image loader caches, then every category photo is
     * downloaded.
     */
    public void downloadCategoriesImages() throws IOException {
        Cursor cursor = getDatabase().rawQuery(SELECT_ALL_FROM + "item_category", null);
        List<ItemCategory> categories = ItemCategory.getListFromCursor(cursor);
        cursor.close();
        List<String> categoriesPhotoUrlList = new ArrayList<>();

        if (categories != null) {
            for (ItemCategory category : categories) {
                if (category.getParsedDateModify().getTime() > SharedPreferencesUtils.getLastUpdate(getApplicationContext())) {
                    MemoryCacheUtils.removeFromCache(Api.getCategoryPhotoWithParams((int) category.getId(), "geo_256"), ImageLoader.getInstance().getMemoryCache());
                    DiskCacheUtils.removeFromCache(Api.getCategoryPhotoWithParams((int) category.getId(), "geo_256"), ImageLoader.getInstance().getDiscCache());
                }
                categoriesPhotoUrlList.add(Api.getCategoryPhotoWithParams((int) category.getId(), "geo_256"));
            }
        }

        String cacheDirPath = StorageUtils.getCacheDirectory(getApplicationContext()).getPath();
        HashCodeFileNameGenerator hashCodeFileNameGenerator = new HashCodeFileNameGenerator();
        int count = 0;

        int max = categoriesPhotoUrlList.size();
        for (String url : categoriesPhotoUrlList) {
            FileDownloader.downloadPhoto(url, cacheDirPath + "/" + hashCodeFileNameGenerator.generate(url), true);
            setProgress(getString(R.string.categories_photos), max, count);
            ++count;
        }
    }

    /**
     * Same steps as downloadCategoriesImages, but for marker URLs from Api.getCategoryMarker
     * instead of geo_256 photos.
     */
    public void downloadCategoryMarkers() throws IOException {
        Cursor cursor = getDatabase().rawQuery(SELECT_ALL_FROM + "item_category", null);
        List<ItemCategory> categories = ItemCategory.getListFromCursor(cursor);
        cursor.close();
        List<String> categoriesPhotoUrlList = new ArrayList<>();

        // item category marker url's
        if (categories != null) {
            for (ItemCategory category : categories) {
                if (category.getParsedDateModify().getTime() > SharedPreferencesUtils.getLastUpdate(getApplicationContext())) {
                    MemoryCacheUtils.removeFromCache(Api.getCategoryMarker((int) category.getId()), ImageLoader.getInstance().getMemoryCache());
                    DiskCacheUtils.removeFromCache(Api.getCategoryMarker(category.getId()), ImageLoader.getInstance().getDiskCache());
                }
                categoriesPhotoUrlList.add(Api.getCategoryMarker((int) category.getId()));
            }
        }

        String cacheDirPath = StorageUtils.getCacheDirectory(getApplicationContext()).getPath();
        HashCodeFileNameGenerator hashCodeFileNameGenerator = new HashCodeFileNameGenerator();
        int count = 0;
        int max = categoriesPhotoUrlList.size();
        for (String url : categoriesPhotoUrlList) {
            FileDownloader.downloadPhoto(url, cacheDirPath + "/" + hashCodeFileNameGenerator.generate(url), true);
            setProgress(getString(R.string.category_markers), max, count);
            ++count;
        }
    }

    /**
     * The cursor is closed in finally even if reading the pages throws; the exception itself still
     * reaches onUpdate.
     */
    public void downloadPages() throws IOException {
        Cursor cursor = null;
        List<Page> pages = new ArrayList<>(0);
        try {
            cursor = getDatabase().rawQuery(SELECT_ALL_FROM + "page", null);
            cursor.moveToFirst();
            pages = Page.getListFromCursor(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (pages.size() != 0) {
            int count = 0;
            int max = pages.size();
            for (Page page : pages) {
                // Progress is reported before the page's images are fetched, so the value counts
                // pages already finished.
                setProgress(getString(R.string.pages), max, count);

                // obrazki w podstronie
                String[] imagesArray = page.getImages().split(":");
                for (String image : imagesArray) {
                    if (image.compareTo("") != 0) {
                        String[] img = image.split("/");
                        FileDownloader.download(Api.getServerUrl() + "/" + image, FileUtils.getPagePath(getApplicationContext(), image.split("/")[img.length - 1]), true);
                    }
                }
                ++count;
            }
        }
    }

    /**
     * Selects multimedia rows whose type column equals 3, bound as a query parameter, and
     * downloads each as an audio file named by its id, with no check for files already present.
     */
    public void downloadSounds() throws IOException {
        Cursor cursor = getDatabase().rawQuery(SELECT_ALL_FROM + "multimedia" + WHERE + "multimedia.type" + EQUALS, new String[]{Integer.toString(3)});
        List<Multimedia> sounds = Multimedia.getListFromCursor(cursor);
        cursor.close();

        if (sounds.size() > 0) {
            int count = 0;
            int max = sounds.size();
            for (Multimedia sound : sounds) {
                setProgress(getString(R.string.sounds), max, count);
                FileDownloader.download(Api.getAudioWithParams((int) sound.getId()), FileUtils.getAudioPath(getApplicationContext(), (int) sound.getId()), true);
                ++count;
            }
        }
    }

    public void downloadPublicTransport() throws IOException {
        Log.d(TAG, "downloadDatabase url: " + Api.getUpdateUrl());
        UpdateJsonParser.downloadAndUpdateDatabaseStructure(getDatabase(), Api.getPublicTransportUpdateStructureUrl());
        UpdateJsonParser.downloadAndParseToDatabase(getApplicationContext(), getDatabase(), Api.getPublicTransportUpdateUrl(), "/public_transport_update.json");
    }

    /**
     * Turns the static bounding box and zoom range into a list of tile URLs for TILE_SOURCE_2 and
     * hands them to MapDownloader, whose listener forwards its count and max to setProgress. A
     * missing setting throws NullPointerException, which onUpdate's generic catch turns into
     * onUpdateFailed.
     */
    public void downloadMaps() {
        if (BOUNDING_BOX == null || MIN_ZOOM == -1 || MAX_ZOOM == -1 || TILE_SOURCE_2 == null) {
            throw new NullPointerException("Initialize BOUNDING_BOX, TILE_SOURCE, MIN_ZOOM, MAX_ZOOM");
        }

        List<String> tileUrlsList = MapUtils.getMapTileUrlListFromBoundingBox(new MapBoundingBox(BOUNDING_BOX, MIN_ZOOM, MAX_ZOOM), TILE_SOURCE_2);
        MapDownloader.MapDownloaderListener mapDownloaderListener = new MapDownloader.MapDownloaderListener() {
            @Override
            public void onMapDownloadProgressChanged(int count, int max) {
                setProgress(getString(R.string.maps), max, count);
            }
        };
        MapDownloader mapDownloader = new MapDownloader(mapDownloaderListener, TILE_SOURCE_2, tileUrlsList);
        mapDownloader.download();
    }

    /**
     * Looked up on first use and kept in mNotificationManager for later calls.
     */
    private NotificationManager getNotificationManager() {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }

    /*
     *  Shows the given notification under the service's notification id
     */
    private void showNotification(Notification notification) {
        getNotificationManager().notify(NOTIFICATION_ID, notification);
    }

    /*
     * Background work notifications
     */
    private Notification buildUpdatingNotification() {

        Intent mainActivityIntent = new Intent();
        mainActivityIntent.setAction(getIntroAction());
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, mainActivityIntent, 0);

        NotificationCompat.Builder notificationBuilder = getNotificationBuilder();
        notificationBuilder.setContentTitle(getString(R.string.downloading_title))
                .setContentText(getString(R.string.database))
                .setProgress(0, 0, true)
                .setSmallIcon(R.drawable.ic_action_download)
                .setContentIntent(pendingIntent)
                .setAutoCancel(false);

        Notification notification = notificationBuilder.build();
        notification.flags |= Notification.FLAG_ONGOING_EVENT;

        return notification;
    }

    /*
     * Download progress notifications
     */
    private Notification buildUpdateProgressNotification(String message, int max, int value) {

        NotificationCompat.Builder notificationBuilder = getNotificationBuilder();
        notificationBuilder.setContentTitle(getString(R.string.downloading_title))
                .setContentText(message)
                .setProgress(max, value, false)
                .setSmallIcon(R.drawable.ic_action_download);

        return notificationBuilder.build();
    }

    /**
     * Single progress channel for all download methods: either a notification or a broadcast for
     * each call, never both.
     */
    protected void setProgress(String message, int max, int value) {
        if(showProgressNotification) {
            showNotification(buildUpdateProgressNotification(message, max, value));
        } else {
            sendActionUpdateProgress(message, max, value);
        }
    }

    /*
     * Download finished notifications
     */
    private Notification buildUpdateFinishedNotification() {

        NotificationCompat.Builder notificationBuilder = getNotificationBuilder();
        getNotificationManager().cancel(NOTIFICATION_ID);

        Intent intent = new Intent();
        intent.setAction(getReplaceDatabaseAction());
        intent.putExtra(UPDATE_ACTION, Action.REPLACE_DATABASE);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

        notificationBuilder.setDefaults(Notification.DEFAULT_ALL)
                .setContentTitle(getString(R.string.update_downloaded))
                .setContentText(getString(R.string.click_save_changes))
                .setSmallIcon(R.drawable.ic_action_download)
                .setProgress(0, 0, false)
                .setAutoCancel(true)
                .addAction(R.drawable.abc_ic_go, getResources().getString(R.string.proceed), pendingIntent)
                .setContentIntent(pendingIntent);

        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.setBigContentTitle(getString(R.string.update_downloaded));
        inboxStyle.addLine(getString(R.string.save_changes));
        notificationBuilder.setStyle(inboxStyle);

        Notification notification = notificationBuilder.build();
        notification.flags = 0;

        return notification;
    }

    /*
     * Download error
     */
    private Notification buildUpdateFinishedWithErrorNotification() {

        NotificationCompat.Builder notificationBuilder = getNotificationBuilder();
        notificationBuilder.setContentTitle(getString(R.string.update_title))
                .setContentText(getString(R.string.error))
                .setSmallIcon(R.drawable.ic_action_download)
                .setProgress(0, 0, false)
                .setAutoCancel(true);

        Notification notification = notificationBuilder.build();
        notification.flags = 0;

        return notification;
    }

    /**
     * One builder is reused for every notification, so values set for one notification, such as
     * the content intent, remain on later ones unless overwritten.
     */
    private NotificationCompat.Builder getNotificationBuilder() {
        if (mBuilder == null) {
            mBuilder = new NotificationCompat.Builder(getApplicationContext());
        }
        return mBuilder;
    }

    private void dismissNotification() {
        getNotificationManager().cancel(NOTIFICATION_ID);
    }

    /**
     * Opens the database once per update through the manager chosen by workOnCopy, initialising
     * that manager first; later calls return the same connection until closeDatabase runs.
     */
    protected SQLiteDatabase getDatabase() {
        if (database == null) {
            if (workOnCopy) {
                DatabaseCopyManager.initializeInstance(getApplicationContext());
                database = DatabaseCopyManager.getInstance().openDatabase();
            } else {
                DatabaseManager.initializeInstance(getApplicationContext());
                database = DatabaseManager.getInstance().openDatabase();
            }
            Log.d(TAG, "DataBase copy path: " + database.getPath());
        }
        return database;
    }

    /**
     * Closes through the same manager that opened the database, which is why workOnCopy is checked
     * again; nulling the field lets getDatabase reopen on the next update, and a second call does
     * nothing.
     */
    private void closeDatabase() {
        if (database != null) {
            if (workOnCopy) {
                DatabaseCopyManager.getInstance().closeDatabase();
            } else {
                DatabaseManager.getInstance().closeDatabase();
            }
            Log.d(TAG, "DataBase copy path: " + database.getPath());
            database = null;
        }
    }

    /**
     * Returns the item's multimedia row with the lowest id, or null when the item has none; the
     * photo downloads use null to skip the item.
     */
    protected Multimedia getThumb(Item item) {
        Cursor cursor = null;
        try {
            cursor = this.getDatabase().rawQuery(SELECT_ALL_FROM + "multimedia" + WHERE + "multimedia.item_id" + EQUALS + ORDER_BY + "multimedia" + "." + "id" + ASC, new String[]{Long.toString(item.getId())});
            cursor.moveToFirst();

            if (cursor.getCount() > 0) {
                return new Multimedia(cursor);
            } else {
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * All multimedia rows of the item in the order the query returns them; the cursor is closed in
     * finally even if parsing throws.
     */
    protected List<Multimedia> getMultimediaList(Item item) {
        Cursor cursor = null;
        try {
            cursor = this.getDatabase().rawQuery(SELECT_ALL_FROM + "multimedia" + WHERE + "multimedia.item_id" + EQUALS, new String[]{Long.toString(item.getId())});
            cursor.moveToFirst();
            List<Multimedia> multimediaList = Multimedia.getListFromCursor(cursor);
            return multimediaList;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Loads the item row whose id is the trip's item id, used by downloadTrips to compare its
     * modify time with the stored last-update time.
     */
    private Item getItem(Trip trip) {
        Cursor cursor = null;
        try {
            cursor = this.getDatabase().rawQuery(SELECT_ALL_FROM + "item" + WHERE + "item.id" + EQUALS, new String[]{Long.toString(trip.getItemId())});
            cursor.moveToFirst();
            return new Item(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Extra keys of the UPDATE_PROGRESS broadcast sent by sendActionUpdateProgress.
     */
    public interface Progress {
        String MESSAGE = "Message";
        String MAX = "Max";
        String VALUE = "Value";
    }

    /**
     * Action strings for incoming intents (UPDATE, UPDATE_AND_REPLACE and REPLACE_DATABASE as
     * UPDATE_ACTION values) and outgoing broadcasts (DOWNLOADED, ERROR, REPLACED_DATABASE,
     * UPDATE_PROGRESS). Each is PACKAGE_NAME plus a suffix, fixed when the interface is first
     * initialised: with PACKAGE_NAME a.b, UPDATE is a.b.Update.
     */
    public interface Action {
        String UPDATE = PACKAGE_NAME + ".Update";
        String DOWNLOADED = PACKAGE_NAME + ".Downloaded";
        String ERROR = PACKAGE_NAME + ".Error";
        String UPDATE_AND_REPLACE = PACKAGE_NAME + ".UpdateAndReplace";
        String REPLACE_DATABASE = PACKAGE_NAME + ".ReplaceDataBase";
        String REPLACED_DATABASE = PACKAGE_NAME + ".ReplacedDataBase";
        String UPDATE_PROGRESS = PACKAGE_NAME + ".UpdateProgress";
    }

    /**
     * Intent action of the activity opened by tapping the running-update notification.
     */
    abstract public String getIntroAction();

    /**
     * Intent action of the activity started from the finished notification, which also carries
     * REPLACE_DATABASE under UPDATE_ACTION.
     */
    abstract public String getReplaceDatabaseAction();
}
