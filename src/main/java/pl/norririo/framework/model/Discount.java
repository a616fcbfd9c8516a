/*
 * A discount record read from JSON through Gson field names, and parcelable so it can be passed
 * between Android components. Dates are kept as strings and parsed on demand with the shared event
 * format. The linked Item is loaded from ItemTable on first request and then cached. Static
 * helpers derive an uppercase code from the start and end dates, and reduce a list to the newest
 * discount per item.
 */
package pl.norririo.framework.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import pl.norririo.framework.Constants;
import pl.norririo.framework.database.table.treespot.ItemTable;
import pl.norririo.framework.model.treespot.Item;

public class Discount implements Parcelable {
    public long id;
    public String title;
    public String description;
    long type;
    long amount;
    @SerializedName("user_amount")
    int userAmount;
    @SerializedName("has_photo")
    long hasPhoto;
    @SerializedName("used_amount")
    int usedAmount;
    String value;

    @SerializedName("item_id")
    public long itemId;

    @SerializedName("date_start")
    public String dateStart;
    @SerializedName("date_end")
    public String dateEnd;
    @SerializedName("day_mask")
    public String dayMask;
    @SerializedName("hour_start")
    public int hourStart;
    @SerializedName("hour_end")
    public int hourEnd;
    @SerializedName("time_to_use")
    public int timeToUse;
    @SerializedName("date_add")
    public String dateAdd;
    @SerializedName("date_modify")
    public String dateModify;

    //To cache the item.
    private Item mItem;

    public Discount() {

    }

    public Date getDateAddAsDate() {
        Date date;
        try {
            // If parsing fails, the current time is used instead, so callers always get a Date
            // back.
            date = Constants.DateFormat.EventFormat.parse(dateAdd);
        } catch (ParseException e) {
            e.printStackTrace();
            date = new Date();
        }
        return date;
    }

    public Date getDateModifyAsDate() {
        Date date;
        try {
            // The same fallback to now applies here, which makes a discount with an unparseable
            // modify date count as the newest in filterDiscountListForUniqueItemId.
            date = Constants.DateFormat.EventFormat.parse(dateModify);
        } catch (ParseException e) {
            e.printStackTrace();
            date = new Date();
        }
        return date;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public Item getItem() {
        return mItem;
    }

    public void setItem(Item item) {
        this.mItem = item;
    }

    public boolean loadItem() {
        // Loads the item only while the cache is empty. If the lookup returns null, the result is
        // false and every later call queries the table again.
        if (mItem == null) {
            setItem(ItemTable.newInstance().loadItemById(itemId));
        }

        return mItem != null;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean hasPhoto() {
        // hasPhoto is a numeric flag; any positive value means true.
        return hasPhoto > 0;
    }

    public String getHash() {
        // Takes hex characters 4 to 8 (five characters) of the first digest and characters 7 to 9
        // (three characters) of the second. Together they give an eight-character code that is
        // uppercased on return, so the same start and end dates always produce the same code.
        String hash1 = MD5_Hash(dateStart + "SALT_START_PLACEHOLDER").substring(4, 9);
        String hash2 = MD5_Hash(dateEnd + "SALT_END_PLACEHOLDER").substring(7, 10);
        Log.d(Discount.class.getName(), "getHash called");
        return (hash1 + hash2).toUpperCase();
    }

    public static String MD5_Hash(String key) {
        String hash = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII keys hash according to that
            // charset.
            md.update(key.getBytes());

            byte byteData[] = md.digest();

            StringBuilder sb = new StringBuilder();
            for (byte aByteData : byteData) {
                // The mask maps a signed byte to 0 to 255, and the loop pads it to two digits. For
                // example, -1 becomes "ff" and 10 becomes "0a", so a 16-byte digest always gives
                // 32 lowercase hex characters.
                String toBeAdded = Integer.toHexString(aByteData & 0xFF);
                while (toBeAdded.length() < 2) {
                    toBeAdded = "0" + toBeAdded;
                }
                sb.append(toBeAdded);
            }
            hash = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hash;
    }

    /**
     * We have to review the whole list for discounts about the same item. Maybe multiple discounts but we need only
     * to know about the most recent discount.
     *
     * @param list List of discounts to review
     * @return Unique item list of discounts
     */
    public static List<Discount> filterDiscountListForUniqueItemId(List<Discount> list) {
        // A null or empty list is returned as it is rather than as a new list.
        if (list == null || list.size() == 0) {
            return list;
        }

        HashMap<Long, Discount> map = new HashMap<>(list.size());

        for (Discount discount : list) {
            if (!map.containsKey(discount.getItemId())) {
                map.put(discount.getItemId(), discount);
            } else {
                // Only a strictly later modify date replaces the entry. With two discounts for
                // item 5 dated 10:00 and 12:00, the 12:00 one is kept; on a tie, the one seen
                // first stays.
                if (discount.getDateModifyAsDate().after(map.get(discount.getItemId()).getDateModifyAsDate())) {
                    map.put(discount.getItemId(), discount);
                }
            }
        }

        // The result is built from HashMap values, so the input order is not kept.
        return new ArrayList<>(map.values());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in Discount(Parcel) exactly, field for field;
        // adding or moving a field means changing both.
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeLong(type);
        dest.writeLong(amount);
        dest.writeInt(userAmount);
        dest.writeLong(hasPhoto);
        dest.writeInt(usedAmount);
        dest.writeString(value);
        dest.writeLong(itemId);
        dest.writeString(dateStart);
        dest.writeString(dateEnd);
        dest.writeString(dayMask);
        dest.writeInt(hourStart);
        dest.writeInt(hourEnd);
        dest.writeInt(timeToUse);
        dest.writeString(dateAdd);
        dest.writeString(dateModify);
        dest.writeParcelable(mItem, 0);
    }

    public static final Parcelable.Creator<Discount> CREATOR = new Parcelable.Creator<Discount>() {

        @Override
        public Discount createFromParcel(Parcel in) {
            return new Discount(in);
        }

        @Override
        public Discount[] newArray(int size) {
            return new Discount[size];
        }
    };

    private Discount(Parcel in) {
        id = in.readLong();
        title = in.readString();
        description = in.readString();
        type = in.readLong();
        amount = in.readLong();
        userAmount = in.readInt();
        hasPhoto = in.readLong();
        usedAmount = in.readInt();
        value = in.readString();
        itemId = in.readLong();
        dateStart = in.readString();
        dateEnd = in.readString();
        dayMask = in.readString();
        hourStart = in.readInt();
        hourEnd = in.readInt();
        timeToUse = in.readInt();
        dateAdd = in.readString();
        dateModify = in.readString();
        // Item's class loader is used so that the cached item can be rebuilt; a null written for
        // it comes back as null.
        mItem = in.readParcelable(Item.class.getClassLoader());
    }
}
