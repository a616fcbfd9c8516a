/*
 * Eight update options, declared as constants with no fields or methods.
 */
package pl.norririo.treespot.willaroz.util;

public enum UpdateOption {
    TreespotDatabase, PublicTransportDatabase, Pages, BigPhotos, Maps, Trips, CategoryIcons, CategoryMarkers
}
