package pl.norririo.framework.util;

import com.github.kevinsawicki.http.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Downloads tiles one after another on the calling thread. Each tile is saved under the osmdroid
 * tile cache on external storage.
 */
public class MapDownloader {

    private List<String> tileUrlsList;
    private int tilesToDownload;
    /**
     * Starts at 1 so the first callback reports 1 of the total.
     */
    private int tilesDownloaded = 1;
    private MapDownloaderListener mapDownloaderListener;
    private MapUtils.TILE_SOURCE tileSource;

    public MapDownloader(MapDownloaderListener mapDownloaderListener, MapUtils.TILE_SOURCE tileSource, List<String> tileUrlsList) {
        this.mapDownloaderListener = mapDownloaderListener;
        this.tileSource = tileSource;
        this.tileUrlsList = tileUrlsList;
        tilesToDownload = tileUrlsList.size();
    }

    public void download() {
        String sdCard = FileUtils.getExternalStorageDir().getPath();
        String fileName;
        String directoryPath;

        // loop through all urls to download
        for (String tileUrl : tileUrlsList) {

            // Expects URLs ending in /{z}/{x}/{y}.png. For ".../12/2200/1340.png" the tile is
            // written to "/osmdroid/tiles/<source name>/12/2200" as "1340.png.tile".
            String[] urlSegment = tileUrl.split("/");

            // generate the folder path and tile name based on the url
            fileName = urlSegment[urlSegment.length - 1] + ".tile";
            directoryPath = sdCard+String.format(MapUtils.openStreetMapTilePathScheme,
                    tileSource.getName(), urlSegment[urlSegment.length - 3], urlSegment[urlSegment.length - 2]);

            // create the folder if it is not existing
            File outputFolder = new File(directoryPath);
            if (!outputFolder.exists())
                outputFolder.mkdirs();

            File file = new File(directoryPath, fileName);

            // create the folder if there is non
            file.getParentFile().mkdirs();

            try {
                // A failed createNewFile is only logged; the download below still tries to write
                // the file.
                file.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            // our little download manager
            try {
                HttpRequest httpRequest = HttpRequest.get(tileUrl).receive(file);
                // Non-OK responses delete the file and send no progress callback. The reported
                // count can therefore end below the total, which stays at the list size.
                if (!httpRequest.ok()) {
                    // Delete broken file
                    file.delete();
                } else {
                    // Prepare message
                    if (mapDownloaderListener != null) {
                        mapDownloaderListener.onMapDownloadProgressChanged(tilesDownloaded, tileUrlsList.size());
                        tilesDownloaded++;
                    }
                }
            } catch (Exception e) {
                // Delete broken file
                file.delete();
            }
            // count how many tiles we still have to download
            tilesToDownload--;
        }

    }

    public interface MapDownloaderListener {
        void onMapDownloadProgressChanged(int downloadedTiles, int totalTiles);
    }
}
