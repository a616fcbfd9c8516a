/*
 * Gson record for one graph node; node() keeps the id and coordinates, and RouteNavigationData
 * resolves the segment ids.
 */
package pl.norririo.framework.model.routing;

import java.util.List;

public class RouteNavigationDataNode {
    public int id;
    public float lt;
    public float ln;
    public List<Integer> segments;

    public RouteNode node() {
        return new RouteNode(id, lt, ln);
    }
}
