/*
 * Opens nirad through the package's launch intent and checks what it shows and what it starts,
 * steering its state through the "pencil" preferences. An opening ad goes through a mugs waiting
 * screen. waitAndReturn runs that screen to the end of its "motor" time and hands the result back,
 * after which AdManager records the show. Pausing and then resuming the controller stands for
 * coming back to the screen, which either stays and reloads or finishes, depending on what "kinds"
 * holds. Keys such as "savvy", "dont", "joan", "doubts" and "atmosphere" steer the rating prompt
 * and decide which screen or link the primary button opens.
 */
package com.Dorsario.wallpaper.image.background.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.Duration;

/** The exit screen, started as the launcher, with the app's own settings. */
@RunWith(RobolectricTestRunner.class)
public class ExitScreenTest {
    /**
     * This application context is shared by all tests, and its package name builds the expected
     * store links.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences pencil = app.getSharedPreferences("pencil", 0);
    private final String packageName = app.getPackageName();

    /**
     * Uses the package manager's launch intent, so nirad starts as the launcher would start it,
     * and is fully set up.
     */
    private ActivityController<nirad> open() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(packageName);
        return Robolectric.buildActivity(nirad.class, launch).setup();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the waiting screen that the exit screen asked for and hands its result back. */
    private IntentForResult waitAndReturn(nirad exit) {
        IntentForResult waiting = shadowOf(exit).getNextStartedActivityForResult();
        mugs screen = Robolectric.buildActivity(mugs.class, waiting.intent).setup().get();
        // Idling the main looper for exactly the "motor" time lets the waiting screen's timer
        // fire, so the screen has finished before its result is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(waiting.intent.getLongExtra("motor", 0)));
        assertTrue(screen.isFinishing());
        // The result code and intent are taken from the finished mugs screen and delivered to
        // nirad as if the system had returned them.
        shadowOf(exit).receiveResult(waiting.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return waiting;
    }

    @Test
    public void launcherShowsTheSettingsTexts() {
        // No preference is written first, so these texts are the stored defaults, and the rating
        // area stays hidden.
        nirad exit = open().get();
        assertEquals("Rate us", text(exit, R.id.aberdeen));
        assertEquals("Exit", text(exit, R.id.wigan));
        assertEquals("Thanks for using our wallpapers!", text(exit, R.id.geoff));
        assertEquals("New wallpapers every week.", text(exit, R.id.births));
        assertEquals("See you soon.", text(exit, R.id.finepix));
        assertEquals(View.GONE, exit.findViewById(R.id.companions).getVisibility());
    }

    @Test
    public void openingShowsTheRoofAdAfterTheWaitingScreen() {
        nirad exit = open().get();
        IntentForResult waiting = waitAndReturn(exit);
        assertEquals(mugs.class.getName(), waiting.intent.getComponent().getClassName());
        // Request code 7, a 1500 ms wait and the "Loading ad…" text are what the opening ad asks
        // of the waiting screen.
        assertEquals(7, waiting.requestCode);
        assertEquals(1500, waiting.intent.getLongExtra("motor", 0));
        assertEquals("Loading ad…", waiting.intent.getStringExtra("partha"));
        assertEquals("shown", pencil.getString("kinds", ""));
        assertEquals(1, AdManager.getDecorationCount(exit, "exit_open"));
        assertEquals(1, AdManager.getDecorationCount(exit, "all"));
        // The nickel slot is preloaded for the secondary button.
        assertTrue(AdManager.isAdReady(exit));
        // AdManager.primaryEventKey is expected to name the secondary button's slot once the
        // opening ad has been shown.
        assertEquals("exit_button", AdManager.primaryEventKey);
    }

    @Test
    public void theDaysCapsStopTheRoofAd() {
        nirad first = open().get();
        waitAndReturn(first);
        // A second opening in the same test finds the day's caps reached, so no waiting screen is
        // started.
        nirad second = open().get();
        assertNull(shadowOf(second).getNextStartedActivityForResult());
        // An ad was shown today, so no rating prompt either.
        assertEquals(View.GONE, second.findViewById(R.id.companions).getVisibility());
    }

    @Test
    public void theScreenAndItsButtonsWorkBeforeAnyConfigIsStored() {
        // An empty "childbirth" config and an odd "savvy" of 1 must not stop the screen or its
        // buttons from working.
        pencil.edit().putString("childbirth", "").putLong("savvy", 1).commit();
        ActivityController<nirad> controller = open();
        nirad exit = controller.get();
        // A pause and then a resume, as on returning from another screen, must not finish nirad
        // here.
        controller.pause().resume();
        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.aberdeen).performClick();
        exit.findViewById(R.id.aberdeen).performClick();
        // The first tap opens the rating link, the second (the latest started) opens more apps.
        assertEquals(baker.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        // With an empty config, the secondary button closes the screen at once.
        exit.findViewById(R.id.wigan).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void ratingPromptCentresThePrimaryButtonWhenTheScoreRulesPass() {
        // "dont" set to false with a "savvy" of 2 brings up the rating prompt and starts no
        // opening ad.
        pencil.edit().putBoolean("dont", false).putLong("savvy", 2).commit();
        nirad exit = open().get();
        assertNull(shadowOf(exit).getNextStartedActivity());
        assertEquals(View.VISIBLE, exit.findViewById(R.id.companions).getVisibility());
        assertEquals("Enjoying the wallpapers? Tap the stars to rate us.", text(exit, R.id.geoff));
        assertEquals(View.GONE, exit.findViewById(R.id.wigan).getVisibility());
        // A rule value of 0 means ALIGN_PARENT_RIGHT is not set, and CENTER_IN_PARENT set to TRUE
        // centres the one visible button.
        int[] rules = ((RelativeLayout.LayoutParams) exit.findViewById(R.id.aberdeen).getLayoutParams()).getRules();
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT]);
        // "joan" is expected to go from 0 to 1 when the prompt centres the button.
        assertEquals(1, pencil.getLong("joan", 0));
    }

