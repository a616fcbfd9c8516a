/*
 * Point kinds; Route counts any kind other than normal as a command point.
 */
package pl.norririo.framework.model.routing;

public enum RoutePointType {
    normal,
    start,
    finish,
    turn,
    cross,
    danger,
    attraction
}
