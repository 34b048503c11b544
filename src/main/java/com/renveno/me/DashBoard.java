/*
 * Builds the nine toolbar menu entries in code, starts MyService and shows one fragment at a time
 * in container_body. The first fragment comes from the from extra, and only on a fresh start,
 * because after a restore the fragment manager brings back the one that was shown. Each menu
 * choice replaces the current fragment with a new instance, and Logout wipes the stored
 * preferences and returns to Login. setupToolbar is public and changes only the title text.
 */
package com.renveno.me;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;

import com.renveno.me.Fragments.AdvancedSearch;
import com.renveno.me.Fragments.Home;
import com.renveno.me.Fragments.Liked_Profiles;
import com.renveno.me.Fragments.MyProfile;
import com.renveno.me.Fragments.ReceivedInterests;
import com.renveno.me.Fragments.Search;
import com.renveno.me.Fragments.SentIntrests;
import com.renveno.me.Fragments.Viewed_Profiles;
import com.renveno.me.Notification.MyService;

/**
 * The logged-in user's screen: a toolbar whose overflow menu switches the fragment shown below it.
 * The "from" extra picks the first fragment.
 */
public class DashBoard extends AppCompatActivity implements Toolbar.OnMenuItemClickListener {
    Toolbar toolbar;
    TextView title;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dash_board);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        title = (TextView) toolbar.findViewById(R.id.title);

        // The menu is filled in code rather than inflated; the order values 0 to 8 set the order
        // of the entries, and each item id is matched in onMenuItemClick.
        Menu menu = toolbar.getMenu();
        menu.add(Menu.NONE, R.id.nav_home, 0, "Home");
        menu.add(Menu.NONE, R.id.nav_my_profile, 1, "My Profile");
        menu.add(Menu.NONE, R.id.nav_search, 2, "Search");
        menu.add(Menu.NONE, R.id.nav_advanced_search, 3, "Advanced Search");
        menu.add(Menu.NONE, R.id.nav_liked_profiles, 4, "Liked Profiles");
        menu.add(Menu.NONE, R.id.nav_received_interests, 5, "Received Interests");
        menu.add(Menu.NONE, R.id.nav_my_interests, 6, "My Interests");
        menu.add(Menu.NONE, R.id.nav_viewed_profiles, 7, "Viewed Profiles");
        menu.add(Menu.NONE, R.id.nav_logout, 8, "Logout");
        toolbar.setOnMenuItemClickListener(this);

        // Called on every onCreate, including after a rotation; a service that is already running
        // gets onStartCommand again instead of a second instance.
        startService(new Intent(this, MyService.class));

        // Only on a fresh start: after a restore the fragment manager re-adds the fragment that
        // was shown, and loading another here would replace it.
        if (savedInstanceState == null) {
            String from = "";
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // Defaults to empty when the extra is missing, so an absent or unknown value falls
                // through to Home; from=interest, for example, opens ReceivedInterests.
                from = extras.getString("from", "");
            }
            if (from.equals("edit")) {
                displayView(new MyProfile());
            } else if (from.equals("search")) {
                displayView(new Search());
            } else if (from.equals("advance_search")) {
                displayView(new AdvancedSearch());
            } else if (from.equals("interest")) {
                displayView(new ReceivedInterests());
            } else {
                displayView(new Home());
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Every id, including one not listed below, returns true, which marks the click as
        // handled.
        switch (item.getItemId()) {
            case R.id.nav_home:
                displayView(new Home());
                break;
            case R.id.nav_my_profile:
                displayView(new MyProfile());
                break;
            case R.id.nav_search:
                displayView(new Search());
                break;
            case R.id.nav_advanced_search:
                displayView(new AdvancedSearch());
                break;
            case R.id.nav_liked_profiles:
                displayView(new Liked_Profiles());
                break;
            case R.id.nav_received_interests:
                displayView(new ReceivedInterests());
                break;
            case R.id.nav_my_interests:
                displayView(new SentIntrests());
                break;
            case R.id.nav_viewed_profiles:
                displayView(new Viewed_Profiles());
                break;
            case R.id.nav_logout:
                // clear runs before the puts when the edit is applied, whatever the call order, so
                // the preferences end up holding only UID set to empty, and the gender and caste
                // that Login stored are gone.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("UID", "");
                editor.clear();
                editor.apply();
                // finish removes the dashboard so that Back from Login does not return to it.
                startActivity(new Intent(this, Login.class));
                finish();
                break;
        }
        return true;
    }

    public void displayView(Fragment fragment) {
        // replace is used without addToBackStack, so Back leaves the activity instead of stepping
        // through earlier fragments. commit throws after onSaveInstanceState, so this must be
        // called while the activity is active.
        getSupportFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commit();
    }

    public void setupToolbar(String title_text) {
        // Only changes the text; the menu stays as onCreate built it.
        title.setText(title_text);
    }
}
