/*
 * Drives the article list and detail screens under Robolectric with Polish resources. Each test
 * reaches the home screen through AppLauncher, then either taps a tile or starts the list with a
 * category, and reads what the rows and the opened details show. The helpers openList and openRow
 * chain the same steps: they click, take the intent that the click started, start that activity
 * from it, and wait until its content is filled. Some tests change the database after the home
 * screen is up but before a list is opened, so the list reads the altered rows.
 */
package pl.norririo.treespot.willaroz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pl.norririo.framework.database.DatabaseManager;
import pl.norririo.framework.database.table.treespot.ItemCategoryTable;
import pl.norririo.framework.model.treespot.Multimedia;
import pl.norririo.treespot.willaroz.AppLauncher;
import pl.norririo.treespot.willaroz.R;

/**
 * The article jobs of the home screen: rooms, gallery albums and "about", each a list that opens
 * its articles' details.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pl")
public class ArticleListActivityTest {

    @Test
    public void roomsTileListsRoomsByNameAndARoomShowsItsPhotoAndHtmlDescription() {
        ArticleListActivity rooms = openList(AppLauncher.launchToIntro(), R.id.intro_rooms);

        assertEquals("POKOJE", title(rooms));
        // Rows are compared in the order they are laid out, and these three names are in
        // alphabetical order, as the test's name expects.
        assertEquals(Arrays.asList("Apartament z aneksem kuchennym", "Pokój dwuosobowy z balkonem",
                "Pokój rodzinny (4 osoby)"), names(rooms));
        String description = text(list(rooms).getChildAt(1), R.id.article_description);
        // Row 1's description must start with the stored words and contain no '<', so the list
        // shows the description as plain text while the detail below loads its HTML.
        assertTrue(description, description.startsWith("Jasny pokój") && !description.contains("<"));

        ArticleDetailActivity room = openRow(rooms, 1);
        assertEquals("POKOJE", title(room));
        assertEquals("Pokój dwuosobowy z balkonem", text(room.getWindow().getDecorView(), R.id.article_name));
        WebView web = (WebView) room.findViewById(R.id.article_web_description);
        // Robolectric's WebView shadow records the last data passed to loadDataWithBaseURL, and
        // the markup with its list items must reach it unchanged.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<li>Wi-Fi</li>"));

        // Tapping the photo must start GalleryActivity with the room's multimedia, in this order,
        // under the extra key "multimedias".
        room.findViewById(R.id.article_photo).performClick();
        Intent gallery = AppLauncher.nextStarted();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(Arrays.asList(1012L, 1013L), ids(gallery.<Multimedia>getParcelableArrayListExtra("multimedias")));
    }

    @Test
    public void startedWithACategoryListsThatCategorysArticles() {
        IntroActivity intro = AppLauncher.launchToIntro();
        // Category 3 is read from the database and passed to start on the home screen. The
        // activity itself is brought up from the intent that AppLauncher reports as started next.
        ArticleListActivity.start(intro, ItemCategoryTable.newInstance().loadItemCategoryById(3));
        final ArticleListActivity sights = AppLauncher.start(ArticleListActivity.class, AppLauncher.nextStarted());

        assertTrue(AppLauncher.waitFor(() -> list(sights).getChildCount() > 0));
        // containsAll is used instead of equality, so only the presence of these three names among
        // the visible rows is required, not their order or their count.
        assertTrue(names(sights).containsAll(Arrays.asList("Twierdza Kłodzko", "Ogród Bajek",
                "Sanktuarium Maria Śnieżna na Iglicznej")));
    }

    @Test
    public void aRowReusedAfterAnEmptyDescriptionShowsTheNextDescription() {
        IntroActivity intro = AppLauncher.launchToIntro();
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // The first room in name order gets an empty description, so row 0 below is built with its
        // description hidden.
        db.execSQL("UPDATE item_translation SET description = ? WHERE name = ?", new Object[]{"", "Apartament z aneksem kuchennym"});
        DatabaseManager.getInstance().closeDatabase();
        ListView list = list(openList(intro, R.id.intro_rooms));

        // getView is called directly to control recycling. Row 0 is built fresh with null, then
        // the same View is passed back as convertView for row 1. Row 1 must make its description
        // VISIBLE again instead of keeping GONE from the earlier binding.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.article_description).getVisibility());
        row = list.getAdapter().getView(1, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.article_description).getVisibility());
        assertTrue(text(row, R.id.article_description).startsWith("Jasny pokój"));
    }

    @Test
    public void galleryTileListsAlbumsByRecommendationAndAnAlbumPhotoOpensThePagerOfAllItsPhotos() {
        ArticleListActivity albums = openList(AppLauncher.launchToIntro(), R.id.intro_gallery);

        assertEquals("GALERIA", title(albums));
        // The order follows recommendation, not name: "Zima w Międzygórzu" comes first although it
        // sorts after "Pensjonat latem" alphabetically.
        assertEquals(Arrays.asList("Zima w Międzygórzu", "Pensjonat latem"), names(albums));

        ArticleDetailActivity album = openRow(albums, 0);
        assertEquals("GALERIA", title(album));
        // The count is shown as text: the album's two photos, 1019 and 1020, give "2".
        assertEquals("2", text(album.getWindow().getDecorView(), R.id.article_photo_count));

        album.findViewById(R.id.article_photo).performClick();
        Intent intent = AppLauncher.nextStarted();
        assertEquals(Arrays.asList(1019L, 1020L), ids(intent.<Multimedia>getParcelableArrayListExtra("multimedias")));
        GalleryActivity gallery = AppLauncher.start(GalleryActivity.class, intent);
        // The pager's adapter holds one page per multimedia passed in the intent, 2 here.
        assertEquals(2, ((ViewPager) gallery.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void aboutTileListsTheFilterItemsByRecommendationAndSkipsMissingOnes() {
        IntroActivity intro = AppLauncher.launchToIntro();
        // 502 becomes the most recommended; filter 4 also names an item that doesn't exist.
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        db.execSQL("UPDATE item SET recommended = ? WHERE id = ?", new Object[]{9, 502});
        db.execSQL("INSERT INTO filter_item (filter_id, item_id) VALUES (?, ?)", new Object[]{4, 999});
        DatabaseManager.getInstance().closeDatabase();

        ArticleListActivity about = openList(intro, R.id.intro_about);

        assertEquals("O NAS", title(about));
        // With 502 set to recommended 9 it heads the list. Item 999 of filter 4 has no item row,
        // so the list has only these two names.
        assertEquals(Arrays.asList("Jak do nas dojechać", "O pensjonacie"), names(about));

        // 502 has no photo: its detail hides the photo.
        ArticleDetailActivity item = openRow(about, 0);
        assertEquals("O NAS", title(item));
        assertEquals(View.GONE, item.findViewById(R.id.article_photo_container).getVisibility());
        // Besides being hidden, the photo has no click listener, so tapping it starts nothing,
        // unlike the room's photo above.
        assertFalse(item.findViewById(R.id.article_photo).hasOnClickListeners());
    }

    /**
     * Taps a home-screen tile and brings up the list it opens, once its rows are shown.
     */
    private static ArticleListActivity openList(IntroActivity intro, int tileId) {
        intro.findViewById(tileId).performClick();
        final ArticleListActivity activity = AppLauncher.start(ArticleListActivity.class, AppLauncher.nextStarted());
        // The assertion fails the test if no row ever appears, so callers never read rows from an
        // empty list.
        assertTrue(AppLauncher.waitFor(() -> list(activity).getChildCount() > 0));
        return activity;
    }

    /**
     * Taps a row of the list and brings up the detail it opens, once its article is shown.
     */
    private static ArticleDetailActivity openRow(ArticleListActivity activity, int position) {
        ListView list = list(activity);
        // performItemClick takes the row's view, position and id. getChildAt indexes visible
        // children, so position must be a row on screen.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        final ArticleDetailActivity detail = AppLauncher.start(ArticleDetailActivity.class, AppLauncher.nextStarted());
        assertTrue(AppLauncher.waitFor(() -> !text(detail.getWindow().getDecorView(), R.id.article_name).isEmpty()));
        return detail;
    }


    private static ListView list(Activity activity) {
        // The list is found by the platform id android.R.id.list, and the cast fails if that view
        // is not a ListView.
        return (ListView) activity.findViewById(android.R.id.list);
    }

    private static List<String> names(Activity activity) {
        // Only rows that exist as child views are read, so a list longer than the screen yields
        // just its visible part.
        List<String> names = new ArrayList<>();
        ListView list = list(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.article_name));
        }
        return names;
    }

    private static List<Long> ids(List<Multimedia> multimedias) {
        List<Long> ids = new ArrayList<>();
        for (Multimedia multimedia : multimedias) {
            ids.add(multimedia.getId());
        }
        return ids;
    }

    private static String text(View root, int id) {
        // Throws if no view has that id under root or if it is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String title(ActionBarActivity activity) {
        // Requires the support action bar; screens are expected to show their titles in upper
        // case, such as "POKOJE".
        return activity.getSupportActionBar().getTitle().toString();
    }
}
