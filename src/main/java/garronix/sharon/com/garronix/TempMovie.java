package garronix.sharon.com.garronix;

public class TempMovie {
    String title;
    int year;
    String imdbId;

    public TempMovie(String title, int year, String imdbId) {
        this.title = title;
        this.year = year;
        this.imdbId = imdbId;
    }
}
