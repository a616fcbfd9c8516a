/*
 * Picks an Updater by source and starts it, creating a new AssetsUpdater or ApiUpdater on every
 * start call.
 */
package pl.norririo.framework.util;

public class UpdaterManager {
	
	public enum Source {
		Assets, 
		Api
	}
	
	/**
	 * Assets is used unless setSource is called first.
	 */
	private Source mSource = Source.Assets;
	
	public void start() {
		Updater updater;
		if(mSource == Source.Assets) {
			updater = new AssetsUpdater();
		} else {
			updater = new ApiUpdater();
		}
		updater.start();
	}

	/**
	 * @return the mSource
	 */
	public Source getSource() {
		return mSource;
	}

	/**
	 * @param mSource the source to set
	 */
	public void setSource(Source mSource) {
		this.mSource = mSource;
	}
	
}
