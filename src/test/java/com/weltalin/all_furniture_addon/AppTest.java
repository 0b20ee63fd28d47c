/*
 * Robolectric tests that drive the app's screens through the main looper: the consent form at
 * launch, the main menu that waits on its banner, the chain of category screens, the timed waiting
 * screens, the rating dialog and the options menu. Each screen is built from an intent carrying a
 * folder under "Zizezrldo" and a colour under "iiy5xhp". A test moves forward by taking the intent
 * the current screen started, checking that it carries the same folder and colour, and building
 * the next activity from it. Nearly every step ends in idle() because the app and the stub ads and
 * consent classes post their callbacks to the main looper. The consent pick is read back from the
 * "urevvt3" preferences.
 */
package com.weltalin.all_furniture_addon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Sent to every screen by extras(); assertShows and follow require each screen to paint its
     * root with it and pass it on unchanged.
     */
    private static final int color = 0xFFBBDEFB;
    /**
     * Every screen with the options menu, walked in this order by the menu and consent tests;
     * ConsentSplashActivity is not among them.
     */
    private static final List<Class<? extends Activity>> menuScreens = Arrays.asList(MainActivity.class,
            PreviewActivity2.class, LoadingAdActivity2.class, HomeActivity.class, PreviewActivity.class,
            DetailActivity.class, LoadingAdActivity.class, CompletionActivity.class);

    /**
     * Runs the main-looper tasks that are due. Without it none of the posted load, show, dismiss
     * or dialog callbacks would run, so menus, screen starts and stored picks would never appear.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Both extras are needed because follow() asserts that the next screen receives exactly this
     * folder and colour.
     */
    private static Intent extras(Class<? extends Activity> screen, String folder) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("Zizezrldo", folder).putExtra("iiy5xhp", color);
    }

    /**
     * setup() runs create through resume and makes the screen visible; the idle afterwards
     * delivers whatever the screen posted while starting, such as an ad load or a dialog.
     */
    private static <T extends Activity> T open(Class<T> screen, String folder) {
        T activity = Robolectric.buildActivity(screen, extras(screen, folder)).setup().get();
        idle();
        return activity;
    }

    /**
     * Returns null when the key is missing, so a test can tell a launch that never asked apart
     * from a stored false pick.
     */
    private static Boolean storedChoice() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("urevvt3", 0);
        return prefs.contains("Nkyeaqstcuj2t9") ? prefs.getBoolean("Nkyeaqstcuj2t9", false) : null;
    }

    /**
     * The cast throws ClassCastException if the id is not a TextView, which fails the test.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * performClick returns true only when a click listener is attached, so this also proves the
     * button is wired.
     */
    private static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
        idle();
    }

    /** Asserts that the activity opened the screen with the folder and colour passed on, and returns that screen. */
    private static <T extends Activity> T follow(Activity from, Class<T> screen, String folder) {
        // getNextStartedActivity removes the intent from the queue, so each started screen can be
        // read only once. If nothing was started it gives null, and the next line fails with a
        // NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(folder, next.getStringExtra("Zizezrldo"));
        assertEquals(color, next.getIntExtra("iiy5xhp", 0));
        // Building from the very intent that was sent means the new screen sees what the previous
        // screen actually passed on.
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        idle();
        return activity;
    }

    /** Asserts the folder, the colour and the image of a screen; the number label where it has one. */
    private static void assertShows(Activity activity, int root, String folder, String image, boolean numberLabel) throws Exception {
        // For example, folder "3" must read "Category 3".
        assertEquals("Category " + folder, text(activity, R.id.Eiscotiocu));
        if (numberLabel) {
            assertEquals("Image " + image, text(activity, R.id.X0wbv4ehvzv));
        }
        // Throws ClassCastException unless the background is a plain ColorDrawable.
        assertEquals(color, ((ColorDrawable) activity.findViewById(root).getBackground()).getColor());
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.tximpmexw3esa90)).getDrawable();
        // For folder "3" and image "2" the asset is "3/k1ykw7ytlyoztoe62.jpg". Bitmap.sameAs
        // compares size, configuration and every pixel.
        assertTrue(shown.getBitmap().sameAs(BitmapFactory.decodeStream(activity.getAssets().open(folder + "/k1ykw7ytlyoztoe6" + image + ".jpg"))));
    }

    /** Runs a waiting screen's count from Start until Continue shows, and returns the text shown then. */
    private static String count(Activity activity, int start) throws Exception {
        View continueButton = activity.findViewById(R.id.Bhpokqs3qt);
        // Start must hide and disable itself once clicked, so a running count cannot be started a
        // second time.
        click(activity, start);
        assertEquals(View.GONE, activity.findViewById(start).getVisibility());
        assertFalse(activity.findViewById(start).isEnabled());
        // Waits at most 2000 × 5 ms, about 10 s of real time, and stops as soon as Continue shows;
        // each pass sleeps so real time can pass, then runs the posted updates.
        for (int i = 0; i < 2000 && continueButton.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(5);
            idle();
        }
        assertEquals(View.VISIBLE, continueButton.getVisibility());
        // The progress text at the end, for example "100% " followed by the screen's own string.
        return text(activity, R.id.U91v7xq6mwiwsugoz);
    }

    private static AlertDialog pickConsent(int button) {
        // Idling first lets the posted form load and show run, so the latest AlertDialog is the
        // consent form and not one shown earlier.
        idle();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        // The button's listener stores the pick and closes the form; the idle after it lets the
        // app act on the closed form.
        form.getButton(button).performClick();
        idle();
        return form;
    }

    @Test
    public void launchAsksOnceForConsentThenOpensTheMenu() {
        ActivityController<ConsentSplashActivity> first = Robolectric.buildActivity(ConsentSplashActivity.class).setup();
        AlertDialog form = pickConsent(DialogInterface.BUTTON_POSITIVE);
        // A positive pick is stored as true; the splash then starts MainActivity and finishes
        // itself.
        assertEquals(Boolean.TRUE, storedChoice());
        assertEquals(MainActivity.class.getName(), shadowOf(first.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.get().isFinishing());

        // A second launch after a stored pick must skip the form. assertSame shows no new
        // AlertDialog was created, and MainActivity opens straight away.
        ConsentSplashActivity later = Robolectric.buildActivity(ConsentSplashActivity.class).setup().get();
        idle();
        assertSame(form, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launchStoresANonPersonalizedPickAsFalse() {
        Robolectric.buildActivity(ConsentSplashActivity.class).setup();
        pickConsent(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Boolean.FALSE, storedChoice());
    }

    @Test
    public void mainMenuShowsOnceTheAdLoadedAndOpensACategoryThroughIt() {
        // Created, started and resumed but not yet visible: the menu is still hidden and Obkmiba09
        // shows in its place.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        MainActivity main = controller.get();
        View menu = main.findViewById(R.id.X6avb0x4fdw);
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.Obkmiba09).getVisibility());
        // Once visible, the menu replaces Obkmiba09 and the banner shows.
        controller.visible();
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.Obkmiba09).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.bannerAdView).getVisibility());

        main.findViewById(R.id.Lxttlkz).performClick();
        // The click starts nothing directly. The next screen opens only after idle runs the posted
        // ad callbacks.
        assertNull(shadowOf(main).peekNextStartedActivity());
        idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PreviewActivity2.class.getName(), next.getComponent().getClassName());
        // Lxttlkz opens folder "3" with the colour from R.color.npbbhognde9j, not the test colour.
        assertEquals("3", next.getStringExtra("Zizezrldo"));
        assertEquals(ContextCompat.getColor(main, R.color.npbbhognde9j), next.getIntExtra("iiy5xhp", 0));

        // Coming back, the spent ad is replaced before the menu shows again.
        controller.pause().resume();
        assertEquals(View.GONE, menu.getVisibility());
        idle();
        assertEquals(View.VISIBLE, menu.getVisibility());
    }

    @Test
    public void categoryWalkShowsEachImageAndReturnsToTheMenu() throws Exception {
        // The walk shows image 1 on PreviewActivity2 and LoadingAdActivity2, image 2 on
        // HomeActivity and PreviewActivity, image 3 on DetailActivity and LoadingAdActivity, and
        // image 4 on CompletionActivity, all from folder "3". Each waiting screen must finish its
        // count before Continue works.
        PreviewActivity2 first = open(PreviewActivity2.class, "3");
        assertShows(first, R.id.Xeaopbdg, "3", "1", true);
        click(first, R.id.Bhpokqs3qt);

        LoadingAdActivity2 waiting2 = follow(first, LoadingAdActivity2.class, "3");
        assertShows(waiting2, R.id.pw7ua3gboaop, "3", "1", false);
        count(waiting2, R.id.Sbhotnsmekw2js5);
        click(waiting2, R.id.Bhpokqs3qt);

        HomeActivity home = follow(waiting2, HomeActivity.class, "3");
        // HomeActivity uses its own view ids, so it is checked field by field instead of through
        // assertShows.
        assertEquals("Category 3", text(home, R.id.folder_path_text));
        assertEquals("Image 2", text(home, R.id.image_number_text));
        assertEquals(color, ((ColorDrawable) home.findViewById(R.id.home_layout).getBackground()).getColor());
        assertTrue(((BitmapDrawable) ((ImageView) home.findViewById(R.id.preview_image)).getDrawable()).getBitmap()
                .sameAs(BitmapFactory.decodeStream(home.getAssets().open("3/k1ykw7ytlyoztoe62.jpg"))));
        click(home, R.id.preview_button);

        PreviewActivity preview = follow(home, PreviewActivity.class, "3");
        assertShows(preview, R.id.Hrdbfkf8mrj1hcyvh, "3", "2", false);
        count(preview, R.id.Lthuvubi212hao);
        click(preview, R.id.Bhpokqs3qt);

        DetailActivity detail = follow(preview, DetailActivity.class, "3");
        assertShows(detail, R.id.zblbp9cd2eoa6ca, "3", "3", true);
        click(detail, R.id.Bhpokqs3qt);

        LoadingAdActivity waiting = follow(detail, LoadingAdActivity.class, "3");
        assertShows(waiting, R.id.rz9iy7thlxbf, "3", "3", false);
        count(waiting, R.id.dfzwctmy7ihgfrk);
        click(waiting, R.id.Bhpokqs3qt);

        CompletionActivity completion = follow(waiting, CompletionActivity.class, "3");
        assertShows(completion, R.id.Ro6fqsobui8x, "3", "4", true);
        click(completion, R.id.Ymrftjf);
        // Only the target class is checked on the way back to the menu, not the extras.
        assertEquals(MainActivity.class.getName(), shadowOf(completion).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void waitingScreensCountToTheEndBeforeContinueAndStartAgainAfterIt() throws Exception {
        // Each row pairs a waiting screen's Start button with the string that follows "100% " once
        // the count ends; the rows line up with classes by index.
        int[][] screens = {{R.id.Sbhotnsmekw2js5, R.string.ljircitc1ai7r3}, {R.id.Lthuvubi212hao, R.string.Z4q8toe2ykn1klzog},
                {R.id.dfzwctmy7ihgfrk, R.string.wukx6nujzw}};
        List<Class<? extends Activity>> classes = Arrays.asList(LoadingAdActivity2.class, PreviewActivity.class, LoadingAdActivity.class);
        for (int i = 0; i < 3; i++) {
            Activity activity = open(classes.get(i), "1");
            View start = activity.findViewById(screens[i][0]);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.bannerAdView).getVisibility());
            assertEquals(View.VISIBLE, start.getVisibility());
            // Continue is INVISIBLE rather than GONE before the count, so it keeps its place in
            // the layout.
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.Bhpokqs3qt).getVisibility());
            String done = "100% " + activity.getString(screens[i][1]);
            assertEquals(done, count(activity, screens[i][0]));
            // Ey1xczwcmahxcpmlm is hidden once the count has finished.
            assertEquals(View.GONE, activity.findViewById(R.id.Ey1xczwcmahxcpmlm).getVisibility());
            // Continue resets the screen: Start is shown and enabled again, and Continue is
            // hidden.
            click(activity, R.id.Bhpokqs3qt);
            assertEquals(View.VISIBLE, start.getVisibility());
            assertTrue(start.isEnabled());
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.Bhpokqs3qt).getVisibility());
            // A second run counts from 0 again.
            assertEquals(done, count(activity, screens[i][0]));
        }
    }

    @Test
    public void backOnAWaitingScreenShowsTheAdThenLeavesEvenIfTheAdFailsToShow() {
        for (Class<? extends Activity> screen : Arrays.asList(LoadingAdActivity2.class, PreviewActivity.class, LoadingAdActivity.class)) {
            Activity activity = open(screen, "1");
            // Back ends in finishAfterTransition(), which Robolectric's onBackPressed skips.
            activity.finishAfterTransition();
            // Leaving waits on the posted ad show and dismiss, so the screen is not finishing
            // until the looper runs.
            assertFalse(activity.isFinishing());
            idle();
            assertTrue(activity.isFinishing());
            // Back only finishes the screen; it starts no other one.
            assertNull(shadowOf(activity).getNextStartedActivity());
            Activity expired = open(screen, "1");
            // Moves Robolectric's clock two hours ahead, past the stub interstitial's one-hour
            // limit, so its show reports a failure instead of a dismiss.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
            expired.finishAfterTransition();
            // An ad over an hour old fails to show; a few tasks, not idle(), so a show loop fails instead of hanging.
            for (int i = 0; i < 5 && !expired.isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            assertTrue(expired.isFinishing());
        }
    }

    @Test
    public void ratingDialogOpensTheStoreForFourStarsAndShowsOnce() {
        // HomeActivity opens the rating dialog by itself, so right after opening it is the latest
        // dialog.
        HomeActivity home = open(HomeActivity.class, "1");
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(4);
        // Four stars leads to an ACTION_VIEW intent for this package's store page.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.weltalin.all_furniture_addon"), store.getData());

        // Opening HomeActivity again within the same test must not show a new dialog.
        open(HomeActivity.class, "1");
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void ratingBelowFourOnlyThanks() {
        HomeActivity home = open(HomeActivity.class, "1");
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(3);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(home.getString(R.string.low_rating_message), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    private static Menu menu(Activity activity) {
        // An appcompat MenuBuilder lets onCreateOptionsMenu inflate its items without an action
        // bar; true means the menu is to be shown.
        Menu menu = new MenuBuilder(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        return menu;
    }

    @Test
    public void menuLinksOpenTheirPages() {
        for (Class<? extends Activity> screen : menuScreens) {
            Activity activity = open(screen, "1");
            Menu menu = menu(activity);
            // I2b0gsc6vup2u must open one ACTION_VIEW page and yj050ovibfbhjv2tl another, on every
            // menu screen.
            activity.onOptionsItemSelected(menu.findItem(R.id.I2b0gsc6vup2u));
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(Uri.parse("https://example.com/privacy"), page.getData());
            activity.onOptionsItemSelected(menu.findItem(R.id.yj050ovibfbhjv2tl));
            assertEquals(Uri.parse("https://example.com/"), shadowOf(activity).getNextStartedActivity().getData());
        }
    }

    @Test
    public void consentFromAnyMenuStoresTheNewPick() {
        // Flipped before each use, so the picks run positive, negative, positive and so on down
        // menuScreens. Each screen must therefore overwrite the pick stored by the screen before
        // it.
        boolean personalized = false;
        for (Class<? extends Activity> screen : menuScreens) {
            Activity activity = open(screen, "1");
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            activity.onOptionsItemSelected(menu(activity).findItem(R.id.otncsp1m));
            personalized = !personalized;
            // assertNotSame proves that the menu item opened a new form rather than leaving an
            // older dialog in place.
            assertNotSame(before, pickConsent(personalized ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE));
            assertEquals(screen.getSimpleName(), personalized, storedChoice());
        }
    }
}
