/*
 * Shows a preview screen for one asset folder named by the launching intent, with its image, a
 * title and a background color taken from extras. Tapping the load button starts a worker thread
 * that counts progress to 100 with random pauses and posts each step to the UI through the
 * handler, then reveals the continue button. Continue builds an intent for DetailActivity, sets
 * detailPending and hands control to the interstitial, whose callbacks return to proceed() to open
 * the detail screen or finish. The consent form stores the personalized-ads choice in shared
 * preferences, which onCreate reads before any ad request is built.
 */
package com.weltalin.all_furniture_addon;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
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

public class PreviewActivity extends AppCompatActivity {
    String folderName;
    /**
     * Suffix joined into the asset path, so folder "chairs" loads "chairs/k1ykw7ytlyoztoe62.jpg".
     */
    String imageIndex = "2";
    private Button loadButton;
    private Button continueButton;
    private TextView progressText;
    private ProgressBar progressBar;
    /**
     * Created while the activity is constructed on the main thread, so runnables the worker thread
     * posts here run on the UI thread.
     */
    private final Handler uiHandler = new Handler();
    /**
     * Written by the worker thread and read in posted runnables; reset to 0 both when the count
     * ends and when continue is tapped, so the next load starts from zero.
     */
    private int progress = 0;
    /**
     * Set by the continue click and cleared by finish(); proceed() reads it to choose between
     * opening the detail screen and closing.
     */
    private boolean detailPending;
    /**
     * Carries the folder name and background color under the same extra keys this activity was
     * started with.
     */
    private Intent detailIntent;
    /**
     * Null until a load succeeds and nulled again once the ad shows or fails to show, so each
     * loaded ad is shown at most once and onResume knows to request another.
     */
    private InterstitialAd interstitialAd;
    private AdView bannerAd;
    private ConsentForm consentForm;
    /**
     * Defaults to true when no choice has been stored yet.
     */
    private boolean personalizedAds;
    public static final String PREFS_NAME = "urevvt3";
    /**
     * Key written by the consent form callback and read in onCreate.
     */
    private static final String PERSONALIZED_ADS_KEY = "Nkyeaqstcuj2t9";

    /**
     * Returning true makes the inflated menu visible.
     */
    @Override public boolean onCreateOptionsMenu(Menu menu) { getMenuInflater().inflate(R.menu.g3j06n9usl99, menu); return true; }

    /**
     * Two items open a URL from a string resource with ACTION_VIEW and one shows the consent form;
     * any exception, such as no app handling the URI, is caught and ignored, and true is returned
     * for every item id.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) { int id = item.getItemId(); if (id == R.id.I2b0gsc6vup2u) { Uri uri = Uri.parse(getString(R.string.D3cmw5yiiro)); try { Intent intent = new Intent(Intent.ACTION_VIEW, uri); startActivity(intent); } catch (Exception ex) { } } else if (id == R.id.otncsp1m) { try { showConsentForm(); } catch (Exception ex) { } } else if (id == R.id.yj050ovibfbhjv2tl) { Uri uri = Uri.parse(getString(R.string.Wfwyfg7pm2f6nqrhi)); try { Intent intent = new Intent(Intent.ACTION_VIEW, uri); startActivity(intent); } catch (Exception ex) { } } return true; }


    /**
     * Reached after the interstitial is dismissed or fails to show, or directly when no ad is
     * loaded.
     */
    private void proceed() {
        if (detailPending) {
            startActivity(detailIntent);
        } else {
            // Calls the overridden finish(), which at this point finds the ad reference null and
            // closes the activity.
            finish();
        }
    }

    /**
     * Because the reference is cleared when an ad shows, coming back from the ad or from
     * DetailActivity requests a fresh interstitial.
     */
    @Override public void onResume() { super.onResume(); if (interstitialAd == null) { loadInterstitialAd(); } }

    /**
     * Without personalized consent the request carries the "npa" extra set to "1" for
     * non-personalized ads; the banner is only made visible once a load succeeds, and a failed
     * load leaves it as it is.
     */
    private void loadBannerAd() { AdRequest adRequest; if (personalizedAds) { adRequest = new AdRequest.Builder().build(); } else { Bundle extras = new Bundle(); extras.putString("npa", "1"); adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build(); } bannerAd.loadAd(adRequest); bannerAd.setAdListener(new AdListener() { @Override public void onAdLoaded() { bannerAd.setVisibility(View.VISIBLE); } @Override public void onAdFailedToLoad(LoadAdError error) { } }); }

