/*
 * Holds a title, a year kept as text and an IMDb id, with no behaviour.
 */
package garronix.sharon.com.garronix;

public class TempMovie {
    String title;
    String year;
    String imdbId;

    public TempMovie(String title, String year, String imdbId) {
        this.title = title;
        this.year = year;
        this.imdbId = imdbId;
    }
}
