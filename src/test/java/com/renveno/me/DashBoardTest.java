/*
 * Drives the dashboard end to end against the backend. Each test registers its own users through
 * the base class's HTTP helpers, seeds likes, interests and views by posting directly, then opens
 * DashBoard with the login prefs and a "from" extra. The helpers read the fragment in the
 * container, bind every adapter row by hand to read list contents, and pick spinner items by their
 * text, while waitUntil pumps the main looper until network answers land. Flows that move to
 * another screen only record an intent, so the tests launch that intent themselves and keep
 * checking the next activity.
 */
package com.renveno.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.renveno.me.Fragments.AdvancedSearch;
import com.renveno.me.Fragments.Home;
import com.renveno.me.Fragments.Liked_Profiles;
import com.renveno.me.Fragments.MyProfile;
import com.renveno.me.Fragments.ReceivedInterests;
import com.renveno.me.Fragments.Search;
import com.renveno.me.Fragments.SentIntrests;
import com.renveno.me.Fragments.Viewed_Profiles;
import com.renveno.me.Notification.MyService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DashBoardTest extends BackendTest {

    /**
     * The app's default shared preferences, where open writes the login keys and the logout checks
     * look for them cleared.
     */
    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /* Logs the user in as Login does (prefs) and opens the dashboard with the given "from". */
    static DashBoard open(String uid, String gender, String cast, String from) {
        // commit, not apply, so the keys are written before the activity's setup reads them.
        prefs().edit().putString("UID", uid).putString("gender", gender).putString("caste", cast).commit();
        // A null from puts a null extra; the fragment test shows null and "event" both lead to
        // Home.
        return start(DashBoard.class, new Intent(RuntimeEnvironment.getApplication(), DashBoard.class).putExtra("from", from));
    }

    static <T extends android.app.Activity> T start(Class<T> c, Intent i) {
        // setup moves the activity through create, start and resume, so its first fragment and
        // first requests are already under way when it is returned.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * Fires the toolbar item by id through the menu itself, so DashBoard's own menu handler does
     * the switching.
     */
    static void menu(DashBoard d, int id) {
        ((Toolbar) d.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    static Fragment shown(DashBoard d) {
        // DashBoard's fragment transactions run later on the looper; executing them first makes
        // the lookup see the fragment just chosen rather than the previous one.
        d.getSupportFragmentManager().executePendingTransactions();
        return d.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }


    /* The rows of the screen's list, bound as the adapter binds them. */
    @SuppressWarnings("unchecked")
    static List<View> rows(android.app.Activity a) {
        // Rows are built outside any layout pass: one fresh holder per position, always of view
        // type 0, then bound, so this reads only adapters with a single view type.
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_list);
        // The adapter's real holder type is unknown here, hence the unchecked cast.
        RecyclerView.Adapter<RecyclerView.ViewHolder> ad = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        List<View> l = new ArrayList<>();
        // An empty adapter yields an empty list, which the no-records checks rely on.
        for (int i = 0; i < ad.getItemCount(); i++) {
            RecyclerView.ViewHolder h = ad.onCreateViewHolder(rv, 0);
            ad.onBindViewHolder(h, i);
            l.add(h.itemView);
        }
        return l;
    }

    static List<String> ids(android.app.Activity a) {
        List<String> l = new ArrayList<>();
        for (View v : rows(a)) {
            // Each bound row's user_id text is the id the adapter showed, compared with the ids
            // registerUser returned.
            l.add(((TextView) v.findViewById(R.id.user_id)).getText().toString());
        }
        return l;
    }


    /**
     * Picks the first item whose text matches and idles the looper so selection listeners, such as
     * those loading a dependent list, run before the next step.
     */
    static void select(View root, int spinner, String item) {
        Spinner s = (Spinner) root.findViewById(spinner);
        for (int i = 0; i < s.getCount(); i++) {
            if (s.getItemAtPosition(i).toString().equals(item)) {
                s.setSelection(i);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        // A missing item fails at once instead of letting the search run with whatever was
        // selected before.
        throw new AssertionError("no " + item);
    }

    @Test
    public void homeListsSameCastOppositeGenderProfilesAndOpensOne() throws Exception {
        // Four users share one variable each: only the female user of the same caste should match;
        // same gender, other caste and the user themself must not appear.
        String me = registerUser("Cast", "Mali");
        String match = registerUser("Cast", "Mali", "Gender", "female");
        String sameGender = registerUser("Cast", "Mali");
        String otherCast = registerUser("Cast", "Dhangar", "Gender", "female");
        DashBoard d = open(me, "male", "Mali", null);
        assertEquals("Home", text(d, R.id.title));
        // The backend keeps users from other tests, so the wait checks presence rather than an
        // exact list.
        waitUntil(() -> ids(d).contains(match));
        List<String> ids = ids(d);
        assertFalse(ids.contains(sameGender) || ids.contains(otherCast) || ids.contains(me));
        // A fresh user's counters as the home screen shows them.
        assertEquals("0", text(d, R.id.visitCounts));
        assertEquals("5", text(d, R.id.count_limit));

        // ids and rows bind the same positions in the same order, so the index found in ids picks
        // the matching row.
        rows(d).get(ids.indexOf(match)).findViewById(R.id.main_lay).performClick();
        Intent view = shadowOf(d).getNextStartedActivity();
        assertEquals(ViewUserDetails.class.getName(), view.getComponent().getClassName());
        assertEquals(match, view.getStringExtra("user_id"));

        // A caste no one else has, so the home query comes back empty and the app toasts instead
        // of listing.
        String lonely = "Cast" + unique();
        open(registerUser("Cast", lonely), "male", lonely, null);
        waitUntil(() -> "No match Found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void eachListShowsExactlyItsRelationOrNoRecords() throws Exception {
        String me = registerUser();
        String liked = registerUser("Gender", "female");
        String sentTo = registerUser("Gender", "female");
        String from = registerUser("Gender", "female");
        String viewed = registerUser("Gender", "female");
        // Each relation is seeded once, each with its own partner, so every list must hold exactly
        // one id.
        post("like_profile", fields("user_id", me, "profile_id", liked));
        post("user_express_interest", fields("user_id", me, "interested_user_id", sentTo, "Contact1", ""));
        post("user_express_interest", fields("user_id", from, "interested_user_id", me, "Contact1", ""));
        post("view_users_profile1", fields("profile_id", viewed, "user_id", me));

        int[] items = {R.id.nav_liked_profiles, R.id.nav_received_interests, R.id.nav_my_interests, R.id.nav_viewed_profiles};
        String[] titles = {"Liked Profiles", "Received Interests", "My Interests", "Viewed Profiles"};
        String[] expected = {liked, from, sentTo, viewed};
        // Menu item i must show exactly expected[i]; the three arrays are parallel.
        DashBoard d = open(me, "male", "Maratha", null);
        for (int i = 0; i < items.length; i++) {
            menu(d, items[i]);
            String want = expected[i];
            // Comparing with a one-element list fails on extra rows, not just on a missing one.
            waitUntil(() -> ids(d).equals(Collections.singletonList(want)));
            assertEquals("1", text(d, R.id.countprofiles));
            assertEquals("1", text(d, R.id.visitCounts));
        }

        // A fresh user has no relations, so each list must toast and stay empty.
        DashBoard empty = open(registerUser(), "male", "Maratha", null);
        for (int item : items) {
            // Clears the previous toast so the last list's message cannot satisfy this list's
            // wait.
            ShadowToast.reset();
            menu(empty, item);
            waitUntil(() -> "No Records Found...".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(ids(empty).isEmpty());
        }
    }

    @Test
    public void myProfileShowsStoredValuesEditsAndDeletes() throws Exception {
        String name = "p" + unique() + "@mail.example";
        // A unique user name and password, so the final login check can only hit this account.
        String me = registerUser("Full_Name", "Asha Patil", "Gender", "female", "Cast", "Brahmin", "Sub_Cast", "Deshastha",
                "Username", name, "Password", "pw" + name);
        // The "edit" extra opens My Profile first.
        DashBoard d = open(me, "female", "Brahmin", "edit");
        assertEquals("My Profile", text(d, R.id.title));
        waitUntil(() -> text(d, R.id.ed_fname).equals("Asha Patil"));
        assertEquals("Brahmin", text(d, R.id.ed_cast));
        assertEquals("Deshastha", text(d, R.id.ed_subcast));
        assertEquals(name, text(d, R.id.ed_username));
        assertTrue(((RadioButton) d.findViewById(R.id.radioFemale)).isChecked());
        assertEquals("5", text(d, R.id.count_limit));
        d.findViewById(R.id.edit).performClick();
        assertEquals(EditProfile.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());

        // A second dashboard for the same user drives the delete path.
        DashBoard d2 = open(me, "female", "Brahmin", "edit");
        waitUntil(() -> text(d2, R.id.ed_fname).equals("Asha Patil"));
        d2.findViewById(R.id.btnDelete).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion clears UID to an empty string before Login is started.
        waitUntil(() -> "".equals(prefs().getString("UID", "")));
        assertEquals(Login.class.getName(), shadowOf(d2).getNextStartedActivity().getComponent().getClassName());
        // Once deleted, the backend answers "wrong" to the old credentials.
        assertEquals("wrong", post("login", fields("username", name, "password", "pw" + name)).trim());
    }

    @Test
    public void detailedSearchFindsOnlyTheMatchAndBackReturnsToSearch() throws Exception {
        String me = registerUser();
        // Each with() variant differs from the match in one field, so each non-match is kept out
        // by exactly one filter: age 45 lies outside 40 to 42, then job, gender and district.
        String[] base = {"Gender", "female", "Cast", "Jain", "District", "Satara", "Age", "41", "Job", "Govt. Employee"};
        String match = registerUser(base);
        List<String> others = Arrays.asList(
                registerUser(with(base, "Age", "45")), registerUser(with(base, "Job", "Private Job")),
                registerUser(with(base, "Gender", "male")), registerUser(with(base, "District", "Nashik")));

        DashBoard d = open(me, "male", "Maratha", "search");
        assertTrue(shown(d) instanceof Search);
        View root = shown(d).getView();
        // Location and caste lists fill from the network; waiting for more than one entry lets
        // select find the wanted names.
        waitUntil(() -> ((Spinner) root.findViewById(R.id.spin_location)).getCount() > 1
                && ((Spinner) root.findViewById(R.id.spin_cast)).getCount() > 1);
        select(root, R.id.spin_age_from, "40");
        select(root, R.id.spin_age_to, "42");
        select(root, R.id.spin_cast, "Jain");
        select(root, R.id.spin_location, "Satara");
        select(root, R.id.spin_job, "Govt. Employee");
        root.findViewById(R.id.btnSearch).performClick();
        // The search button records an intent carrying the criteria and finishes the dashboard.
        Intent search = shadowOf(d).getNextStartedActivity();
        assertTrue(d.isFinishing());

        SearchResults results = start(SearchResults.class, search);
        waitUntil(() -> ids(results).contains(match));
        for (String o : others) {
            assertFalse(ids(results).contains(o));
        }
        results.findViewById(R.id.imv_back).performClick();
        // The back button records a DashBoard intent, which must reopen the Search fragment.
        DashBoard back = start(DashBoard.class, shadowOf(results).getNextStartedActivity());
        assertTrue(shown(back) instanceof Search);

        View root2 = shown(back).getView();
        // Criteria for which the results screen must show its empty state and toast.
        select(root2, R.id.spin_age_from, "60");
        select(root2, R.id.spin_age_to, "60");
        select(root2, R.id.spin_status, "Divorcee");
        root2.findViewById(R.id.btnSearch).performClick();
        SearchResults none = start(SearchResults.class, shadowOf(back).getNextStartedActivity());
        waitUntil(() -> none.findViewById(R.id.norecords).getVisibility() == View.VISIBLE);
        assertEquals("No Records Found", ShadowToast.getTextOfLatestToast());
        assertTrue(ids(none).isEmpty());
    }

    /**
     * Copies base and replaces the value after the first occurrence of key, e.g. with(base, "Age",
     * "45") sets index 7 from "41" to "45". An absent key gives indexOf -1, so index 0 would be
     * overwritten.
     */
    private static String[] with(String[] base, String key, String value) {
        String[] kv = base.clone();
        kv[Arrays.asList(kv).indexOf(key) + 1] = value;
        return kv;
    }

    @Test
    public void advancedSearchFindsOnlyTheMatchAndBackReturnsToIt() throws Exception {
        String me = registerUser();
        // Only the job is chosen, so the other job and the male user each differ from the match in
        // one point.
        String match = registerUser("Gender", "female", "Job", "Air Hostess");
        String otherJob = registerUser("Gender", "female", "Job", "Architect");
        String male = registerUser("Gender", "male", "Job", "Air Hostess");

        DashBoard d = open(me, "male", "Maratha", "advance_search");
        assertTrue(shown(d) instanceof AdvancedSearch);
        View root = shown(d).getView();
        select(root, R.id.spin_job, "Air Hostess");
        root.findViewById(R.id.btnSearch).performClick();

        AdvancedSearchResultsActivity results = start(AdvancedSearchResultsActivity.class, shadowOf(d).getNextStartedActivity());
        waitUntil(() -> ids(results).contains(match));
        assertFalse(ids(results).contains(otherJob) || ids(results).contains(male));
        results.findViewById(R.id.imv_back).performClick();
        assertTrue(shown(start(DashBoard.class, shadowOf(results).getNextStartedActivity())) instanceof AdvancedSearch);
    }

    @Test
    public void fromExtraAndMenuPickTheFragmentAndLogoutClearsThePrefs() throws Exception {
        String me = registerUser();
        // Parallel arrays: opening with froms[i] must first show first[i].
        String[] froms = {null, "event", "edit", "search", "advance_search", "interest"};
        Class<?>[] first = {Home.class, Home.class, MyProfile.class, Search.class, AdvancedSearch.class, ReceivedInterests.class};
        for (int i = 0; i < froms.length; i++) {
            DashBoard d = open(me, "male", "Maratha", froms[i]);
            assertEquals(first[i], shown(d).getClass());
            // Every opening also starts MyService.
            assertEquals(MyService.class.getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        }

        DashBoard d = open(me, "male", "Maratha", "event");
        int[] items = {R.id.nav_my_profile, R.id.nav_search, R.id.nav_advanced_search, R.id.nav_liked_profiles,
                R.id.nav_received_interests, R.id.nav_my_interests, R.id.nav_viewed_profiles, R.id.nav_home};
        Class<?>[] shownFor = {MyProfile.class, Search.class, AdvancedSearch.class, Liked_Profiles.class,
                ReceivedInterests.class, SentIntrests.class, Viewed_Profiles.class, Home.class};
        for (int i = 0; i < items.length; i++) {
            menu(d, items[i]);
            assertEquals(shownFor[i], shown(d).getClass());
        }
        // the answers reach screens already left, and all of them went through the app's one queue
        MatchAlertsTest.settle();
        // Counts Volley dispatcher threads in the whole JVM; a default Volley queue starts four,
        // so more than four means a second queue was made.
        long dispatchers = Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
        assertTrue(dispatchers + " network dispatchers", dispatchers <= 4);
        menu(d, R.id.nav_logout);
        // The default "x" separates an absent key from one set to empty: logout keeps UID as an
        // empty string but removes gender.
        assertEquals("", prefs().getString("UID", "x"));
        assertFalse(prefs().contains("gender"));
        assertEquals(Login.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        assertTrue(d.isFinishing());
    }
}
