/*
 * Turns a geographic bounding box and zoom range into the list of tile URLs covering it, using Web
 * Mercator tile numbering. The URLs come from either an osmdroid online tile source or a
 * TILE_SOURCE template. MapDownloader uses those URLs with openStreetMapTilePathScheme to place
 * each tile on external storage. fitMap zooms an osmdroid MapView to a box once the view has a
 * size. It waits on a worker thread and applies the zoom on the UI thread.
 */
package pl.norririo.framework.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.views.MapView;

import pl.norririo.framework.model.map.MapBoundingBox;

public class MapUtils {
    /**
     * The static block fills these subdomain letters once, and getTileUrl picks one at random for
     * each URL.
     */
    private static List<String> tileUrlPrefixes = new ArrayList<>();
    /**
     * Each template takes subdomain, zoom, x and y, in that order. The fields are mutable, so
     * setName or setTileUrl changes the shared enum constant for the whole process.
     */
    public static enum TILE_SOURCE {MAPNIK("Mapnik","http://%s.tile.openstreetmap.org/%d/%d/%d.png"), CYCLEMAP("CycleMap","http://%s.tile.opencyclemap.org/cycle/%d/%d/%d.png" ), CUSTOM("","");
        private String name;
        private String tileUrl;

        private TILE_SOURCE(String name, String tileUrl) {
            this.name = name;
            this.tileUrl = tileUrl;
        }

        public String getName() {
            return name;
        }

        public String getTileUrl() {
            return tileUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTileUrl(String tileUrl) {
            this.tileUrl = tileUrl;
        }
    }

    /**
     * Filled with source name, zoom and x. MapDownloader adds the y file name under it, for
     * example /osmdroid/tiles/Mapnik/12/2270.
     */
    public static final String openStreetMapTilePathScheme = "/osmdroid/tiles/%s/%s/%s";

    static {
        tileUrlPrefixes.add("a"); tileUrlPrefixes.add("b"); tileUrlPrefixes.add("c");
    }

    public static List<String> getMapTileUrlListFromBoundingBox(MapBoundingBox mapBoundingBox, OnlineTileSourceBase tileSource) {
        // Check if zoom levels are in right relation
        if (mapBoundingBox.getMinZoomLevel() > mapBoundingBox.getMaxZoomLevel()) {
            // An inverted zoom range returns null rather than an empty list, so callers must check
            // for null.
            return null;
        }
        List<String> tileUrlsList = new ArrayList<>();

        // Add urls of all tiles in tile source for each zoom level in MapBoundingBox
        for (int zoom = mapBoundingBox.getMinZoomLevel(); zoom <= mapBoundingBox.getMaxZoomLevel(); zoom++ ){

            // x-axis
            int tilex1 = getTileXFromLongitude(mapBoundingBox.getBoundingBox().getLonWestE6()/1E6,zoom);
            // E6 values are microdegrees, so dividing by 1E6 gives degrees. For example, 21012345
            // becomes 21.012345.
            int tilex2 = getTileXFromLongitude(mapBoundingBox.getBoundingBox().getLonEastE6()/1E6,zoom);
            int startTileX = Math.min(tilex1, tilex2);
            int endTileX = Math.max(tilex1, tilex2);

            // y-axis
            int tiley1 = getTileYFromLatitude(mapBoundingBox.getBoundingBox().getLatNorthE6()/1E6,zoom);
            int tiley2 = getTileYFromLatitude(mapBoundingBox.getBoundingBox().getLatSouthE6()/1E6,zoom);
            // Tile y grows southward, so the north edge gives the smaller index. min/max keep each
            // range ascending whatever order the corners come in.
            int startTileY = Math.min(tiley1, tiley2);
            int endTileY = Math.max(tiley1, tiley2);

            // Both ranges are inclusive, so each zoom adds (endX−startX+1)×(endY−startY+1) URLs.
            // For example, a box two tiles wide and three tall adds 6.
            for (int tileX = startTileX; tileX <= endTileX; tileX++) {
                for (int tileY = startTileY; tileY <= endTileY; tileY++) {
                    MapTile mapTile = new MapTile(zoom, tileX, tileY);
                    tileUrlsList.add(tileSource.getTileURLString(mapTile));
                }
            }
        }
        return tileUrlsList;
    }

