/*
 * Holds one shared set of Universal Image Loader display options.
 */
package pl.norririo.treespot.willaroz.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Display options shared by the app's image views. Images are kept in the memory and disk caches,
 * so photos that an update or cache.zip put in the disk cache show without the network.
 */
public class ImageLoaderOptions {

    /**
     * Built once and reused for every display call instead of being rebuilt each time; it leaves
     * every other option at the Builder's default.
     */
    public static final DisplayImageOptions DEFAULT = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();
}
