/*
 * Search marks that Router assigns: start, finish, else normal.
 */
package pl.norririo.framework.model.routing;

public enum RouteNodeType {
    normal,
    start,
    finish
}
