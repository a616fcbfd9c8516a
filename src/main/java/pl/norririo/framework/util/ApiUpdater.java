/*
 * Implements Updater with a start method that does nothing.
 */
package pl.norririo.framework.util;

public class ApiUpdater implements Updater {

    @Override
    public void start() {
    }
}
