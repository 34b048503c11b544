/*
 * Fills the registration forms field by field under Robolectric and follows each one through
 * payment, the backend's answer dialog and the success screen. It then checks the stored account
 * through the backend's login and profile endpoints. PayUmoney.setGateway installs a predicate
 * that decides whether a payment request succeeds. The After method restores one that refuses
 * every request, so a paid flow fails unless its test allows that amount. fillCommon and fill set
 * the fields and spinners, choose waits for each list before selecting in it, and answer and
 * confirm wait for the dialogs that arrive after the backend replies.
 */
package com.renveno.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.payumoney.PayUmoney;
import com.renveno.me.CastModule.CastItem;
import com.renveno.me.Payumoney.PayuPayment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegistrationTest extends BackendTest {

    @After
    public void unpaid() {
        // Runs after each test and installs a gateway that refuses every request, so an approval
        // set by one test cannot carry over to the next.
        PayUmoney.setGateway(request -> false);
    }

    @Test
    public void freeRegistrationThroughTheFormThenLogIn() throws Exception {
        Registration a = Robolectric.buildActivity(Registration.class).setup().get();
        a.btnRegister.performClick();
        // An empty form stops at the full-name check and shows no dialog.
        assertEquals("Empty Full Name", a.ed_fname.getError().toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // taken is registered first, so the form's first submit fails on a duplicate Contact1;
        // mobile is typed in later for the retry.
        String taken = "9" + unique(), mobile = "9" + unique(), uname = "free" + unique() + "@mail.example";
        registerUser("Contact1", taken);
        fill(a, taken, uname);
        // An OK result with an 8 by 8 bitmap in the data extra gives the form a user image, which
        // is why User_Image is non-empty at the end.
        a.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        a.btnRegister.performClick();
        AlertDialog exist = answer(null);
        assertEquals("Registration Failed,Mobile No Already Exist..", shadowOf(exist).getMessage().toString());
        // After this dialog is dismissed, only the mobile number is changed before resubmitting;
        // confirm is given this dialog so that it waits for a newer one.
        exist.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        a.ed_mobile1.setText(mobile);
        a.btnRegister.performClick();
        Intent next = confirm(a, exist);
        assertEquals(UserRegistrationSuccess.class.getName(), next.getComponent().getClassName());
        String rid = next.getStringExtra("rid");
        Activity success = Robolectric.buildActivity(UserRegistrationSuccess.class, next).setup().get();
        assertEquals("Free Registration", text(success, R.id.amount_tv));
        assertEquals("Contact No: " + mobile, text(success, R.id.contact_tv));

        // The login endpoint answers with JSON holding a login array; its first entry's type and
        // User_Id tie the new account to the rid from the success intent.
        JSONObject login = new JSONObject(post("login", fields("username", uname, "password", "secret1")))
                .getJSONArray("login").getJSONObject(0);
        assertEquals("user", login.getString("type"));
        assertEquals(rid, login.getString("User_Id"));
        JSONObject me = myProfile(rid);
        // A free registration gets a Counter_limit of 5; the paid test expects 50.
        assertEquals("5", me.getString("Counter_limit"));
        assertEquals("Kunbi Maratha", me.getString("Sub_Cast"));
        assertEquals("Pune City", me.getString("City"));
        // The non-ASCII birth place must come back unchanged.
        assertEquals("पुणे", me.getString("Birth_Place"));
        assertNotEquals("", me.getString("User_Image"));
    }

    @Test
    public void paidRegistrationRefusedUnpaidThenCompletedWhenPaid() throws Exception {
        // The ispaid extra makes the same form paid, so the click goes to the gateway, which
        // refuses it here.
        Registration a = Robolectric.buildActivity(Registration.class, new Intent().putExtra("ispaid", true)).setup().get();
        String mobile = "9" + unique(), uname = "paid" + unique() + "@mail.example";
        fill(a, mobile, uname);
        a.btnRegister.performClick();
        assertEquals("Payment failed", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The login endpoint answering wrong shows that the refused attempt created no account.
        assertEquals("wrong", post("login", fields("username", uname, "password", "secret1")));

        // The gateway now accepts only requests whose amount equals REGISTRATION_FEE, and the same
        // filled activity is submitted again.
        PayUmoney.setGateway(request -> request.get("amount").equals(PayuPayment.REGISTRATION_FEE));
        a.btnRegister.performClick();
        Intent next = confirm(a, null);
        assertEquals(UserRegistrationSuccess.class.getName(), next.getComponent().getClassName());
        Activity success = Robolectric.buildActivity(UserRegistrationSuccess.class, next).setup().get();
        assertEquals("Amount Paid: 500", text(success, R.id.amount_tv));
        assertEquals("50", myProfile(next.getStringExtra("rid")).getString("Counter_limit"));
    }

    @Test
    public void specialRegistrationInfoBudgetChoice() throws Exception {
        SpecialRegistrationInfo a = Robolectric.buildActivity(SpecialRegistrationInfo.class).setup().get();
        // With no budget chosen, an alert appears and no activity is started.
        a.btn_spr_form.performClick();
        assertEquals("Please Select Valid Special Registration budget..",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Index 1 shows edt_spr_amount holding 5000; index 5 clears it and opens a dialog whose
        // EditText takes a custom amount.
        a.spn_spr_budget.setSelection(1);
        waitUntil(() -> a.edt_spr_amount.getVisibility() == View.VISIBLE);
        a.btn_spr_form.performClick();
        assertEquals("5000", shadowOf(a).getNextStartedActivity().getStringExtra("special_reg_amount"));

        a.spn_spr_budget.setSelection(5);
        waitUntil(() -> "".equals(a.edt_spr_amount.getText().toString()));
        AlertDialog other = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(other).getView()).setText("7500");
        other.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "7500".equals(a.edt_spr_amount.getText().toString()));
        a.btn_spr_form.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SpecialRegistrationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7500", next.getStringExtra("special_reg_amount"));
    }

    @Test
    public void specialRegistrationCompletedWhenPaidAndListed() throws Exception {
        Intent start = new Intent().putExtra("special_reg_amount", "7500");
        Registration a = Robolectric.buildActivity(SpecialRegistrationActivity.class, start).setup().get();
        String mobile = "9" + unique();
        fill(a, mobile, "special" + unique() + "@mail.example");
        PayUmoney.setGateway(request -> request.get("amount").equals("7500"));
        a.btnRegister.performClick();
        Intent next = confirm(a, null);
        assertEquals(SpecialRegistrationSuccess.class.getName(), next.getComponent().getClassName());
        Activity success = Robolectric.buildActivity(SpecialRegistrationSuccess.class, next).setup().get();
        assertEquals("Contact No: " + mobile, text(success, R.id.contact_tv));
        assertEquals("Amount Paid: 7500", text(success, R.id.amount_tv));

        // special_userlist lists users under initial_match. budget stays null unless some row's
        // User_Id equals the rid, so the assertion also fails when the user is missing.
        JSONArray special = new JSONObject(post("special_userlist", fields())).getJSONArray("initial_match");
        String budget = null;
        for (int i = 0; i < special.length(); i++) {
            if (special.getJSONObject(i).getString("User_Id").equals(next.getStringExtra("rid"))) {
                budget = special.getJSONObject(i).getString("Budget");
            }
        }
        assertEquals("7500", budget);
    }

    @Test
    public void teamMemberRegistrationCompletedWhenPaidThenLogIn() throws Exception {
        // TeamMemberRegistration gets only the common fields; its username has no mail domain and
        // its mobile starts with 8.
        Registration a = Robolectric.buildActivity(TeamMemberRegistration.class).setup().get();
        String mobile = "8" + unique(), uname = "agent" + unique();
        fillCommon(a, mobile, uname);
        a.btnRegister.performClick();
        assertEquals("Payment failed", ShadowToast.getTextOfLatestToast());
        PayUmoney.setGateway(request -> request.get("amount").equals(PayuPayment.TEAM_MEMBER_FEE));
        a.btnRegister.performClick();
        Intent next = confirm(a, null);
        assertEquals(TeamMemberRegistrationSuccess.class.getName(), next.getComponent().getClassName());
        Activity success = Robolectric.buildActivity(TeamMemberRegistrationSuccess.class, next).setup().get();
        assertEquals("Contact No: " + mobile, text(success, R.id.contact_tv));

        JSONObject login = new JSONObject(post("login", fields("username", uname, "password", "secret1")))
                .getJSONArray("login").getJSONObject(0);
        // An agent login reports type agent and puts the rid under agent_id instead of User_Id.
        assertEquals("agent", login.getString("type"));
        assertEquals(next.getStringExtra("rid"), login.getString("agent_id"));
    }

    /* The fields every registration form has. */
    static void fillCommon(Registration a, String mobile, String uname) throws Exception {
        // The cast and country lists load asynchronously; waiting for more than one entry in each
        // lets typing and selection begin.
        waitUntil(() -> a.castList.size() > 1 && a.countryList.size() > 1);
        a.ed_fname.setText("Test Person");
        a.ed_birthdate.setText("1996-04-12");
        a.spin_Education.setSelection(10);
        a.ed_address.setText("Shivaji Nagar");
        a.ed_mobile1.setText(mobile);
        a.ed_uname.setText(uname);
        a.ed_pass.setText("secret1");
        // Order matters: each choose waits for its own list, so cast comes before subcast, and
        // country, state, district and city follow one another.
        choose(a.spin_Cast, a.castList, "Maratha");
        choose(a.spin_SubCast, a.subcastList, "Kunbi Maratha");
        choose(a.spin_Country, a.countryList, "India");
        choose(a.spin_State, a.stateList, "Maharashtra");
        choose(a.spin_District, a.districtList, "Pune");
        choose(a.spin_City, a.cityList, "Pune City");
    }

    /* The whole user form. */
    static void fill(Registration a, String mobile, String uname) throws Exception {
        fillCommon(a, mobile, uname);
        a.ed_age.setText("29");
        a.ed_birthTime.setText("10: 30 AM");
        a.ed_bithplace.setText("पुणे");
        a.ed_partnerexpect.setText("Educated");
        // Six spinners take their second entry; job location goes through choose, using the name
        // at index 1, so that its list is awaited first.
        for (Spinner s : new Spinner[]{a.spin_Height, a.spin_complexion, a.spin_BloodGroup, a.spin_Jobs,
                a.spin_monthlySalary, a.spin_status}) {
            s.setSelection(1);
        }
        choose(a.spin_jobLocation, a.jobLocationList, a.jobLocationList.get(1).getName());
    }

    /* Waits for the list, then selects the item of that name and lets the selection fire. */
    static void choose(Spinner spinner, ArrayList<CastItem> list, String name) throws Exception {
        waitUntil(() -> list.size() > 1);
        // There is no break, so the last item with that name is selected; if none has it, the
        // final wait can never see the name.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getName().equals(name)) {
                spinner.setSelection(i);
            }
        }
        waitUntil(() -> name.equals(spinner.getSelectedItem().toString()));
    }

    /* Waits for the dialog of Save_UserDetails's answer. */
    static AlertDialog answer(AlertDialog previous) throws Exception {
        // The reference comparison skips a dialog that is still the latest from an earlier answer,
        // so each call gets the newer one.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != previous);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /* Waits for the success dialog, presses OK and answers the screen it starts. */
    static Intent confirm(Activity a, AlertDialog previous) throws Exception {
        AlertDialog done = answer(previous);
        assertEquals("Success", shadowOf(done).getTitle().toString());
        assertTrue(shadowOf(done).getMessage().toString().startsWith("Registration Successful"));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing OK finishes the form; the intent it started must carry the new account's rid.
        waitUntil(a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next.getStringExtra("rid"));
        return next;
    }
}
