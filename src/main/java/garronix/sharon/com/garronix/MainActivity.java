/*
 * Main screen: lists saved movies from DBActionsHelper in a ListView through a MovieAdapter,
 * filtered by the search text by title or by genre. Buttons open AddEditMovieActivity for a new
 * movie or InternetSearchActivity. Clicking a row opens the editor for that movie's id, and a long
 * click deletes it. The list is rebuilt in onResume, so changes made on other screens show on
 * return.
 */
package garronix.sharon.com.garronix;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

public class MainActivity extends AppCompatActivity {
    EditText searchET;
    ListView moviesLV;
    DBActionsHelper dbActionsHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        dbActionsHelper = new DBActionsHelper(this, new SQLHelper(this));
        searchET = (EditText)findViewById(R.id.searchET);
        moviesLV = (ListView)findViewById(R.id.moviesLV);

        Button searchTitleBtn = (Button)findViewById(R.id.searchTitleBtn);
        searchTitleBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                loadMovies();
            }
        });

        Button searchGenreBtn = (Button)findViewById(R.id.searchGenreBtn);
        searchGenreBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Unlike the title search, this result isn't reapplied by onResume, which goes
                // back to title filtering with the same text.
                moviesLV.setAdapter(new MovieAdapter(MainActivity.this, dbActionsHelper.getMoviesByGenre(searchET.getText().toString())));
            }
        });

        Button addBtn = (Button)findViewById(R.id.addBtn);
        addBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, AddEditMovieActivity.class));
            }
        });

        Button internetSearchBtn = (Button)findViewById(R.id.internetSearchBtn);
        internetSearchBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, InternetSearchActivity.class));
            }
        });

        // edit the movie clicked
        moviesLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's row id is passed as the movie's id under "id", narrowed from long
                // to int.
                startActivity(new Intent(MainActivity.this, AddEditMovieActivity.class).putExtra("id", (int) id));
            }
        });

        // delete the movie long clicked
        moviesLV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                dbActionsHelper.deleteMovie((int) id);
                // Rebuilds the list so the deleted row disappears, keeping the current title
                // filter.
                loadMovies();
                // Returning true consumes the long click, so no ordinary item click follows it.
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadMovies();
    }

    // all movies while the search text is empty
    void loadMovies() {
        moviesLV.setAdapter(new MovieAdapter(this, dbActionsHelper.getMoviesByTitle(searchET.getText().toString())));
    }
}
