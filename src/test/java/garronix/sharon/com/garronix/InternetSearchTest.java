/*
 * Robolectric tests of the internet search flow against the local OmdbServer. They cover the
 * search results and their cap, the offline case, a picked result filling the add screen and being
 * saved, and loading a poster by URL. The app reaches the server through the JVM HTTP proxy
 * properties. waitUntil pumps the main looper while it polls, since downloads finish on background
 * threads.
 */
package garronix.sharon.com.garronix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import omdb.OmdbServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InternetSearchTest {
    DBActionsHelper db = new DBActionsHelper(RuntimeEnvironment.getApplication(), null);

    @BeforeClass
    public static void startOmdbStandIn() throws Exception {
        // All plain-HTTP connections go to the local server; port 0 lets it bind any free port,
        // which is read back here.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + OmdbServer.start(0).getAddress().getPort());
    }

    // lets the background work and the main looper run until done, 10 s at most
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of a 100 ms sleep, about 10 s in all. Each round also advances the main
        // looper 200 ms, so posted results such as onPostExecute get run.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        // Fails the test if the condition still isn't met when the rounds run out.
        assertTrue(done.getAsBoolean());
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static ListView search(InternetSearchActivity activity, String title) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.searchET)).setText(title);
        activity.findViewById(R.id.searchBtn).performClick();
        View progress = activity.findViewById(R.id.loadResultsPB);
        // A search counts as finished once its progress bar is hidden again.
        waitUntil(() -> progress.getVisibility() == View.GONE);
        return (ListView) activity.findViewById(R.id.searchResultsLV);
    }

    @Test
    public void searchListsAtMostEightMatchesAndNoneForNoMatchOrOffline() throws Exception {
        InternetSearchActivity activity = Robolectric.buildActivity(InternetSearchActivity.class).setup().get();
        ListView results = search(activity, "a");
        // A one-letter query gives exactly eight rows, the cap this test's name states.
        assertEquals(8, results.getAdapter().getCount());
        View row = results.getAdapter().getView(0, null, results);
        assertEquals("Alien 1979", text(row, R.id.titleTVItem) + " " + text(row, R.id.yearTVItem));
        assertEquals(0, search(activity, "no such movie").getAdapter().getCount());
        results = search(activity, "star trek");// a series' year is a range
        row = results.getAdapter().getView(1, null, results);
        assertEquals("Star Trek: The Next Generation 1987\u20131994", text(row, R.id.titleTVItem) + " " + text(row, R.id.yearTVItem));

        // Proxy settings are JVM-wide, so the working port is kept here and restored in the
        // finally block for later tests.
        String port = System.getProperty("http.proxyPort");
        // Binding and then closing a socket yields a port with nothing listening, so connections
        // are refused as if offline.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", "" + closed.getLocalPort());
        }
        try {// offline: picking a result opens nothing, and a search lists nothing
            shadowOf(results).performItemClick(0);
            View progress = activity.findViewById(R.id.loadResultsPB);
            waitUntil(() -> progress.getVisibility() == View.GONE);
            // The details download fails, so onPostExecute returns early and starts no activity.
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertEquals(0, search(activity, "alien").getAdapter().getCount());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void pickedResultFillsTheAddScreenAndIsSaved() throws Exception {
        MainActivity main = MainActivityTest.startMain();
        main.findViewById(R.id.internetSearchBtn).performClick();
        // Built from the intent MainActivity actually sent, so the test follows the real
        // navigation.
        InternetSearchActivity activity = Robolectric.buildActivity(InternetSearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(search(activity, "star wars")).performItemClick(0);
        // The details download is asynchronous, so the test waits for the add screen's intent.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Parcel parcel = Parcel.obtain();// the chosen movie crosses to the add screen marshalled, as on a device
        shadowOf(activity).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent chosen = Intent.CREATOR.createFromParcel(parcel);
        // Without this class loader, the unmarshalled extras couldn't find Movie to rebuild it.
        chosen.setExtrasClassLoader(Movie.class.getClassLoader());
        AddEditMovieActivity add = Robolectric.buildActivity(AddEditMovieActivity.class, chosen).setup().get();
        View screen = add.getWindow().getDecorView();
        assertEquals("Star Wars|Action, Adventure|Luke joins the Rebellion.|http://img.omdbapi.com/star.png",
                text(screen, R.id.titleET) + "|" + text(screen, R.id.genreET) + "|" + text(screen, R.id.synopsisET) + "|" + text(screen, R.id.imageUrlET));
        // The details carry no rating, so the add screen starts at 0.
        assertEquals(0f, ((RatingBar) add.findViewById(R.id.ratingBar)).getRating(), 0);
        ImageView poster = (ImageView) add.findViewById(R.id.imageIV);
        // The poster is fetched from its URL in the background, so the test waits for it.
        waitUntil(() -> poster.getDrawable() != null);

        add.findViewById(R.id.okBtn).performClick();
        assertEquals("Star Wars saved", ShadowToast.getTextOfLatestToast());
        // The saved imageUrl holds the poster as Base64 rather than the URL text; here it decodes
        // to an image 27 pixels wide.
        assertEquals(27, HelperMethods.decodeBase64(db.getMovie(1).imageUrl).getWidth());
        Intent back = shadowOf(add).getNextStartedActivity();
        // Saving returns to the main screen with FLAG_ACTIVITY_CLEAR_TOP as its only flag.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
        ListView list = (ListView) Robolectric.buildActivity(MainActivity.class, back).setup().get().findViewById(R.id.moviesLV);
        assertEquals("Star Wars;", MainActivityTest.titles(list));
    }

    @Test
    public void imageByUrlLoadsClearsAndShowsInTheList() throws Exception {
        AddEditMovieActivity add = Robolectric.buildActivity(AddEditMovieActivity.class).setup().get();
        ImageView image = (ImageView) add.findViewById(R.id.imageIV);
        EditText urlET = (EditText) add.findViewById(R.id.imageUrlET);
        View progress = add.findViewById(R.id.loadUrlPB);
        urlET.setText("http://img.omdbapi.com/star.png");
        add.findViewById(R.id.showUrlBtn).performClick();
        waitUntil(() -> progress.getVisibility() == View.GONE);
        // Show loads star.png, which decodes 27 pixels wide.
        assertEquals(27, MainActivityTest.imageWidth(image));

        // Clearing empties the URL field and puts back the R.drawable.movie placeholder.
        add.findViewById(R.id.clearUrlBtn).performClick();
        assertEquals("", urlET.getText().toString());
        assertEquals(R.drawable.movie, shadowOf(image.getDrawable()).getCreatedFromResId());

        urlET.setText("http://img.omdbapi.com/alien.png");
        add.findViewById(R.id.showUrlBtn).performClick();
        waitUntil(() -> progress.getVisibility() == View.GONE);
        ((EditText) add.findViewById(R.id.titleET)).setText("Alien");
        ((EditText) add.findViewById(R.id.genreET)).setText("Horror");
        ((EditText) add.findViewById(R.id.synopsisET)).setText("In space.");
        add.findViewById(R.id.okBtn).performClick();
        // The saved movie, the first row of a new main screen, shows the 30-pixel-wide alien.png
        // rather than the earlier star.png.
        assertEquals(30, MainActivityTest.imageWidth(MainActivityTest.rowImage((ListView) MainActivityTest.startMain().findViewById(R.id.moviesLV), 0)));
    }
}
