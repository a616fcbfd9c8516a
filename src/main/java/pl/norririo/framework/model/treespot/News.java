/*
 * Gson model for one news entry: the SerializedName annotations map the JSON keys "id" and "title"
 * onto private fields that only have getters.
 */
package pl.norririo.framework.model.treespot;

import com.google.gson.annotations.SerializedName;

/**
 * One news entry as the server's news list gives it.
 */
public class News {

    @SerializedName("id")
    private long mId;

    @SerializedName("title")
    private String mTitle;

    public long getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }
}
