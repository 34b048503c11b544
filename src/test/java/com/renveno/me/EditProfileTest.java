/*
 * Tests the profile edit form against the backend. user registers an account whose values match
 * the form's lists, and open logs in through prefs, builds the activity and waits until the form
 * is shown, its city and subcaste names are set and no dialog is showing. Tests then read and set
 * the activity's fields directly, drive the date, time and photo pickers through the shadow
 * dialogs, submit, and check the stored profile through myProfile and the uploaded photo through
 * fetch.
 */
package com.renveno.me;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Spinner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/* Editing one's profile. */
public class EditProfileTest extends BackendTest {

    /* A user whose values all fit the screen's lists. */
    static String user(String... kv) throws Exception {
        // These override registerUser's defaults with spellings from the form's lists, e.g. "5 ft
        // 6 in" instead of "5ft 6in".
        String[] base = {"Height", "5 ft 6 in", "Education", "B.E", "Monthly_Income", "25K-30K", "User_Dob", "1998-01-01",
                "Partner_Acceptation", "Educated"};
        // The caller's pairs come after base, and registerUser puts them in order into a map, so a
        // later key wins: user("Education", "MBA") stores MBA.
        String[] all = Arrays.copyOf(base, base.length + kv.length);
        System.arraycopy(kv, 0, all, base.length, kv.length);
        return registerUser(all);
    }

