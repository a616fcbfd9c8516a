package pl.norririo.framework.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A table name with lists of structure and data strings; both lists start empty rather than null.
 */
public class Update {
    public String table;
    public List<String> structure = new ArrayList<>();
    public List<List<String>> data = new ArrayList<>();
}
