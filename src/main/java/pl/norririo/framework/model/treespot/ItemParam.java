/*
 * Models an item_param row: its setters mirror id, type, group id, hidden flag and unit into a
 * ContentValues map, and the Cursor constructor fills all five through those setters. Name and
 * value are plain fields outside that map. The cursor never sets them, so they live only in memory
 * and in parcels. All seven fields travel through writeToParcel and the private Parcel constructor
 * in the same order.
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

public class ItemParam implements Parcelable, DatabaseModel {

	private ContentValues	mValues				= new ContentValues();

	private long			mId;
	private String			mType;
	private long			mItemParamGroupId;
	private int				mHidden;
	private String			mUnit;
	private String			mName;
	private String			mValue;

	public ItemParam() {

	}

	/**
	 * Fills only the five item_param columns. Name and value stay null until set separately.
	 */
	public ItemParam(Cursor cursor) {
		setId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "item_param.id")));
		setType(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "item_param.type")));
		setItemParamGroupId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "item_param.item_param_group_id")));
		// The hidden column is copied as a raw int with no conversion to boolean.
		setHidden(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "item_param.hidden")));
		setUnit(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "item_param.unit")));
	}

	@Override
	public ContentValues getContentValues() {
		return mValues;
	}

	public void setId(long id) {
		this.mId = id;
		mValues.put("item_param.id", id);
	}

	public long getId() {
		return mId;
	}

	public void setType(String type) {
		this.mType = type;
		mValues.put("item_param.type", type);
	}

	public String getType() {
		return mType;
	}

	public void setItemParamGroupId(long itemParamGroupId) {
		this.mItemParamGroupId = itemParamGroupId;
		mValues.put("item_param.item_param_group_id", itemParamGroupId);
	}

	public long getItemParamGroupId() {
		return mItemParamGroupId;
	}

	public void setHidden(int hidden) {
		this.mHidden = hidden;
		mValues.put("item_param.hidden", hidden);
	}

	public int getHidden() {
		return mHidden;
	}

	public void setUnit(String unit) {
		this.mUnit = unit;
		mValues.put("item_param.unit", unit);
	}

	public String getUnit() {
		return mUnit;
	}
	
	public String getValue() {
		return mValue;
	}
	
	/**
	 * Unlike the column setters, this does not touch mValues, so a value set here never appears in
	 * getContentValues.
	 */
	public void setValue(String value) {
		mValue = value;
	}
	
	public String getName() {
		return mName;
	}
	
	/**
	 * Like setValue, this stays outside mValues.
	 */
	public void setName(String name) {
		mName = name;
	}

	/**
	 * A null or empty cursor gives an empty list. Otherwise there is one ItemParam per row, and
	 * the cursor is left past the last row.
	 */
	public static List<ItemParam> getListFromCursor(Cursor cursor) {
		List<ItemParam> list = new ArrayList<ItemParam>();
		if (cursor == null || !cursor.moveToFirst()) {
			return list;
		}
		do {
			list.add(new ItemParam(cursor));
		} while (cursor.moveToNext());
		return list;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The order must match writeToParcel exactly: long, string, long, int, then three strings.
	 * Changing one side without the other shifts every later field.
	 */
	private ItemParam(Parcel in) {
		mId = in.readLong();
		mType = in.readString();
		mItemParamGroupId = in.readLong();
		mHidden = in.readInt();
		mUnit = in.readString();
		mName = in.readString();
		mValue = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(mId);
		dest.writeString(mType);
		dest.writeLong(mItemParamGroupId);
		dest.writeInt(mHidden);
		dest.writeString(mUnit);
		dest.writeString(mName);
		dest.writeString(mValue);
	}

	public static Parcelable.Creator<ItemParam> CREATOR = new Parcelable.Creator<ItemParam>() {
		public ItemParam createFromParcel(Parcel in) {
			return new ItemParam(in);
		}

		public ItemParam[] newArray(int size) {
			return new ItemParam[size];
		}
	};
}
