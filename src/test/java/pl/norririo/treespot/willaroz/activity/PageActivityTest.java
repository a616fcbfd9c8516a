/*
 * Drives the app in the Polish locale from the intro screen. openInfoPage taps the side menu's
 * info item, starts PageActivity from the intent that tap queued, and polls until page_content has
 * text. The first test checks the titles and that the stored HTML comes out as styled text. The
 * second rewrites page row 901 to use two PNGs written into the files folder's pages directory.
 * The database write must come before openInfoPage, because the page is read only when it opens.
 */
package pl.norririo.treespot.willaroz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pl.norririo.framework.database.DatabaseManager;
import pl.norririo.framework.util.FileUtils;
import pl.norririo.treespot.willaroz.AppLauncher;
import pl.norririo.treespot.willaroz.R;

/**
 * The info page job: the side menu's info item shows the app-info page of the current language.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pl")
public class PageActivityTest {

    @Test
    public void infoMenuItemShowsTheAppInfoPage() {
        PageActivity page = openInfoPage(AppLauncher.launchToIntro());

        assertEquals("O APLIKACJI", page.getSupportActionBar().getTitle().toString());
        assertEquals("O aplikacji", ((TextView) page.findViewById(R.id.page_name)).getText().toString());
        String content = content(page).getText().toString();
        // No literal <p> left in the text shows the HTML was parsed into spans rather than shown
        // raw. Passing the content as the message prints all of it on failure.
        assertTrue(content, content.contains("Wersja danych: luty 2015.") && !content.contains("<p>"));
    }

    @Test
    public void pageImagesComeFromThePagesFolderAndWideOnesAreFittedToTheWidth() throws Exception {
        IntroActivity intro = AppLauncher.launchToIntro();
        File pages = new File(FileUtils.getFilesDir(intro), "pages");
        // A fresh test filesystem may have no pages folder, and ImageIO.write cannot create
        // missing parents.
        pages.mkdirs();
        // 2000 by 1000 is wider than the text area, so it must be scaled down. Its 2:1 ratio is
        // what the expected height of width / 2 relies on.
        ImageIO.write(new BufferedImage(2000, 1000, BufferedImage.TYPE_INT_RGB), "png", new File(pages, "wide.png"));
        // 40 by 20 fits inside the text area, so it is expected to keep its own size.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", new File(pages, "small.png"));
        // Both img tags use the upload/page/ prefix. The assertions expect the page to resolve
        // that prefix to the local pages folder, so each span's source is a local file path.
        DatabaseManager.getInstance().openDatabase().execSQL("UPDATE page SET content = ?, images = ? WHERE id = ?",
                new Object[]{"<p>Okolica</p><img src=\"upload/page/wide.png\"/><img src=\"upload/page/small.png\"/>",
                        "upload/page/wide.png : upload/page/small.png", 901});
        // Pairs the openDatabase above so the handle is given back before the activity reads the
        // row.
        DatabaseManager.getInstance().closeDatabase();

        TextView content = content(openInfoPage(intro));

        ImageSpan[] images = ((Spanned) content.getText()).getSpans(0, content.getText().length(), ImageSpan.class);
        assertEquals(2, images.length);
        assertEquals(new File(pages, "wide.png").getPath(), images[0].getSource());
        // The room inside the padding. For example, a 480 wide view with 16 padding on each side
        // gives 448, so the wide image gets bounds 448 by 224.
        int width = content.getWidth() - content.getPaddingLeft() - content.getPaddingRight();
        // Spans come back in text order, so index 0 is the first img tag.
        assertEquals(new Rect(0, 0, width, width / 2), images[0].getDrawable().getBounds());
        assertEquals(new File(pages, "small.png").getPath(), images[1].getSource());
        assertEquals(new Rect(0, 0, 40, 20), images[1].getDrawable().getBounds());
    }

    /**
     * Taps the side menu's info item and brings up the page it opens, once its content is shown.
     */
    private static PageActivity openInfoPage(IntroActivity intro) {
        intro.findViewById(R.id.menu_info).performClick();
        final PageActivity page = AppLauncher.start(PageActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The content loads asynchronously. waitFor returns false if the text never appears, which
        // fails here rather than in a later assertion.
        assertTrue(AppLauncher.waitFor(() -> content(page).getText().length() > 0));
        return page;
    }

    private static TextView content(PageActivity page) {
        return (TextView) page.findViewById(R.id.page_content);
    }
}
