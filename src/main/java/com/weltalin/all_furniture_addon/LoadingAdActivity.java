/*
 * Runs a simulated progress count before moving on to CompletionActivity, with an interstitial ad
 * shown in between and a banner ad on the screen. onCreate reads the stored consent flag, the
 * folder and the color. onResume requests an interstitial whenever none is held, and the load
 * result, success or failure, then triggers the banner request. The start button launches a worker
 * thread that counts to 100 and posts each step to the UI through uiHandler. The continue button
 * prepares nextIntent and shows the interstitial. The ad's callbacks, or the absence of an ad,
 * call launchNextOrExit, and finish() is overridden so that leaving the screen also shows a held
 * ad first.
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

public class LoadingAdActivity extends AppCompatActivity {
    /**
     * Same preference file and key that the consent forms in CompletionActivity and
     * PreviewActivity2 write to.
     */
    private static final String consentKey = "Nkyeaqstcuj2t9";
    public static final String prefsName = "urevvt3";
    /**
     * Non-null only from a successful load until the ad is shown, fails to show, or fails to load.
     * showInterstitial, finish and onResume all branch on this null check.
     */
    private InterstitialAd interstitialAd;
    private AdView bannerAd;
    private TextView progressText;
    /**
     * Incremented by the worker thread and reset to 0 on the UI thread. Each posted text update
     * reads the field when it runs, not when it was posted.
     */
    private int progress = 0;
    private ProgressBar progressBar;
    String imageIndex = "3";
    private Button continueButton;
    private Button startButton;
    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * main thread, where views may be touched.
     */
    private final Handler uiHandler = new Handler();
    /**
     * Read once in onCreate. A consent choice made later on this screen is stored but only takes
     * effect the next time the activity is created.
     */
    private boolean personalizedAds;
    /**
     * True only after a continue click; finish() sets it back to false. It decides whether
     * launchNextOrExit opens nextIntent or ends the activity.
     */
    private boolean launchNextOnFinish;
    String folder;
    private ConsentForm consentForm;
    private Intent nextIntent;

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
     * Calls the overridden finish(). This reaches super.finish() only when no interstitial is
     * held, which is the case after one was shown, because showing clears the field.
     */
    private void launchNextOrExit() {
        if (launchNextOnFinish) {
            startActivity(nextIntent);
        } else {
            finish();
        }
    }

    /**
     * Runs on first start and again after returning from CompletionActivity or from a shown ad.
     * Because showing clears interstitialAd, each return requests a fresh ad.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (interstitialAd == null) {
            loadInterstitialAd();
        }
    }

    /**
     * For non-personalized consent, the request carries the network extra "npa" = "1" for the
     * AdMob adapter. The banner is made visible only in onAdLoaded; a failed load leaves its
     * visibility unchanged.
     */
    private void loadBannerAd() {
        AdRequest request;
        if (this.personalizedAds) {
            request = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            request = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }

        bannerAd.loadAd(request);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
        });
    }

    /**
     * Builds the request under the same consent rule as the banner and uses the ad unit ID from a
     * string resource. Both callbacks end by requesting the banner, so the banner request always
     * follows the outcome of the interstitial load.
     */
    private void loadInterstitialAd() {
        AdRequest request;
        if (this.personalizedAds) {
            request = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            request = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        InterstitialAd.load(this, getString(R.string.Yid6euxwqge6u), request, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                // The callback is attached before the ad is stored for use, so every later show()
                // reports back here.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Cleared as soon as the ad appears, so a later finish() or
                        // showInterstitial() does not try to show it again.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Failure and dismissal continue the same way, so the flow never waits on
                        // an ad. The failed ad is dropped, so finish() does not show it again.
                        interstitialAd = null;
                        launchNextOrExit();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // After a continue click this opens CompletionActivity. After a finish()
                        // call the flag is false, so this ends the activity.
                        launchNextOrExit();
                    }
                });
                loadBannerAd();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                interstitialAd = null;
                loadBannerAd();
            }
        });
    }

    /**
     * Same flow as the other screens: the form is shown once it has loaded, and the choice is
     * saved to shared preferences.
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
                        // Only the stored flag changes; personalizedAds in this instance keeps the
                        // value read in onCreate.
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

    /**
     * Hides the banner before the full-screen ad. With no ad held, the flow moves on at once.
     */
    private void showInterstitial() {
        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            launchNextOrExit();
        }
    }

    /**
     * Also reached from the back key. Trace with an ad held: the flag is cleared, the ad shows and
     * interstitialAd becomes null; on dismissal launchNextOrExit calls finish() again, which now
     * reaches super.finish().
     */
    @Override
    public void finish() {
        bannerAd.setVisibility(View.GONE);
        launchNextOnFinish = false;

        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            super.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kyhmndn8x);
        bannerAd = this.findViewById(R.id.bannerAdView);
        // With no stored choice, the default is true, so requests are personalized.
        personalizedAds = getSharedPreferences(
                prefsName, Context.MODE_PRIVATE).getBoolean(consentKey,
                true);
        folder = getIntent().getStringExtra("Zizezrldo");
        final int color = getIntent().getIntExtra("iiy5xhp", Color.TRANSPARENT);
        LinearLayout root = findViewById(R.id.rz9iy7thlxbf);
        root.setBackgroundColor(color);
        ((TextView) findViewById(R.id.Eiscotiocu)).setText(getString(R.string.N9xiquxiejmr6llaz) + ' ' + folder);
        ImageView imageView = findViewById(R.id.tximpmexw3esa90);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        Bitmap bitmap = loadAssetBitmap(this, folder + "/k1ykw7ytlyoztoe6" + imageIndex + ".jpg");
        imageView.setImageBitmap(bitmap);
        // At first only the start button is visible; the progress views and the continue button
        // appear later through the click handlers.
        progressBar = findViewById(R.id.Ey1xczwcmahxcpmlm);
        progressBar.setVisibility(View.INVISIBLE);
        progressText = findViewById(R.id.U91v7xq6mwiwsugoz);
        progressText.setVisibility(View.INVISIBLE);
        continueButton = findViewById(R.id.Bhpokqs3qt);
        continueButton.setVisibility(View.INVISIBLE);
        startButton = findViewById(R.id.dfzwctmy7ihgfrk);
        startButton.setVisibility(View.VISIBLE);
        // Counts the progress up to 100 with random delays, then shows the continue button
        final Runnable progressTask = new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(1479);
                // The loop stops early once the activity is destroyed, but the final runnable
                // below is still posted.
                while (progress < 100 && !isDestroyed()) {
                    progress++;
                    SystemClock.sleep(new Random().nextInt(509) + 11);
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressText.setText(String.valueOf(progress)
                                    + getString(R.string.lr0waknfkqdyito));
                        }
                    });
                }
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        continueButton.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        // Reset here so that a later start counts up from 0 again.
                        progress = 0;
                        progressText.setText("100% " + getString(R.string.wukx6nujzw));
                    }
                });
            }
        };

        // Sets launchNextOnFinish and nextIntent before showInterstitial, because the ad callbacks
        // and launchNextOrExit read them. It also brings back the start button for another run
        // after the user returns.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startButton.setVisibility(View.VISIBLE);
                startButton.setEnabled(true);
                progressText.setText("");
                progressText.setVisibility(View.INVISIBLE);
                continueButton.setVisibility(View.INVISIBLE);
                progress = 0;
                launchNextOnFinish = true;
                nextIntent = new Intent(LoadingAdActivity.this,
                        CompletionActivity.class);
                // Passes the folder and color on under the same keys, so CompletionActivity shows
                // the same folder and background.
                nextIntent.putExtra("Zizezrldo", folder);
                nextIntent.putExtra("iiy5xhp", color);
                showInterstitial();
            }
        });

        // Hides and disables itself. The continue button that brings it back appears only after
        // the count ends, so a second count cannot start from here while one is running.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                continueButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                progressText.setVisibility(View.VISIBLE);
                startButton.setEnabled(false);
                startButton.setVisibility(View.GONE);
                new Thread(progressTask).start();
            }
        });
    }

    /**
     * Returns null when the asset cannot be opened or decoded; the image view is then left empty.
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
