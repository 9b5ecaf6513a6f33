/*
 * Fetches one movie's details through the background step it inherits from
 * DownloadSearchResultsAsync, with the progress bar shown meanwhile. It then builds a Movie from
 * the JSON reply and opens AddEditMovieActivity with that Movie under the extra
 * "chosenFromInternetSearchMovie".
 */
package garronix.sharon.com.garronix;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

// downloads like DownloadSearchResultsAsync (its doInBackground), then opens the add screen with the details
public class DownloadMovieDetailsAsync extends DownloadSearchResultsAsync {

    public DownloadMovieDetailsAsync(Context context, ProgressBar loadResultsPB) {
        super(context, null, loadResultsPB);
    }

    @Override
    protected void onPreExecute() {
        loadResultsPB.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPostExecute(String JsonResult) {
        // The bar is hidden before the null check, so a failed download doesn't leave it spinning.
        loadResultsPB.setVisibility(View.GONE);
        if (JsonResult == null) return;// the download failed
        try {
            JSONObject movieJson = new JSONObject(JsonResult);
            // Rating starts at 0 because the reply carries none. A missing key throws
            // JSONException, which is caught, so no screen opens.
            Movie chosenMovie = new Movie(movieJson.getString("Title"), movieJson.getString("Genre"),
                    movieJson.getString("Plot"), movieJson.getString("Poster"), 0f);
            context.startActivity(new Intent(context, AddEditMovieActivity.class)
                    .putExtra("chosenFromInternetSearchMovie", chosenMovie));
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
