/*
 * Holds the name of one item parameter group in one language, as a row of
 * item_param_group_translation. Setters keep the fields and a ContentValues map keyed by
 * table-qualified names in step, and the Cursor constructor goes through them. The Parcel
 * constructor and writeToParcel copy the three fields in a fixed order.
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

public class ItemParamGroupTranslation implements Parcelable, DatabaseModel {
	
	private ContentValues	mValues			= new ContentValues();
	
	private long			mItemParamGroupId;
	private String			mLang;
	private String			mName;
	
	public ItemParamGroupTranslation() {
		
	}
	
	/**
	 * Uses the cursor's current row. Calling the setters fills mValues with all three columns.
	 */
	public ItemParamGroupTranslation(Cursor cursor) {
		setItemParamGroupId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "item_param_group_translation.item_param_group_id")));
		setLang(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "item_param_group_translation.lang")));
		setName(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "item_param_group_translation.name")));
	}
	
	@Override
	public ContentValues getContentValues() {
		return mValues;
	}

	public void setItemParamGroupId(long itemParamGroupId) {
		this.mItemParamGroupId = itemParamGroupId;
		mValues.put("item_param_group_translation.item_param_group_id", itemParamGroupId);
	}
	
	public long getItemParamGroupId() {
		return mItemParamGroupId;
	}
	
	public void setLang(String lang) {
		this.mLang = lang;
		mValues.put("item_param_group_translation.lang", lang);
	}
	
	public String getLang() {
		return mLang;
	}
	
	/**
	 * A null name still produces a key in mValues, holding null.
	 */
	public void setName(String name) {
		this.mName = name;
		mValues.put("item_param_group_translation.name", name);
	}
	
	public String getName() {
		return mName;
	}
	
	/**
	 * Empty list for a null cursor or no rows. Otherwise one translation per row from the first
	 * row on, with the cursor left past the end.
	 */
	public static List<ItemParamGroupTranslation> getListFromCursor(Cursor cursor) {
		List<ItemParamGroupTranslation> list = new ArrayList<ItemParamGroupTranslation>();
		if (cursor == null || !cursor.moveToFirst()) {
			return list;
		}
		do {
			list.add(new ItemParamGroupTranslation(cursor));
		} while (cursor.moveToNext());
		return list;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Reads long, string, string to match writeToParcel. mValues stays empty on the copy.
	 */
	private ItemParamGroupTranslation(Parcel in) {
		mItemParamGroupId = in.readLong();
		mLang = in.readString();
		mName = in.readString();
    }
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(mItemParamGroupId);
		dest.writeString(mLang);
		dest.writeString(mName);
	}

	public static Parcelable.Creator<ItemParamGroupTranslation> CREATOR = new Parcelable.Creator<ItemParamGroupTranslation>() {
        public ItemParamGroupTranslation createFromParcel(Parcel in) {
            return new ItemParamGroupTranslation(in);
        }

        public ItemParamGroupTranslation[] newArray(int size) {
            return new ItemParamGroupTranslation[size];
        }
    };
}
