/*
 * Tracks a user's progress along a polyline of route points. The constructor tags the ends as
 * start and finish and precomputes cumulative distances. moveUserToLocation projects each new
 * location onto the nearest stretch and updates the current stretch, the travelled distance and
 * the next command point. The distance accessors, percent() and state() then read those values.
 */
package pl.norririo.framework.model.routing;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.util.GeoPoint;

public class Route {

    public final static int kSkipLastCommandDistance = 50;
    public final static int kRouteSoundSetCommandMargin = 15;
    public final static int kMaxUserDistanceFromRoute = 100;

    /**
     * distances[i] is the path length from the first point to point i, so distances[0] is 0.
     */
    private List<Double> distances;
    public List<RoutePoint> points;
    public GeoPoint userLocation;
    private int currentPointIndex;
    private double totalDistance;
    private double currentDistance;
    private int nextCommandIndex;
    private int nextSoundSetIndex;
    private double userDistanceToRoute;
    public RoutePoint userPoint;

    public final static double RouteDefaultWalkSpeed = 18;

    public Route(List<RoutePoint> points) {
        this.points = points;
        init();
    }

    /**
     * Needs at least one point. Example: points 10 m and then 20 m apart give distances [0, 10,
     * 30] and totalDistance 30.
     */
    private void init() {
        points.get(0).setType(RoutePointType.start);
        points.get(points.size() - 1).setType(RoutePointType.finish);

        distances = new ArrayList<Double>();

        double sum = 0f;

        for (int i = 0; i < points.size(); i++) {
            distances.add(sum);
            if (i < points.size() - 1) {
                sum += points.get(i).distanceToPoint(points.get(i + 1));
            }
        }

        totalDistance = sum;
    }

    public static Route routeWithPoints(List<RoutePoint> points) {
        return new Route(points);
    }

    public void moveUserToLocation(GeoPoint location) {
        userLocation = location;
        calculateUserPoint();

        // Picks the first point past the current stretch's start whose type isn't normal, which
        // includes points with no type set; if there is none, nextCommandIndex keeps its old
        // value.
        for (int i = currentPointIndex + 1; i < points.size(); i++) {
            if (points.get(i).getType() != RoutePointType.normal) {
                nextCommandIndex = i;
                break;
            }
        }
    }

    public double distanceTotal() {
        return totalDistance;
    }

    public double distanceCurrent() {
        return currentDistance;
    }

    public double distanceLeft() {
        return totalDistance - currentDistance;
    }

    public double percent() {
        return (currentDistance / totalDistance) * 100f;
    }

    public RouteNavigationState state() {
        if (userLocation == null) {
            return RouteNavigationState.waitingForLocation;
        }

        if (userDistanceToRoute > kMaxUserDistanceFromRoute) {
            return RouteNavigationState.outOfRoute;
        }

        // Exact equality holds when calculateUserPoint has snapped currentDistance to
        // totalDistance at the route's end.
        if (currentDistance == totalDistance) {
            return RouteNavigationState.finished;
        }

        return RouteNavigationState.navigating;
    }

    private double distanceToPointIndex(int index) {
        return distances.get(index);
    }

    private void calculateUserPoint() {
        RoutePoint userCoordinate = RoutePoint.routePointWithLocation(userLocation);

        RoutePoint lastPoint = null;
        int pointIndex = -1;

        userDistanceToRoute = -1f;

        for (RoutePoint point : points) {
            if (lastPoint != null) {
                RoutePoint newPoint = userCoordinate.closestPointBetween(point, lastPoint);
                double distance = userCoordinate.distanceToPoint(newPoint);

                // The negative sentinel lets the first stretch seed the minimum, and ties keep the
                // earlier stretch. pointIndex lags one behind the loop, so it names the stretch's
                // start point.
                if (distance < userDistanceToRoute || userDistanceToRoute < 0) {
                    userDistanceToRoute = distance;
                    currentPointIndex = pointIndex;
                    userPoint = newPoint;
                }
            }

            lastPoint = point;
            pointIndex++;
        }

        // A single point has no stretch, so the user is placed on that point and the route counts
        // as complete.
        if (points.size() == 1) {
            userPoint = points.get(0);
            userDistanceToRoute = userCoordinate.distanceToPoint(userPoint);
            currentPointIndex = 0;
            currentDistance = totalDistance;
            return;
        }

        // A projection exactly on the final point of the last stretch snaps to the end, so that
        // state() can report finished.
        if (currentPointIndex == points.size() - 2) {
            if (userPoint.distanceToPoint(points.get(points.size() - 1)) == 0f) {
                currentPointIndex = points.size() - 1;
                currentDistance = totalDistance;
                return;
            }
        }

        // Example: with distances [0, 10, 30] and the user projected 5 m past point 1 on stretch
        // 1, this gives 10 + 5 = 15.
        currentDistance = distanceToPointIndex(currentPointIndex) + userPoint.distanceToPoint(points.get(currentPointIndex));
    }
}
