/*
 * Gson record for one segment; segment() builds a RouteSegment with the same id and weight and
 * converts its points in order, leaving node ids for RouteNavigationData to resolve.
 */
package pl.norririo.framework.model.routing;

import java.util.List;

public class RouteNavigationDataSegment {
    public int id;
    public float weight;
    public int startNode;
    public int endNode;
    public List<RouteNavigationDataPoint> points;

    public RouteSegment segment() {
        RouteSegment segment = RouteSegment.segmentWithIdAndWeight(id, weight);
        for (RouteNavigationDataPoint point : points) {
            segment.points.add(point.point());
        }
        return segment;
    }
}
