/*
 * Shows one of the team member's lists in content_main and gives the toolbar a back image and a
 * single menu entry. The menu listener ignores which item was picked and always loads a new
 * TeamMembers fragment, and the back image closes the activity.
 */
package com.renveno.me;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.renveno.me.Fragments.SpecialUsers;
import com.renveno.me.Fragments.TeamMembers;

/**
 * Host of the team member's lists: from=specialusers shows SpecialUsers; the toolbar menu opens
 * TeamMembers.
 */
public class DashBoardNew extends AppCompatActivity {

    /**
     * Item id of the only menu entry; the listener does not check it.
     */
    static final int MENU_TEAM_MEMBERS = 1;
    Toolbar toolbar;
    ImageView imv_back;
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dash_board_new);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        imv_back = (ImageView) toolbar.findViewById(R.id.imv_back);
        title = (TextView) toolbar.findViewById(R.id.title);

        toolbar.getMenu().add(Menu.NONE, MENU_TEAM_MEMBERS, 0, "Team Members");
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                loadFragment(new TeamMembers());
                return true;
            }
        });
        imv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Without from=specialusers no fragment is loaded at start, so the body stays empty until
        // the menu is used. The check runs on every onCreate, so after a restore a new
        // SpecialUsers replaces the one the fragment manager brought back.
        if ("specialusers".equals(getIntent().getStringExtra("from"))) {
            loadFragment(new SpecialUsers());
        }
    }

    public void loadFragment(Fragment fragment) {
        // Uses replace with no back stack, so Back closes the activity instead of returning to the
        // earlier list.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_main, fragment).commit();
    }

    public void setupToolbar(String title1) {
        title.setText(title1);
    }
}
