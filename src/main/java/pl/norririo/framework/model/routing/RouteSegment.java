/*
 * An edge of the routing graph: an ordered polyline between a start node and an end node, whose
 * weight is its cost in Router's search. It answers bounds and distance queries. It can be split
 * at a location into a temporary middle node with two weighted halves, and it can build a Route
 * between two locations that both lie nearest to it.
 */
package pl.norririo.framework.model.routing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.osmdroid.util.GeoPoint;

public class RouteSegment {
    public int id;
    public float weight;
    public RouteNode startNode;
    public RouteNode endNode;
    /**
     * Set only while a split is active; oppositeTo then leads into it, and Router clears it after
     * each search.
     */
    public RouteNode middleNode;
    public List<RoutePoint> points = new ArrayList<RoutePoint>();
    private GeoPoint southWest;
    private GeoPoint northEast;

    RouteSegment(int id, float weight) {
        this.id = id;
        this.weight = weight;
    }

    /**
     * Computed once from the points in micro-degrees and cached, so later point changes show only
     * after setSouthWest(null). With no points it keeps its initial corner of latitude 90,
     * longitude 180.
     */
    public GeoPoint getSouthWest() {
        if (southWest == null) {
            southWest = new GeoPoint(90000000, 180000000);

            for (RoutePoint point : points) {
                southWest.setLongitudeE6(Math.min(southWest.getLongitudeE6(), (int) (point.getLongitude() * 1e6)));
                southWest.setLatitudeE6(Math.min(southWest.getLatitudeE6(), (int) (point.getLatitude() * 1e6)));
            }
        }

        return southWest;
    }

    public void setSouthWest(GeoPoint southWest) {
        this.southWest = southWest;
    }

    public GeoPoint getNorthEast() {
        if (northEast == null) {
            northEast = new GeoPoint(-90000000, -180000000);

            for (RoutePoint point : points) {
                northEast.setLongitudeE6(Math.max(northEast.getLongitudeE6(), (int) (point.getLongitude() * 1e6)));
                northEast.setLatitudeE6(Math.max(northEast.getLatitudeE6(), (int) (point.getLatitude() * 1e6)));
            }
        }

        return northEast;
    }

    public void setNorthEast(GeoPoint northEast) {
        this.northEast = northEast;
    }

    /**
     * While the segment is split, a lookup from any node other than the middle one returns the
     * middle node, so the search enters the split halves. Otherwise it returns the other end, or
     * null if node isn't an end.
     */
    public RouteNode oppositeTo(int node) {
        RouteNode result = null;
        if (middleNode != null) {
            if (middleNode.id != node) {
                result = middleNode;
            }
        } else {
            if (startNode.id == node) {
                result = endNode;
            } else if (endNode.id == node) {
                result = startNode;
            }
        }
        return result;
    }

    /**
     * Minimum distance in meters from point to any stretch; −1 when there are fewer than two
     * points.
     */
    public float distanceToPoint(RoutePoint point) {
        float distnace = -1;

        for (int i = 0; i < points.size(); i++) {
            RoutePoint current = points.get(i);
            if (i > 0) {
                RoutePoint last = points.get(i - 1);

                float newDistance = (float) point.distanceToSegmentBetween(last, current);
                if (newDistance < distnace || distnace < 0) {
                    distnace = newDistance;
                }
            }
        }

        return distnace;
    }

