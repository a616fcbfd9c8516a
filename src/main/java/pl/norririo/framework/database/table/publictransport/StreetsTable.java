/*
 * Only a no-argument constructor and a static factory creating instances.
 */
package pl.norririo.framework.database.table.publictransport;

public class StreetsTable {

    public StreetsTable() {
    }

    public static StreetsTable newInstance() {
        return new StreetsTable();
    }

}
