/*
 * Shows a splash layout while asking the consent SDK for the user's ad consent status, then either
 * displays a consent form or goes straight to ad setup. Each handled outcome, whether a stored
 * status, a closed or failed form, a failed lookup or a location outside the EEA, ends in
 * initAdsAndStart with a flag for personalized ads. That method initializes Mobile Ads, stores the
 * flag in shared preferences for later screens, then opens MainActivity and closes the splash.
 */
package com.weltalin.all_furniture_addon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.net.MalformedURLException;
import java.net.URL;

//Este código disparará el anuncio de consentimiento antes de iniciar la actividad principal

public class ConsentSplashActivity extends AppCompatActivity {
    /**
     * Preference file name; LoadingAdActivity2 declares the same value and reads the stored
     * consent flag from it.
     */
    public static final String prefsName = "urevvt3";
    /**
     * Boolean key for the personalized-ads choice: true means personalized, false means
     * non-personalized.
     */
    private static final String consentKey = "Nkyeaqstcuj2t9";
    /**
     * Kept in a field so onConsentFormLoaded can call show() on the same form that load() was
     * called on.
     */
    private ConsentForm consentForm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bgpcnupomnm);

        // The lookup is asynchronous; the splash stays until one of its callbacks reaches
        // initAdsAndStart.
        requestConsentInfo();
    }

    private void showConsentForm(){
        // CONSENT
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.D3cmw5yiiro));
        } catch (MalformedURLException e) {
            // Error en la creación de la URL
        }

        consentForm = new ConsentForm.Builder(ConsentSplashActivity.this, privacyUrl)
                .withNonPersonalizedAdsOption()
                .withPersonalizedAdsOption()
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormError(String s) {
                        // A form that fails to load or show falls back to non-personalized ads, so
                        // the splash still moves on.
                        initAdsAndStart(false);
                    }

                    @Override
                    public void onConsentFormOpened() {

                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Any closing status other than PERSONALIZED is stored as
                        // non-personalized.
                        if(consentStatus.equals(ConsentStatus.PERSONALIZED)){
                            initAdsAndStart(true);
                        }else {
                            initAdsAndStart(false);
                        }
                    }

                    @Override
                    public void onConsentFormLoaded() {
                        // show() is only called here because the form must finish loading before
                        // it can be displayed.
                        consentForm.show();
                    }
                })
                .build();

        // Starts the asynchronous form fetch; the listener above handles everything after this.
        consentForm.load();
    }

    private void requestConsentInfo(){
        String publisherId = getString(R.string.Dsdsxm2k5wsmr9w);
        String[] publisherIds = {publisherId};
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);

        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.

                if (ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown()) {
                    switch (consentStatus){
                        case UNKNOWN:
                            // UNKNOWN means no choice is recorded yet, so the user is asked.
                            showConsentForm();
                            break;
                        case NON_PERSONALIZED:
                            initAdsAndStart(false);
                            break;
                        case PERSONALIZED:
                            initAdsAndStart(true);
                            break;
                    }
                }else{
                    initAdsAndStart(true);
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                initAdsAndStart(false);
            }
        });
    }

    private void initAdsAndStart(boolean personalizedAds){
        MobileAds.initialize(ConsentSplashActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // commit() writes synchronously, so the flag is saved before MainActivity starts.
                getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putBoolean(consentKey, personalizedAds).commit();

                // Navigation waits for initialization to complete; finish() removes the splash
                // from the back stack.
                Intent mainIntent = new Intent(ConsentSplashActivity.this, MainActivity.class);
                startActivity(mainIntent);
                finish();
            }
        });

    }
}
