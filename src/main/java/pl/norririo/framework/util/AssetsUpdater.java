/*
 * Implements Updater with a start method that does nothing.
 */
package pl.norririo.framework.util;

public class AssetsUpdater implements Updater {
    @Override
    public void start() {
    }
}
