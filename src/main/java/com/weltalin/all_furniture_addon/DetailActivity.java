/*
 * Shows one image from the app's assets for the category folder passed in the intent, on a
 * background colour that also comes from the intent. It sets two text labels and a button that
 * forwards the same folder and colour to LoadingAdActivity. The options menu can open a consent
 * form or view a string resource in another app. The consent choice is saved to the same
 * preferences file and key that MainActivity reads when it decides whether to request personalized
 * ads.
 */
package com.weltalin.all_furniture_addon;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class DetailActivity extends AppCompatActivity {

    /**
     * Fixed at "3" and used both for the label and for the asset file name, so changing it changes
     * which image loads.
     */
    String imageIndex = "3";
    /**
     * Read from the intent in onCreate. If the extra is missing it is null, and string
     * concatenation then puts "null" into both the label and the asset path.
     */
    String assetFolder;
    private ConsentForm consentForm;
    /**
     * Both values match MainActivity's constants, so a consent choice saved here is the one
     * MainActivity reads.
     */
    public static final String prefsName = "urevvt3";
    private static final String adsConsentKey = "Nkyeaqstcuj2t9";

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.g3j06n9usl99, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Each branch catches every exception so a menu tap cannot crash the screen. True is
        // returned for any item, including unmatched ids.
        if (id == R.id.otncsp1m) {

            try {

                showConsentForm();
            } catch (Exception e){}

        } else if (id == R.id.I2b0gsc6vup2u) {

            String url = getString(R.string.D3cmw5yiiro);
            Uri webpage = Uri.parse(url);

            try {

                // If no installed app handles ACTION_VIEW for this Uri, startActivity throws, and
                // the catch below drops the error.
                Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
                startActivity(webIntent);

            } catch (Exception e){}

        } else if (id == R.id.yj050ovibfbhjv2tl) {

            String url = getString(R.string.Wfwyfg7pm2f6nqrhi);
            Uri webpage = Uri.parse(url);

            try {

                Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
                startActivity(webIntent);

            } catch (Exception e){}
        }

        return true;
    }

    private void showConsentForm() {

        // Stays null if the resource is not a well-formed URL, and the builder then receives null.
        URL privacyUrl = null;
        try {

            privacyUrl = new URL(getString(R.string.D3cmw5yiiro));
        } catch (MalformedURLException e) {}

        // Offers both ad options. load() at the end runs asynchronously, so the form appears from
        // onConsentFormLoaded and not right away.
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withNonPersonalizedAdsOption()
                .withPersonalizedAdsOption()
                .withListener(new ConsentFormListener() {

                    @Override
                    public void onConsentFormLoaded() {

                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {}

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus,
                                                    Boolean userPrefersAdFree) {

                        // Any status other than PERSONALIZED stores false. commit() writes
                        // synchronously before the callback returns.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {

                            getSharedPreferences(prefsName, MODE_PRIVATE)
                                    .edit().putBoolean(adsConsentKey, true).commit();

                        } else {

                            getSharedPreferences(prefsName, MODE_PRIVATE)
                                    .edit().putBoolean(adsConsentKey, false).commit();
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {}
                })
                .build();

        consentForm.load();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.kyhmndn8);

        assetFolder = getIntent().getStringExtra("Zizezrldo");

        // Defaults to Color.TRANSPARENT when the caller supplied no colour.
        final int backgroundColor = getIntent().getIntExtra("iiy5xhp", Color.TRANSPARENT);

        final ConstraintLayout backgroundColorLayout = findViewById(R.id.zblbp9cd2eoa6ca);
        backgroundColorLayout.setBackgroundColor(backgroundColor);

        Button imagePreviewButton = findViewById(R.id.Bhpokqs3qt);
        imagePreviewButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Pass the folder and background color on to the next screen
                Intent intent = new Intent(DetailActivity.this, LoadingAdActivity.class);
                intent.putExtra("Zizezrldo", assetFolder);
                intent.putExtra("iiy5xhp", backgroundColor);
                startActivity(intent);
            }
        });

        TextView categoryTextview = findViewById(R.id.Eiscotiocu);
        categoryTextview.setText(getString(R.string.N9xiquxiejmr6llaz) + " " + assetFolder);

        TextView imageIndexTextview = findViewById(R.id.X0wbv4ehvzv);
        imageIndexTextview.setText(getString(R.string.b97amn4eblykal) + " " + imageIndex);

        ImageView imageView = findViewById(R.id.tximpmexw3esa90);

        // Scale the image to fit the view
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        imageView.setAdjustViewBounds(true);

        // With folder "2", the path becomes "2/k1ykw7ytlyoztoe63.jpg".
        imageView.setImageBitmap(
                loadAssetBitmap(this, assetFolder + "/k1ykw7ytlyoztoe6" + imageIndex + ".jpg"));
    }

    /**
     * Opens the asset by relative path and decodes it. It returns null if opening fails (the
     * IOException is only logged) or if BitmapFactory cannot decode the stream, and
     * setImageBitmap(null) then shows nothing.
     */
    public static Bitmap loadAssetBitmap(
            Context context, String filename) {

        AssetManager mngr = context.getResources().getAssets();

        Bitmap bitmap = null;

        try {

            InputStream in = mngr.open(filename);
            bitmap = BitmapFactory.decodeStream(in);

            in.close();

        } catch (IOException e) {

            e.printStackTrace();
        }

        return bitmap;
    }
}
