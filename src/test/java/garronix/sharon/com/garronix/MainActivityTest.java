/*
 * Robolectric tests of the main screen and the add/edit screen over the app's database. They cover
 * listing with images and ratings, title and genre search, adding with validation, editing from a
 * row click and deleting from a long click. Movies are inserted directly through DBActionsHelper
 * and read back through it. The static helpers read rows' titles and images and are shared with
 * InternetSearchTest.
 */
package garronix.sharon.com.garronix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Used beside the screens to insert movies and to read back what they saved.
     */
    DBActionsHelper db = new DBActionsHelper(RuntimeEnvironment.getApplication(), null);

    static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // the titles that the list's rows show, each followed by ';'
    static String titles(ListView list) {
        String titles = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            titles += ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.titleTVItem)).getText() + ";";
        return titles;
    }

    static ImageView rowImage(ListView list, int position) {
        return (ImageView) list.getAdapter().getView(position, null, list).findViewById(R.id.imageIVItem);
    }

    static int imageWidth(ImageView image) {
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
    }

    void click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void listShowsSavedMoviesAndSearchesByTitleAndGenre() {
        // A 7×5 bitmap stored as Base64 text in imageUrl; the empty imageUrl on the next movie
        // means no image.
        db.insertMovie(new Movie("Heat", "Crime", "A heist.", HelperMethods.encodeTobase64(Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888)), 3f));
        db.insertMovie(new Movie("Alien", "Horror", "In space.", "", 4f));
        MainActivity main = startMain();
        ListView list = (ListView) main.findViewById(R.id.moviesLV);
        // Alien comes first although it was inserted second, so the list is ordered by title.
        assertEquals("Alien;Heat;", titles(list));
        // An empty imageUrl shows the R.drawable.movie placeholder.
        assertEquals(R.drawable.movie, shadowOf(rowImage(list, 0).getDrawable()).getCreatedFromResId());
        assertEquals(7, imageWidth(rowImage(list, 1)));
        assertEquals(4f, ((RatingBar) list.getAdapter().getView(0, null, list).findViewById(R.id.ratingBar)).getRating(), 0);

        ((EditText) main.findViewById(R.id.searchET)).setText("ea");
        click(main, R.id.searchTitleBtn);
        // Title search matches a substring: "ea" is inside Heat but not inside Alien.
        assertEquals("Heat;", titles(list));
        ((EditText) main.findViewById(R.id.searchET)).setText("horr");
        click(main, R.id.searchGenreBtn);
        // "horr" finds Horror, so the genre search ignores case.
        assertEquals("Alien;", titles(list));
    }

    @Test
    public void addMovieByHandRefusesEmptyFieldsThenSaves() {
        MainActivity main = startMain();
        click(main, R.id.addBtn);
        AddEditMovieActivity add = Robolectric.buildActivity(AddEditMovieActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.titleET)).setText("Up");
        // Only the title is filled, so saving shows a dialog, stores nothing and keeps the screen
        // open.
        click(add, R.id.okBtn);
        assertEquals("Please fill all fields.", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(0, db.getMoviesByTitle("").getCount());
        assertFalse(add.isFinishing());

        ((EditText) add.findViewById(R.id.genreET)).setText("Animation");
        ((EditText) add.findViewById(R.id.synopsisET)).setText("A house flies.");
        ((RatingBar) add.findViewById(R.id.ratingBar)).setRating(5);
        click(add, R.id.okBtn);
        assertEquals("Up saved", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        // The first saved movie gets id 1 in a fresh database.
        Movie saved = db.getMovie(1);
        // With no image chosen, imageUrl is saved as an empty string, hence the trailing bar; the
        // rating of 5 reads back as 5.0.
        assertEquals("Up|Animation|A house flies.|5.0|", saved.title + "|" + saved.genre + "|" + saved.description + "|" + saved.rating + "|" + saved.imageUrl);
    }

    @Test
    public void rowClickEditsTheMovie() {
        db.insertMovie(new Movie("Alien", "Horror", "In space.", "", 4f));
        MainActivity main = startMain();
        shadowOf((ListView) main.findViewById(R.id.moviesLV)).performItemClick(0);
        AddEditMovieActivity edit = Robolectric.buildActivity(AddEditMovieActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        EditText titleET = (EditText) edit.findViewById(R.id.titleET);
        assertEquals("Alien", titleET.getText().toString());
        assertEquals("Horror", ((EditText) edit.findViewById(R.id.genreET)).getText().toString());
        assertEquals(4f, ((RatingBar) edit.findViewById(R.id.ratingBar)).getRating(), 0);
        // A movie opened by id turns the save button into Update.
        assertEquals("Update", ((TextView) edit.findViewById(R.id.okBtn)).getText().toString());

        titleET.setText("Aliens");
        click(edit, R.id.okBtn);
        assertEquals("Aliens", db.getMovie(1).title);
        // There is still one movie, so saving an edit updates the row rather than adding another.
        assertEquals(1, db.getMoviesByTitle("").getCount());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void longClickDeletesTheMovie() {
        db.insertMovie(new Movie("Alien", "Horror", "In space.", "", 4f));
        db.insertMovie(new Movie("Heat", "Crime", "A heist.", "", 3f));
        ListView list = (ListView) startMain().findViewById(R.id.moviesLV);
        // Calls the listener directly, with the adapter's id for row 0, which is Alien.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, list.getAdapter().getItemId(0));
        assertEquals("Heat;", titles(list));
        // getMovie gives null for an id that is no longer stored.
        assertNull(db.getMovie(1));
    }
}
