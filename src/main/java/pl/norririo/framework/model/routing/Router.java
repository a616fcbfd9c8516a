/*
 * Holds the routing graph and finds shortest paths over it. findRouteFromNodeToNode runs a
 * Dijkstra-style search on segment weights and stitches the segments' points into a Route.
 * findRouteFromLocationToLocation maps arbitrary locations onto the graph by splitting their
 * nearest segments, searches, and then removes the split. The search writes distance, previous and
 * type into the nodes, so each search overwrites the state left by the previous one.
 */
package pl.norririo.framework.model.routing;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.util.GeoPoint;

public class Router {

    public List<RouteNode> nodes = new ArrayList<RouteNode>();
    public List<RouteSegment> segments = new ArrayList<RouteSegment>();

    public static Router routerWithJsonString(String json) {
        return RouteNavigationData.routerWithJsonString(json);
    }

    public Route findRouteFromNodeToNode(RouteNode source, RouteNode target) {
        boolean result = false;

        for (RouteNode node : nodes) {
            node.distance = Float.MAX_VALUE;
            node.previous = null;
            node.type = RouteNodeType.normal;
        }

        // Set after the reset so they override it, and so that split middle nodes, which aren't in
        // nodes, are initialised too.
        source.distance = 0;
        source.type = RouteNodeType.start;

        target.distance = Float.MAX_VALUE;
        target.type = RouteNodeType.finish;

        List<RouteNode> stack = new ArrayList<RouteNode>();
        stack.add(source);

        // The open list is scanned linearly for the smallest distance. A node re-enters the list
        // each time its distance improves, so it may appear more than once.
        while (stack.size() > 0) {
            RouteNode u = null;

            for (RouteNode node : stack) {
                if (u == null || node.distance < u.distance) {
                    u = node;
                }
            }

            stack.remove(u);

            for (RouteSegment segment : u.segments) {
                RouteNode node = segment.oppositeTo(u.id);
                if (node != null) {
                    float alt = u.distance + segment.weight;

                    if (node.distance > alt) {
                        node.distance = alt;
                        node.previous = u;

                        stack.add(node);
                    }

                    // result only records that some node reached the target; the search still runs
                    // until the open list is empty.
                    if (node.type == RouteNodeType.finish) {
                        result = true;
                    }
                }
            }
        }

        Route route;

        if (result) {
            stack.clear();

            // Follows previous links from target, so the list holds target first and source last;
            // the loop below walks it backwards, from source to target.
            RouteNode node = target;
            while (node != null) {
                stack.add(node);
                node = node.previous;
            }

            List<RoutePoint> points = new ArrayList<RoutePoint>();

            for (int i = stack.size() - 1; i > 0; i--) {
                node = stack.get(i);
                RouteNode next = stack.get(i - 1);

                RouteSegment segment = node.segmentToNode(next);
                if (segment != null) {

                    List<RoutePoint> p = segment.pointsFromNodeToNode(node, next);

                    // Every hop except the last drops its final point, and every hop after the
                    // first has its first point typed cross, so each junction appears once and is
                    // marked.
                    if (i > 1) {
                        if (p.size() > 1) {
                            p.remove(p.size() - 1);
                        }
                    }

                    if (i < stack.size() - 1) {
                        p.get(0).setType(RoutePointType.cross);
                    }

                    points.addAll(p);
                }
            }

            route = Route.routeWithPoints(points);
        } else {
            route = null;
        }

        return route;
    }

    /**
     * These are list positions, which match node ids only when the JSON lists nodes with ids 0, 1,
     * 2… in order.
     */
    public Route findRouteFromNodeIdToNodeId(int source, int target) {
        return findRouteFromNodeToNode(nodes.get(source), nodes.get(target));
    }

    public Route findRouteFromLocationToLocation(GeoPoint source, GeoPoint target) {
        Route result;

        RouteSegment ss = segmentClosestToLocation(source);
        RouteSegment es = segmentClosestToLocation(target);

        // Clears any split left on these segments so that lookups see their plain end nodes.
        ss.middleNode = null;
        es.middleNode = null;

        if (ss.id == es.id) {
            result = ss.findRouteFromLocationToLocation(source, target);
        } else {

            RoutePoint sp = RoutePoint.routePointWithLocation(source);
            RoutePoint ep = RoutePoint.routePointWithLocation(target);

            // Each split yields a node with id −1 that the search can start from or reach.
            RouteNode sn = ss.splitInPoint(sp);
            RouteNode en = es.splitInPoint(ep);

            result = findRouteFromNodeToNode(sn, en);

            ss.middleNode = null;
            es.middleNode = null;
        }

        return result;
    }


    public RouteNode node(int id) {
        return nodes.get(id);
    }

    public RouteSegment segment(int id) {
        return segments.get(id);
    }

    public double distanceToLocation(GeoPoint location) {
        RouteSegment segment = segmentClosestToLocation(location);

        RoutePoint p = RoutePoint.routePointWithLocation(location);

        return segment.distanceToPoint(p);
    }

    public RoutePoint pointClosestToLocation(GeoPoint location) {
        RoutePoint p = RoutePoint.routePointWithLocation(location);
        RouteSegment s = segmentClosestToLocation(location);

        int index = s.closestSubsegmentIndexToPoint(p);

        RoutePoint c = p.closestPointBetween(s.points.get(index), s.points.get(index - 1));

        return c;
    }

    /**
     * Linear scan that keeps the first minimum; the list must hold at least one segment.
     */
    private RouteSegment segmentClosestToLocation(GeoPoint location) {
        RoutePoint p = RoutePoint.routePointWithLocation(location);

        double distance = -1;
        RouteSegment closestSegment;
        int index = 0;
        int closestSegmentIndex = 0;

        for (RouteSegment segment : segments) {
            double newDist = segment.distanceToPoint(p);
            if (newDist < distance || distance < 0) {
                distance = newDist;
                closestSegmentIndex = index;
            }
            index++;
        }

        closestSegment = segments.get(closestSegmentIndex);

        return closestSegment;
    }
}
