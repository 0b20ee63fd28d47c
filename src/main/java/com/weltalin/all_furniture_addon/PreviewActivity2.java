/*
 * Shows the preview screen for image 1 of an asset folder. onCreate reads a folder name and a
 * background color from the launching intent, labels the screen, and decodes the matching asset
 * through loadAssetBitmap. Its button passes both values on, under the same extra keys, to
 * LoadingAdActivity2. The options menu opens one of two string-resource links, or loads a consent
 * form whose choice is saved as a boolean in private shared preferences under the key that
 * LoadingAdActivity reads.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class PreviewActivity2 extends AppCompatActivity {
    /**
     * Must match the file and key that LoadingAdActivity reads, or a choice made here would not
     * reach its ad requests.
     */
    private static final String consentKey = "Nkyeaqstcuj2t9";
    public static final String prefsName = "urevvt3";
    /**
     * Fixed image number for this screen; with folder "F" the asset path is "F/k1ykw7ytlyoztoe6" +
     * "1" + ".jpg".
     */
    String imageIndex = "1";
    String folder;
    /**
     * Kept in a field so that the listener can call show on the instance built in showConsentForm.
     */
    private ConsentForm consentForm;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.g3j06n9usl99, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = null;
        // Handle action bar item clicks here.
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.I2b0gsc6vup2u:
                Uri privacyUri = Uri.parse(getString(R.string.D3cmw5yiiro));
                intent = new Intent(Intent.ACTION_VIEW, privacyUri);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                }
                break;
            case R.id.yj050ovibfbhjv2tl:
                Uri linkUri = Uri.parse(getString(R.string.Wfwyfg7pm2f6nqrhi));
                intent = new Intent(Intent.ACTION_VIEW, linkUri);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                }
                break;
            case R.id.otncsp1m:
                try {
                    showConsentForm();
                } catch (Exception e) {
                }
                break;
        }

        return true;
    }

    /**
     * If the privacy URL string does not parse, a null URL is passed to the builder. The form
     * appears only after load() reports that it has loaded, through onConsentFormLoaded.
     */
    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.D3cmw5yiiro));
        } catch (MalformedURLException e) {
            // Do nothing
        }
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withNonPersonalizedAdsOption()
                .withPersonalizedAdsOption()
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus,
                            Boolean userPrefersAdFree) {
                        // Any status other than PERSONALIZED stores false; commit writes the value
                        // before returning.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
                                    .putBoolean(consentKey, true).commit();
                        } else {
                            getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
                                    .putBoolean(consentKey, false).commit();
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                    }
                })
                .build();
        consentForm.load();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oq0tpqy1k);
        // Null when the extra is absent, and the text "null" then appears in the labels and in the
        // asset path.
        folder = getIntent().getStringExtra("Zizezrldo");
        // Without a color extra the background is transparent; this value is forwarded unchanged
        // to the next screen.
        final int color = getIntent().getIntExtra("iiy5xhp", Color.TRANSPARENT);
        findViewById(R.id.Xeaopbdg).setBackgroundColor(color);
        findViewById(R.id.Bhpokqs3qt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards the folder and color so that the next screen keeps the same folder and
                // background. This screen stays on the back stack.
                Intent intent = new Intent(PreviewActivity2.this, LoadingAdActivity2.class);
                intent.putExtra("Zizezrldo", folder);
                intent.putExtra("iiy5xhp", color);
                startActivity(intent);
            }
        });
        ((TextView) findViewById(R.id.Eiscotiocu)).setText(getString(R.string.N9xiquxiejmr6llaz) + ' ' + folder);
        ((TextView) findViewById(R.id.X0wbv4ehvzv)).setText(getString(R.string.b97amn4eblykal) + ' ' + imageIndex);
        ImageView imageView = findViewById(R.id.tximpmexw3esa90);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        // If the asset is missing or undecodable, the bitmap is null and the image view is left
        // empty.
        Bitmap bitmap = loadAssetBitmap(this, folder + "/k1ykw7ytlyoztoe6" + imageIndex + ".jpg");
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Opens the path relative to the assets root. The result is null when opening throws an
     * IOException or when BitmapFactory cannot decode the data.
     */
    public static Bitmap loadAssetBitmap(Context context,
                                         String path) {
        AssetManager assets = context.getResources().getAssets();
        Bitmap bitmap = null;
        InputStream stream = null;

        try {
            stream = assets.open(path);
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }
}
