/*
 * Robolectric tests of ViewUserDetails run against the backend that BackendTest reaches through
 * post, registerUser and myProfile. Each test registers users, then opens a profile as a viewer:
 * open stores the viewer in the default SharedPreferences under UID and launches the activity for
 * the profile id. The test then taps buttons, answers alert dialogs through answer and reads the
 * server's lists back with ids. The last test also swaps the static PayUmoney gateway and restores
 * it in a finally block, so later tests still see a gateway that answers false.
 */
package com.renveno.me;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.payumoney.PayUmoney;
import com.renveno.me.Payumoney.RenewRegistrationPayuActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/* Viewing a profile, interests, likes and the renewal at the view limit. */
public class ViewProfileTest extends BackendTest {

    /* The User_Ids a list endpoint answers for the user. */
    static List<String> ids(String endpoint, String uid) throws Exception {
        // The answer keeps its array under a key equal to the endpoint name, so
        // user_liked_profiles is read from the key user_liked_profiles; the rows keep the server's
        // order.
        JSONArray a = new JSONObject(post(endpoint, fields("user_id", uid))).getJSONArray(endpoint);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) l.add(a.getJSONObject(i).getString("User_Id"));
        return l;
    }

    /* Opens the profile as the logged-in viewer, as the user lists do. */
    static ViewUserDetails open(String viewer, String profile) {
        // commit writes synchronously, so the viewer's UID is stored before the activity is built
        // below.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("UID", viewer).commit();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ViewUserDetails.class).putExtra("user_id", profile)
                .putExtra("fullname", "Viewed User").putExtra("contact1", "9000000001").putExtra("username", "viewed@mail.example");
        // setup() drives the activity through create, start and resume, but the profile may still
        // be loading, which is why shown waits.
        return Robolectric.buildActivity(ViewUserDetails.class, i).setup().get();
    }

    /**
     * Returns only once main_lay is VISIBLE, so the callers' assertions read fields that have
     * already been filled in.
     */
    static ViewUserDetails shown(String viewer, String profile) throws Exception {
        final ViewUserDetails a = open(viewer, profile);
        waitUntil(() -> a.main_lay.getVisibility() == View.VISIBLE);
        return a;
    }

    /**
     * Expects the standard AlertDialog message view; a dialog without one throws a
     * NullPointerException here.
     */
    static String message(Dialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /* Waits for the dialog whose message starts so and answers it with the given button. */
    static void answer(String start, int button) throws Exception {
        // Matching the message prefix keeps an earlier dialog that is still the latest from
        // satisfying the wait.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && message(ShadowDialog.getLatestDialog()).startsWith(start));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Runs the work the click posted on the main thread before the next wait or assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void viewIsRecordedAndContactsHidden() throws Exception {
        String me = registerUser(), other = registerUser("Education", "MBA");
        ViewUserDetails a = shown(me, other);
        assertEquals(other, a.profile_id.getText().toString());
        assertEquals("MBA", a.education.getText().toString());
        // With no interest between the two users, the mobile field shows a prompt instead of a
        // number.
        assertEquals("Click Express Interest", a.mobile1.getText().toString());
        assertEquals(View.VISIBLE, a.btnInterest.getVisibility());
        // Comparing the printed list checks that exactly one profile, the one just opened, was
        // recorded as viewed.
        assertEquals(ids("user_viewed_profiles", me).toString(), "[" + other + "]");
        assertEquals("1", myProfile(me).getString("count"));
    }

    @Test
    public void expressThenAcceptShowsContactsToBoth() throws Exception {
        // Two different mobiles let the last assertions tell whose number each side is shown.
        String mobA = "7" + unique(), mobB = "8" + unique();
        String a = registerUser("Contact1", mobA), b = registerUser("Contact1", mobB, "Gender", "female");
        ViewUserDetails v = shown(a, b);
        v.btnInterest.performClick();
        answer("Do You want to Send Interest", DialogInterface.BUTTON_POSITIVE);
        // Answering the success dialog sends the sender back to DashBoard.
        answer("Interest Sent Successfully to Profile Id " + b, DialogInterface.BUTTON_POSITIVE);
        assertEquals(DashBoard.class.getName(), shadowOf(v).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ids("user_received_interest", b).contains(a));
        assertTrue(ids("user_sent_interest", a).contains(b));
        // Reopened by the sender before acceptance, the profile shows a waiting state rather than
        // the number.
        assertEquals("Waiting to Accept", shown(a, b).mobile1.getText().toString());

        ViewUserDetails w = shown(b, a);
        assertEquals(View.VISIBLE, w.btnAccept.getVisibility());
        w.btnAccept.performClick();
        answer("Do You want to Accept Interest", DialogInterface.BUTTON_POSITIVE);
        answer("Interest Accepted Successfully From Profile Id " + a, DialogInterface.BUTTON_POSITIVE);
        // After acceptance each side sees the other's mobile: b is shown mobA, and a is shown
        // mobB.
        assertEquals(mobA, shown(b, a).mobile1.getText().toString());
        assertEquals(mobB, shown(a, b).mobile1.getText().toString());
    }

    @Test
    public void likeThenUnlike() throws Exception {
        String me = registerUser(), other = registerUser();
        ViewUserDetails a = shown(me, other);
        a.like_button.performClick();
        // The like request completes asynchronously, so the test waits for its toast rather than
        // checking straight after the tap.
        waitUntil(() -> "Added in Liked Profiles".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ids("user_liked_profiles", me).contains(other));

        // reopened, the button is already liked: a tap unlikes it
        ViewUserDetails b = shown(me, other);
        b.like_button.performClick();
        // The label switches back to Like as soon as the button is tapped; the wait below then
        // confirms the server dropped the like.
        assertEquals("Like", b.textlike.getText().toString());
        waitUntil(() -> !ids("user_liked_profiles", me).contains(other));
    }

    @Test
    public void viewLimitNeedsARenewalPaidByTheViewer() throws Exception {
        String me = registerUser();
        JSONObject mine = myProfile(me);
        // A new user starts with Counter_limit 5 (asserted below), so these five views use it up
        // and a sixth new profile is refused.
        for (int i = 0; i < 5; i++) post("view_users_profile1", fields("user_id", me, "profile_id", registerUser()));
        String next = registerUser("Gender", "female");
        // next sends an interest to me, so next appears among me's received interests.
        post("user_express_interest", fields("user_id", next, "interested_user_id", me, "Contact1", ""));

        // reached from Received Interests, whose rows hand on no name, mail or mobile
        DashBoard d = DashBoardTest.open(me, "male", "Maratha", "interest");
        waitUntil(() -> DashBoardTest.ids(d).contains(next));
        // next is the only received interest, so row 0 is its row.
        DashBoardTest.rows(d).get(0).findViewById(R.id.main_lay).performClick();
        Intent view = shadowOf(d).getNextStartedActivity();

        // The same intent is started twice, so the over-limit dialog can be answered once with No
        // and once with Yes.
        ViewUserDetails no = DashBoardTest.start(ViewUserDetails.class, view);
        answer("Your Counter Limit Exceeded", DialogInterface.BUTTON_NEGATIVE);
        assertEquals(DashBoard.class.getName(), shadowOf(no).getNextStartedActivity().getComponent().getClassName());

        ViewUserDetails yes = DashBoardTest.start(ViewUserDetails.class, view);
        answer("Your Counter Limit Exceeded", DialogInterface.BUTTON_POSITIVE);
        Intent renew = shadowOf(yes).getNextStartedActivity();
        assertEquals(RenewRegistrationPayuActivity.class.getName(), renew.getComponent().getClassName());
        assertEquals(me, renew.getStringExtra("user_id"));

        final RenewRegistrationPayuActivity r = Robolectric.buildActivity(RenewRegistrationPayuActivity.class, renew).setup().get();
        final View pay = r.findViewById(R.id.btnPay);
        // A tap before any gateway is set fails: no activity starts, the limit stays 5 and viewing
        // next still gives error.
        pay.performClick();
        assertEquals("Payment Failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(r).getNextStartedActivity());
        assertEquals("5", myProfile(me).getString("Counter_limit"));
        assertEquals("error", post("view_users_profile1", fields("user_id", me, "profile_id", next)));

        // the stand-in asks the gateway once the request is complete, i.e. once the payer's profile is loaded
        final List<Map<String, String>> asked = new ArrayList<>();
        // add returns true, and the lambda hands that back to the gateway as its answer.
        PayUmoney.setGateway(request -> asked.add(request));
        try {
            waitUntil(() -> {
                // Taps again only while no request has been recorded; after the first request, the
                // loop just waits for the next activity to start.
                if (asked.isEmpty()) pay.performClick();
                return shadowOf(r).peekNextStartedActivity() != null;
            });
        } finally {
            // Puts back a gateway that answers false, so other tests are not affected by the
            // succeeding one.
            PayUmoney.setGateway(request -> false);
        }
        // The payer's name, mail and mobile come from my_profile, because the intent from the
        // interest list carried none.
        assertEquals(Arrays.asList(mine.getString("Full_Name"), mine.getString("Username"), mine.getString("Contact1")),
                Arrays.asList(asked.get(0).get("firstname"), asked.get(0).get("email"), asked.get(0).get("phone")));
        assertEquals(DashBoard.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
        // The renewal adds the paid view limit to the old one: 5 + 50 gives 55.
        assertEquals("55", myProfile(me).getString("Counter_limit"));
        // With the raised limit, the profile that was refused before now opens.
        assertEquals(next, shown(me, next).profile_id.getText().toString());
    }
}
