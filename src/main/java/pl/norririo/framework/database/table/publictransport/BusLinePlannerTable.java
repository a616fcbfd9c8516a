/*
 * Holds no table mapping; newInstance just returns a new empty instance.
 */
package pl.norririo.framework.database.table.publictransport;

public class BusLinePlannerTable {
    public static BusLinePlannerTable newInstance() {
        return new BusLinePlannerTable();
    }
}
