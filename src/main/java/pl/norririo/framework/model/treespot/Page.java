/*
 * Holds one content page in one language, with a slug, a name, body content and an images string,
 * and converts it between a cursor row, a ContentValues map and a Parcel. As in the other models,
 * the cursor constructor goes through the setters, so mValues mirrors the fields under
 * "page.column" keys. A Parcel or the empty constructor leaves mValues empty. getSplittedImages
 * breaks the images string into separate entries.
 */
package pl.norririo.framework.model.treespot;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Splitter;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import pl.norririo.framework.database.TreespotDatabase;
import pl.norririo.framework.database.interfaces.DatabaseModel;

public class Page implements Parcelable, DatabaseModel {
    /**
     * Written only by the setters.
     */
    private ContentValues mValues = new ContentValues();
    private long mId;
    private String mSlug;
    private String mLang;
    private String mName;
    private String mContent;
    private String mImages;

    public Page() {
    }

    public Page(Cursor cursor) {
        setId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "page.id")));
        setSlug(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "page.slug")));
        setLang(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "page.lang")));
        setName(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "page.name")));
        setContent(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "page.content")));
        setImages(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "page.images")));
    }

    /**
     * Same order as writeToParcel: the id, then five strings.
     */
    private Page(Parcel in) {
        mId = in.readLong();
        mSlug = in.readString();
        mLang = in.readString();
        mName = in.readString();
        mContent = in.readString();
        mImages = in.readString();
    }

    @Override
    public ContentValues getContentValues() {
        return mValues;
    }

    public void setId(long id) {
        mId = id;
        mValues.put("page.id", id);
    }

    public long getId() {
        return mId;
    }

    public void setSlug(String slug) {
        mSlug = slug;
        mValues.put("page.slug", slug);
    }

    public String getSlug() {
        return mSlug;
    }

    public void setLang(String lang) {
        mLang = lang;
        mValues.put("page.lang", lang);
    }

    public String getLang() {
        return mLang;
    }

    public void setName(String name) {
        mName = name;
        mValues.put("page.name", name);
    }

    public String getName() {
        return mName;
    }

    public void setContent(String content) {
        mContent = content;
        mValues.put("page.content", content);
    }

    public String getContent() {
        return mContent;
    }

    public void setImages(String images) {
        mImages = images;
        mValues.put("page.images", images);
    }

    public String getImages() {
        return mImages;
    }

    /**
     * Splits on ':', trims each piece and drops pieces that end up empty. For example, "a.jpg:
     * b.jpg::" gives ["a.jpg", "b.jpg"], and an empty string gives an empty list. mImages must be
     * non-null, because Guava's Splitter does not accept null input.
     */
    public List<String> getSplittedImages() {
        return Lists.newArrayList(Splitter.on(':').trimResults().omitEmptyStrings().split(mImages));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeString(mSlug);
        dest.writeString(mLang);
        dest.writeString(mName);
        dest.writeString(mContent);
        dest.writeString(mImages);
    }

    public static Parcelable.Creator<Page> CREATOR = new Parcelable.Creator<Page>() {
        public Page createFromParcel(Parcel source) {
            return new Page(source);
        }

        public Page[] newArray(int size) {
            return new Page[size];
        }
    };

    /**
     * Returns an empty list for a null or empty cursor; otherwise makes one page per row and
     * leaves the cursor unclosed.
     */
    public static List<Page> getListFromCursor(Cursor cursor) {
        List<Page> pages = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                pages.add(new Page(cursor));
            } while (cursor.moveToNext());
        }
        return pages;
    }
}
