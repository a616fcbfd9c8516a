/*
 * Item is one place on the map, such as a shop or a hotel, built from a database cursor row, from
 * plain constructors or from a Parcel. Each setter stores its value in a field and also copies it
 * into a shared ContentValues under a table-qualified column key, so that map tracks only what
 * went through setters. The load methods fill related data (description, multimedia, categories,
 * parameters, planner flag, city names) from the table helpers, using the id, category id and city
 * ids already set. writeToParcel and the Parcel constructor must write and read the same fields in
 * the same order.
 */
package pl.norririo.framework.model.treespot;

import android.content.ContentValues;
import android.database.Cursor;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.osmdroid.util.GeoPoint;

import pl.norririo.framework.Constants;
import pl.norririo.framework.database.TreespotDatabase;
import pl.norririo.framework.database.interfaces.DatabaseModel;
import pl.norririo.framework.database.table.treespot.CityTranslationTable;
import pl.norririo.framework.database.table.treespot.ItemCategoryTable;
import pl.norririo.framework.database.table.treespot.ItemHasCategoryTable;
import pl.norririo.framework.database.table.treespot.ItemParamTable;
import pl.norririo.framework.database.table.treespot.ItemTranslationTable;
import pl.norririo.framework.database.table.treespot.MultimediaTable;
import pl.norririo.framework.database.table.treespot.PlannerTable;

/**
 * jeden wpis/miejsce w mapie - sklep, hotel itp
 */

public class Item implements Parcelable, DatabaseModel {

    /**
     * Identity of the item: equals compares only this value, and the load methods use it as the
     * key for their lookups.
     */
    private long mId;

    private String mType;

    private long mParentId;

    private long mCategoryId;

    private double mLatitude;

    private double mLongitude;

    private String mPostalCode;

    private long mPostCityId;

    private long mCityId;

    private String mCityTranslation;

    private String mAddress;

    private String mWww;

    private String mEmail;

    private String mPhone;

    private int mRecommended;

    private String mDateExpire;

    private String mDateModify;

    private String mDateAdd;

    private String mName;

    /**
     * Stays -1 when no open value was supplied, either from a constructor without it or from a
     * cursor lacking the "open" column.
     */
    private int mOpen = -1;

    private String mDescription;

    /**
     * Holds -1 until setDistanceFromUser accepts a value, and is set back to -1 there for
     * out-of-range distances.
     */
    private double mDistanceFromUser = -1f;

    /**
     * Null until loadMultimedias, setMultimedias or the Parcel constructor fills it; the image and
     * sound filters iterate it directly and so expect it to be set.
     */
    private List<Multimedia> mMultimedias;

    /**
     * Written to and read from the Parcel as a Serializable, so it travels as a whole map.
     */
    private HashMap<String, String> mVenuesTime;

    /**
     * After loadCategories the first entry is the primary category from mCategoryId, followed by
     * the extra categories linked to this item.
     */
    private List<ItemCategory> mCategories;

    /**
     * Not written to the Parcel, so an Item recreated from a Parcel reads false until
     * loadInPlanner runs again.
     */
    private boolean mInPlanner;

    /**
     * Starts as an empty map so writeToParcel can take its size even if no parameters were ever
     * loaded; the linked map keeps groups in insertion order.
     */
    private ParamsHashMap mItemParams = new ParamsHashMap();

    /**
     * Every setter except setInPlanner mirrors its value here; getContentValues hands out this
     * same object, so later setter calls change what a caller already holds.
     */
    private ContentValues mValues = new ContentValues();

    /**
     * Filled only by loadAloneCity or loadCity and not carried through a Parcel.
     */
    private String mCityName;

    /**
     * Filled only by loadPostalCity and not carried through a Parcel.
     */
    private String mPostalCityName;


    public Item() {
    }

