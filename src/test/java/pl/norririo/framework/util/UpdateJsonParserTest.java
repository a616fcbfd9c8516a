/*
 * Runs both steps of a data update on the app's database. First updateDatabaseStructure takes a
 * list of CREATE statements. Then parseUsingGson takes a JSON array of table blocks, each with a
 * table name, a column list and rows in that column order. setUp does both with Polish as the
 * current language and English supported. The tests read rows back through ItemTable and PageTable
 * and switch the current locale to reach the other translation. The second test loads again to see
 * what happens to rows already stored.
 */
package pl.norririo.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.norririo.framework.database.DatabaseManager;
import pl.norririo.framework.database.table.treespot.ItemTable;
import pl.norririo.framework.database.table.treespot.ItemTranslationTable;
import pl.norririo.framework.database.table.treespot.MultimediaTable;
import pl.norririo.framework.database.table.treespot.PageTable;
import pl.norririo.framework.model.treespot.Item;

/**
 * Loads a structure list and a data JSON through UpdateJsonParser and reads the rows back through
 * the table classes, in the current language.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateJsonParserTest {
    /**
     * The item block names an extra column "Unknown", and no_such_table is not in the schema, yet
     * the item, translation and page rows around them are read back. Translation and page rows
     * each come as a pl and an en copy, told apart by lang.
     */
    private static final String DATA = "["
            + "{\"table\":\"item\",\"structure\":[\"id\",\"type\",\"category_id\",\"latitude\",\"longitude\",\"Unknown\"],"
            + "\"data\":[[7,\"object\",2,50.2,16.7,\"x\"]]},"
            + "{\"table\":\"item_translation\",\"structure\":[\"item_id\",\"lang\",\"name\",\"description\"],"
            + "\"data\":[[7,\"pl\",\"Zamek\",\"\"],[7,\"en\",\"Castle\",\"\"]]},"
            + "{\"table\":\"no_such_table\",\"structure\":[\"id\"],\"data\":[[1]]},"
            + "{\"table\":\"page\",\"structure\":[\"id\",\"slug\",\"lang\",\"name\",\"content\",\"images\"],"
            + "\"data\":[[1,\"app-info\",\"pl\",\"O aplikacji\",\"<p>1</p>\",\"\"],[2,\"app-info\",\"en\",\"About\",\"<p>1</p>\",\"\"]]}"
            + "]";

    private Context mContext;

    @Before
    public void setUp() throws Exception {
        mContext = RuntimeEnvironment.getApplication();
        // The locale setup comes first: loads pick the translation whose lang matches the current
        // locale, which is pl at the start of each test.
        LanguageManager.setDefaultLocale(new Locale("pl"));
        LanguageManager.setSupportedLocales(Arrays.asList(new Locale("pl"), new Locale("en")));
        LanguageManager.setCurrentLocale(mContext, new Locale("pl"));
        // initializeInstance must come before getInstance, and each openDatabase here is paired
        // with closeDatabase.
        DatabaseManager.initializeInstance(mContext);

        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // The second CREATE of item fails and is skipped, as a repeated structure update does.
        UpdateJsonParser.updateDatabaseStructure(db, Arrays.asList(ItemTable.Sql.CREATE,
                ItemTranslationTable.Sql.CREATE, MultimediaTable.Sql.CREATE, PageTable.Sql.CREATE,
                ItemTable.Sql.CREATE));
        UpdateJsonParser.parseUsingGson(mContext, db,
                new ByteArrayInputStream(DATA.getBytes(StandardCharsets.UTF_8)));
        DatabaseManager.getInstance().closeDatabase();
    }

    @Test
    public void rowsAreReadBackInTheCurrentLanguage() {
        // Item 7 takes its name from the pl translation row and its latitude from the item row.
        Item item = ItemTable.newInstance().loadItemById(7);
        assertEquals("Zamek", item.getName());
        assertEquals(50.2, item.getLatitude(), 1e-9);
        assertEquals("O aplikacji", PageTable.newInstance().loadBySlug("app-info").getName());

        // Switching the current locale is enough for the same id and slug to resolve to the en
        // rows. A slug with no row gives null.
        LanguageManager.setCurrentLocale(mContext, new Locale("en"));
        assertEquals("Castle", ItemTable.newInstance().loadItemById(7).getName());
        assertEquals("About", PageTable.newInstance().loadBySlug("app-info").getName());
        assertNull(PageTable.newInstance().loadBySlug("missing"));
    }

    @Test
    public void aSecondLoadReplacesTheTableRows() throws Exception {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // This load carries only item_translation, with a single pl row. Its UTF-8 bytes keep the
        // ł in Pałac intact.
        UpdateJsonParser.parseUsingGson(mContext, db, new ByteArrayInputStream(
                ("[{\"table\":\"item_translation\",\"structure\":[\"item_id\",\"lang\",\"name\",\"description\"],"
                        + "\"data\":[[7,\"pl\",\"Pałac\",\"\"]]}]").getBytes(StandardCharsets.UTF_8)));
        DatabaseManager.getInstance().closeDatabase();

        // After this load, pl reads the new name and en finds nothing. The earlier Castle row is
        // gone, so the load replaced the table's rows rather than adding to them. An item with no
        // translation in the current language then loads as null.
        assertEquals("Pałac", ItemTable.newInstance().loadItemById(7).getName());
        LanguageManager.setCurrentLocale(mContext, new Locale("en"));
        assertNull(ItemTable.newInstance().loadItemById(7));
    }
}
