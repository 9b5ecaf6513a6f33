/*
 * Opens or creates movies.db at schema version 1 and defines the single movies table in onCreate.
 * The framework runs onCreate only when the database file does not yet exist.
 */
package garronix.sharon.com.garronix;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLHelper extends SQLiteOpenHelper {

    public SQLHelper(Context context) {
        super(context, "movies.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // _id is the AUTOINCREMENT key that DBActionsHelper uses to address rows and that
        // CursorAdapter requires. rating is REAL so it can hold fractional RatingBar values such
        // as 3.5.
        String sqlCommand = "CREATE TABLE " +  DBConstants.tableName
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DBConstants.titleColumn +" TEXT , "
                + DBConstants.genreColumn + " TEXT , "
                + DBConstants.descriptionColumn + " TEXT , "
                + DBConstants.ratingColumn + " REAL , "
                + DBConstants.imageColumn + " TEXT) ";
        sqLiteDatabase.execSQL(sqlCommand);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }
}
