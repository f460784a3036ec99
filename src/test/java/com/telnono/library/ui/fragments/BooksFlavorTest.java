/*
 * Drives the books flavour through the phone and two-pane layouts. It checks that each item's book
 * link opens from both the toolbar entry and the detail's storage-icon button, and that an item
 * with no link shows neither. Uses the shared start, open, page and menu helpers, which act on the
 * static activity controller that the teardown destroys.
 */
package com.telnono.library.ui.fragments;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import com.telnono.library.Host;
import com.telnono.library.R;
import com.telnono.library.service.LoadHashMapsService;
import com.telnono.library.ui.activities.ItemListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static android.view.View.GONE;
import static com.telnono.library.ui.GridAndDrawerTest.*;
import static com.telnono.library.ui.fragments.DetailPagesTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The books flavour (src/books, run by the build's books-flavor-test): the location column holds book links. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp")
public class BooksFlavorTest {
    /**
     * Hides the same-named constant imported from DetailPagesTest, so inside this class STRAW_HAT
     * is the book link.
     */
    static final String STRAW_HAT = "https://books.google.com/books?q=Rubens+The+Straw+Hat";

    @Before
    public void setUp() {
        Host.reset();
    }

    @After
    public void finish() {
        // Tears down whichever activity the shared static controller holds, so the next test
        // starts fresh.
        controller.pause().stop().destroy();
    }

    // The Books entry and the book button open the item's own book; an item without one shows neither
    @Test
    public void booksEntryAndButtonOpenEachItemsOwnBook() throws Exception {
        ItemListActivity a = start();
        // Six rows carry a book link after loading.
        assertEquals(6, LoadHashMapsService.books.size());
        String[][] books = {{"The Straw Hat", STRAW_HAT}, {"Sunflowers", "https://books.google.com/books?q=Van+Gogh+Sunflowers"}};
        for (String[] book : books) {
            // On phones the detail replaces the grid in the single container.
            ItemDetailFragment d = open(a, book[0], R.id.container);
            pick(a, R.id.menu_item_books);
            // Started activities are taken from the shadow's queue one at a time, so each check
            // consumes exactly the intent that the action just started.
            assertEquals(book[1], shadowOf(a).getNextStartedActivity().getDataString());
            page(d, 1);
            // On page 1, a Picture page, an item with a book gets the storage icon on the first
            // button, and clicking it opens the same link as the menu entry.
            assertEquals(R.drawable.ic_action_sd_storage, resId(((ImageView) view(d, R.id.fab1)).getDrawable()));
            view(d, R.id.fab1).performClick();
            assertEquals(book[1], shadowOf(a).getNextStartedActivity().getDataString());
            // Going back returns to the grid so the next card can be clicked; settle lets that
            // transaction finish first.
            a.onBackPressed();
            settle();
        }
        ItemDetailFragment d = open(a, "Impression, Sunrise", R.id.container);
        // For an item without a link, the entry is absent, the first button keeps the picture icon
        // and the second stays hidden.
        assertNull(menuItem(a, R.id.menu_item_books));
        page(d, 1);
        assertEquals(R.drawable.ic_action_picture, resId(((ImageView) view(d, R.id.fab1)).getDrawable()));
        assertEquals(GONE, view(d, R.id.fab2).getVisibility());
    }

    // Two panes: the toolbar lists each entry once, and its book entry opens the book once
    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp")
    public void tabletToolbarOpensTheBookOnce() throws Exception {
        ItemListActivity a = start();
        clickCard(a, "The Straw Hat");
        // The two-pane toolbar adds Books after Wikipedia, and no title repeats.
        assertEquals(Arrays.asList("Search", "Share", "Wikipedia", "Books"), menuTitles(a));
        // Drains every started activity still queued, so the checks below see only what the books
        // entry starts.
        while (shadowOf(a).getNextStartedActivity() != null) {
            // the storage permission's request
        }
        // as the first commit has it, the activity reports the entry unhandled once it has opened the book
        ((Toolbar) a.findViewById(R.id.main_toolbar)).getMenu().performIdentifierAction(R.id.menu_item_books, 0);
        assertEquals(STRAW_HAT, shadowOf(a).getNextStartedActivity().getDataString());
        // An empty queue here means the entry started the book exactly once.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
