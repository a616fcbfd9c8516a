/*
 * Lists the downloadable parts of an update as an enum that can be passed in Bundles and Intents.
 * Each constant carries a name used as a method-name suffix. Parcelling relies on the declaration
 * order.
 */
package pl.norririo.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parts of the data that an update can download.
 */
public class UpdateOption {

    /**
     * One part of an update. getName gives the suffix of the AbsUpdateService method that
     * downloads it, for example TRIPS calls downloadTrips().
     */
    public enum Option implements Parcelable {
        /**
         * Each string is the name that getName returns; TRIPS, for example, is written to a parcel
         * as ordinal 1.
         */
        DATABASE("Database"),
        TRIPS("Trips"),
        BIG_PHOTOS("BigPhotos"),
        OLD_PHOTOS("OldPhotos"),
        FILTERS_IMAGES("FiltersImages"),
        CATEGORIES_IMAGES("CategoriesImages"),
        CATEGORY_MARKERS("CategoryMarkers"),
        PAGES("Pages"),
        SOUNDS("Sounds"),
        PUBLIC_TRANSPORT("PublicTransport"),
        MAPS("Maps");

        private final String mName;

        Option(String name) {
            mName = name;
        }

        public String getName() {
            return mName;
        }

        @Override
        public int describeContents() {
            // Returns 0 because there are no file descriptors among the parcelled contents.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only the ordinal is written, so reordering or inserting constants changes how
            // already parcelled values are read back.
            dest.writeInt(ordinal());
        }

        public static final Creator<Option> CREATOR = new Creator<Option>() {
            @Override
            public Option createFromParcel(Parcel source) {
                // values() has 11 entries, so an int outside 0..10 throws
                // ArrayIndexOutOfBoundsException.
                return values()[source.readInt()];
            }

            @Override
            public Option[] newArray(int size) {
                return new Option[size];
            }
        };
    }
}
