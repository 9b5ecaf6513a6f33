/*
 * Shows a form that adds a movie or edits a stored one, and saves it through DBActionsHelper when
 * OK is pressed. An int extra "id" switches the form to edit mode and fills it from the stored
 * row. A Movie parcel extra "chosenFromInternetSearchMovie" instead fills it from a web search
 * result and loads that poster by URL. On save, whatever image movieIV shows is encoded to Base64
 * and stored in the image column, so that column holds encoded bitmaps rather than the typed URL.
 * After saving, the activity finishes or, for a search result, starts MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package garronix.sharon.com.garronix;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import com.squareup.picasso.Picasso;

public class AddEditMovieActivity extends AppCompatActivity {
    EditText titleET, genreET, synopsisET, urlET, imageET;
    ImageView movieIV;
    ProgressBar loadUrlPB;
    RatingBar ratingBar;
    SQLHelper sqlHelper;
    DBActionsHelper dbActionsHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edit_movie);
        Button showUrlBtn = (Button)findViewById(R.id.showUrlBtn);

        sqlHelper = new SQLHelper(this);
        dbActionsHelper = new DBActionsHelper(this, sqlHelper);

        titleET =  (EditText)findViewById(R.id.titleET);
        synopsisET = (EditText)findViewById(R.id.synopsisET);
        urlET = (EditText)findViewById(R.id.imageUrlET);
        genreET = (EditText)findViewById(R.id.genreET);
        // This is the same imageUrlET view that urlET points to, so a URL set here by the search
        // path is the one showUrlBtn later reads through urlET.
        imageET = (EditText)findViewById(R.id.imageUrlET);
        movieIV = (ImageView)findViewById(R.id.imageIV);
        Button okBtn = (Button)findViewById(R.id.okBtn);
        ratingBar = (RatingBar)findViewById(R.id.ratingBar);

        //if user wants to edit a movie
        final int movieId = getIntent().getIntExtra("id", -1);
        // movieId is -1 when no "id" extra was sent, which means add mode. Any other value is the
        // _id of the row to edit, and it is kept final so the OK handler can choose between update
        // and insert.
        if(movieId != -1){
            Movie movieToEdit = dbActionsHelper.getMovie(movieId);
            titleET.setText(movieToEdit.title);
            genreET.setText(movieToEdit.genre);
            synopsisET.setText(movieToEdit.description);
            // Stored images are Base64 text, so an empty string means no image was saved and
            // movieIV is left as the layout set it.
            if(!movieToEdit.imageUrl.equals("")) {
                imageET.setText(movieToEdit.imageUrl);
                movieIV.setImageBitmap(HelperMethods.decodeBase64(movieToEdit.imageUrl));
            }
            ratingBar.setRating(movieToEdit.rating);
            okBtn.setText("Update");
        }

        // In a movie picked from web search, imageUrl holds a real URL, which Picasso fetches.
        // This differs from the edit path, where the same field holds Base64 text.
        final Movie moviePassedIn = getIntent().getParcelableExtra("chosenFromInternetSearchMovie");
        if(moviePassedIn != null){
            titleET.setText(moviePassedIn.title);
            genreET.setText(moviePassedIn.genre);
            synopsisET.setText(moviePassedIn.description);
            if(!moviePassedIn.imageUrl.equals("")) {
                String imageUrl = moviePassedIn.imageUrl;
                imageET.setText(imageUrl);
                Picasso.with(this).load(imageUrl).into(movieIV);
            }
            // Search results carry no user rating, so the bar starts at zero.
            ratingBar.setRating(0);
        }
        
        loadUrlPB =  (ProgressBar)findViewById(R.id.loadUrlPB);
        // Stays hidden until showUrlBtn starts a load.
        loadUrlPB.setVisibility(View.INVISIBLE);

        showUrlBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                loadUrlPB.setVisibility(View.VISIBLE);
                String imageUrl = urlET.getText().toString();
                // Picasso loads asynchronously, so the progress bar is hidden in onSuccess only
                // once the image is in movieIV.
                Picasso.with(AddEditMovieActivity.this).load(imageUrl).into(movieIV, new com.squareup.picasso.Callback() {
                    public void onSuccess() {
                        loadUrlPB.setVisibility(View.GONE);
                    }

                    public void onError() {
                    }
                });
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String title = titleET.getText().toString();
                String genre = genreET.getText().toString();
                String synopsis = synopsisET.getText().toString();
                Float ratingGiven = ratingBar.getRating();
                String strImageBitmap = "";
                // The displayed bitmap, not the URL text, is what gets saved. It may be the
                // decoded stored image, the downloaded poster, or the placeholder set by
                // clearUrlBtn, and in each case it is encoded to Base64 for the image column.
                if(movieIV.getDrawable()!= null) {
                    Bitmap movieBitmap = ((BitmapDrawable) movieIV.getDrawable()).getBitmap();
                    strImageBitmap = HelperMethods.encodeTobase64(movieBitmap);
                }
                // Title, genre and synopsis are required, while the image may be empty and the
                // rating may be zero. The dialog's button has no action, and the return keeps the
                // activity open so the user can correct the input.
                if(title.equals("")||genre.equals("")||synopsis.equals("")){
                    new AlertDialog.Builder(AddEditMovieActivity.this).setMessage("Please fill all fields.")
                            .setNeutralButton("OK", null).show();
                    return;
                }
                Movie newOrUpdatedMovie = new Movie(title, genre, synopsis, strImageBitmap, ratingGiven);

                if(movieId != -1){// edit movie
                    dbActionsHelper.updateMovie(movieId, newOrUpdatedMovie);
                    finish();
                }
                else{// insert movie
                    // insertMovie shows its own toast. For a search result,
                    // FLAG_ACTIVITY_CLEAR_TOP makes an existing MainActivity in the task close
                    // every activity above it, this one included.
                    dbActionsHelper.insertMovie(newOrUpdatedMovie);
                    if(moviePassedIn == null)// movie added manually without an internet search
                        finish();
                    else//movie was chosen from internet search
                        startActivity(new Intent(AddEditMovieActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            }
        });

        Button cancelBtn = (Button)findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        Button clearUrlBtn = (Button)findViewById(R.id.clearUrlBtn);
        clearUrlBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Resets the URL field and shows the placeholder drawable. Because movieIV then
                // holds a drawable, the next OK encodes and stores that placeholder as the image.
                urlET.setText("");
                loadUrlPB.setVisibility(View.INVISIBLE);
                movieIV.setImageResource(R.drawable.movie);
            }
        });

    }
}
