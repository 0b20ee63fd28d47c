/*
 * Shows a screen that reads a folder path and a background colour from the launching intent,
 * displays the path, the image number and one JPEG loaded from the app's assets, and passes the
 * same two extras on to PreviewActivity. The options menu either opens a link from string
 * resources or loads a consent form, whose result is saved to shared preferences when it closes.
 * onCreate may also show a rating dialog, at most once, after a start time set in resources has
 * passed.
 */
package com.weltalin.all_furniture_addon;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class HomeActivity extends AppCompatActivity {
    // Number of the preview image shown on this screen
    String imageNumber = "2";
    /**
     * Set in onCreate from the "Zizezrldo" extra and may be null if the extra is missing; string
     * concatenation then shows "null" in the label and puts "null/" at the start of the asset
     * path.
     */
    String folderPath;
    //Consent Form
    private ConsentForm consentForm;
    /**
     * Preferences file holding the consent flag; only onConsentFormClosed writes it.
     */
    public static final String CONSENT_PREFS_NAME = "urevvt3";
    private static final String CONSENT_KEY = "Nkyeaqstcuj2t9"; // true if the user chose personalized ads

    //Rating Dialog
    public static final String RATING_PREFS_NAME = "qiep5gvfjgyw";
    /**
     * Set to true as soon as the dialog has been shown; while it is true, showRatingDialog does
     * nothing.
     */
    private static final String RATED_KEY = "pyxiuzq";
    /**
     * Launch time in epoch seconds, compared with the rating_start_time resource.
     */
    long startTime;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Taps on this menu are handled by onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.g3j06n9usl99, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each of the three known ids is handled, and any other id still returns true, so every
        // tap counts as consumed.
        int id = item.getItemId();


        if (id == R.id.I2b0gsc6vup2u) {
            // The same string resource is used as the privacy URL in loadConsentForm.
            Uri url = Uri.parse(getString(R.string.D3cmw5yiiro));
            Intent intent = new Intent(Intent.ACTION_VIEW, url);
            // If no activity can open the link, the exception is swallowed and the tap does
            // nothing.
            try {
                startActivity(intent);
            } catch (Exception e) {
            }

        } else if (id == R.id.otncsp1m) {
            try {
                loadConsentForm();
            } catch (Exception e) {
            }

        } else if (id == R.id.yj050ovibfbhjv2tl) {
            Uri url = Uri.parse(getString(R.string.Wfwyfg7pm2f6nqrhi));
            Intent intent = new Intent(Intent.ACTION_VIEW, url);
            try {
                startActivity(intent);
            } catch (Exception e) {
            }

        }
        return true;
    }


    private void loadConsentForm() {
        URL privacyUrl = null;
        try {
            // If the resource is not a valid URL, privacyUrl stays null and is passed to the
            // builder as it is.
            privacyUrl = new URL(getString(R.string.D3cmw5yiiro));
        } catch (MalformedURLException e) {
        }
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // show() is called from this callback rather than straight after load(),
                        // so the form appears only once loading has reported success.
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {

                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Every status other than PERSONALIZED stores false, and userPrefersAdFree
                        // is not read; commit() writes synchronously before the callback returns.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {

                            getSharedPreferences(HomeActivity.CONSENT_PREFS_NAME, MODE_PRIVATE).edit().putBoolean(HomeActivity.CONSENT_KEY, true).commit();

                        } else {
                            getSharedPreferences(HomeActivity.CONSENT_PREFS_NAME, MODE_PRIVATE).edit().putBoolean(HomeActivity.CONSENT_KEY, false).commit();

                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {

                    }
                })
                .withNonPersonalizedAdsOption()
                .withPersonalizedAdsOption()
                .build();
        consentForm.load();

    }


    private void showRatingDialog() {
        SharedPreferences settings = getSharedPreferences(HomeActivity.RATING_PREFS_NAME, MODE_PRIVATE);

        // Defaults to false, so the first call on a fresh install shows the dialog.
        Boolean hasUserRated = settings.getBoolean(RATED_KEY, false);
        if (!hasUserRated) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View dialogView = inflater.inflate(R.layout.rating_dialog, null);
                RatingBar ratingBar = dialogView.findViewById(R.id.rating_bar);
                builder.setMessage(getString(R.string.rating_message));


                // The dialog can't be dismissed with back or an outside tap, only with its single
                // positive button.
                builder.setCancelable(false);
                builder.setPositiveButton(getString(R.string.rating_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Ratings below 4 only show a toast. For example, 3.5 shows the toast,
                        // while 4.0 opens the store page.
                        if (ratingBar.getRating() < 4)
                            Toast.makeText(HomeActivity.this, getString(R.string.low_rating_message), Toast.LENGTH_LONG).show();
                        else {
                            // Tries the market: scheme first. If no app handles it,
                            // ActivityNotFoundException falls back to the web store URL, and that
                            // second call is not guarded.
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                            }
                        }
                    }
                });
                builder.setTitle(getString(R.string.rating_title));
                builder.setView(dialogView);
                builder.show();
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Runs straight after show() returns, before the user taps anything, and also after an
            // exception. So the dialog appears at most once, whatever rating is given.
            getSharedPreferences(HomeActivity.RATING_PREFS_NAME, MODE_PRIVATE).edit().putBoolean(RATED_KEY, true).commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);


        // These two extra keys are the ones forwarded to PreviewActivity in the click listener
        // below.
        folderPath = getIntent().getStringExtra("Zizezrldo");
        // Falls back to Color.TRANSPARENT when the launching intent has no colour.
        final int backgroundColor = getIntent().getIntExtra("iiy5xhp", Color.TRANSPARENT);
        ConstraintLayout homeLayout = findViewById(R.id.home_layout);
        homeLayout.setBackgroundColor(backgroundColor);
        // Dividing by 1000 turns milliseconds into seconds (5000 ms becomes 5), so
        // rating_start_time must be in epoch seconds. If that resource is not numeric,
        // Long.parseLong throws inside onCreate.
        startTime = System.currentTimeMillis() / 1000;
        Button previewButton = findViewById(R.id.preview_button);
        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, PreviewActivity.class);
                intent.putExtra("Zizezrldo", folderPath);
                intent.putExtra("iiy5xhp", backgroundColor);
                startActivity(intent);
            }
        });
        TextView folderPathText = findViewById(R.id.folder_path_text);
        // The label text is followed by a space and the raw value.
        folderPathText.setText(getString(R.string.N9xiquxiejmr6llaz) + " " + folderPath);
        TextView infoText = findViewById(R.id.image_number_text);
        infoText.setText(getString(R.string.b97amn4eblykal) + " " + imageNumber);
        ImageView imageView = findViewById(R.id.preview_image);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        // With folderPath "abc" and imageNumber "2", this opens the asset
        // "abc/k1ykw7ytlyoztoe62.jpg".
        imageView.setImageBitmap(loadAssetBitmap(this, folderPath + "/k1ykw7ytlyoztoe6" + imageNumber + ".jpg"));

        // Only ask for a rating once the configured start time has passed
        if (startTime > Long.parseLong(getString(R.string.rating_start_time))) {
            showRatingDialog();
        }

    }



    /**
     * Returns null when the asset can't be opened (the IOException is logged) or can't be decoded
     * as a bitmap. Passing null to setImageBitmap leaves the ImageView empty.
     */
    public static Bitmap loadAssetBitmap(Context context, String bitmapFilePath) {
        AssetManager assetManager = context.getResources().getAssets();
        Bitmap bitmap = null;
        InputStream inputStream = null;

        try {
            inputStream = assetManager.open(bitmapFilePath);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }
}
