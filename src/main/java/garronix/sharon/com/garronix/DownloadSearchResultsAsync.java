/*
 * Fetches web search results for a movie query off the main thread and shows them in the given
 * ListView. doInBackground downloads the response body for the URL passed to execute.
 * onPostExecute runs on the UI thread: it hides the progress bar, parses up to eight entries from
 * the "Search" array into TempMovie rows, and attaches a click listener. Tapping a row starts
 * DownloadMovieDetailsAsync with that entry's imdbID and hands over the same progress bar.
 */
package garronix.sharon.com.garronix;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadSearchResultsAsync extends AsyncTask<String, Integer, String> {
   Context context;
   JSONObject currentMovieResultJson;
   ListView searchResultsLV;
   ProgressBar loadResultsPB;
   /**
    * Backs the adapter and is also read by the click listener, so a clicked position maps straight
    * to its entry.
    */
   ArrayList<TempMovie> tempMoviesArrayList;
   DownloadMovieDetailsAsync downloadMovieDetailsAsync;

    public DownloadSearchResultsAsync(Context context, ListView searchResultsLV, ProgressBar loadResultsPB) {
        this.context = context;
        this.searchResultsLV = searchResultsLV;
        this.loadResultsPB = loadResultsPB;
    }

    @Override
    protected String doInBackground(String... params) {
        // Stays null if the request throws, and onPostExecute treats null as a failed download.
        String res = null;
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(params[0])
                .build();

        try{
            // Runs the call synchronously on the background thread; string() reads the whole body
            // into memory.
            res = client.newCall(request).execute().body().string();
        }catch (IOException e) {
            e.printStackTrace();
        }

        return res;
    }

    @Override
    protected void onPostExecute(String JsonResult) {
        loadResultsPB.setVisibility(View.GONE);

        // A fresh list and adapter are set before the null check, so a failed download still
        // clears earlier results from the list.
        tempMoviesArrayList = new ArrayList<>();

        MyTempMovieAdapter myTempMovieAdapter = new MyTempMovieAdapter(context, R.layout.temp_movie_item, tempMoviesArrayList);
        searchResultsLV.setAdapter(myTempMovieAdapter);
        if (JsonResult == null) return;// the download failed

        try {
            JSONObject jsonRootObject = new JSONObject(JsonResult);
            // If the response has no "Search" array, getJSONArray throws JSONException, which is
            // caught below and leaves the list empty.
            JSONArray jsonArray = jsonRootObject.getJSONArray("Search");

            // show at most 8 results
            for(int index = 0 ; index < jsonArray.length() && index < 8;index++ ){
                currentMovieResultJson = jsonArray.getJSONObject(index);
                String currentTitle = currentMovieResultJson.getString("Title");
                String currentYear = currentMovieResultJson.getString("Year");
                String imdbID = currentMovieResultJson.getString("imdbID");

                tempMoviesArrayList.add(new TempMovie(currentTitle, currentYear, imdbID));
            }
            // Rows were added after setAdapter, so the adapter must be told to redraw.
            myTempMovieAdapter.notifyDataSetChanged();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        // Registered even when parsing failed; in that case the list has no rows, so the listener
        // cannot fire.
        searchResultsLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String imdbIdOfItemClicked = tempMoviesArrayList.get(position).imdbId;
                downloadMovieDetailsAsync = new DownloadMovieDetailsAsync(context, loadResultsPB);
                // Only the clicked entry's ID goes into the detail query, as the i parameter.
                String url= "http://www.omdbapi.com/?i=" + imdbIdOfItemClicked;
                downloadMovieDetailsAsync.execute(url);

            }
        });
    }
}