    @Test
    public void ratingPromptKeepsBothButtonsUnlessAScoreRulePasses() {
        // "dont" set to false on its own shows the prompt, but keeps the secondary button and
        // leaves "joan" at 0.
        pencil.edit().putBoolean("dont", false).commit();
        nirad low = open().get();
        assertEquals(View.VISIBLE, low.findViewById(R.id.companions).getVisibility());
        assertEquals(View.VISIBLE, low.findViewById(R.id.wigan).getVisibility());
        assertEquals(0, pencil.getLong("joan", 0));

        // The second rule: streak and extra above 15 with a score of at least 2.
        pencil.edit().putString("bookmarks", "silver").putLong("savvy", 2).putLong("doubts", 16).commit();
        nirad streak = open().get();
        assertEquals(View.GONE, streak.findViewById(R.id.wigan).getVisibility());

        // Raising "joan" to 5 stops the prompt and brings back the default thank-you text.
        pencil.edit().putLong("joan", 5).commit();
        nirad rated = open().get();
        assertEquals(View.GONE, rated.findViewById(R.id.companions).getVisibility());
        assertEquals("Thanks for using our wallpapers!", text(rated, R.id.geoff));
    }

    @Test
    public void primaryButtonRatesInTheStoreAppOrThroughTheStoreLink() {
        pencil.edit().putBoolean("dont", false).commit();
        nirad exit = open().get();
        exit.findViewById(R.id.aberdeen).performClick();
        Intent link = shadowOf(exit).getNextStartedActivity();
        // No activity is registered for the market link yet, so the web store link is opened, and
        // "atmosphere" counts the tap.
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName), link.getData());
        assertEquals(1, pencil.getLong("atmosphere", 0));

        // "atmosphere" is put back to 0 so the second screen starts from the same count as the
        // first.
        pencil.edit().putLong("atmosphere", 0).commit();
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "com.android.vending.Details";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = "com.android.vending";
        // Registering a store activity for the market intent makes that intent resolvable, so the
        // tap opens it with the resolved component.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
        nirad again = open().get();
        again.findViewById(R.id.aberdeen).performClick();
        Intent rate = shadowOf(again).getNextStartedActivity();
        assertEquals(market.getData(), rate.getData());
        assertEquals("com.android.vending.Details", rate.getComponent().getClassName());
    }

    @Test
    public void primaryButtonOpensTheLinkOnAnEvenScoreAndMoreAppsOnAnOddOne() {
        nirad exit = open().get();
        // After the opening ad, the default "savvy" takes the link branch: a web link started with
        // FLAG_ACTIVITY_NEW_TASK, and "kinds" set to "linked".
        waitAndReturn(exit);
        exit.findViewById(R.id.aberdeen).performClick();
        Intent link = shadowOf(exit).getNextStartedActivity();
        assertEquals(Uri.parse("https://www.example.com/wallpapers/exit"), link.getData());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, link.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertEquals("linked", pencil.getString("kinds", ""));

        // An odd "savvy" of 1 turns the same button into a way to the baker screen.
        pencil.edit().putLong("savvy", 1).commit();
        nirad odd = open().get();
        odd.findViewById(R.id.aberdeen).performClick();
        assertEquals(baker.class.getName(), shadowOf(odd).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void secondaryButtonShowsTheNickelAdAndTheReturnClosesTheScreen() {
        ActivityController<nirad> controller = open();
        nirad exit = controller.get();
        waitAndReturn(exit);
        // The first return after the opening ad keeps the screen open.
        controller.pause().resume();
        assertFalse(exit.isFinishing());

        exit.findViewById(R.id.wigan).performClick();
        IntentForResult waiting = waitAndReturn(exit);
        // The secondary button's ad waits 1000 ms and is recorded under "exit_button".
        assertEquals(1000, waiting.intent.getLongExtra("motor", 0));
        assertEquals("exit_button", AdManager.placement);
        assertEquals("shown", pencil.getString("kinds", ""));
        assertEquals(1, AdManager.getDecorationCount(exit, "exit_button"));
        // This return, which comes after the button's ad, finishes the screen.
        controller.pause().resume();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void secondaryButtonClosesWhenTheRulesFailAndCloseButtonCloses() {
        // With "dont" set to false, the secondary button closes the screen without starting
        // anything.
        pencil.edit().putBoolean("dont", false).commit();
        nirad exit = open().get();
        exit.findViewById(R.id.wigan).performClick();
        assertTrue(exit.isFinishing());
        assertNull(shadowOf(exit).getNextStartedActivity());

        nirad other = open().get();
        // The terribly button also finishes the screen.
        other.findViewById(R.id.terribly).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void returningKeepsTheScreenAndReloadsTheNickelAdOrClosesIt() {
        ActivityController<nirad> controller = open();
        nirad exit = controller.get();
        waitAndReturn(exit);
        // Destroying the ads makes the next return reload the slot: the screen stays, "kinds"
        // reads "opened" and the ad is ready again.
        AdManager.destroyAds(exit);
        assertFalse(AdManager.isAdReady(exit));
        controller.pause().resume();
        assertFalse(exit.isFinishing());
        assertEquals("opened", pencil.getString("kinds", ""));
        assertTrue(AdManager.isAdReady(exit));

        // Back from the more-apps screen, which marks "kinds" as its own.
        pencil.edit().putString("kinds", "more").commit();
        controller.pause().resume();
        assertTrue(exit.isFinishing());
    }
}
