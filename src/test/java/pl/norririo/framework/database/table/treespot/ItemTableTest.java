package pl.norririo.framework.database.table.treespot;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.norririo.framework.database.DatabaseManager;
import pl.norririo.framework.model.treespot.Item;
import pl.norririo.framework.util.LanguageManager;
import pl.norririo.framework.util.UpdateJsonParser;

/**
 * Opening hours and the open state that ItemTable reads for items from the open time tables.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemTableTest {
    // Ids that no other test's data holds; each item is alone in the category of its own id.
    private static final long HOURS_ID = 9007;
    private static final long OPEN_ID = 9008;
    private SQLiteDatabase mDb;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        LanguageManager.setDefaultLocale(new Locale("pl"));
        LanguageManager.setSupportedLocales(Arrays.asList(new Locale("pl")));
        LanguageManager.setCurrentLocale(context, new Locale("pl"));
        DatabaseManager.initializeInstance(context);
        mDb = DatabaseManager.getInstance().openDatabase();
        UpdateJsonParser.updateDatabaseStructure(mDb, Arrays.asList(ItemTable.Sql.CREATE,
                ItemTranslationTable.Sql.CREATE, OpenTimePeriodTable.Sql.CREATE, OpenTimeTable.Sql.CREATE));
        for (long id : new long[]{HOURS_ID, OPEN_ID}) {
            mDb.execSQL("INSERT INTO item (id, category_id) VALUES (?, ?)", new Object[]{id, id});
            mDb.execSQL("INSERT INTO item_translation (item_id, lang, name) VALUES (?, ?, ?)", new Object[]{id, "pl", "Zamek"});
        }
    }

    @After
    public void tearDown() {
        // The database outlives the test and may be shared with the app's data, so only these
        // rows and the link table, which the app's data has not, are removed.
        mDb.execSQL(ItemHasCategoryTable.Sql.DROP);
        for (String table : new String[]{"item", "open_time_period"}) {
            mDb.execSQL("DELETE FROM " + table + " WHERE id IN (?, ?)", new Object[]{HOURS_ID, OPEN_ID});
        }
        mDb.execSQL("DELETE FROM item_translation WHERE item_id IN (?, ?)", new Object[]{HOURS_ID, OPEN_ID});
        mDb.execSQL("DELETE FROM open_time WHERE open_time_period_id IN (?, ?)", new Object[]{HOURS_ID, OPEN_ID});
        DatabaseManager.getInstance().closeDatabase();
    }

    @Test
    public void aPeriodEndingOnADayBelowTenCoversTheDaysUpToItsEnd() {
        // The hours follow the UTC date, the open state the local one.
        boolean hoursCovered = addPeriodEndingEarlyInThisMonth(HOURS_ID, "date('now')");
        boolean openCovered = addPeriodEndingEarlyInThisMonth(OPEN_ID, "date('now', 'localtime')");

        assertEquals(hoursCovered, ItemTable.newInstance().loadItemOpenHoursByItemId(HOURS_ID) != null);
        assertEquals(openCovered ? 1 : 0, ItemTable.newInstance().loadItemsByCategoryId(OPEN_ID).get(0).getOpen());
    }

    @Test
    public void itemsLinkedToTheirCategoryThroughItemHasCategoryKeepTheirOpenState() {
        // Day 9 is no weekday, so the item has hours but is not open now.
        mDb.execSQL("INSERT INTO open_time_period (id, item_id) VALUES (?, ?)", new Object[]{HOURS_ID, HOURS_ID});
        mDb.execSQL("INSERT INTO open_time (open_time_period_id, day, open, close) VALUES (?, ?, ?, ?)", new Object[]{HOURS_ID, 9, 0, 86400});
        mDb.execSQL(ItemHasCategoryTable.Sql.CREATE);
        mDb.execSQL("INSERT INTO item_has_category (item_id, category_id) VALUES (?, ?)", new Object[]{HOURS_ID, 9005});

        List<Item> items = ItemTable.newInstance().loadItemsByCategoryId(9005);

        assertEquals(1, items.size());
        assertEquals(0, items.get(0).getOpen());
    }

    /**
     * Gives the item a period from the 1st to the 9th of the month of today's date, or to the 8th
     * from the 9th on, open all day on the weekday that the open state checks; returns whether it
     * covers today.
     */
    private boolean addPeriodEndingEarlyInThisMonth(long itemId, String today) {
        Cursor cursor = mDb.rawQuery("SELECT strftime('%m', " + today + "), strftime('%d', " + today + "), strftime('%w', 'now', 'localtime', '-1 day')", null);
        cursor.moveToFirst();
        int day = cursor.getInt(1);
        mDb.execSQL("INSERT INTO open_time_period (id, item_id, month_start, day_start, month_finish, day_finish) VALUES (?, ?, ?, ?, ?, ?)",
                new Object[]{itemId, itemId, cursor.getInt(0), 1, cursor.getInt(0), day < 9 ? 9 : 8});
        // The open state matches its day against the weekday before today.
        mDb.execSQL("INSERT INTO open_time (open_time_period_id, day, open, close) VALUES (?, ?, ?, ?)",
                new Object[]{itemId, cursor.getInt(2), 0, 86400});
        cursor.close();
        return day < 9;
    }
}
