/*
 * Drives AdManager and AdConfig through the calls the screens make, with the Facebook, AdMob and
 * Unity SDK classes of this build answering at once and without a network. Each test starts from a
 * fresh activity and reads the "pencil" preferences back to see what AdManager recorded: the
 * "kinds" string, decoration and click counts per key, and the count stored for a slot. Ads are
 * loaded for one activity and shown for that same activity. AdMob shows go through a mugs waiting
 * screen started for a result, and that result must be fed back through AdManager.onActivityResult
 * before the show happens.
 */
package com.Dorsario.wallpaper.image.background.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** AdManager and AdConfig as the screens call them, over the three networks' stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private Activity activity;
    private SharedPreferences pencil;

    /**
     * AdManager.init runs against each new activity before any other AdManager call in these
     * tests.
     */
    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This is the same preference file AdManager writes, so the tests can both preset values
        // and read results back from it.
        pencil = activity.getSharedPreferences("pencil", 0);
        AdManager.init(activity);
    }

    @Test
    public void adConfigParsesEightFieldsAndFallsBackToZeros() {
        // There are eight comma-separated fields, and the type is expected in lower case, so
        // "Admob" becomes "admob".
        AdConfig good = new AdConfig("2, 3, 5, 0, 0, 30, Admob, x");
        assertEquals(2, good.threshold);
        assertEquals(3, good.interval);
        assertEquals(5, good.limit);
        assertEquals(0, good.delay);
        // The fifth field is 0 here, yet repeat is expected to read 1.
        assertEquals(1, good.repeat);
        assertEquals(30, good.timeout);
        assertEquals("admob", good.adType);
        assertEquals("x", good.unitId);
        // Seven fields, a non-number in the second field, and an empty string must each give the
        // all-zero config.
        for (String bad : new String[] {"2, 3, 5, 0, 1, 30, admob", "2, x, 5, 0, 1, 30, admob, x", ""}) {
            AdConfig zero = new AdConfig(bad);
            assertEquals(0, zero.repeat + zero.threshold + zero.interval + zero.limit + zero.timeout);
            assertEquals("", zero.adType + zero.unitId);
        }
    }

    @Test
    public void shouldShowAfterTheThresholdEveryIntervalUnderTheLimit() {
        StringBuilder shown = new StringBuilder();
        for (int call = 1; call <= 9; call++) {
            // With threshold 2, interval 3 and limit 5 on the same slot, shows are expected on
            // calls 3, 6 and 9 only, so nine calls build "369".
            if (AdManager.shouldShow(activity, "slot", 2L, 3L, 5L)) {
                shown.append(call);
            }
        }
        assertEquals("369", shown.toString());
        // A stored count of 5 under "proc" plus the slot name equals the limit, so the next call
        // must refuse.
        pencil.edit().putLong("procslot", 5).commit();
        assertFalse(AdManager.shouldShow(activity, "slot", 2L, 3L, 5L));
    }

    @Test
    public void facebookLoadsIsReadyForTheLoadingScreenShowsCountsAndDestroys() {
        AdManager.setNetwork("Facebook");
        AdManager.loadAd("fb-unit", activity, "fb");
        // Readiness is tied to the activity that loaded the ad; a different activity, here a mugs
        // screen, sees no ad.
        assertTrue(AdManager.isAdReady(activity));
        Activity other = Robolectric.buildActivity(mugs.class).setup().get();
        assertFalse(AdManager.isAdReady(other));

        // A zero wait shows the ad at once: the placement is recorded, "kinds" becomes "shown",
        // and the count rises under both "fb" and "all".
        AdManager.showAd(activity, 0, "fb");
        assertEquals("fb", AdManager.placement);
        assertEquals("shown", pencil.getString("kinds", ""));
        assertEquals(1, AdManager.getDecorationCount(activity, "fb"));
        assertEquals(1, AdManager.getDecorationCount(activity, "all"));

        AdManager.destroyAds(activity);
        assertFalse(AdManager.isAdReady(activity));
    }

    @Test
    public void admobShowsAfterTheWaitingScreenOnlyOnItsRequestCodeAndOk() {
        AdManager.setNetwork("admob");
        AdManager.loadAd("admob-unit", activity, "am");
        // A 500 ms wait starts mugs for a result and passes the wait as the "motor" extra, instead
        // of showing the ad now.
        AdManager.showAd(activity, 500, "am");
        IntentForResult waiting = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(mugs.class.getName(), waiting.intent.getComponent().getClassName());
        assertEquals(500, waiting.intent.getLongExtra("motor", 0));
        // Neither a foreign request code nor a cancelled result shows the ad; only the matching
        // code together with RESULT_OK does.
        AdManager.onActivityResult(waiting.requestCode + 1, Activity.RESULT_OK, null);
        AdManager.onActivityResult(waiting.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals("", pencil.getString("kinds", ""));
        AdManager.onActivityResult(waiting.requestCode, Activity.RESULT_OK, null);
        assertEquals("shown", pencil.getString("kinds", ""));

        // Shown on load, at once when the time is zero.
        pencil.edit().remove("kinds").commit();
        // With a zero time the reward load shows the ad as soon as it loads, so "all" counts two
        // shows in this test.
        AdManager.loadAdWithReward("admob-unit", activity, 0L, "am");
        assertEquals("shown", pencil.getString("kinds", ""));
        assertEquals(2, AdManager.getDecorationCount(activity, "all"));
    }

    @Test
    public void unityCountsACompletedAdAsAClickOfTheOriginAndTheDay() {
        AdManager.setNetwork("unity");
        AdManager.loadAd("1234#unityPrimary", activity, "up");
        AdManager.loadAdWithReward("1234#unityTest", activity, 0L, "un");
        // The primary slot is asked about before the SDK reports either placement ready.
        assertFalse(AdManager.isAdReady(activity));
        // Idling runs the callback that UnityAds.initialize posted, which marks each placement
        // asked about as ready; the test then expects the completed ad to count as one click under
        // "un" and under "all".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, AdManager.getClickCount(activity, "un"));
        assertEquals(1, AdManager.getClickCount(activity, "all"));
    }

    @Test
    public void mistakesFailTheLoadAndAreToastedWhenRemoteIsOn() {
        // With "remote" on, each load or show mistake raises a toast, and the toasts are counted
        // below.
        pencil.edit().putBoolean("remote", true).commit();
        // The network changed while the waiting screen ran.
        AdManager.setNetwork("admob");
        AdManager.loadAdWithReward("admob-unit", activity, 500L, "x");
        AdManager.setNetwork("nowhere");
        // The result arrives while the network reads "nowhere", which must fail with one toast.
        AdManager.onActivityResult(shadowOf(activity).getNextStartedActivityForResult().requestCode, Activity.RESULT_OK, null);
        assertEquals(1, ShadowToast.shownToastCount());

        AdManager.loadAd("unit", activity, "x");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Unknown ad network", ShadowToast.getTextOfLatestToast());
        assertFalse(AdManager.isAdReady(activity));

        AdManager.setNetwork("unity");
        // An id without a "#" under unity raises two toasts, taking the count from 2 to 4.
        AdManager.loadAdWithReward("no-hash", activity, 0L, "x");
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals("Unknown ad network", ShadowToast.getTextOfLatestToast());

        for (String network : new String[] {"admob", "facebook"}) {
            AdManager.setNetwork(network);
            // An empty unit id fails the load on both AdMob and Facebook, with one toast each,
            // taking the count from 4 to 6.
            AdManager.loadAd("", activity, "x");
            assertFalse(AdManager.isAdReady(activity));
        }
        assertEquals(6, ShadowToast.shownToastCount());

        // A show asked by another screen than the one that loaded is refused.
        Activity other = Robolectric.buildActivity(mugs.class).setup().get();
        AdManager.showAd(other, 0, "x");
        assertEquals("This ad belongs to another screen", ShadowToast.getTextOfLatestToast());
        // After the refused show, the loading activity's count for "x" is expected to be 1.
        assertEquals(1, AdManager.getDecorationCount(activity, "x"));
    }
}
