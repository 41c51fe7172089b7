/*
 * Checks the baker more-apps screen and the mugs waiting screen, either opened the way nirad opens
 * them or built directly. The three id tables line up by index, so entry k has title TITLES[k],
 * image IMAGES[k] and label LABELS[k]. Tapping an entry's image opens the store link for that
 * entry. The waiting screen is driven by its "motor" time and "partha" text extras, and it is
 * checked by advancing the main looper's clock.
 */
package com.Dorsario.wallpaper.image.background.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/** The more-apps screen with its share menu, and the waiting screen, as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsAndWaitingScreenTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences pencil = app.getSharedPreferences("pencil", 0);
    /**
     * Indexed together with IMAGES and LABELS, with one slot for each of the eight more-apps
     * entries.
     */
    private static final int[] TITLES = {R.id.maldives, R.id.balanath, R.id.elem, R.id.dasmaya, R.id.indoors, R.id.parts, R.id.murders, R.id.lotus};
    private static final int[] IMAGES = {R.id.trigun, R.id.garland, R.id.feminism, R.id.miguel, R.id.architects, R.id.elapsed, R.id.diagnose, R.id.knit};
    private static final int[] LABELS = {R.id.bumper, R.id.samarjit, R.id.aperture, R.id.nimh, R.id.carmen, R.id.prophecy, R.id.waves, R.id.lure};

    private baker openFromExitScreen() {
        // An odd "savvy" makes nirad's primary button open baker instead of a link.
        pencil.edit().putLong("savvy", 1).commit();
        nirad exit = Robolectric.buildActivity(nirad.class).setup().get();
        // Discards what nirad started when it opened, so the next read returns the activity that
        // the button tap starts.
        shadowOf(exit).getNextStartedActivity();
        exit.findViewById(R.id.aberdeen).performClick();
        return Robolectric.buildActivity(baker.class, shadowOf(exit).getNextStartedActivity()).setup().get();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void moreAppsShowsEightEntriesAndTheMarinerAd() {
        // Rewrites the "#moreApps" token in the stored "childbirth" string as "#moreAppsOpen"
        // before the screen opens; if the token is absent, the string stays unchanged.
        pencil.edit().putString("childbirth", pencil.getString("childbirth", "").replace("#moreApps", "#moreAppsOpen")).commit();
        baker more = openFromExitScreen();
        assertEquals("More apps", text(more, R.id.thorough));
        String[] titles = {"Nature", "City", "Space", "Ocean", "Forest", "Abstract", "Minimal", "Night"};
        Set<Integer> colours = new HashSet<>();
        for (int k = 0; k < 8; k++) {
            assertEquals(titles[k] + " Wallpapers", text(more, TITLES[k]));
            assertEquals("Free", text(more, LABELS[k]));
            // Each image holds a ColorDrawable, and collecting the colours in a set checks that
            // all eight differ.
            colours.add(((ColorDrawable) ((ImageView) more.findViewById(IMAGES[k])).getDrawable()).getColor());
        }
        assertEquals(8, colours.size());
        // Opening baker sets "kinds" to "more", the value that makes nirad finish on return.
        assertEquals("more", pencil.getString("kinds", ""));
        // The Unity stand-in shows the mariner ad at once and finishes it COMPLETED.
        assertEquals(1, AdManager.getClickCount(more, "more_apps"));
    }

    @Test
    public void moreAppsOpensBeforeAnyConfigIsStored() {
        // With "childbirth" removed, the screen still builds and shows its heading.
        pencil.edit().remove("childbirth").commit();
        baker more = Robolectric.buildActivity(baker.class).setup().get();
        assertEquals("More apps", text(more, R.id.thorough));
    }

    @Test
    public void tappingAnEntryOpensItsStoredId() {
        baker more = Robolectric.buildActivity(baker.class).setup().get();
        String[] ids = {"nature", "city", "space", "ocean", "forest", "abstract", "minimal", "night"};
        for (int k = 0; k < 8; k++) {
            // The tap goes on the image, and the expected package id for each entry follows the
            // table order.
            more.findViewById(IMAGES[k]).performClick();
            Intent opened = shadowOf(more).getNextStartedActivity();
            assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.Dorsario.wallpaper." + ids[k]), opened.getData());
        }
    }

    @Test
    public void closeButtonAndTheHeadingsExitsCloseMoreApps() {
        baker more = Robolectric.buildActivity(baker.class).setup().get();
        // The relax button and the heading both finish the screen.
        more.findViewById(R.id.relax).performClick();
        assertTrue(more.isFinishing());
        baker other = Robolectric.buildActivity(baker.class).setup().get();
        other.findViewById(R.id.thorough).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void shareMenuSendsTheStoreLinkOfThisApp() {
        baker more = Robolectric.buildActivity(baker.class).setup().get();
        assertNotNull(shadowOf(more).getOptionsMenu().findItem(R.id.action_share));
        // clickMenuItem returns true only when the item is handled.
        assertTrue(shadowOf(more).clickMenuItem(R.id.action_share));
        Intent send = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void waitingScreenShowsItsTextFullScreenAndReturnsOkAfterItsTime() {
        // An 800 ms wait with a text: after 400 ms the screen is still open, and at 800 ms it
        // finishes with RESULT_OK.
        Intent intent = new Intent(app, mugs.class).putExtra("motor", 800L).putExtra("partha", "Please wait");
        mugs waiting = Robolectric.buildActivity(mugs.class, intent).setup().get();
        // The text is the first child of the first view under the content frame.
        View content = ((ViewGroup) waiting.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Please wait", ((TextView) ((ViewGroup) content).getChildAt(0)).getText().toString());
        assertTrue((waiting.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(waiting.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(waiting.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(waiting).getResultCode());
    }

    @Test
    public void waitingScreenWithoutATimeStays() {
        // With no "motor" extra, the screen does not finish even after 10 s of idling.
        mugs waiting = Robolectric.buildActivity(mugs.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(waiting.isFinishing());
    }
}
