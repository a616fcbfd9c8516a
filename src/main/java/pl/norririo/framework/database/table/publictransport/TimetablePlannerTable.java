/*
 * Only a no-argument constructor and a static factory that creates new instances.
 */
package pl.norririo.framework.database.table.publictransport;

public class TimetablePlannerTable {

    public TimetablePlannerTable() {
    }

    public static TimetablePlannerTable newInstance() {
        return new TimetablePlannerTable();
    }

}
