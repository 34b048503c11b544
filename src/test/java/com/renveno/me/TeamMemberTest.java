/*
 * Drives the team-member screens under Robolectric while logged in as the agent with UID 1, whose
 * code and earned amount are written to the default preferences before each test. row keeps laying
 * out a RecyclerView until one row's text view shows the wanted text. clickRow clicks that row's
 * main_lay and returns the started intent. share clicks a share button, then one button of the
 * dialog it opens. Tests go from TeamMemberDashboard to the lists, detail screens, sharing and
 * upload form, checking texts and each started intent.
 */
package com.renveno.me;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TeamMemberTest extends BackendTest {

    @Before
    public void loggedInAsAsha() {
        Context c = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(c).edit()
                .putString("UID", "1").putString("agentcode", "AG1001").putString("earnedamount", "1500").commit();
    }


    /* Waits for the row of the list whose text view rowId shows want and answers it. */
    static View row(Activity a, int listId, final int rowId, final String want) throws Exception {
        final RecyclerView rv = (RecyclerView) a.findViewById(listId);
        final TextView[] hit = new TextView[1];
        waitUntil(() -> {
            // measure(0, 0) passes unspecified specs, then a 1000 by 20000 layout binds enough
            // rows. This is redone on every poll because the adapter fills later. If several rows
            // match, the last in child order wins.
            rv.measure(0, 0);
            rv.layout(0, 0, 1000, 20000);
            for (int i = 0; i < rv.getChildCount(); i++) {
                TextView t = (TextView) rv.getChildAt(i).findViewById(rowId);
                if (t.getText().toString().equals(want)) hit[0] = t;
            }
            return hit[0] != null;
        });
        // findContainingItemView climbs from the matched text view up to its row's item view.
        return rv.findContainingItemView(hit[0]);
    }

    /* Clicks that row and answers the activity it starts. */
    static Intent clickRow(Activity a, int listId, int rowId, String want) throws Exception {
        row(a, listId, rowId, want).findViewById(R.id.main_lay).performClick();
        // getNextStartedActivity removes the intent from the queue, so each click's intent is read
        // once.
        return shadowOf(a).getNextStartedActivity();
    }

    /* Clicks a share button, then the dialog's button (SMS positive, WhatsApp negative). */
    static void share(Activity a, int buttonId, int which) {
        a.findViewById(buttonId).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Idling runs posted work before the test reads the started activity or the toast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dashboardShowsAgentValuesAndShares() throws Exception {
        Activity a = Robolectric.buildActivity(TeamMemberDashboard.class).setup().get();
        assertEquals("Agent Code:AG1001", text(a, R.id.agentcodetxt));
        assertEquals("Earned Amount:1500", text(a, R.id.earnedamounttxt));

        share(a, R.id.btnMobileAppLinkShare, DialogInterface.BUTTON_POSITIVE);
        Intent sms = shadowOf(a).getNextStartedActivity();
        // The SMS choice opens an sms: URI with the app link in sms_body.
        assertEquals("sms:", sms.getDataString());
        assertEquals("http://www.matrimony-app.example/downloads/app-release.apk", sms.getStringExtra("sms_body"));

        share(a, R.id.btnWebsiteLinkShare, DialogInterface.BUTTON_NEGATIVE);
        // Without the chat app's package installed, sharing shows a toast and starts nothing.
        // After installPackage, it starts an intent that wraps the share in EXTRA_INTENT, aimed at
        // that package.
        assertEquals("Please Install Whatsapp", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(a.getPackageManager()).installPackage(whatsapp);
        share(a, R.id.btnWebsiteLinkShare, DialogInterface.BUTTON_NEGATIVE);
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("http://www.matrimony-app.example/", share.getStringExtra(Intent.EXTRA_TEXT));

        a.findViewById(R.id.btnLogout).performClick();
        assertEquals(Login.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void specialUsersListedWithBudgetAndShownInFull() throws Exception {
        String u = unique();
        // The endpoint answers success; followed by the id, and replace plus trim leave only the
        // id, so success;42 gives 42.
        String id = post("special_registration", fields("Full_Name", "Special " + u, "Contact1", "8" + u, "Gender", "female",
                "Cast", "Jain", "City", "Pune City", "Budget", "500000", "amount", "1000")).replace("success;", "").trim();

        Activity dash = Robolectric.buildActivity(TeamMemberDashboard.class).setup().get();
        dash.findViewById(R.id.btnSpecialProfiles).performClick();
        Intent open = shadowOf(dash).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(DashBoardNew.class, open).setup().get();
        assertEquals("Special Users", text(a, R.id.title));
        View row = row(a, R.id.rv_list, R.id.user_id, id);
        assertEquals("500000", ((TextView) row.findViewById(R.id.budget_amount)).getText().toString());
        row.findViewById(R.id.main_lay).performClick();
        Intent details = shadowOf(a).getNextStartedActivity();

        final Activity d = Robolectric.buildActivity(ViewSpecialUserDetails.class, details).setup().get();
        waitUntil(() -> text(d, R.id.profile_id).equals(id));
        // The detail screen shows the name in upper case.
        assertEquals("SPECIAL " + u, text(d, R.id.name));
        assertEquals("500000", text(d, R.id.budget_amount));
        assertEquals("8" + u, text(d, R.id.mobile1));
    }

    @Test
    public void teamMembersListedAndShown() throws Exception {
        // Opened as the special-users list; the MENU_TEAM_MEMBERS item switches it, and the title
        // changes once the new list has loaded.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DashBoardNew.class).putExtra("from", "specialusers");
        Activity a = Robolectric.buildActivity(DashBoardNew.class, open).setup().get();
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(DashBoardNew.MENU_TEAM_MEMBERS, 0);
        waitUntil(() -> text(a, R.id.title).equals("Team Members"));
        Intent details = clickRow(a, R.id.rv_list, R.id.fullnametxt, "Ravi Jadhav");
        // The member listed under that name has agent_id 2.
        assertEquals("2", details.getStringExtra("agent_id"));

        final Activity d = Robolectric.buildActivity(ViewTeamMemberDetails.class, details).setup().get();
        waitUntil(() -> text(d, R.id.name).equals("RAVI JADHAV"));
        assertEquals("Nashik City", text(d, R.id.city));
        assertEquals("9800000002", text(d, R.id.mobile1));
    }

    @Test
    public void myProfileShowsLoggedInMember() throws Exception {
        // My Profile shows the logged-in UID 1 set before the test.
        Activity dash = Robolectric.buildActivity(TeamMemberDashboard.class).setup().get();
        dash.findViewById(R.id.btnMyProfile).performClick();
        final Activity d = Robolectric.buildActivity(ViewTeamMemberDetails.class, shadowOf(dash).getNextStartedActivity()).setup().get();
        waitUntil(() -> text(d, R.id.name).equals("ASHA PATIL"));
        assertEquals("1", text(d, R.id.profile_id));
        assertEquals("Pune City", text(d, R.id.city));
    }

    @Test
    public void addUploadedListedAndOpened() throws Exception {
        Activity dash = Robolectric.buildActivity(TeamMemberDashboard.class).setup().get();
        dash.findViewById(R.id.btnAddCollection).performClick();
        final Activity a = Robolectric.buildActivity(AddUploadActivity.class, shadowOf(dash).getNextStartedActivity()).setup().get();
        // A unique title keeps rows from earlier uploads from matching in clickRow.
        String title = "Wedding hall " + unique();
        ((EditText) a.findViewById(R.id.ed_addtitle)).setText(title);
        ((EditText) a.findViewById(R.id.ed_adddescription)).setText("Hall for 500 guests");

        a.findViewById(R.id.imv_addimage).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent camera = shadowOf(a).getNextStartedActivity();
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, photo);

        a.findViewById(R.id.btnUpload).performClick();
        // The upload is answered asynchronously; its toast is awaited before the list is searched
        // for the new title.
        waitUntil(() -> "Add Uploaded Successfully".equals(ShadowToast.getTextOfLatestToast()));
        Intent view = clickRow(a, R.id.rv_addlist, R.id.add_title, title);

        String image = view.getStringExtra("add_image");
        // The stored image's URL must begin with WebConstants.IMAGEURL followed by add; the
        // failure message shows the actual value.
        assertTrue(image, image.startsWith(WebConstants.IMAGEURL + "add"));
        Activity v = Robolectric.buildActivity(ViewAddDetails.class, view).setup().get();
        assertEquals(title, text(v, R.id.ed_addtitle));
        assertEquals("Hall for 500 guests", text(v, R.id.ed_adddescription));
    }
}
