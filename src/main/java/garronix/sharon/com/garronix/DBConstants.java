/*
 * Holds the table and column names shared by SQLHelper's schema, DBActionsHelper's queries and
 * MovieAdapter's cursor reads.
 */
package garronix.sharon.com.garronix;

public class DBConstants {
    public static String tableName = "movies";

    public static String titleColumn = "title";
    public static String genreColumn = "genre";
    public static String descriptionColumn = "description";
    public static String imageColumn = "imageUrl";
    public static String ratingColumn = "rating";
}
