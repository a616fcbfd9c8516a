/*
 * A read-only holder that pairs an osmdroid BoundingBoxE6, whose corners are integer microdegrees,
 * with the minimum and maximum zoom levels that go with it; the constructor sets all three.
 */
package pl.norririo.framework.model.map;

import org.osmdroid.util.BoundingBoxE6;

public class MapBoundingBox {

    private BoundingBoxE6 boundingBox;
    private int minZoomLevel;
    private int maxZoomLevel;

    public MapBoundingBox(BoundingBoxE6 boundingBox, int minZoomLevel, int maxZoomLevel) {
        this.boundingBox = boundingBox;
        this.minZoomLevel = minZoomLevel;
        this.maxZoomLevel = maxZoomLevel;
    }

    public BoundingBoxE6 getBoundingBox() {
        return boundingBox;
    }

    public int getMinZoomLevel() {
        return minZoomLevel;
    }

    public int getMaxZoomLevel() {
        return maxZoomLevel;
    }
}
