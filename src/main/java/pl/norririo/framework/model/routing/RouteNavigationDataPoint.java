/*
 * Gson record for one point inside a segment; point() converts it, mapping the codes turn, dang
 * and attr to point types.
 */
package pl.norririo.framework.model.routing;

public class RouteNavigationDataPoint {
    public int id;
    public float lt;
    public float ln;
    public String type;


    public RoutePoint point() {
        RoutePoint point = new RoutePoint(lt, ln);
        // Any other code, or no code, leaves the type null.
        if ("turn".equals(type)) {
            point.setType(RoutePointType.turn);
        } else if ("dang".equals(type)) {
            point.setType(RoutePointType.danger);
        } else if ("attr".equals(type)) {
            point.setType(RoutePointType.attraction);
        }
        return point;
    }
}
