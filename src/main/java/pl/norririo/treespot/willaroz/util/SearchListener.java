/*
 * Callback that receives a search query through its single method.
 */
package pl.norririo.treespot.willaroz.util;

public interface SearchListener {
    void search(String query);
}
