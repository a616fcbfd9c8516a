/*
 * Holds the name of one item parameter in one language, as a row of item_param_translation. Each
 * setter writes its field and the matching table-qualified entry in a ContentValues map, which the
 * Cursor constructor fills through them. Parceling carries the three fields but not the map.
 */
package pl.norririo.framework.model.treespot;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import pl.norririo.framework.database.TreespotDatabase;
import pl.norririo.framework.database.interfaces.DatabaseModel;

public class ItemParamTranslation implements Parcelable, DatabaseModel {
	
	private ContentValues	mValues			= new ContentValues();
	
	private long			mItemParamId;
	private String			mLang;
	private String			mName;
	
	public ItemParamTranslation() {
		
	}
	
	/**
	 * Reads the current row. The setters make getContentValues reflect it afterwards.
	 */
	public ItemParamTranslation(Cursor cursor) {
		setItemParamId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "item_param_translation.item_param_id")));
		setLang(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "item_param_translation.lang")));
		setName(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "item_param_translation.name")));
	}
	
	@Override
	public ContentValues getContentValues() {
		return mValues;
	}

	public void setItemParamId(long itemParamId) {
		this.mItemParamId = itemParamId;
		mValues.put("item_param_translation.item_param_id", itemParamId);
	}
	
	public long getItemParamId() {
		return mItemParamId;
	}
	
	public void setLang(String lang) {
		this.mLang = lang;
		mValues.put("item_param_translation.lang", lang);
	}
	
	public String getLang() {
		return mLang;
	}
	
	public void setName(String name) {
		this.mName = name;
		mValues.put("item_param_translation.name", name);
	}
	
	public String getName() {
		return mName;
	}
	
	/**
	 * Returns an empty list for a null or empty cursor. Otherwise there is one translation per
	 * row, starting from the first row.
	 */
	public static List<ItemParamTranslation> getListFromCursor(Cursor cursor) {
		List<ItemParamTranslation> list = new ArrayList<ItemParamTranslation>();
		if (cursor == null || !cursor.moveToFirst()) {
			return list;
		}
		do {
			list.add(new ItemParamTranslation(cursor));
		} while (cursor.moveToNext());
		return list;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Field order must mirror writeToParcel: long, string, string.
	 */
	private ItemParamTranslation(Parcel in) {
		mItemParamId = in.readLong();
		mLang = in.readString();
		mName = in.readString();
    }
	
	/**
	 * flags is ignored, and the map is not written, so a receiver gets fields only.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(mItemParamId);
		dest.writeString(mLang);
		dest.writeString(mName);
	}

	public static Parcelable.Creator<ItemParamTranslation> CREATOR = new Parcelable.Creator<ItemParamTranslation>() {
        public ItemParamTranslation createFromParcel(Parcel in) {
            return new ItemParamTranslation(in);
        }

        public ItemParamTranslation[] newArray(int size) {
            return new ItemParamTranslation[size];
        }
    };
}