    /**
     *
     * @param mapBoundingBox
     * @param tileSource  MapUtils.TILE_SOURCE - OpenCycleMap, OpenStreetMap or custom
     * @return
     */
    public static List<String> getMapTileUrlListFromBoundingBox(MapBoundingBox mapBoundingBox, TILE_SOURCE tileSource) {
        // Check if zoom levels are in right relation
        if (mapBoundingBox.getMinZoomLevel() > mapBoundingBox.getMaxZoomLevel()) {
            return null;
        }
        List<String> tileUrlsList = new ArrayList<>();

        // Add urls of all tiles in tile source for each zoom level in MapBoundingBox
        for (int zoom = mapBoundingBox.getMinZoomLevel(); zoom <= mapBoundingBox.getMaxZoomLevel(); zoom++ ){

            // x-axis
            int tilex1 = getTileXFromLongitude(mapBoundingBox.getBoundingBox().getLonWestE6()/1E6,zoom);
            int tilex2 = getTileXFromLongitude(mapBoundingBox.getBoundingBox().getLonEastE6()/1E6,zoom);
            int startTileX = Math.min(tilex1, tilex2);
            int endTileX = Math.max(tilex1, tilex2);

            // y-axis
            int tiley1 = getTileYFromLatitude(mapBoundingBox.getBoundingBox().getLatNorthE6()/1E6,zoom);
            int tiley2 = getTileYFromLatitude(mapBoundingBox.getBoundingBox().getLatSouthE6()/1E6,zoom);
            int startTileY = Math.min(tiley1, tiley2);
            int endTileY = Math.max(tiley1, tiley2);

            for (int tileX = startTileX; tileX <= endTileX; tileX++) {
                for (int tileY = startTileY; tileY <= endTileY; tileY++) {
                    // Same range walk as the osmdroid overload, but the URLs come from the enum
                    // template via getTileUrl.
                    tileUrlsList.add(getTileUrl(tileX, tileY, zoom, tileSource));
                }
            }
        }
        return tileUrlsList;
    }

    public static String getTileUrl(int x, int y, int zoom, TILE_SOURCE tileSource) {

        // Math.random is below 1, so with three prefixes the index is 0, 1 or 2.
        String prefix = tileUrlPrefixes.get((int) Math.floor(Math.random() * tileUrlPrefixes.size()));
        return String.format(tileSource.getTileUrl(), new Object[] {prefix, zoom, x, y});
    }

    public static int getTileXFromLongitude(double longitude, int zoom) {
        // Linear in longitude. At zoom 1, longitude 0 gives (180/360)×2 = 1, and −180 gives 0.
        return (int)Math.floor((longitude + 180) / 360 * Math.pow(2, zoom));
    }

    public static int getTileYFromLatitude(double latitude, int zoom) {
        // Mercator projection of latitude. At latitude 0, tan 0 + 1/cos 0 = 1 and log 1 = 0, so y
        // = 2^zoom/2, which is 1 at zoom 1. Latitudes further north give smaller y.
        return (int)Math.floor((1 - Math.log(Math.tan(latitude * Math.PI / 180) + 1 / Math.cos(latitude * Math.PI / 180)) / Math.PI) / 2 * Math.pow(2, zoom));
    }

    /**
     * Zoom map to bounding box border
     * @param context Activity
     * @param mapView
     * @param boundingBoxE6
     */
    public static void fitMap(final Context context, final MapView mapView, final BoundingBoxE6 boundingBoxE6) {
        // The wait runs on a worker thread. context is cast to Activity so the zoom can be posted
        // back to the UI thread, so it must be an Activity.
        Thread zoomToBoundingBoxThread = new Thread() {
            @Override
            public void run() {
                // Polls every 100 ms and leaves the loop once the map reports a non-zero width and
                // height. An interrupt is printed and polling goes on.
                while (mapView != null || mapView.getScreenRect(null).height() == 0 || mapView.getScreenRect(null).width() == 0) {

                    // Wait a moment before doing another try
                    try {
                        if (mapView == null || mapView.getScreenRect(null).height() == 0 || mapView.getScreenRect(null).width() == 0) {
                            Thread.sleep(100);
                        } else {
                            break;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // Zoom to bounding box
                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        if (mapView != null) {
                            mapView.zoomToBoundingBox(boundingBoxE6);
                        }
                    }
                });
            }
        };

        zoomToBoundingBoxThread.start();
    }

}