    /* Opens the form as the logged-in user and waits until it is filled and its lists have loaded. */
    static EditProfile open(String uid) throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("UID", uid).commit();
        final EditProfile a = Robolectric.buildActivity(EditProfile.class).setup().get();
        waitUntil(() -> {
            // These name fields are empty until the form has filled them, so non-empty values mean
            // the dependent lists have loaded.
            if (a.content_main.getVisibility() != View.VISIBLE || a.selectedcityName.isEmpty() || a.selectedsubcastName.isEmpty()) {
                return false;
            }
            // Any dialog still showing means loading is not done.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing()) return false;
            }
            return true;
        });
        return a;
    }

    static String selected(Spinner s) {
        return s.getSelectedItem().toString();
    }

    /**
     * Unlike the dashboard helper, a missing name leaves the selection as it was without failing;
     * the idle lets selection listeners run.
     */
    static void select(Spinner s, String name) {
        for (int i = 0; i < s.getCount(); i++) {
            if (s.getItemAtPosition(i).toString().equals(name)) s.setSelection(i);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void formLoadsTheUsersValues() throws Exception {
        String mobile = "7" + unique();
        EditProfile a = open(user("Full_Name", "Sita Jadhav", "Contact1", mobile, "Gender", "female", "Job", "Teacher"));
        assertEquals("Sita Jadhav", a.ed_fname.getText().toString());
        assertEquals(mobile, a.ed_mobile1.getText().toString());
        assertEquals("1998-01-01", a.ed_birthdate.getText().toString());
        assertEquals("10: 00 AM", a.ed_birthTime.getText().toString());
        assertEquals("Educated", a.ed_partnerexpect.getText().toString());
        assertEquals("secret", a.ed_pass.getText().toString());
        assertTrue(a.radioFemlae.isChecked() && a.radioNo.isChecked());
        // Expected texts line up by position with the spinners read below.
        assertEquals(Arrays.asList("5 ft 6 in", "Fair", "O+", "B.E", "Maratha", "Kunbi Maratha", "Teacher", "Pune", "25K-30K",
                        "Unmarried", "India", "Maharashtra", "Pune", "Pune City"),
                Arrays.asList(selected(a.spin_Height), selected(a.spin_complexion), selected(a.spin_BloodGroup),
                        selected(a.spin_Education), selected(a.spin_Cast), selected(a.spin_SubCast), selected(a.spin_Jobs),
                        selected(a.spin_jobLocation), selected(a.spin_monthlySalary), selected(a.spin_status),
                        selected(a.spin_Country), selected(a.spin_State), selected(a.spin_District), selected(a.spin_City)));
    }

    @Test
    public void changingTheStateReloadsTheDistricts() throws Exception {
        final EditProfile a = open(user());
        // Picking another state makes the form reload the districts; the wait ends when the list
        // has three entries.
        select(a.spin_State, "Karnataka");
        waitUntil(() -> a.spin_District.getCount() == 3);
        assertEquals("Belagavi", a.spin_District.getItemAtPosition(1).toString());
        assertEquals("Bengaluru Urban", a.spin_District.getItemAtPosition(2).toString());
    }

    @Test
    public void saveChangesTheStoredProfileAndPhoto() throws Exception {
        String uid = user();
        final EditProfile a = open(uid);
        a.ed_fname.setText("Ravi Shinde");
        a.ed_address.setText("शिवाजी नगर");
        select(a.spin_Education, "MBA");
        select(a.spin_City, "Haveli");
        a.ed_birthdate.performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 2 is March and the field must read
        // 1995-03-07.
        date.updateDate(1995, 2, 7);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        a.ed_birthTime.performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 18:05 is shown in twelve-hour form as "06: 05 PM", with the space after the colon that
        // the stored times use.
        time.updateTime(18, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1995-03-07", a.ed_birthdate.getText().toString());
        assertEquals("06: 05 PM", a.ed_birthTime.getText().toString());

        // photo: imv_pic → picker → camera; the camera's answer comes back through onActivityResult
        a.imv_pic.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(a).getNextStartedActivityForResult().intent.getAction());
        // Delivers the camera's answer directly: an 8 by 8 bitmap in the "data" extra, which the
        // activity writes to imagepath.
        a.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        assertEquals(View.VISIBLE, a.imv_pic1.getVisibility());
        // Bytes written locally, later compared with the copy the server serves.
        byte[] photo = Files.readAllBytes(new File(a.imagepath).toPath());

        a.btnRegister.performClick();
        waitUntil(() -> "Updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DashBoard.class.getName(), next.getComponent().getClassName());
        // A successful save returns to the dashboard with from set to "edit".
        assertEquals("edit", next.getStringExtra("from"));

        JSONObject p = myProfile(uid);
        // Joined into one string so a single failure shows all five stored values.
        assertEquals("Ravi Shinde|MBA|Haveli|1995-03-07|06: 05 PM", p.getString("Full_Name") + "|" + p.getString("Education")
                + "|" + p.getString("City") + "|" + p.getString("User_Dob") + "|" + p.getString("Birth_Time"));
        // Non-ASCII text must survive the UTF-8 upload and storage unchanged.
        assertEquals("शिवाजी नगर", p.getString("Address"));
        // The photo's URL is IMAGEURL plus the stored file name; its bytes must equal the local
        // file's.
        assertArrayEquals(photo, fetch(WebConstants.IMAGEURL + p.getString("User_Image")));
    }

    @Test
    public void takenUserNameIsRefused() throws Exception {
        String taken = "taken" + unique() + "@mail.example";
        user("Username", taken);
        String uid = user();
        // The current name is saved first to prove the refused edit changed nothing.
        String own = myProfile(uid).getString("Username");
        EditProfile a = open(uid);
        a.ed_uname.setText(taken);
        a.btnRegister.performClick();
        waitUntil(() -> "Username already exists".equals(ShadowToast.getTextOfLatestToast()));
        // No activity is started when the save is refused.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(own, myProfile(uid).getString("Username"));
    }

    @Test
    public void emptyRequiredFieldIsRefusedBeforeSending() throws Exception {
        String uid = user();
        EditProfile a = open(uid);
        String name = a.ed_fname.getText().toString();
        a.ed_fname.setText("");
        a.btnRegister.performClick();
        // The empty name is caught in the form with an error, before any request.
        assertEquals("Empty First Name", a.fnamemsg.getError().toString());

        a.ed_fname.setText("Other Name");
        // Position 0 of the height list counts as no choice: the error shows and the progress bar
        // stays hidden.
        a.spin_Height.setSelection(0);
        a.btnRegister.performClick();
        assertEquals(View.VISIBLE, a.err_height.getVisibility());
        assertEquals(View.GONE, a.pbar1.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the stored name is still the original, so nothing was sent.
        assertEquals(name, myProfile(uid).getString("Full_Name"));
    }

    static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads 4096-byte chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
