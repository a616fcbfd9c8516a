/*
 * Runs the app's start through AppLauncher under Robolectric with Polish resources and checks the
 * database, the files and the home screen it leaves. The first test reads the imported item, page
 * and GPX file, then builds the intro from the splash's intent and checks its tiles. The second
 * shows that a second splash leaves a changed row alone. Each test gets a fresh application, so
 * the first launch in each test is a first run.
 */
package pl.norririo.treespot.willaroz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.io.File;

import com.nvanbenschoten.motion.ParallaxImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pl.norririo.framework.database.DatabaseManager;
import pl.norririo.framework.database.table.treespot.ItemTable;
import pl.norririo.framework.database.table.treespot.PageTable;
import pl.norririo.framework.util.FileUtils;
import pl.norririo.treespot.willaroz.AppLauncher;
import pl.norririo.treespot.willaroz.R;

/**
 * The start job: the launcher's splash imports the assets on the first run and opens the home
 * screen; later starts only show the splash and go on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pl")
public class SplashActivityTest {

    @Test
    public void firstLaunchImportsTheAssetsAndOpensIntro() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = AppLauncher.launchSplash();

        assertNotNull(intent);
        assertEquals(IntroActivity.class.getName(), intent.getComponent().getClassName());
        // Item 101, page app-info and the file gpx/201.gpx all come from the import, so together
        // they show that the first launch ran it.
        assertEquals("Wodospad Wilczki", ItemTable.newInstance().loadItemById(101).getName());
        assertEquals("O aplikacji", PageTable.newInstance().loadBySlug("app-info").getName());
        assertTrue(new File(FileUtils.getFilesDir(context), "gpx/201.gpx").isFile());

        // The intro is built from the intent the splash returned, so it opens the way the splash
        // would open it.
        IntroActivity intro = AppLauncher.start(IntroActivity.class, intent);
        for (int id : new int[]{R.id.intro_places, R.id.intro_trips, R.id.intro_contact,
                R.id.intro_rooms, R.id.intro_about, R.id.intro_gallery}) {
            assertEquals(View.VISIBLE, intro.findViewById(id).getVisibility());
        }
        // The sliding menu is attached to the window, hidden until it is opened.
        assertNotNull(intro.findViewById(R.id.menu_places));
        assertTrue(intro.findViewById(R.id.background_bottom) instanceof ParallaxImageView);
    }

    @Test
    public void laterLaunchDoesNotImportAgain() {
        assertNotNull(AppLauncher.launchSplash());
        // Renames item 101 outside the app between the two launches; had the second launch
        // imported again, the name would be back to the asset's one.
        DatabaseManager.getInstance().openDatabase().execSQL(
                "UPDATE item_translation SET name = 'Zmieniona' WHERE item_id = 101");
        DatabaseManager.getInstance().closeDatabase();

        Intent intent = AppLauncher.launchSplash();

        assertEquals(IntroActivity.class.getName(), intent.getComponent().getClassName());
        // The changed name surviving the second launch is what shows that the import did not run
        // twice.
        assertEquals("Zmieniona", ItemTable.newInstance().loadItemById(101).getName());
    }
}
