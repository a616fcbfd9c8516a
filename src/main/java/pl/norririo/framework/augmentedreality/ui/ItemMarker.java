package pl.norririo.framework.augmentedreality.ui;

import android.graphics.Bitmap;

import pl.norririo.framework.model.treespot.Item;

/**
 * Position marker that can carry an Item alongside its location data.
 */
public class ItemMarker extends PositionMarker {

    /**
     * Only setItem fills this; no constructor stores its item argument.
     */
    private Item mItem;

    /**
     * Instantiates a new item marker.
     *
     * @param item          the item
     * @param color         the color
     * @param icon          the poi marker s
     */
    public ItemMarker(Item item, int color, Bitmap icon) {
        // Altitude is fixed at 0. The icon must not be null, because its size sets the marker
        // size.
        super(item.getId(), item.getName(), item.getLatitude(), item.getLongitude(), 0, color, icon);
    }

    /**
     * Instantiates a new item marker.
     *
     * @param item           the item
     * @param altitude       the altitude
     * @param color          the color
     * @param icon          the poi marker s
     */
    public ItemMarker(Item item, double altitude, int color, Bitmap icon) {
        super(item.getId(), item.getName(), item.getLatitude(), item.getLongitude(), altitude, color, icon);
    }

    /**
     * Instantiates a new item marker.
     *
     * @param id        the id
     * @param name      the name
     * @param latitude  the latitude
     * @param longitude the longitude
     * @param altitude  the altitude
     * @param color     the color
     * @param pic       the marker icon
     */
    public ItemMarker(int id, String name, double latitude, double longitude, double altitude, int color, Bitmap pic) {
        // The int id is widened to the long id of the superclass.
        super(id, name, latitude, longitude, altitude, color, pic);
    }


    /**
     * Instantiates a new item marker.
     *
     * @param id                          the id
     * @param name                        the name
     * @param latitude                    the latitude
     * @param longitude                   the longitude
     * @param altitude                    the altitude
     * @param color                       the color
     * @param pic                         the marker icon
     * @param iconBackgroundColor color of background
     */


    public ItemMarker(int id, String name, double latitude, double longitude, double altitude, int color, Bitmap pic, int iconBackgroundColor) {
        // The background color is only kept when pic is not null.
        super(id, name, latitude, longitude, altitude, color, pic, iconBackgroundColor);
    }

    /**
     * Instantiates a new item marker.
     *
     * @param id            the id
     * @param name          the name
     * @param latitude      the latitude
     * @param longitude     the longitude
     * @param altitude      the altitude
     * @param color         the color
     * @param width         the width
     * @param height        the height
     */
    public ItemMarker(int id, String name, double latitude, double longitude, double altitude, int color, float width, float height) {
        // This constructor takes no bitmap, so this marker draws no icon.
        super(id, name, latitude, longitude, altitude, color, width, height);
    }

    /**
     * Returns null until setItem has been called, even when the marker was built from an Item.
     */
    public Item getItem() {
        return mItem;
    }

    public void setItem(Item item) {
        mItem = item;
    }
}
