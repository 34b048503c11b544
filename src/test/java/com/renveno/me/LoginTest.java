/*
 * Drives the login, forgotten-password and guest-search screens under Robolectric against the
 * backend that the inherited helpers talk to. Each test checks which activity a screen starts and
 * what ends up in the default shared preferences. The helpers login, submit and search fill a
 * screen's fields and click its button. next waits until the activity has started another one and
 * takes that intent off the queue. Results that need a backend answer are polled with waitUntil,
 * while checks that come before any request are asserted straight after the click.
 */
package com.renveno.me;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends BackendTest {

    @Test
    public void userLogsInAndDashBoardOpens() throws Exception {
        String name = "login" + unique() + "@mail.example";
        // registerUser takes field name/value pairs and returns the new user's id, which login
        // must then store under UID.
        String id = registerUser("Username", name, "Password", "pw1", "Gender", "female", "Cast", "Brahmin");
        Login a = login(name, "pw1");
        // The dashboard is started only once the backend has answered, so next polls instead of
        // reading the queue at once.
        assertEquals(DashBoard.class.getName(), next(a).getComponent().getClassName());
        assertEquals(id, prefs().getString("UID", ""));
        assertEquals("female", prefs().getString("gender", ""));
        assertEquals("Brahmin", prefs().getString("caste", ""));
        assertTrue(a.isFinishing());
    }

    @Test
    public void teamMemberLogsInAndLogoutShowsTheFormAgain() throws Exception {
        // This account is not registered by the test, so it must already exist in the backend's
        // data; its UID is 2 and its agent code AG1002.
        Login a = login("ravi", "ravi123");
        Intent dashboard = next(a);
        assertEquals(TeamMemberDashboard.class.getName(), dashboard.getComponent().getClassName());
        assertEquals("2", prefs().getString("UID", ""));
        TeamMemberDashboard d = Robolectric.buildActivity(TeamMemberDashboard.class, dashboard).setup().get();
        assertEquals("Agent Code:AG1002", ((TextView) d.findViewById(R.id.agentcodetxt)).getText().toString());
        assertEquals("Earned Amount:2750", ((TextView) d.findViewById(R.id.earnedamounttxt)).getText().toString());
        d.findViewById(R.id.btnLogout).performClick();
        // Logout must remove both keys; the or fails the test if either one is left behind.
        assertFalse(prefs().contains("UID") || prefs().contains("agentcode"));
        assertTrue(d.isFinishing());
        // A new Login is built from the intent that logout started. Idling the main looper runs
        // anything it posted, and no started activity shows that, with the preferences now empty,
        // it stays on the form.
        Login again = Robolectric.buildActivity(Login.class, shadowOf(d).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(again).getNextStartedActivity());
        assertFalse(again.isFinishing());
    }

    @Test
    public void wrongPasswordShowsErrorAndEmptyFieldSendsNothing() throws Exception {
        final Login a = login("asha", "wrong-password");
        // The error appears only after the backend rejects the pair, so it is polled; afterwards
        // nothing is stored and nothing is started.
        waitUntil(() -> a.findViewById(R.id.errortxt).getVisibility() == View.VISIBLE);
        assertEquals("Invalid user name or password", ((TextView) a.findViewById(R.id.errortxt)).getText().toString());
        assertFalse(prefs().contains("UID"));
        assertNull(shadowOf(a).getNextStartedActivity());

        // Empty fields are caught before any request: the TextInputLayout error is read right
        // after the click, and the progress bar staying GONE shows no call began.
        Login b = login("", "secret");
        assertEquals("User name is empty", String.valueOf(((TextInputLayout) b.findViewById(R.id.usernamemsg)).getError()));
        assertEquals(View.GONE, b.findViewById(R.id.pbar).getVisibility());
        Login c = login("asha", "");
        assertEquals("Password is empty", String.valueOf(((TextInputLayout) c.findViewById(R.id.passwordmsg)).getError()));
        assertEquals(View.GONE, c.findViewById(R.id.pbar).getVisibility());
    }

    @Test
    public void forgottenPasswordAnswers() throws Exception {
        String mail = "forgot" + unique() + "@mail.example";
        registerUser("Username", mail);
        final ForgetPass a = Robolectric.buildActivity(ForgetPass.class).setup().get();
        final TextInputLayout msg = a.findViewById(R.id.mailmsg);
        // submit reads the error right after the click, so these two cases are decided without the
        // backend; String.valueOf turns a missing error into the text null.
        assertEquals("Email id is empty", submit(a, ""));
        assertEquals("Invalid Email id", submit(a, "not-an-address"));
        // An address that passes the format check but is not registered needs a backend lookup, so
        // its error is polled instead of taken from submit's return.
        submit(a, "nobody" + unique() + "@mail.example");
        waitUntil(() -> "This Email id is not registered".equals(String.valueOf(msg.getError())));
        submit(a, mail);
        assertEquals(Login.class.getName(), next(a).getComponent().getClassName());
        assertEquals("Password sent on email id", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertTrue(backend.Backend.sentMail().toString().contains("to=" + mail));
    }

    @Test
    public void guestSearchListsOnlyTheMatchingProfileAndOpensLogin() throws Exception {
        // Only the first profile matches gender, caste and job together. Each of the other three
        // differs in exactly one of them, so a single result proves that every criterion filters.
        String target = registerUser("Gender", "female", "Cast", "Jain", "Job", "Zoologist");
        registerUser("Gender", "male", "Cast", "Jain", "Job", "Zoologist");
        registerUser("Gender", "female", "Cast", "Brahmin", "Job", "Zoologist");
        registerUser("Gender", "female", "Cast", "Jain", "Job", "Teacher");
        // someone logged in on this device before: the search screen shows that user's counters
        prefs().edit().putString("UID", target).commit();
        SearchActivity s = search(R.id.radioFemale, "Jain", "Zoologist");
        assertEquals("5", ((TextView) s.findViewById(R.id.count_limit)).getText().toString());

        SearchActivityResults r = Robolectric.buildActivity(SearchActivityResults.class, next(s)).setup().get();
        final RecyclerView rv = r.findViewById(R.id.rv_list);
        // The adapter is filled asynchronously: wait for any item, then demand exactly one.
        waitUntil(() -> rv.getAdapter().getItemCount() > 0);
        assertEquals(1, rv.getAdapter().getItemCount());
        // Laying the list out at 480 by 800 makes it bind its view holders; without that,
        // findViewHolderForAdapterPosition has no holder to return.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        View item = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(target, ((TextView) item.findViewById(R.id.user_id)).getText().toString());
        item.performClick();
        assertEquals(Login.class.getName(), next(r).getComponent().getClassName());
        assertTrue(r.isFinishing());
    }

    @Test
    public void guestSearchWithoutMatchShowsNoRecords() throws Exception {
        SearchActivity s = search(R.id.radioFemale, "Dhangar", "Volunteer");
        final SearchActivityResults r = Robolectric.buildActivity(SearchActivityResults.class, next(s)).setup().get();
        waitUntil(() -> r.findViewById(R.id.norecords).getVisibility() == View.VISIBLE);
        assertEquals("No Records Found", ShadowToast.getTextOfLatestToast());
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /* The next activity the given one starts, waiting for the backend's answer. */
    static Intent next(final android.app.Activity a) throws Exception {
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    static Login login(String user, String password) {
        Login a = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) a.findViewById(R.id.edusername)).setText(user);
        ((EditText) a.findViewById(R.id.edpassword)).setText(password);
        a.findViewById(R.id.btnLogin).performClick();
        return a;
    }

    static String submit(ForgetPass a, String mail) {
        ((EditText) a.findViewById(R.id.edmobileno)).setText(mail);
        a.findViewById(R.id.btnSubmit).performClick();
        return String.valueOf(((TextInputLayout) a.findViewById(R.id.mailmsg)).getError());
    }

    /* Fills the guest search (criterion Job) and taps Search. */
    static SearchActivity search(int gender, String cast, String job) throws Exception {
        final SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final Spinner casts = s.findViewById(R.id.spin_cast), searchBy = s.findViewById(R.id.spin_searchby);
        // Both the caste list and the progress bar depend on a backend load; selecting before it
        // ends would pick from an empty adapter.
        waitUntil(() -> casts.getAdapter().getCount() > 0 && s.findViewById(R.id.pbar).getVisibility() == View.GONE);
        // Selecting search-by index 6 must show lay_location and hide lay_job; going back to index
        // 0 must bring lay_job back, which the later assertion checks.
        searchBy.setSelection(6);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, s.findViewById(R.id.lay_location).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.lay_job).getVisibility());
        searchBy.setSelection(0);
        select(casts, cast);
        select((Spinner) s.findViewById(R.id.spin_job), job);
        ((RadioButton) s.findViewById(gender)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, s.findViewById(R.id.lay_job).getVisibility());
        s.findViewById(R.id.btnSearch).performClick();
        return s;
    }

    /**
     * Compares the wanted text with each adapter item's toString and selects the first match; if
     * nothing matches, the AssertionError names the missing item.
     */
    static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (item.equals(spinner.getAdapter().getItem(i).toString())) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no " + item);
    }
}
