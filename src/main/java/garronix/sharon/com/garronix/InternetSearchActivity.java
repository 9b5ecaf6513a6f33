/*
 * Lets the user type a title, builds a search URL from it, and hands the download and display to
 * DownloadSearchResultsAsync. That task fills searchResultsLV and hides loadResultsPB when it
 * finishes. Cancel simply finishes the activity.
 */
package garronix.sharon.com.garronix;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

public class InternetSearchActivity extends AppCompatActivity{
    ProgressBar loadResultsPB;
    DownloadSearchResultsAsync downloadSearchResultsAsync;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_search);
        final ProgressBar loadResultsPB = (ProgressBar)findViewById(R.id.loadResultsPB);
        final EditText searchET = (EditText)findViewById(R.id.searchET);
        final ListView searchResultsLV = (ListView)findViewById(R.id.searchResultsLV);

        loadResultsPB.setVisibility(View.INVISIBLE);

        Button searchBtn = (Button)findViewById(R.id.searchBtn);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each whitespace character becomes +, the form encoding for a space, so "star
                // wars" becomes "star+wars". Other characters are appended unescaped.
                String movieSearch = searchET.getText().toString().replaceAll("\\s","+");
                loadResultsPB.setVisibility(View.VISIBLE);

                // Creates a new task on each click, because an AsyncTask can be executed only
                // once.
                downloadSearchResultsAsync = new DownloadSearchResultsAsync(InternetSearchActivity.this, searchResultsLV, loadResultsPB);
                String url= "http://www.omdbapi.com/?s=" + movieSearch;
                downloadSearchResultsAsync.execute(url);

            }
        });

        Button cancelBtn = (Button)findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InternetSearchActivity.this.finish();
            }
        });
    }
}
