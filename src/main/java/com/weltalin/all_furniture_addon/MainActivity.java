/*
 * Main menu with five category buttons. Each button stores an intent for PreviewActivity2,
 * carrying the folder "1" to "5" and a colour, then shows an interstitial ad if one is loaded. The
 * next screen starts when the ad is dismissed or fails to show, or at once when no ad is held.
 * Whenever the activity resumes without a loaded interstitial, the menu is hidden behind a loading
 * layout until that load succeeds or fails, and a banner is then requested. Whether requests are
 * personalized comes from a preference read only in onCreate. A new choice made through the
 * consent form therefore applies only after the activity is created again.
 */
package com.weltalin.all_furniture_addon;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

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

import java.net.MalformedURLException;
import java.net.URL;

public class MainActivity extends AppCompatActivity {

    /**
     * Toggled together with menuLayout: the loading layout shows while an interstitial load is
     * pending, and the menu shows once it succeeds or fails.
     */
    private LinearLayout loadingLayout;

    private LinearLayout menuLayout;

    /**
     * Hidden just before an interstitial is shown. It becomes visible again only when a banner
     * finishes loading.
     */
    private AdView bannerAdView;

    /**
     * Null means no ad is loaded, or the loaded one has already been shown. onResume starts a new
     * load exactly in that case.
     */
    private InterstitialAd interstitialAd;

    /**
     * Set by a category button before showInterstitialAd runs. launchNextActivity starts whatever
     * was stored last.
     */
    private Intent nextIntent;

    private Button firstCategoryButton;
    private Button secondCategoryButton;
    private Button thirdCategoryButton;
    private Button fourthCategoryButton;
    private Button fifthCategoryButton;

    /**
     * Read in onCreate and used by both ad loaders to choose between a plain request and a
     * non-personalized one.
     */
    private boolean personalizedAds;

    private ConsentForm consentForm;

    /**
     * Same file name and key as DetailActivity, so both screens share one stored consent choice.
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

        // The menu handling matches DetailActivity. Exceptions are swallowed, and true is returned
        // for every item.
        if (id == R.id.otncsp1m) {

            try {

                showConsentForm();
            } catch (Exception e){}

        } else if (id == R.id.I2b0gsc6vup2u) {

            String url = getString(R.string.D3cmw5yiiro);
            Uri webpage = Uri.parse(url);

            try {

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


    /**
     * Reached from ad dismissal, from a failed show, or directly when no ad is held. Every path
     * depends on nextIntent having been set by a button click.
     */
    private void launchNextActivity() {

        startActivity(nextIntent);
    }

