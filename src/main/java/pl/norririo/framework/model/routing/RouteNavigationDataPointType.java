/*
 * Enumerates three values for navigation data points.
 */
package pl.norririo.framework.model.routing;

public enum RouteNavigationDataPointType {
    none,
    start,
    stop
}
