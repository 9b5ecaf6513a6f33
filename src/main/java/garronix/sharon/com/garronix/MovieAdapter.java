/*
 * Binds rows of a movies-table cursor, such as those from DBActionsHelper's title and genre
 * searches, to movie_item views. Each row shows the title, genre, a read-only rating and a
 * thumbnail. CursorAdapter calls newView to inflate a row and bindView to fill it. CursorAdapter
 * also needs an _id column in the cursor, which queries with a null column list supply.
 */
package garronix.sharon.com.garronix;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

public class MovieAdapter extends CursorAdapter {

    public MovieAdapter(Context context, Cursor c) {
        super(context, c);
    }

    //Initializes a new view for each row
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        View v = LayoutInflater.from(context).inflate(R.layout.movie_item, null);
        return v;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView titleTV = (TextView) view.findViewById(R.id.titleTVItem);
        TextView genreTV= (TextView) view.findViewById(R.id.genreTVItem);
        ImageView imageIV = (ImageView) view.findViewById(R.id.imageIVItem);
        RatingBar ratingbar = (RatingBar)view.findViewById(R.id.ratingBar);

        titleTV.setText(cursor.getString(cursor.getColumnIndex(DBConstants.titleColumn)));
        genreTV.setText(cursor.getString(cursor.getColumnIndex(DBConstants.genreColumn)));
        ratingbar.setRating(cursor.getFloat(cursor.getColumnIndex(DBConstants.ratingColumn)));
        ratingbar.setIsIndicator(true);//rating bar can't be touched
        // Not focusable, so a tap on the row reaches the list's item click handling instead of the
        // bar.
        ratingbar.setFocusable(false);


        String imageAsString = cursor.getString(cursor.getColumnIndex(DBConstants.imageColumn));
        // An empty image column means no picture was saved, so the placeholder is shown. Setting
        // it explicitly also replaces any bitmap left over from a recycled row.
        if(!imageAsString.equals("")){
            Bitmap movieBM = HelperMethods.decodeBase64(imageAsString);
            imageIV.setImageBitmap(movieBM);
        }
        else
            imageIV.setImageResource(R.drawable.movie);
    }
}