    /**
     * Cuts the segment at the projection of point onto its nearest stretch,
     * points[c−1]..points[c]. s1 runs start → middle over points 0..c−1 plus the projection; s2
     * runs middle → end over the projection plus points c..end. Each weight is this segment's
     * weight scaled by that half's share of the length: weight 10 with l1 30 m and l2 10 m gives
     * 7.5 and 2.5. Only the middle node links to the halves.
     */
    public RouteNode splitInPoint(RoutePoint point) {
        int closestSegment = closestSubsegmentIndexToPoint(point);
        RoutePoint closest = point.closestPointBetween(this.points.get(closestSegment), this.points.get(closestSegment - 1));

        this.middleNode = RouteNode.nodeWithId(-1);
        this.middleNode.latitude = closest.getLatitude();
        this.middleNode.longitude = closest.getLongitude();

        RouteSegment s1 = RouteSegment.segmentWithIdAndWeight(-1, 0f);
        RouteSegment s2 = RouteSegment.segmentWithIdAndWeight(-2, 0f);

        s1.startNode = this.startNode;
        s1.endNode = this.middleNode;

        s2.startNode = this.middleNode;
        s2.endNode = this.endNode;

        int index = 0;

        float l1 = 0f;
        float l2 = 0f;

        RoutePoint lastPoint = null;

        s2.points.add(closest);

        for (RoutePoint p : this.points) {

            if (index < closestSegment) {
                s1.points.add(p);
                if (lastPoint != null) {
                    l1 += (float) p.distanceToPoint(lastPoint);
                }
            }

            if (index >= closestSegment) {
                s2.points.add(p);
                if (index > closestSegment) {
                    l2 += (float) p.distanceToPoint(lastPoint);
                }
            }

            index++;
            lastPoint = p;
        }

        s1.points.add(closest);
        l1 += (float) closest.distanceToPoint(this.points.get(closestSegment - 1));

        l2 += (float) closest.distanceToPoint(this.points.get(closestSegment));

        s1.weight = this.weight * (l1 / (l1 + l2));
        s2.weight = this.weight * (l2 / (l1 + l2));

        this.middleNode.segments.add(s1);
        this.middleNode.segments.add(s2);

        return middleNode;
    }

    /**
     * Inclusive range walked in either direction: from 3 to 1 gives points 3, 2, 1, and equal
     * indices give one point.
     */
    public List<RoutePoint> pointsFromTo(int from, int to) {
        int count = Math.abs(to - from) + 1;
        boolean ascending = to > from;

        int i = from;

        List<RoutePoint> result = new ArrayList<RoutePoint>(count);

        while (count > 0) {
            result.add(points.get(i));
            i += ascending ? 1 : -1;
            count--;
        }

        return result;
    }

    /**
     * Only source is compared. When it is the start node, the segment's own list is returned, so
     * changing that list alters this segment; otherwise a reversed copy is returned.
     */
    public List<RoutePoint> pointsFromNodeToNode(RouteNode source, RouteNode target) {
        List<RoutePoint> result;

        if (startNode.id == source.id) {
            result = this.points;
        } else {
            result = new ArrayList<RoutePoint>(this.points);
            Collections.reverse(result);
        }

        return result;
    }

    /**
     * Returns i for the nearest stretch points[i−1]..points[i], keeping the first on ties. Callers
     * read points[i−1], so the segment needs at least two points.
     */
    public int closestSubsegmentIndexToPoint(RoutePoint point) {
        float distance = -1;

        RoutePoint lastPoint = null;

        int index = 0;
        int closestSegment = 0;

        for (RoutePoint current : this.points) {
            if (lastPoint != null) {

                float newDistance = (float) point.distanceToSegmentBetween(current, lastPoint);

                if (newDistance < distance || distance < 0) {
                    distance = newDistance;
                    closestSegment = index;
                }
            }

            lastPoint = current;
            index++;
        }

        return closestSegment;
    }

    /**
     * Projects both locations onto their nearest stretches and walks the vertices between them.
     * Example: si = 2, ei = 5 lowers ei to 4 and yields s1, points 2, 3, 4, s2. Reversed, si = 5,
     * ei = 2 lowers si to 4 and yields s1, points 4, 3, 2, s2.
     */
    public Route findRouteFromLocationToLocation(GeoPoint source, GeoPoint target) {
        RoutePoint sp = RoutePoint.routePointWithLocation(source);
        RoutePoint ep = RoutePoint.routePointWithLocation(target);

        int si = closestSubsegmentIndexToPoint(sp);
        int ei = closestSubsegmentIndexToPoint(ep);

        RoutePoint s1 = sp.closestPointBetween(this.points.get(si), this.points.get(si - 1));
        RoutePoint s2 = ep.closestPointBetween(this.points.get(ei), this.points.get(ei - 1));

        List<RoutePoint> points = new ArrayList<RoutePoint>();

        points.add(s1);

        if (ei == si) {
            points.add(s2);
            return Route.routeWithPoints(points);
        }

        if (ei > si) {
            ei--;
        } else {
            si--;
        }

        for (int i = si; i != ei; i += si < ei ? 1 : -1) {
            points.add(this.points.get(i));
        }

        points.add(this.points.get(ei));
        points.add(s2);

        return Route.routeWithPoints(points);
    }


    public static RouteSegment segmentWithIdAndWeight(int id, float weight) {
        return new RouteSegment(id, weight);
    }
}
