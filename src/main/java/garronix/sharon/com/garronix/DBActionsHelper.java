/*
 * Wraps reads and writes on the movies table behind Movie objects and cursors, using column names
 * from DBConstants. Inserts and updates map the five Movie fields into ContentValues and then show
 * a toast naming the title. Rows are addressed by _id, passed as a string bind argument. The two
 * search methods return open cursors for adapters such as MovieAdapter; each matches a substring
 * and sorts by title.
 */
package garronix.sharon.com.garronix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.widget.Toast;

public class DBActionsHelper {
    Context context;
    SQLHelper helper;

    public DBActionsHelper(Context context, SQLHelper helper){
        this.context = context;
        this.helper = new SQLHelper(context);
    }

    /**
     * _id is left out, so SQLite's AUTOINCREMENT assigns the next key.
     */
    public void insertMovie(Movie movie){
        ContentValues cv = new ContentValues();
        cv.put(DBConstants.titleColumn, movie.title);
        cv.put(DBConstants.genreColumn, movie.genre);
        cv.put(DBConstants.descriptionColumn, movie.description);
        cv.put(DBConstants.imageColumn, movie.imageUrl);
        cv.put(DBConstants.ratingColumn, movie.rating);

        helper.getWritableDatabase().insert(DBConstants.tableName, null, cv);
        Toast.makeText(context, movie.title + " saved", Toast.LENGTH_SHORT).show();
    }

    public void deleteMovie(int movieId){
        // movieId+"" turns the int into the bind string, so 7 becomes "7". An id with no row
        // deletes nothing.
        helper.getWritableDatabase().delete(DBConstants.tableName, "_id = ?",  new String[]{movieId+""});
    }

    /**
     * Reads only the first matching row. It returns null when no row has the given _id, so callers
     * must pass an existing id.
     */
    public Movie getMovie(int movieId){
        Movie movieToReturn = null;
        Cursor cursor = helper.getWritableDatabase().query(DBConstants.tableName,
                null, "_id = ?", new String[]{movieId+""}, null, null, null);
        if(cursor.moveToNext())
        {
            String title = cursor.getString(cursor.getColumnIndex(DBConstants.titleColumn));
            String genre = cursor.getString(cursor.getColumnIndex(DBConstants.genreColumn));
            String synopsis = cursor.getString(cursor.getColumnIndex(DBConstants.descriptionColumn));
            String image = cursor.getString(cursor.getColumnIndex(DBConstants.imageColumn));
            Float rating = cursor.getFloat(cursor.getColumnIndex(DBConstants.ratingColumn));

            movieToReturn = new Movie(title, genre, synopsis, image, rating);
        }
        return movieToReturn;
    }

    /**
     * All five columns of the row are overwritten, so any field that should stay the same must
     * still be copied into updatedMovie.
     */
    public void updateMovie(int movieIdToUpdate, Movie updatedMovie){
        ContentValues cv = new ContentValues();
        cv.put(DBConstants.titleColumn, updatedMovie.title);
        cv.put(DBConstants.genreColumn, updatedMovie.genre);
        cv.put(DBConstants.descriptionColumn, updatedMovie.description);
        cv.put(DBConstants.imageColumn, updatedMovie.imageUrl);
        cv.put(DBConstants.ratingColumn, updatedMovie.rating);

        helper.getWritableDatabase().update(DBConstants.tableName, cv, "_id = ?", new String[]{movieIdToUpdate + ""});
        Toast.makeText(context, "Successfully edited " + updatedMovie.title, Toast.LENGTH_SHORT).show();
    }

    /**
     * The search text is wrapped in % wildcards for a contains match. SQLite LIKE ignores ASCII
     * case, so "star" matches both "Lone Star" and "Stardust", and an empty search matches every
     * row. The caller owns the returned cursor.
     */
    public Cursor getMoviesByTitle(String search){
        return helper.getWritableDatabase().query(DBConstants.tableName, null,
                DBConstants.titleColumn + " LIKE ?",
                new String[]{"%" + search + "%"}, null, null, DBConstants.titleColumn  + " ASC");
    }

    /**
     * Runs the same contains match on the genre column, still ordered by title.
     */
    public Cursor getMoviesByGenre(String search){
        return helper.getWritableDatabase().query(DBConstants.tableName, null,
                DBConstants.genreColumn + " LIKE ?",
                new String[]{"%" + search + "%"}, null, null, DBConstants.titleColumn  + " ASC");
    }
}
