package pl.norririo.framework.model;

/**
 * Holds a single modification timestamp as a long.
 */
public class LastModified {
    private long lastModifiedTime;

    public long getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }
}
