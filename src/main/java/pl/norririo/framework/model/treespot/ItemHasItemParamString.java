/*
 * Holds one string value of an item parameter for one language, as a row of
 * item_has_item_param_string. Each setter updates both a typed field and a ContentValues map keyed
 * by "table.column" names, so objects built through the setters, including by the Cursor
 * constructor, carry a ready map for database writes. Parcel transfer copies only the typed
 * fields, in one order shared by writeToParcel and the private Parcel constructor.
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

public class ItemHasItemParamString implements Parcelable, DatabaseModel {
	
	/**
	 * Mirror of the columns set on this instance. It starts empty and only the setters add keys,
	 * so a missing key means that column was never set here.
	 */
	private ContentValues	mValues			= new ContentValues();
	
	private long			mItemId;
	private long			mItemParamId;
	private String			mLang;
	private String			mValue;
	
	public ItemHasItemParamString() {
		
	}
	
	/**
	 * Reads the cursor's current row, so the caller must have positioned it first. Going through
	 * the setters fills mValues as well as the fields.
	 */
	public ItemHasItemParamString(Cursor cursor) {
		setItemId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "item_has_item_param_string.item_id")));
		setItemParamId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "item_has_item_param_string.item_param_id")));
		setLang(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "item_has_item_param_string.lang")));
		setValue(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "item_has_item_param_string.value")));
	}
	
	@Override
	public ContentValues getContentValues() {
		return mValues;
	}

	public void setItemId(long itemId) {
		this.mItemId = itemId;
		mValues.put("item_has_item_param_string.item_id", itemId);
	}
	
	public long getItemId() {
		return mItemId;
	}
	
	public void setItemParamId(long itemParamId) {
		this.mItemParamId = itemParamId;
		mValues.put("item_has_item_param_string.item_param_id", itemParamId);
	}
	
	public long getItemParamId() {
		return mItemParamId;
	}
	
	public void setLang(String lang) {
		this.mLang = lang;
		mValues.put("item_has_item_param_string.lang", lang);
	}
	
	public String getLang() {
		return mLang;
	}
	
	public void setValue(String value) {
		this.mValue = value;
		mValues.put("item_has_item_param_string.value", value);
	}
	
	public String getValue() {
		return mValue;
	}
	
	/**
	 * Returns an empty list for a null cursor or one with no rows. Otherwise it starts at the
	 * first row, builds one object per row and leaves the cursor past the last row.
	 */
	public static List<ItemHasItemParamString> getListFromCursor(Cursor cursor) {
		List<ItemHasItemParamString> list = new ArrayList<ItemHasItemParamString>();
		if (cursor == null || !cursor.moveToFirst()) {
			return list;
		}
		do {
			list.add(new ItemHasItemParamString(cursor));
		} while (cursor.moveToNext());
		return list;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Reads long, long, string, string, matching writeToParcel. The fields are assigned directly,
	 * so mValues stays empty on an unparceled copy and getContentValues then returns no columns.
	 */
	private ItemHasItemParamString(Parcel in) {
		mItemId = in.readLong();
		mItemParamId = in.readLong();
		mLang = in.readString();
		mValue = in.readString();
    }
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(mItemId);
		dest.writeLong(mItemParamId);
		dest.writeString(mLang);
		dest.writeString(mValue);
	}

	public static Parcelable.Creator<ItemHasItemParamString> CREATOR = new Parcelable.Creator<ItemHasItemParamString>() {
        public ItemHasItemParamString createFromParcel(Parcel in) {
            return new ItemHasItemParamString(in);
        }

        public ItemHasItemParamString[] newArray(int size) {
            return new ItemHasItemParamString[size];
        }
    };
}