    /**
     * The banner load is chained after the interstitial's load result, success or failure, so the
     * two requests run one after the other; dismissal calls proceed() with the reference already
     * nulled at show time.
     */
    private void loadInterstitialAd() { AdRequest adRequest; if (personalizedAds) { adRequest = new AdRequest.Builder().build(); } else { Bundle extras = new Bundle(); extras.putString("npa", "1"); adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build(); } InterstitialAd.load(this, getString(R.string.Yid6euxwqge6u), adRequest, new InterstitialAdLoadCallback() { @Override public void onAdLoaded(InterstitialAd ad) { interstitialAd = ad; interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() { @Override public void onAdShowedFullScreenContent() { interstitialAd = null; } @Override public void onAdFailedToShowFullScreenContent(AdError adError) { interstitialAd = null; proceed(); } @Override public void onAdDismissedFullScreenContent() { proceed(); } }); loadBannerAd(); } @Override public void onAdFailedToLoad(LoadAdError loadAdError) { interstitialAd = null; loadBannerAd(); } }); }


    /**
     * Uses the same URL resource as the first menu item as the privacy link, left null if it
     * cannot be parsed; the form shows as soon as it loads, and closing it stores true only for
     * PERSONALIZED and false for every other status, with commit writing synchronously.
     */
    private void showConsentForm() { URL privacyUrl = null; try { privacyUrl = new URL(getString(R.string.D3cmw5yiiro)); } catch (MalformedURLException e) { } consentForm = new ConsentForm.Builder(this, privacyUrl) .withNonPersonalizedAdsOption() .withPersonalizedAdsOption() .withListener(new ConsentFormListener() { @Override public void onConsentFormLoaded() { consentForm.show(); } @Override public void onConsentFormOpened() { } @Override public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) { if (consentStatus.equals(ConsentStatus.PERSONALIZED)) { getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(PERSONALIZED_ADS_KEY, true).commit(); } else { getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(PERSONALIZED_ADS_KEY, false).commit(); } } @Override public void onConsentFormError(String errorDescription) { } }).build(); consentForm.load(); }

    /**
     * The banner is hidden before the full-screen ad so it does not show beneath it.
     */
    private void showInterstitial() { bannerAd.setVisibility(View.GONE); if (interstitialAd != null) { interstitialAd.show(this); } else { proceed(); } }

    /**
     * Clearing detailPending makes the ad's dismissal callback come back here through proceed()
     * instead of opening DetailActivity. The ad reference is nulled once the ad shows or fails to
     * show, so that second call reaches super.finish() rather than showing the ad again.
     */
    @Override public void finish() { bannerAd.setVisibility(View.GONE); detailPending = false; if (interstitialAd != null) { interstitialAd.show(this); } else { super.finish(); } }

    // The load button runs a simulated progress count on a background thread, then reveals the continue button.
    @Override protected void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); setContentView(R.layout.wtkyrvsnwslu2); bannerAd = findViewById(R.id.bannerAdView); personalizedAds = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getBoolean(PERSONALIZED_ADS_KEY, true); folderName = getIntent().getStringExtra("Zizezrldo"); int bgColor = getIntent().getIntExtra("iiy5xhp", Color.TRANSPARENT); LinearLayout mainLayout = findViewById(R.id.Hrdbfkf8mrj1hcyvh); mainLayout.setBackgroundColor(bgColor); TextView titleText = findViewById(R.id.Eiscotiocu); titleText.setText(getString(R.string.N9xiquxiejmr6llaz) + " " + folderName); ImageView imageView = findViewById(R.id.tximpmexw3esa90); imageView.setScaleType(ImageView.ScaleType.FIT_CENTER); imageView.setAdjustViewBounds(true); imageView.setImageBitmap(loadAssetBitmap(this, folderName + "/k1ykw7ytlyoztoe6" + imageIndex + ".jpg")); progressBar = findViewById(R.id.Ey1xczwcmahxcpmlm); progressBar.setVisibility(View.INVISIBLE); progressText = findViewById(R.id.U91v7xq6mwiwsugoz); progressText.setVisibility(View.INVISIBLE); continueButton = findViewById(R.id.Bhpokqs3qt); continueButton.setVisibility(View.INVISIBLE); loadButton = findViewById(R.id.Lthuvubi212hao); loadButton.setVisibility(View.VISIBLE); Runnable delayRunnable = new Runnable() { public void run() { SystemClock.sleep(1479); while (progress < 100 && !isDestroyed()) { progress++; SystemClock.sleep(new Random().nextInt(603) + 11); uiHandler.post(new Runnable() { public void run() { progressText.setText(String.valueOf(progress) + getString(R.string.sk25r6s90oo61) ); } }); } uiHandler.post(new Runnable() { public void run() { continueButton.setVisibility(View.VISIBLE); progressBar.setVisibility(View.GONE); progress = 0; progressText.setText("100% " + getString(R.string.Z4q8toe2ykn1klzog)); } }); } }; continueButton.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) { loadButton.setVisibility(View.VISIBLE); loadButton.setEnabled(true); progressText.setText(""); progressText.setVisibility(View.INVISIBLE); continueButton.setVisibility(View.INVISIBLE); progress = 0; detailPending = true; detailIntent = new Intent(PreviewActivity.this, DetailActivity.class ); detailIntent.putExtra("Zizezrldo", folderName); detailIntent.putExtra("iiy5xhp", bgColor); showInterstitial(); } }); loadButton.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) { continueButton.setVisibility(View.INVISIBLE); progressBar.setVisibility(View.VISIBLE); progressText.setVisibility(View.VISIBLE); loadButton.setEnabled(false); loadButton.setVisibility(View.GONE); new Thread(delayRunnable).start(); } }); }

    /**
     * Returns null when the asset cannot be opened or read, after printing the stack trace; the
     * decoder may also yield null for data it cannot decode, so callers receive a possibly null
     * bitmap.
     */
    public static Bitmap loadAssetBitmap(Context context, String assetName) { Bitmap bitmap = null; final Resources resources = context.getResources(); InputStream assetStream = null; try { final AssetManager assetManager = resources.getAssets(); assetStream = assetManager.open(assetName); bitmap = BitmapFactory.decodeStream(assetStream); assetStream.close(); } catch (IOException e) { e.printStackTrace(); } return bitmap; }
}
