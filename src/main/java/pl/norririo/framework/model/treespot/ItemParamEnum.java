/*
 * Represents one item_param_enum row, linking a numbered option to an item parameter by id.
 * Setters write both the field and a ContentValues entry under the table-qualified column name,
 * and the Cursor constructor uses them. The Parcel path fills the fields only.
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

public class ItemParamEnum implements Parcelable, DatabaseModel {
	
	private ContentValues	mValues			= new ContentValues();
	
	private long			mId;
	private long			mItemParamId;
	private int				mNumber;
	
	public ItemParamEnum() {
		
	}
	
	/**
	 * Reads the cursor's current row, looking columns up by their table-qualified names. Using the
	 * setters here is what populates mValues.
	 */
	public ItemParamEnum(Cursor cursor) {
		setId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "item_param_enum.id")));
		setItemParamId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "item_param_enum.item_param_id")));
		setNumber(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "item_param_enum.number")));
	}
	
	@Override
	public ContentValues getContentValues() {
		return mValues;
	}

	public void setId(long id) {
		this.mId = id;
		mValues.put("item_param_enum.id", id);
	}
	
	public long getId() {
		return mId;
	}
	
	public void setItemParamId(long itemParamId) {
		this.mItemParamId = itemParamId;
		mValues.put("item_param_enum.item_param_id", itemParamId);
	}
	
	public long getItemParamId() {
		return mItemParamId;
	}
	
	public void setNumber(int number) {
		this.mNumber = number;
		mValues.put("item_param_enum.number", number);
	}
	
	public int getNumber() {
		return mNumber;
	}
	
	/**
	 * A null cursor or one with no rows gives an empty list. Otherwise there is one ItemParamEnum
	 * per row, starting from the first row whatever the cursor's position on entry.
	 */
	public static List<ItemParamEnum> getListFromCursor(Cursor cursor) {
		List<ItemParamEnum> list = new ArrayList<ItemParamEnum>();
		if (cursor == null || !cursor.moveToFirst()) {
			return list;
		}
		do {
			list.add(new ItemParamEnum(cursor));
		} while (cursor.moveToNext());
		return list;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Reads long, long, int in writeToParcel's order. mValues is left empty.
	 */
	private ItemParamEnum(Parcel in) {
		mId = in.readLong();
		mItemParamId = in.readLong();
		mNumber = in.readInt();
    }
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// flags is not consulted, so every call writes the same three values.
		dest.writeLong(mId);
		dest.writeLong(mItemParamId);
		dest.writeInt(mNumber);
	}

	public static Parcelable.Creator<ItemParamEnum> CREATOR = new Parcelable.Creator<ItemParamEnum>() {
        public ItemParamEnum createFromParcel(Parcel in) {
            return new ItemParamEnum(in);
        }

        public ItemParamEnum[] newArray(int size) {
            return new ItemParamEnum[size];
        }
    };
}
