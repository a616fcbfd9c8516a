/*
 * Decides whether one item matches a text filter string.
 */
package pl.norririo.framework.adapter.base;

public interface Filterator<T> {
    boolean applies(T item, String filter);
}
