/*
 * Shows an item's title and first image from assets, then a GO button that starts a worker thread
 * counting from 0 to 100 with random pauses and posting each step to the UI thread. When the count
 * ends, a Continue button appears; pressing it prepares an intent for HomeActivity and shows a
 * preloaded interstitial. The interstitial's dismissal or failure, or its absence, goes through
 * goToDetailOrFinish, which opens the details or closes the screen depending on proceedToDetail.
 * finish() is overridden so that leaving also shows a loaded interstitial first. Ad requests use
 * the consent flag stored by ConsentSplashActivity, and the menu can reopen the consent form to
 * rewrite it.
 */
package com.weltalin.all_furniture_addon;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

// Este es el anuncio de carga 2. Inicia mostrando un botón GO,
// al darle clic, comienza el anuncio, aparece una barra de aumento 0 a 100
// aparece el botón Continue cuando termina al 100
// el botón continue se oculta y lleva a la actividad de detalle, y el botón go aparece nuevamente en caso de volver

public class LoadingAdActivity2 extends AppCompatActivity {
    /**
     * Same preference file and key as ConsentSplashActivity, so the flag stored there is read
     * here.
     */
    public static final String prefsName = "urevvt3";
    private static final String consentKey = "Nkyeaqstcuj2t9";
    /**
     * Image number appended to the asset file name in onCreate.
     */
    String imageIndex = "1";
    /**
     * Created during construction on the main thread, so runnables posted from the progress thread
     * run on the UI thread.
     */
    private final Handler uiHandler = new Handler();
    /**
     * Item folder from the "Zizezrldo" extra; it is used in the title and asset path and is
     * forwarded to HomeActivity.
     */
    String itemFolder;
    private Button continueButton;
    /**
     * Null when nothing is loaded or after the ad has shown or failed to show; null makes onResume
     * load a new ad and makes callers continue without an ad.
     */
    private InterstitialAd interstitialAd;
    private AdView bannerAd;
    private ProgressBar progressBar;
    private TextView progressText;
    /**
     * Read from preferences in onCreate; it picks between a plain request and one carrying npa=1.
     */
    private boolean personalizedAds;
    private ConsentForm consentForm;
    /**
     * Step counter from 0 to 100, incremented on the progress thread and reset to 0 on the UI
     * thread.
     */
    private int progress = 0;
    private Button startButton;
    private Intent detailIntent;
    /**
     * Set true by Continue and false by finish(); it decides whether closing the ad opens details
     * or closes the screen.
     */
    private boolean proceedToDetail;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.g3j06n9usl99, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.otncsp1m) {
            // Exceptions while building or loading the consent form are caught and ignored, so the
            // menu action just does nothing.
            try{
                showConsentForm();
            }catch (Exception ex){

            }
        }else if (id == R.id.I2b0gsc6vup2u) {
            // Opens the URL from a string resource in a viewer app; if starting it throws, the
            // exception is caught and nothing happens.
            Uri uri = Uri.parse(getString(R.string.D3cmw5yiiro));
            try{
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }catch (Exception ex){

            }
        }else if (id == R.id.yj050ovibfbhjv2tl) {
            Uri uri = Uri.parse(getString(R.string.Wfwyfg7pm2f6nqrhi));
            try{
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }catch (Exception ex){

            }
        }

        // Returns true for every item, including ids not handled above.
        return true;
    }

    @Override
    public void onResume(){
        super.onResume();
        // After a show the callback sets the ad to null, so returning from HomeActivity fetches a
        // fresh interstitial.
        if(interstitialAd == null){
            loadInterstitialAd();
        }
    }

    private void loadInterstitialAd(){
        // Without consent for personalized ads the request carries npa=1.
        AdRequest adRequest;

        if(personalizedAds){
            adRequest = new AdRequest.Builder().build();
        }else{
            Bundle extrasBundle = new Bundle();
            extrasBundle.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extrasBundle)
                    .build();
        }

        // The banner is loaded only after this request finishes, in both the success and failure
        // callbacks.
        InterstitialAd.load(
                this,
                getString(R.string.Yid6euxwqge6u),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;

                        interstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // interstitialAd was already set to null when the ad
                                        // showed, so a finish() reached from here closes the
                                        // screen directly.
                                        goToDetailOrFinish();

                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                        // Clearing it before goToDetailOrFinish keeps finish()
                                        // from trying to show the same ad again.
                                        interstitialAd = null;
                                        goToDetailOrFinish();

                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when ad showed the full screen content.
                                        interstitialAd = null;
                                    }

                                });
                        loadBannerAd();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        interstitialAd = null;
                        loadBannerAd();
                    }
                });
    }

    /**
     * Shared by every exit path: the ad's dismissal or failure, and Continue when no ad is loaded.
     */
    private void goToDetailOrFinish(){
        if(proceedToDetail){
            startActivity(detailIntent);
        }else {
            finish();
        }
    }

    private void loadBannerAd(){
        AdRequest adRequest;

        if(personalizedAds){
            adRequest = new AdRequest.Builder().build();

        }else{
            Bundle extrasBundle = new Bundle();
            extrasBundle.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extrasBundle)
                    .build();
        }
        // The listener is attached right after loadAd; the banner only becomes visible once an ad
        // has loaded.
        bannerAd.loadAd(adRequest);

        bannerAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

            }
        });
    }

    private void showInterstitial() {
        // The banner is hidden before the full-screen ad or the next screen appears; it returns
        // only when a later banner load succeeds.
        bannerAd.setVisibility(View.GONE);

        if (interstitialAd != null) {
            interstitialAd.show(LoadingAdActivity2.this);
        } else {
            // No interstitial loaded: continue right away.
            goToDetailOrFinish();
        }



    }

    /**
     * Leaving first shows a loaded interstitial. Setting proceedToDetail to false makes its
     * dismissal call finish() again, and after a show, or a failed one, interstitialAd is null, so
     * that second call reaches super.finish().
     */
    @Override
    public void finish(){
        bannerAd.setVisibility(View.GONE);
        proceedToDetail = false;
        if (interstitialAd != null) {
            interstitialAd.show(LoadingAdActivity2.this);
        } else {
            super.finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cebyppnskkjeoo);

        bannerAd = findViewById(R.id.bannerAdView);
        SharedPreferences sharedPref = getSharedPreferences(
                prefsName, Context.MODE_PRIVATE);
        // Defaults to true, meaning personalized, when no choice has been stored.
        personalizedAds = sharedPref.getBoolean(consentKey, true);

        itemFolder = getIntent().getStringExtra("Zizezrldo");
        // Background color from the "iiy5xhp" extra, transparent if absent; it is also forwarded
        // to HomeActivity.
        final int bgColor = getIntent().getIntExtra("iiy5xhp", Color.TRANSPARENT);

        LinearLayout mainLayout = findViewById(R.id.pw7ua3gboaop);
        mainLayout.setBackgroundColor(bgColor);

        TextView titleText = findViewById(R.id.Eiscotiocu);
        titleText.setText(getString(R.string.N9xiquxiejmr6llaz) + " " + itemFolder);
        // Obtener la imagen del inicio (inicial)
        ImageView firstImage = findViewById(R.id.tximpmexw3esa90);
        firstImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

        firstImage.setAdjustViewBounds(true);

        // loadAssetBitmap returns null when the asset cannot be opened.
        firstImage.setImageBitmap(loadAssetBitmap(this, itemFolder + "/k1ykw7ytlyoztoe6" + imageIndex + ".jpg"));

        progressBar = findViewById(R.id.Ey1xczwcmahxcpmlm);
        // Starting state: only the GO button is visible; the progress views and Continue stay
        // hidden until needed.
        progressBar.setVisibility(View.INVISIBLE);
        progressText = findViewById(R.id.U91v7xq6mwiwsugoz);
        progressText.setVisibility(View.INVISIBLE);
        continueButton = findViewById(R.id.Bhpokqs3qt);
        continueButton.setVisibility(View.INVISIBLE);

        startButton = findViewById(R.id.Sbhotnsmekw2js5);
        startButton.setVisibility(View.VISIBLE);



        // Runs on a new thread started by GO, so the sleeps below block that thread and not the
        // UI.
        final Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(1479);

                // The loop stops early if the activity is destroyed, but the final post below
                // still runs.
                while (progress < 100 && !isDestroyed()){

                    progress++;

                    // nextInt(570) gives 0 to 569, so each step waits 11 to 580 ms; 100 steps take
                    // about 1.1 to 58 seconds, plus the first 1.479-second pause.
                    SystemClock.sleep(new Random().nextInt(570) + 11);

                    // Views may only be changed on the main thread; the posted runnable reads
                    // progress when it runs, so it can show a later value than this step.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressText.setText(String.valueOf(progress) + getString(R.string.e43crxf));
                        }
                    });
                }

                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        continueButton.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        // Reset here so the next GO press counts from 0 again.
                        progress = 0;
                        progressText.setText("100% " + getString(R.string.ljircitc1ai7r3));
                    }
                });
            }
        };

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores the GO state so the screen is ready to start again if the user comes
                // back from the details.
                startButton.setVisibility(View.VISIBLE);
                startButton.setEnabled(true);
                progressText.setText("");
                progressText.setVisibility(View.INVISIBLE);
                continueButton.setVisibility(View.INVISIBLE);
                progress = 0;
                // Makes the ad's dismissal open the details instead of closing this screen.
                proceedToDetail = true;
                // pasar a la página de detalles
                detailIntent = new Intent(LoadingAdActivity2.this, HomeActivity.class);
                detailIntent.putExtra("Zizezrldo", itemFolder);
                detailIntent.putExtra("iiy5xhp", bgColor);
                // Shows the loaded interstitial, or goes straight to the details when none is
                // loaded.
                showInterstitial();



            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                continueButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                progressText.setVisibility(View.VISIBLE);
                // Disabled and hidden so no second counting thread can start while one is running.
                startButton.setEnabled(false);
                startButton.setVisibility(View.GONE);
                new Thread(progressRunnable).start();
            }
        });



    }

    /**
     * Opens the asset at a path relative to the assets root and decodes it; on an IOException it
     * prints the trace and returns null.
     */
    public static Bitmap loadAssetBitmap(Context ctx, String fName) {
        AssetManager mngr = ctx.getResources().getAssets();
        Bitmap bitmap = null;
        try {
            InputStream in = mngr.open(fName);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Same form as the splash screen, but it only stores the new choice; it does not navigate, and
     * load errors are ignored.
     */
    private void showConsentForm(){
        // CONSENT
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.D3cmw5yiiro));
        } catch (MalformedURLException e) {
            // Error en la creación de la URL
        }

        consentForm = new ConsentForm.Builder(LoadingAdActivity2.this, privacyUrl)
                .withNonPersonalizedAdsOption()
                .withPersonalizedAdsOption()
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormError(String s) {
                    }

                    @Override
                    public void onConsentFormOpened() {

                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        SharedPreferences prefs = getSharedPreferences(
                                prefsName, MODE_PRIVATE);

                        // Any status other than PERSONALIZED is stored as false; the stored flag
                        // is read again in onCreate.
                        if(consentStatus.equals(ConsentStatus.PERSONALIZED)){
                            prefs.edit().putBoolean(consentKey, true).commit();
                        }else {
                            prefs.edit().putBoolean(consentKey, false).commit();
                        }
                    }

                    @Override
                    public void onConsentFormLoaded() {
                        consentForm.show();
                    }
                })
                .build();

        consentForm.load();
    }
}
