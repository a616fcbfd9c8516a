/*
 * Carries the name of one enum option in one language, as a row of item_param_enum_translation:
 * the option id, a lang value and the text. Setters keep the typed fields and a ContentValues map
 * under table-qualified keys in step, and the Cursor constructor relies on them. Parceling moves
 * only the three fields.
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

public class ItemParamEnumTranslation implements Parcelable, DatabaseModel {
	
	private ContentValues	mValues			= new ContentValues();
	
	private long			mItemParamEnumId;
	private String			mLang;
	private String			mName;
	
	public ItemParamEnumTranslation() {
		
	}
	
	/**
	 * Reads the current row through the setters, so the map gets all three columns.
	 */
	public ItemParamEnumTranslation(Cursor cursor) {
		setItemParamEnumId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "item_param_enum_translation.item_param_enum_id")));
		setLang(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "item_param_enum_translation.lang")));
		setName(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "item_param_enum_translation.name")));
	}
	
	@Override
	public ContentValues getContentValues() {
		return mValues;
	}

	public void setItemParamEnumId(long itemParamEnumId) {
		this.mItemParamEnumId = itemParamEnumId;
		mValues.put("item_param_enum_translation.item_param_enum_id", itemParamEnumId);
	}
	
	public long getItemParamEnumId() {
		return mItemParamEnumId;
	}
	
	public void setLang(String lang) {
		this.mLang = lang;
		mValues.put("item_param_enum_translation.lang", lang);
	}
	
	public String getLang() {
		return mLang;
	}
	
	/**
	 * A null name is stored as a null entry in mValues rather than left out, so it is still
	 * written as that column.
	 */
	public void setName(String name) {
		this.mName = name;
		mValues.put("item_param_enum_translation.name", name);
	}
	
	public String getName() {
		return mName;
	}
	
	/**
	 * Empty list for a null cursor or no rows. Otherwise one translation per row, read from the
	 * first row onward.
	 */
	public static List<ItemParamEnumTranslation> getListFromCursor(Cursor cursor) {
		List<ItemParamEnumTranslation> list = new ArrayList<ItemParamEnumTranslation>();
		if (cursor == null || !cursor.moveToFirst()) {
			return list;
		}
		do {
			list.add(new ItemParamEnumTranslation(cursor));
		} while (cursor.moveToNext());
		return list;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Reads long, string, string, the order writeToParcel uses. The ContentValues map stays empty
	 * after unparceling.
	 */
	private ItemParamEnumTranslation(Parcel in) {
		mItemParamEnumId = in.readLong();
		mLang = in.readString();
		mName = in.readString();
    }
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(mItemParamEnumId);
		dest.writeString(mLang);
		dest.writeString(mName);
	}

	public static Parcelable.Creator<ItemParamEnumTranslation> CREATOR = new Parcelable.Creator<ItemParamEnumTranslation>() {
        public ItemParamEnumTranslation createFromParcel(Parcel in) {
            return new ItemParamEnumTranslation(in);
        }

        public ItemParamEnumTranslation[] newArray(int size) {
            return new ItemParamEnumTranslation[size];
        }
    };
}