    /**
     * Assigns fields directly instead of calling setters, so mValues stays empty; mDateAdd stays
     * null and mOpen keeps -1.
     */
    public Item(long id, String type, long parentId, long categoryId,
                double latitude, double longitude, String postalCode, long postCityId, long cityId,
                String address, String www, String email, String phone, int recommended,
                String dateExpire, String dateModify, String name) {
        this.mId = id;
        this.mType = type;
        this.mParentId = parentId;
        this.mCategoryId = categoryId;
        this.mLatitude = latitude;
        this.mLongitude = longitude;
        this.mPostalCode = postalCode;
        this.mPostCityId = postCityId;
        this.mCityId = cityId;
        this.mAddress = address;
        this.mWww = www;
        this.mEmail = email;
        this.mPhone = phone;
        this.mRecommended = recommended;
        this.mDateExpire = dateExpire;
        this.mDateModify = dateModify;
        this.mName = name;
    }

    /**
     * Same direct assignment as above, adding the open state; mDateAdd stays null and mValues
     * stays empty.
     */
    public Item(long id, String type, long parentId, long categoryId,
                double latitude, double longitude, String postalCode, long postCityId, long cityId,
                String address, String www, String email, String phone, int recommended,
                String dateExpire, String dateModify, String name, int open) {
        this.mId = id;
        this.mType = type;
        this.mParentId = parentId;
        this.mCategoryId = categoryId;
        this.mLatitude = latitude;
        this.mLongitude = longitude;
        this.mPostalCode = postalCode;
        this.mPostCityId = postCityId;
        this.mCityId = cityId;
        this.mAddress = address;
        this.mWww = www;
        this.mEmail = email;
        this.mPhone = phone;
        this.mRecommended = recommended;
        this.mDateExpire = dateExpire;
        this.mDateModify = dateModify;
        this.mName = name;
        this.mOpen = open;
    }

    /**
     * Most complete direct constructor; the overload without open delegates here passing -1.
     */
    public Item(long id, String type, long parentId, long categoryId,
                double latitude, double longitude, String postalCode, long postCityId, long cityId,
                String address, String www, String email, String phone, int recommended,
                String dateExpire, String dateModify, String dateAdd, String name, int open) {
        this.mId = id;
        this.mType = type;
        this.mParentId = parentId;
        this.mCategoryId = categoryId;
        this.mLatitude = latitude;
        this.mLongitude = longitude;
        this.mPostalCode = postalCode;
        this.mPostCityId = postCityId;
        this.mCityId = cityId;
        this.mAddress = address;
        this.mWww = www;
        this.mEmail = email;
        this.mPhone = phone;
        this.mRecommended = recommended;
        this.mDateExpire = dateExpire;
        this.mDateModify = dateModify;
        this.mDateAdd = dateAdd;
        this.mName = name;
        this.mOpen = open;
    }

