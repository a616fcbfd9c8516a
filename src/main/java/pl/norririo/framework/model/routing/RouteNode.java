/*
 * Graph vertex holding coordinates, its adjacent segments, and the search fields distance,
 * previous and type, which Router rewrites on each search.
 */
package pl.norririo.framework.model.routing;

import java.util.ArrayList;
import java.util.List;

public class RouteNode {
    public int id;
    public float distance;
    public RouteNode previous;
    public RouteNodeType type;
    public List<RouteSegment> segments = new ArrayList<RouteSegment>();
    public double latitude;
    public double longitude;

    RouteNode(int id) {
        this.id = id;
    }

    RouteNode(int id, double latitude, double longitude) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public static RouteNode nodeWithId(int id) {
        return new RouteNode(id);
    }

    /**
     * Returns the first adjacent segment joining this node to node, or null. If a segment was
     * split and node's type equals its middle node's type, node is taken to be that middle node,
     * and the lookup runs from it back to this node to pick the half that ends here.
     */
    public RouteSegment segmentToNode(RouteNode node) {
        RouteSegment result = null;
        for (RouteSegment segment : segments) {
            if (segment.middleNode != null && node.type == segment.middleNode.type) {
                return segment.middleNode.segmentToNode(this);
            }

            if (segment.endNode.id == node.id || segment.startNode.id == node.id) {
                return segment;
            }

        }

        return result;
    }

    public RoutePoint point() {
        return RoutePoint.routePointWithLatitudeAndLongitude(latitude, longitude);
    }
}
