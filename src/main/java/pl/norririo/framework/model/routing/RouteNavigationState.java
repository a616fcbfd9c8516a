/*
 * States reported by Route.state(), which never returns none.
 */
package pl.norririo.framework.model.routing;

public enum RouteNavigationState {
    none,
    waitingForLocation,
    navigating,
    outOfRoute,
    finished
}
