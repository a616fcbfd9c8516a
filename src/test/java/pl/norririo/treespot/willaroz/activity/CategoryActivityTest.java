/*
 * Checks the place categories screen that the home screen's places tile and the side menu's places
 * item open, with the Polish qualifier giving Polish texts. openCategories taps the tile, starts
 * CategoryActivity from the intent it sent, and waits until every adapter row is laid out; it is
 * package-visible so other tests can start from the category list. The first test then reads the
 * names and an icon from the visible rows, and the second reads the two intents the menu item
 * starts, newest first.
 */
package pl.norririo.treespot.willaroz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pl.norririo.framework.api.Api;
import pl.norririo.treespot.willaroz.AppLauncher;
import pl.norririo.treespot.willaroz.R;

/**
 * The place categories: the home screen's places tile (or the side menu's places item) lists the
 * child categories of the top-level place categories.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pl")
public class CategoryActivityTest {

    @Test
    public void placesTileListsChildCategoriesWithTheirIcons() {
        CategoryActivity activity = openCategories();
        ListView list = (ListView) activity.findViewById(android.R.id.list);

        // Under the pl qualifier the action bar title is the upper-case Polish word for places.
        assertEquals("MIEJSCA", activity.getSupportActionBar().getTitle().toString());
        // The top-level category 1 and the trip category 7 are not listed.
        List<String> names = new ArrayList<String>();
        // The names come from laid-out child views, which holds only because openCategories waits
        // until the child count equals the adapter count.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.category_name)).getText().toString());
        }
        assertEquals(Arrays.asList("Przyroda", "Zabytki i muzea", "Gdzie zjeść", "Wypożyczalnie sprzętu"), names);
        // The second row's icon is requested from category 3's photo URL with the "geo_256"
        // parameter, so only the start of the loading URI is compared.
        String iconUri = ImageLoader.getInstance().getLoadingUriForView(
                (ImageView) list.getChildAt(1).findViewById(R.id.category_icon));
        assertTrue(iconUri, iconUri.startsWith(Api.getCategoryPhotoWithParams(3, "geo_256")));
    }

    @Test
    public void sideMenuPlacesItemOpensTheCategories() {
        IntroActivity intro = AppLauncher.launchToIntro();

        intro.findViewById(R.id.menu_places).performClick();

        // The shadow hands back the latest start first: the categories, then the home screen
        // that the menu clears the stack down to.
        Intent categories = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), categories.getComponent().getClassName());
        assertEquals("object", categories.getStringExtra("category_type"));
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), home.getComponent().getClassName());
    }

    /**
     * Taps the places tile on the home screen and brings up the categories it opens, once their
     * rows are shown.
     */
    static CategoryActivity openCategories() {
        // Other test classes open categories through this method, so a change here changes where
        // they start.
        IntroActivity intro = AppLauncher.launchToIntro();
        intro.findViewById(R.id.intro_places).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the places tile opened nothing", intent);
        CategoryActivity activity = AppLauncher.start(CategoryActivity.class, intent);
        final ListView list = (ListView) activity.findViewById(android.R.id.list);
        // The wait ends only when an adapter is set and every row has a child view; a non-null
        // adapter alone could leave the rows not yet laid out.
        assertTrue("no categories shown", AppLauncher.waitFor(new AppLauncher.Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter() != null && list.getChildCount() == list.getAdapter().getCount();
            }
        }));
        return activity;
    }
}
