/*
 * Contract for an update routine that does its work when start is called.
 */
package pl.norririo.framework.util;

/**
 * Interface for updaters
 * 
 */
public interface Updater {
	
	public void start();
	
}