    /**
     * Konstruktor, tworzący obiekt bazując na wierszu z kursora z bazy danych
     *
     * @param cursor Wiersz/wiersze z kursora z bazy danych z którego ma zostać utworzony obiekt
     */
    public Item(Cursor cursor) {
        // Each required column goes through its setter, so the row fills both the fields and
        // mValues under the same qualified keys it was read from.
        setId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "item.id")));
        setType(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "item.type")));
        setParentId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "item.parent_id")));
        setCategoryId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "item.category_id")));
        setLatitude(cursor.getDouble(TreespotDatabase.getColumnIndex(cursor, "item.latitude")));
        setLongitude(cursor.getDouble(TreespotDatabase.getColumnIndex(cursor, "item.longitude")));
        setPostalCode(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "item.postal_code")));
        setPostCityId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "item.post_city_id")));
        setCityId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "item.city_id")));
        setAddress(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "item.address")));
        setWww(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "item.www")));
        setEmail(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "item.email")));
        setPhone(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "item.phone")));
        setRecommended(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "item.recommended")));
        setDateExpire(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "item.date_expire")));
        setDateModify(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "item.date_modify")));
        // Name, date_add and open are optional in the query: a negative index means the column is
        // absent, giving null for the strings and -1 for open instead of a cursor read.
        int columnIndex = TreespotDatabase.getColumnIndex(cursor, "item_translation.name");
        setName(columnIndex < 0 ? null : cursor.getString(columnIndex));
        columnIndex = TreespotDatabase.getColumnIndex(cursor, "item.date_add");
        setDateAdd(columnIndex < 0 ? null : cursor.getString(columnIndex));

        // Looked up without a table prefix, matching the key setOpen writes into mValues.
        columnIndex = TreespotDatabase.getColumnIndex(cursor, "open");
        setOpen(columnIndex < 0 ? -1 : cursor.getInt(columnIndex));
    }


    /**
     * mValues is not rebuilt here, and mInPlanner, mCityName and mPostalCityName are not read, so
     * they keep their defaults in the recreated object.
     */
    private Item(Parcel in) {
        // odczyt z parcela w tej samej kolejności w jakiej do niego pisałem
        mId = in.readLong();
        mType = in.readString();
        mParentId = in.readLong();
        mCategoryId = in.readLong();
        mLatitude = in.readDouble();
        mLongitude = in.readDouble();
        mPostalCode = in.readString();
        mPostCityId = in.readLong();
        mCityId = in.readLong();
        mCityTranslation = in.readString();
        mAddress = in.readString();
        mWww = in.readString();
        mEmail = in.readString();
        mPhone = in.readString();
        mRecommended = in.readInt();
        mDateExpire = in.readString();
        mDateModify = in.readString();
        mDateAdd = in.readString();
        mName = in.readString();
        mOpen = in.readInt();
        mDescription = in.readString();
        mDistanceFromUser = in.readDouble();

        // readTypedList fills a list it is given, so a fresh list is created first for categories
        // and again for multimedia.
        mCategories = new ArrayList<>();
        in.readTypedList(mCategories, ItemCategory.CREATOR);

        mMultimedias = new ArrayList<>();
        in.readTypedList(mMultimedias, Multimedia.CREATOR);

        // The parameter map arrives as a count followed by that many pairs of group and typed
        // parameter list, mirroring writeToParcel.
        int itemParamsCount = in.readInt();
        mItemParams = new ParamsHashMap();
        for (int i = 0; i < itemParamsCount; i++) {
            ItemParamGroup group = in.readParcelable(ItemParamGroup.class.getClassLoader());
            List<ItemParam> itemParams = new ArrayList<>();
            in.readTypedList(itemParams, ItemParam.CREATOR);
            mItemParams.put(group, itemParams);
        }

        // The unchecked cast relies on writeToParcel having written mVenuesTime with
        // writeSerializable at this exact position.
        mVenuesTime = (HashMap<String, String>) in.readSerializable();


    }

    /**
     * Two items count as equal whenever their ids match, whatever their other fields hold, so list
     * lookups such as contains or indexOf match by id.
     */
    @Override
    public boolean equals(Object o) {
        Item item = (Item) o;
        return item.mId == mId;
    }

    // open state unknown (-1)
    public Item(long id, String type, long parentId, long categoryId,
                double latitude, double longitude, String postalCode, long postCityId, long cityId,
                String address, String www, String email, String phone, int recommended,
                String dateExpire, String dateModify, String dateAdd, String name) {
        // Passes -1 as the open state so it matches the other constructors that leave it unset.
        this(id, type, parentId, categoryId,
                latitude, longitude, postalCode, postCityId, cityId,
                address, www, email, phone, recommended,
                dateExpire, dateModify, dateAdd, name, -1);
    }


    /**
     * Returns the live map, not a copy, filled only by the setters called so far.
     */
    @Override
    public ContentValues getContentValues() {
        return mValues;
    }

    /**
     * Each setter follows the same pattern: update the field, then put the value into mValues
     * under the item table's column key.
     */
    public void setId(long id) {
        this.mId = id;
        mValues.put("item.id", id);
    }

    public long getId() {
        return mId;
    }

    public void setType(String type) {
        this.mType = type;
        mValues.put("item.type", type);
    }

    public String getType() {
        return mType;
    }

    public void setParentId(long parentId) {
        this.mParentId = parentId;
        mValues.put("item.parent_id", parentId);
    }

    public long getParentId() {
        return mParentId;
    }

    public void setCategoryId(long categoryId) {
        this.mCategoryId = categoryId;
        mValues.put("item.category_id", categoryId);
    }

    public long getCategoryId() {
        return mCategoryId;
    }

    public void setLatitude(double latitude) {
        this.mLatitude = latitude;
        mValues.put("item.latitude", latitude);
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLongitude(double longitude) {
        this.mLongitude = longitude;
        mValues.put("item.longitude", longitude);
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setPostalCode(String postalCode) {
        this.mPostalCode = postalCode;
        mValues.put("item.postal_code", postalCode);
    }

    /**
     * Treats 0 or 1 on either axis as missing coordinates; for example latitude 52.2 with
     * longitude 0 gives false, and so does latitude 1 with any longitude.
     */
    public boolean isLatLonValid() {
        return getLatitude() != 0 && getLatitude() != 1 && getLongitude() != 0 && getLongitude() != 1;
    }

    public String getPostalCode() {
        return mPostalCode;
    }

    public void setPostCityId(long postCityId) {
        this.mPostCityId = postCityId;
        mValues.put("item.post_city_id", postCityId);
    }

    public long getPostCityId() {
        return mPostCityId;
    }

    public void setCityId(long cityId) {
        this.mCityId = cityId;
        mValues.put("item.city_id", cityId);
    }

    public long getCityId() {
        return mCityId;
    }

    public void setAddress(String address) {
        this.mAddress = address;
        mValues.put("item.address", address);
    }

    public String getAddress() {
        return mAddress;
    }

    public void setWww(String www) {
        this.mWww = www;
        mValues.put("item.www", www);
    }

    public String getWww() {
        return mWww;
    }

    public void setEmail(String email) {
        this.mEmail = email;
        mValues.put("item.email", email);
    }

    public String getEmail() {
        return mEmail;
    }

    public void setPhone(String phone) {
        this.mPhone = phone;
        mValues.put("item.phone", phone);
    }

    public String getPhone() {
        return mPhone;
    }

    public void setRecommended(int recommended) {
        this.mRecommended = recommended;
        mValues.put("item.recommended", recommended);
    }

    public int getRecommended() {
        return mRecommended;
    }

    public void setDateExpire(String dateExpire) {
        this.mDateExpire = dateExpire;
        mValues.put("item.date_expire", dateExpire);
    }

    public String getDateExpire() {
        return mDateExpire;
    }

    public void setDateModify(String dateModify) {
        this.mDateModify = dateModify;
        mValues.put("item.date_modify", dateModify);
    }

    public String getDateModify() {
        return mDateModify;
    }

    /**
     * Builds a new formatter on each call with pattern yyyy-MM-dd HH:mm; when parsing fails it
     * prints the stack trace and returns null.
     */
    public Date getParsedDateModify() {

        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = parser.parse(getDateModify());

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;

    }

    public void setDateAdd(String dateAdd) {
        this.mDateAdd = dateAdd;
        mValues.put("item.date_add", dateAdd);
    }

    public String getDateAdd() {
        return mDateAdd;
    }

    public String getName() {
        return mName;
    }

    public int getOpen() {
        return mOpen;
    }

    /**
     * Uses the unprefixed key "open", the same name the cursor constructor looks up.
     */
    public void setOpen(int open) {
        mOpen = open;
        mValues.put("open", open);
    }

    /**
     * Ustawia nazwę dla obiektu Item
     *
     * @param name nazwa miejsca/punktu
     */
    public void setName(String name) {
        // Stored under the translation table's key rather than the item table's, as the name comes
        // from item_translation.
        this.mName = name;
        mValues.put("item_translation.name", name);
    }

    public String getDescription() {
        return mDescription;
    }

    /**
     * Ustawia opis dla obiektu Item
     *
     * @param description opis miejsca/punktu
     */
    public void setDescription(String description) {
        this.mDescription = description;
        mValues.put("item_translation.description", description);
    }

    public double getDistanceFromUser() {
        return mDistanceFromUser;
    }

    public void setDistanceFromUser(double distanceFromUser) {
        // Example: a distance equal to or above MAX_CORRECT_DISTANCE is rejected and stored as -1,
        // while anything below it is kept as given.
        if (distanceFromUser < Constants.Values.MAX_CORRECT_DISTANCE) //punkty w odległości > 5000km uznajemy za nie mające współrzędnych
            this.mDistanceFromUser = distanceFromUser;
        else {
            this.mDistanceFromUser = -1d;
            Log.d(Item.class.getName(), "Item.SetDistanceFromUser = invalid distance, set to -1 ");
        }

    }


    public boolean isInPlanner() {
        return mInPlanner;
    }

    public void setInPlanner(boolean inPlanner) {
        // Unlike the other setters this one does not write to mValues.
        mInPlanner = inPlanner;
    }

    public List<Multimedia> getMultimedias() {
        return mMultimedias;
    }

    public List<ItemCategory> getCategories() {
        return mCategories;
    }

    public List<Multimedia> getImageMultimedias() {
        // Returns a new list of the IMAGE entries in their original order; changing it does not
        // change mMultimedias.
        List<Multimedia> arrayList = Lists.newArrayList(
                Iterables.filter(this.mMultimedias, new Predicate<Multimedia>() {
                    @Override
                    public boolean apply(Multimedia multimedia) {
                        return multimedia.getType() == Multimedia.TYPE.IMAGE;
                    }
                }));
        return arrayList;
    }

    public List<Multimedia> getSoundMultimedias() {
        // Same filter as the image list, keeping only SOUND entries.
        List<Multimedia> arrayList = Lists.newArrayList(
                Iterables.filter(this.mMultimedias, new Predicate<Multimedia>() {
                    @Override
                    public boolean apply(Multimedia multimedia) {
                        return multimedia.getType() == Multimedia.TYPE.SOUND;
                    }
                }));
        return arrayList;
    }

    /**
     * Picks the image with the smallest ordinary value and returns its id; with images of ordinary
     * 3 and 1 it returns the id of the one with 1. On a tie the first one found wins, and -1 means
     * no image or no multimedia list.
     */
    public long getThumbId() {
        long smallestOrdinary = Long.MAX_VALUE;
        Multimedia smallestOrdinaryMultimedia = null;
        if (mMultimedias != null) {
            for (Multimedia m : mMultimedias ) {
                if (m.getType() == Multimedia.TYPE.IMAGE && m.getOrdinary() < smallestOrdinary) {
                    smallestOrdinary = m.getOrdinary();
                    smallestOrdinaryMultimedia = m;
                }
            }
        }

        return smallestOrdinaryMultimedia != null ? smallestOrdinaryMultimedia.getId() : -1;
    }

    public void setMultimedias(List<Multimedia> multimedias) {
        this.mMultimedias = multimedias;
    }

    public void setCategories(List<ItemCategory> cateogires) {
        this.mCategories = cateogires;
    }

    /**
     * Returns the live ParamsHashMap, so changes made by a caller affect what writeToParcel later
     * writes.
     */
    public Map<ItemParamGroup, List<ItemParam>> getItemParams() {
        return mItemParams;
    }


    public boolean loadItemParams() {
        // Wraps whatever the table returns in a new ParamsHashMap and reports true only when at
        // least one parameter group was found.
        mItemParams = new ParamsHashMap(ItemParamTable.newInstance()
                .loadItemParamsByItemIdAndCategoryId(getId(), getCategoryId()));
        return mItemParams != null && mItemParams.size() > 0;
    }

    public void setItemParams(Map<ItemParamGroup, List<ItemParam>> itemParams) {
        // Copies the entries into a new insertion-ordered map; the parameter lists themselves are
        // shared with the caller's map.
        this.mItemParams = new ParamsHashMap(itemParams);
    }

    /**
     * Returns an empty list for a null or empty cursor; otherwise builds one Item per row starting
     * from the first row, leaving the cursor after its last row. The cursor is not closed here.
     */
    public static List<Item> getListFromCursor(Cursor cursor) {
        List<Item> itemList = new ArrayList<Item>();
        if(cursor!=null && cursor.moveToFirst()){
            do{
                itemList.add(new Item(cursor));
            }while(cursor.moveToNext());
        }
        return itemList;
    }

    public String getCityTranslation() {
        return mCityTranslation;
    }

    public void setCityTranslation(String cityTranslation) {
        // Stored under the city translation table's key, unlike the item columns.
        this.mCityTranslation = cityTranslation;
        mValues.put("city_translation.name", cityTranslation);
    }

    public HashMap<String, String> getVenuesTime() {
        return mVenuesTime;
    }

    /**
     * Keeps a reference to the caller's map, so later changes to that map show up in this item.
     */
    public void setVenuesTime(HashMap<String, String> venuesTimeList) {
        this.mVenuesTime = new HashMap<>(0);
        this.mVenuesTime = venuesTimeList;
    }

    public String getCityName() {
        return mCityName;
    }

    public String getPostalCityName() {
        return mPostalCityName;
    }

    /**
     * Built from the raw coordinates without the isLatLonValid check, so a 0,0 item still yields a
     * point.
     */
    public GeoPoint getGeoPoint() {
            return new GeoPoint(mLatitude, mLongitude);
    }

    /**
     * Returns null when isLatLonValid fails, so callers get a Location only for usable
     * coordinates.
     */
    public Location getLocation(){
        Location result = null;
        if(isLatLonValid()) {
            result = new Location("place_location");
            result.setLatitude(mLatitude);
            result.setLongitude(mLongitude);
        }
        return result;
    }
    /**
     * Rejects only zero coordinates, unlike isLatLonValid which also rejects 1; a latitude of 1
     * passes here but fails there.
     */
    public boolean hasLocation(){
        if(mLatitude==0 || mLongitude==0)
            return false;
        else
            return true;
    }

    /**
     * Assigns the field directly instead of calling setDescription, so mValues does not get the
     * loaded description.
     */
    public boolean loadDescription() {
        mDescription = ItemTranslationTable.newInstance()
                .loadItemDescriptionByItemId(mId);
        return mDescription != null;
    }

    public boolean loadMultimedias() {
        // Reports success only by whether the table returned a non-null list; an empty list still
        // counts as loaded.
        mMultimedias = MultimediaTable.newInstance().loadMultimediasByItemId(mId);
        return mMultimedias != null;
    }

    public boolean loadCategories() {
        // The primary category entry is added whatever the lookup returns, so the list is never
        // empty on return; each extra link then costs its own category lookup.
        mCategories = new ArrayList<>();
        mCategories.add(ItemCategoryTable.newInstance().loadItemCategoryById(mCategoryId));
        List<ItemHasCategory> mItemsAdditionalCategories =
                ItemHasCategoryTable.newInstance().loadListItemHasCategoryByItemId(mId);
        for (ItemHasCategory itemHasCategory : mItemsAdditionalCategories){
            mCategories.add(ItemCategoryTable.newInstance()
                    .loadItemCategoryById(itemHasCategory.getCategoryId()));
        }
        return mCategories != null && mCategories.size() != 0;
    }

    /**
     * Loads only the primary category by primary key and adds it only when found, so the list can
     * end up empty.
     */
    public boolean loadCategory() {
        mCategories = new ArrayList<>();
        ItemCategory itemCategory = ItemCategoryTable.newInstance().loadByPk(getCategoryId());
        if (itemCategory != null)
            mCategories.add(itemCategory);
        return itemCategory != null;
    }

    public boolean loadInPlanner(){
        // The query result goes only into the field; the method reports true whatever the planner
        // holds.
        mInPlanner = PlannerTable.newInstance().isItemInPlanner(mId);
        return true;
    }

    public boolean loadAloneCity() {
        // Looks up the name from mCityId alone, while loadCity below also passes mPostCityId; both
        // write into mCityName.
        mCityName = CityTranslationTable.newInstance().loadAloneCityTranslationByCityId(mCityId);
        return  true;
    }

    public boolean loadCity() {
        mCityName = CityTranslationTable.newInstance()
                .loadCityTranslationByCityId(mCityId, mPostCityId);
        return  true;
    }

    public boolean loadPostalCity() {
        // Reuses the single-id city lookup with the postal city id, storing the result apart from
        // mCityName.
        mPostalCityName = CityTranslationTable.newInstance().loadAloneCityTranslationByCityId(mPostCityId);
        return  true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The write order here defines the Parcel layout; any field added or moved must change the
        // Parcel constructor in the same way.
        dest.writeLong(mId);
        dest.writeString(mType);
        dest.writeLong(mParentId);
        dest.writeLong(mCategoryId);
        dest.writeDouble(mLatitude);
        dest.writeDouble(mLongitude);
        dest.writeString(mPostalCode);
        dest.writeLong(mPostCityId);
        dest.writeLong(mCityId);
        dest.writeString(mCityTranslation);
        dest.writeString(mAddress);
        dest.writeString(mWww);
        dest.writeString(mEmail);
        dest.writeString(mPhone);
        dest.writeInt(mRecommended);
        dest.writeString(mDateExpire);
        dest.writeString(mDateModify);
        dest.writeString(mDateAdd);
        dest.writeString(mName);
        dest.writeInt(mOpen);
        dest.writeString(mDescription);
        dest.writeDouble(mDistanceFromUser);
        dest.writeTypedList(mCategories);
        dest.writeTypedList(mMultimedias);

        // The count goes first so the reader knows how many group and list pairs follow.
        dest.writeInt(mItemParams.size());
        for (Map.Entry<ItemParamGroup, List<ItemParam>> entry : mItemParams.entrySet()) {
            dest.writeParcelable(entry.getKey(), flags);
            dest.writeTypedList(entry.getValue());
        }

        dest.writeSerializable(mVenuesTime);
    }

    /**
     * Android uses this factory to rebuild Item objects and arrays of them from a Parcel through
     * the private constructor.
     */
    public static Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel source) {
            return new Item(source);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

    /**
     * Keeps parameter groups in insertion order and adds lookups by group id instead of by group
     * object.
     */
    public static class ParamsHashMap extends LinkedHashMap<ItemParamGroup, List<ItemParam>> {

        public ParamsHashMap() {
            super();
        }

        public ParamsHashMap(Map<ItemParamGroup, List<ItemParam>> map) {
            super(map);
        }

        /**
         * Scans the keys one by one and compares ids, so a group matches even when it is a
         * different object from the stored key.
         */
        public boolean containsKeyByGroupId(long groupId) {
            for (ItemParamGroup group : keySet()) {
                if (group.getId() == groupId) return true;
            }

            return false;
        }

        @Nullable
        public List<ItemParam> getByGroupId(long groupId) {
            for (List<ItemParam> paramList : values()) {
                ItemParam param = paramList.get(0);
                if (param.getItemParamGroupId() == groupId) return paramList;
            }
            return null;
        }
    }
}
