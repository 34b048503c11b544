/*
 * Reuses Registration's screen flow with a smaller layout and field set. Its hooks drop the
 * profile-only fields, validate and collect fifteen values, and submit them as a multipart post.
 * Payment is required at TEAM_MEMBER_FEE, which is set after the base onCreate has applied its
 * defaults. The values and PARTS arrays pair up by index, so the two must keep the same length and
 * order.
 */
package com.renveno.me;

import android.os.Bundle;
import android.util.Log;

import com.renveno.me.Payumoney.PayuPayment;

import java.io.File;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

/* A team member's registration: the fields ViewTeamMemberDetails shows, user name and password; paid, then
 * posted to team_member_registration. */
public class TeamMemberRegistration extends Registration {
    // the parts in the order of MyArray (TeamMemberRegistrationSuccess reads the contact at 9)
    static final String[] PARTS = {"Full_Name", "Gender", "User_Dob", "Education", "Address", "Country", "State",
            "District", "City", "Contact1", "Contact2", "Cast", "Sub_Cast", "Username", "Password"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate reads ispaid from the intent first, so setting both fields afterwards
        // overrides what the intent said.
        super.onCreate(savedInstanceState);
        title.setText("Team Member Registration");
        ispaid = true;
        amount = PayuPayment.TEAM_MEMBER_FEE;
    }

    @Override
    int layout() {
        return R.layout.activity_team_member_registration;
    }

    /**
     * Left empty so the profile-only views stay null; the overridden isValid and values never read
     * them, and no birth-time listener is attached.
     */
    @Override
    void initProfileFields() {
    }

    @Override
    boolean isValid() {
        // Follows the base short-circuit rule, but Cast and Sub Caste are checked after the mobile
        // number.
        return filled(ed_fname, "Empty Full Name") && filled(ed_birthdate, "Empty Birth Date")
                && chosen(spin_Education, "Select Education") && filled(ed_address, "Empty Address")
                && chosen(spin_Country, "Select Country") && chosen(spin_State, "Select State")
                && chosen(spin_District, "Select District") && chosen(spin_City, "Select City")
                && filled(ed_mobile1, "Empty Mobile") && chosen(spin_Cast, "Select Cast")
                && chosen(spin_SubCast, "Select Sub Caste") && filled(ed_uname, "Empty Username")
                && filled(ed_pass, "Empty Password");
    }

    @Override
    String[] values() {
        // The value at index i is sent under PARTS[i], so index 2, the birth date, goes as
        // User_Dob.
        return new String[]{text(ed_fname), gender(), text(ed_birthdate), spin_Education.getSelectedItem().toString(),
                text(ed_address), spin_Country.getSelectedItem().toString(), spin_State.getSelectedItem().toString(),
                spin_District.getSelectedItem().toString(), spin_City.getSelectedItem().toString(), text(ed_mobile1),
                text(ed_mobile2), spin_Cast.getSelectedItem().toString(), spin_SubCast.getSelectedItem().toString(),
                text(ed_uname), text(ed_pass)};
    }

    @Override
    void submit(String[] array) {
        // Save_UserDetails's answer handling, with the team member's parts
        Save_UserDetails task = new Save_UserDetails(ispaid, imagepath, amount, array, pbar, this) {
            @Override
            protected String doInBackground(String... params) {
                try {
                    HttpPost httpPost = new HttpPost(WebConstants.SITE_URL + "team_member_registration");
                    MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                    ContentType contentType = ContentType.create("text/plain", "UTF-8");
                    // A file part is added only after a picture has been saved; with an empty
                    // path, no image goes to the server.
                    if (imagepath.length() > 0) {
                        entity.addPart("image_name", new FileBody(new File(imagepath)));
                    }
                    for (int i = 0; i < PARTS.length; i++) {
                        entity.addPart(PARTS[i], new StringBody(params[i], contentType));
                    }
                    // amount holds TEAM_MEMBER_FEE, set in onCreate.
                    entity.addPart("amount", new StringBody(amount, contentType));
                    httpPost.setEntity(entity);
                    // BasicResponseHandler returns the body as a string and throws on a status of
                    // 300 or above; any failure is logged, and the response value held before the
                    // call is returned.
                    response = new DefaultHttpClient().execute(httpPost, new BasicResponseHandler());
                } catch (Exception e) {
                    Log.e(e.getClass().getName(), e.getMessage(), e);
                }
                return response;
            }
        };
        // Only the success screen is set on the task; no endpoint is set because doInBackground
        // above builds its own URL.
        task.successScreen = TeamMemberRegistrationSuccess.class;
        task.execute(array);
    }
}