    /**
     * Runs after onCreate on first start and again on return from the next screen. A shown ad sets
     * interstitialAd to null, so coming back triggers a fresh load behind the loading layout.
     */
    @Override
    public void onResume() {

        super.onResume();

        if (interstitialAd == null) {

            menuLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);

            loadInterstitialAd();
        }
    }

    private void loadBannerAd() {

        AdRequest adRequest;

        // The AdMob extra "npa" set to "1" requests non-personalized ads. Otherwise a default
        // request is sent.
        if (personalizedAds) {

            adRequest = new AdRequest.Builder().build();

        } else {

            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }

        bannerAdView.loadAd(adRequest);

        // The listener is attached after loadAd. A failed load leaves the banner's visibility as
        // it was.
        bannerAdView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {

                // Ad has loaded, make the AdView visible
                bannerAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
        });
    }

    private void loadInterstitialAd() {

        AdRequest adRequest;

        if (personalizedAds) {

            adRequest = new AdRequest.Builder().build();

        } else {

            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }

        // Loads asynchronously with the ad unit id from a string resource. Exactly one of the two
        // callbacks below restores the menu.
        InterstitialAd.load(
                this,
                getString(R.string.Yid6euxwqge6u),
                adRequest,
                new InterstitialAdLoadCallback() {

                    // Swaps the layouts, keeps the ad and attaches the callbacks that open the
                    // next screen. A banner is requested after each interstitial result, so the
                    // banner reloads every time the menu reappears.
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {

                        loadingLayout.setVisibility(View.GONE);

                        interstitialAd = ad;

                        menuLayout.setVisibility(View.VISIBLE);

                        interstitialAd.setFullScreenContentCallback(

                                new FullScreenContentCallback(){

                                    @Override
                                    public void onAdDismissedFullScreenContent() {

                                        launchNextActivity();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {

                                        launchNextActivity();
                                    }

                                    // Clearing the reference here stops the same ad from being
                                    // shown twice and makes the next onResume load a new one.
                                    @Override
                                    public void onAdShowedFullScreenContent() {

                                        interstitialAd = null;
                                    }
                                });

                        loadBannerAd();
                    }

                    // The menu is shown anyway. Until the next resume, button taps go straight to
                    // the next screen through the else branch of showInterstitialAd.
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {

                        loadingLayout.setVisibility(View.GONE);

                        interstitialAd = null;

                        menuLayout.setVisibility(View.VISIBLE);

                        loadBannerAd();
                    }
                });
    }

    private void showConsentForm() {

        URL privacyUrl = null;
        try {

            privacyUrl = new URL(getString(R.string.D3cmw5yiiro));
        } catch (MalformedURLException e) {}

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

    private void showInterstitialAd() {

        // The banner is hidden on every tap, even when no interstitial is shown.
        bannerAdView.setVisibility(View.GONE);

        if (interstitialAd != null) {

            interstitialAd.show(MainActivity.this);

        } else {

            launchNextActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Set before setContentView so the inflated layout uses this theme.
        setTheme(R.style.ljqmuxyiuq2kw);

        setContentView(R.layout.activity_main);

        loadingLayout = findViewById(R.id.Obkmiba09);

        bannerAdView = findViewById(R.id.bannerAdView);

        menuLayout = findViewById(R.id.X6avb0x4fdw);

        // Defaults to true when no consent choice has been saved yet.
        personalizedAds = getSharedPreferences(prefsName, MODE_PRIVATE)
                .getBoolean(adsConsentKey, true);

        firstCategoryButton = findViewById(R.id.ousbz5bqzaqqnwv);
        secondCategoryButton = findViewById(R.id.Eoljxenhudxm3xo);
        thirdCategoryButton = findViewById(R.id.Lxttlkz);
        fourthCategoryButton = findViewById(R.id.Qno8adve);
        fifthCategoryButton = findViewById(R.id.dleaq4cy9jb0oabo);

        // Folder "1" with its colour resource. The other four buttons repeat this pattern with
        // folders "2" to "5" and their own colours, and the extra keys must match the ones
        // DetailActivity reads.
        firstCategoryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Build the intent for the chosen category
                nextIntent = new Intent(MainActivity.this, PreviewActivity2.class);
                nextIntent.putExtra("Zizezrldo", "1");

                final int backgroundColor = ContextCompat.getColor(MainActivity.this, R.color.owo3i2y);
                nextIntent.putExtra("iiy5xhp", backgroundColor);

                showInterstitialAd();
            }
        });

        secondCategoryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Build the intent for the chosen category
                nextIntent = new Intent(MainActivity.this, PreviewActivity2.class);
                nextIntent.putExtra("Zizezrldo", "2");

                final int backgroundColor = ContextCompat.getColor(MainActivity.this, R.color.Chyptcr);
                nextIntent.putExtra("iiy5xhp", backgroundColor);

                showInterstitialAd();
            }
        });

        thirdCategoryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Build the intent for the chosen category
                nextIntent = new Intent(MainActivity.this, PreviewActivity2.class);
                nextIntent.putExtra("Zizezrldo", "3");

                final int backgroundColor = ContextCompat.getColor(MainActivity.this, R.color.npbbhognde9j);
                nextIntent.putExtra("iiy5xhp", backgroundColor);

                showInterstitialAd();
            }
        });

        fourthCategoryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Build the intent for the chosen category
                nextIntent = new Intent(MainActivity.this, PreviewActivity2.class);
                nextIntent.putExtra("Zizezrldo", "4");

                final int backgroundColor = ContextCompat.getColor(MainActivity.this, R.color.Bx3z1mknnizk6pzh);
                nextIntent.putExtra("iiy5xhp", backgroundColor);

                showInterstitialAd();
            }
        });

        fifthCategoryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Build the intent for the chosen category
                nextIntent = new Intent(MainActivity.this, PreviewActivity2.class);
                nextIntent.putExtra("Zizezrldo", "5");

                final int backgroundColor = ContextCompat.getColor(MainActivity.this, R.color.Gmaabphxyrzczm);
                nextIntent.putExtra("iiy5xhp", backgroundColor);

                showInterstitialAd();
            }
        });
    }
}
