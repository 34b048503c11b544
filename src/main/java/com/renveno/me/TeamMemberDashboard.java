/*
 * Runs the landing screen for a team member. onCreate reads the agent code, earned amount and user
 * id from the default SharedPreferences, shows the first two, and registers this activity as the
 * one click listener for seven buttons. onClick dispatches on the view id. The profile,
 * special-profiles and collection buttons open other activities, and the two share buttons pass a
 * link to showAlertDialogButtonClicked. Logout clears the stored preferences before returning to
 * Login. The share dialog offers SMS or a messaging app, and it uses isPackageInstalled to check
 * for that app.
 */
package com.renveno.me;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class TeamMemberDashboard extends AppCompatActivity implements View.OnClickListener {

    Button btnMobileAppLinkShare, btnWebsiteLinkShare, btnSpecialProfiles, btnAddCollection, btnRulesOfCompany, btnMyProfile, btnLogout;
    TextView agentcodetxt, earnedamounttxt;
    SharedPreferences pref;
    String agent_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_member_dashboard);

        pref = PreferenceManager.getDefaultSharedPreferences(this);
        String agentcodestr = pref.getString("agentcode", "");
        String earnedamountstr = pref.getString("earnedamount", "");
        // agent_id is kept in a field because onClick later forwards it to the profile screen.
        agent_id = pref.getString("UID", "");

        agentcodetxt = (TextView) findViewById(R.id.agentcodetxt);
        // Strips every whitespace character from the stored code, so " AB 12 " displays as "Agent
        // Code:AB12".
        agentcodetxt.setText("Agent Code:" + agentcodestr.replaceAll("\\s", ""));
        earnedamounttxt = (TextView) findViewById(R.id.earnedamounttxt);
        earnedamounttxt.setText("Earned Amount:" + earnedamountstr);


        btnMobileAppLinkShare = (Button) findViewById(R.id.btnMobileAppLinkShare);
        btnWebsiteLinkShare = (Button) findViewById(R.id.btnWebsiteLinkShare);
        btnSpecialProfiles = (Button) findViewById(R.id.btnSpecialProfiles);
        btnAddCollection = (Button) findViewById(R.id.btnAddCollection);
        btnRulesOfCompany = (Button) findViewById(R.id.btnRulesOfCompany);
        btnMyProfile = (Button) findViewById(R.id.btnMyProfile);
        btnLogout = (Button) findViewById(R.id.btnLogout);

        // All seven buttons share this activity's onClick, which tells them apart by view id.
        btnMobileAppLinkShare.setOnClickListener(this);
        btnWebsiteLinkShare.setOnClickListener(this);
        btnSpecialProfiles.setOnClickListener(this);
        btnAddCollection.setOnClickListener(this);
        btnRulesOfCompany.setOnClickListener(this);
        btnMyProfile.setOnClickListener(this);
        btnLogout.setOnClickListener(this);

    }

    /**
     * Builds a three-button dialog for sharing msg; msg is final so the anonymous click handlers
     * can capture it.
     */
    public void showAlertDialogButtonClicked(final String msg) {

        // setup the alert builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Notice");
        builder.setMessage("Where do want to Share App/Website Link?");

        // add a button
        builder.setPositiveButton("SMS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_VIEW with a bare "sms:" URI opens the default SMS app with no recipient,
                // and the "sms_body" extra pre-fills the message text.
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setData(Uri.parse("sms:"));
                sendIntent.putExtra("sms_body", msg);
                startActivity(sendIntent);


            }
        });

        // add a button
        builder.setNegativeButton("Whatsapp", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                try {

                    // An ACTION_SEND Intent of type text/plain carries msg in EXTRA_TEXT; pinning
                    // the package below limits the chooser to that one app's share targets.
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
                    sendIntent.setType("text/plain");
                    // Checked first because an Intent pinned to an absent package would find no
                    // activity to start; in that case a toast asks the user to install the app
                    // instead.
                    if (isPackageInstalled("com.whatsapp", TeamMemberDashboard.this)) {
                        sendIntent.setPackage("com.whatsapp");
                        startActivity(Intent.createChooser(sendIntent, "Share Image"));
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Install Whatsapp", Toast.LENGTH_LONG).show();
                    }
                    Log.d("WhatsappVoterSlip1", "sendWhatsappMsg 5");
                } catch (Exception e) {
                    Log.d("WhatsappVoterSlip1", "Exception takeScreenshot1 " + e.toString());
                }
            }
        });

        // add a cancel button
        builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        // create and show the alert dialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Asks the PackageManager for the package's info; getPackageInfo throws NameNotFoundException
     * for a name that is not installed, which the catch turns into false.
     */
    private boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnMyProfile:
                Intent i = new Intent(this, ViewTeamMemberDetails.class);
                // The profile screen receives the stored user id under the "agent_id" key.
                i.putExtra("agent_id", agent_id);
                startActivity(i);
                break;
            case R.id.btnMobileAppLinkShare:
                showAlertDialogButtonClicked("http://www.matrimony-app.example/downloads/app-release.apk");
                break;
            case R.id.btnWebsiteLinkShare:
                showAlertDialogButtonClicked("http://www.matrimony-app.example/");
                break;
            case R.id.btnSpecialProfiles:
                Intent intent = new Intent(this, DashBoardNew.class);
                intent.putExtra("from", "specialusers");
                startActivity(intent);
                break;
            case R.id.btnAddCollection:
                Intent intent1 = new Intent(this, AddUploadActivity.class);
                startActivity(intent1);
                break;
            case R.id.btnLogout:
                // clear() wipes every key in the default preferences, not only the agent ones, and
                // apply() writes them asynchronously. finish() then drops the dashboard, so Back
                // cannot return to it after logout.
                pref.edit().clear().apply();
                Intent intent2 = new Intent(this, Login.class);
                startActivity(intent2);
                finish();
                break;
            case R.id.btnRulesOfCompany:
                break;
        }
    }
}
