/*
 * Shows web search results as rows of title and year, built from a list of TempMovie. The list is
 * shared with DownloadSearchResultsAsync, which fills it after this adapter is created and then
 * calls notifyDataSetChanged.
 */
package garronix.sharon.com.garronix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class MyTempMovieAdapter extends ArrayAdapter<TempMovie> {
    Context context;
    int resource;
    List<TempMovie> tempMovieList;

    public MyTempMovieAdapter(Context context, int resource, List<TempMovie> tempMovieList) {
        super(context, resource, tempMovieList);
        this.context = context;
        this.resource = resource;
        this.tempMovieList = tempMovieList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       View v = LayoutInflater.from(context).inflate(R.layout.temp_movie_item, null);
       // tempMovieList is the same list passed to the superclass, so getCount and getView read the
       // same rows.
       TempMovie currentMovie = tempMovieList.get(position);
       TextView titleTVItem = (TextView) v.findViewById(R.id.titleTVItem);
       titleTVItem.setText(currentMovie.title);
       TextView yearTVItem = (TextView) v.findViewById(R.id.yearTVItem);
       yearTVItem.setText(currentMovie.year);
       return v;
    }
}
