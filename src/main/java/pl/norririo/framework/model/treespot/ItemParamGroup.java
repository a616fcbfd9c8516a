/*
 * Models an item_param_group row plus an optional translated name taken from a joined column. The
 * setters mirror the id, all-categories and hidden values into ContentValues, while the name is
 * kept outside that map. Instances compare equal by id alone, and hashCode is derived from the
 * same id, so two loads of one group match in hash-based collections.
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

public class ItemParamGroup implements Parcelable, DatabaseModel {

	private ContentValues	mValues				= new ContentValues();

	private long			mId;
	private int				mAllCategories;
	private int				mHidden;
	private String			mName;

	public ItemParamGroup() {

	}

	public ItemParamGroup(Cursor cursor) {
		setId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "item_param_group.id")));
		setAllCategories(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "item_param_group.all_categories")));
		setHidden(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "item_param_group.hidden")));
		// the translated name is only present when the query joined the translation table
		int index = TreespotDatabase.getColumnIndex(cursor, "item_param_group_translation.name");
		// A missing column yields an empty string instead of a read at a negative index.
		setName(index < 0 ? "" : cursor.getString(index));
	}

	@Override
	public ContentValues getContentValues() {
		return mValues;
	}

	public void setId(long id) {
		this.mId = id;
		mValues.put("item_param_group.id", id);
	}

	public long getId() {
		return mId;
	}

	public void setAllCategories(int allCategories) {
		this.mAllCategories = allCategories;
		mValues.put("item_param_group.all_categories", allCategories);
	}

	public int getAllCategories() {
		return mAllCategories;
	}

	public void setHidden(int hidden) {
		this.mHidden = hidden;
		mValues.put("item_param_group.hidden", hidden);
	}

	public int getHidden() {
		return mHidden;
	}
	
	public String getName() {
		return mName;
	}
	
	/**
	 * Not mirrored into mValues, so the translated name is never part of getContentValues.
	 */
	public void setName(String name) {
		mName = name;
	}

	/**
	 * A null cursor or one with no rows gives an empty list. Otherwise there is one group per row,
	 * each with or without a name depending on the query's columns.
	 */
	public static List<ItemParamGroup> getListFromCursor(Cursor cursor) {
		List<ItemParamGroup> list = new ArrayList<ItemParamGroup>();
		if (cursor == null || !cursor.moveToFirst()) {
			return list;
		}
		do {
			list.add(new ItemParamGroup(cursor));
		} while (cursor.moveToNext());
		return list;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads long, int, int, string in writeToParcel's order. The name survives parceling even
	 * though it is not a column of this table.
	 */
	private ItemParamGroup(Parcel in) {
		mId = in.readLong();
		mAllCategories = in.readInt();
		mHidden = in.readInt();
		mName = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(mId);
		dest.writeInt(mAllCategories);
		dest.writeInt(mHidden);
		dest.writeString(mName);
	}

	public static Parcelable.Creator<ItemParamGroup> CREATOR = new Parcelable.Creator<ItemParamGroup>() {
		public ItemParamGroup createFromParcel(Parcel in) {
			return new ItemParamGroup(in);
		}

		public ItemParamGroup[] newArray(int size) {
			return new ItemParamGroup[size];
		}
	};
	
	@Override
	public boolean equals(Object o) {
		// Only the id is compared, so name, hidden and all-categories differences are ignored. Any
		// other object, null included, falls to Object.equals and compares unequal.
		if(o instanceof ItemParamGroup) {
			return getId() == ((ItemParamGroup)o).getId();
		} else {
			return super.equals(o);
		}
	}
	
	@Override
	public int hashCode() {
		// Folds the 64-bit id into an int. For example, id 0x100000002 XOR its high half 1 gives
		// 0x100000003, and the int cast keeps 3. Ids equal under equals always hash alike.
		int result = (int)(mId ^ (mId >>> 32));
		return result;
	}
}
