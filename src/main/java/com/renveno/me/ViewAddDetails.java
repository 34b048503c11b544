/*
 * Displays one item whose details arrive as Intent extras. onCreate hides the title and status
 * bars, looks up the views through initViews, copies the title and description extras into text
 * views, and loads the image URL with Glide. initViews must run after setContentView, because
 * findViewById only searches the inflated layout.
 */
package com.renveno.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class ViewAddDetails extends AppCompatActivity {
    Toolbar toolbar;
    TextView ed_addtitle, ed_adddescription;
    String add_id, add_title, add_desc, add_image;
    ProgressBar pbar;
    ImageView iv_addimage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; once content has been added, the
        // platform throws instead.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //remove default title bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);  //remove notification bar
        setContentView(R.layout.activity_view_add_details);
        initViews();
        setupToolbar("Add Details");
        Intent intent = getIntent();
        add_id = intent.getStringExtra("add_id");
        add_title = intent.getStringExtra("add_title");
        add_desc = intent.getStringExtra("add_desc");
        add_image = intent.getStringExtra("add_image");

        ed_addtitle.setText(add_title);
        ed_adddescription.setText(add_desc);

        // A null or empty URL skips Glide and shows the default drawable directly. For a non-empty
        // URL, the same drawable serves as the placeholder while loading and as the fallback on
        // error. Glide shows a thumbnail at a tenth of the size first, then the image resized to
        // 100x100 pixels.
        if (add_image != null && !add_image.isEmpty()) {
            // Passing the application context ties the Glide request to the application's
            // lifecycle rather than this activity's.
            Glide.with(getApplicationContext())
                    .load(add_image)
                    .placeholder(R.drawable.defgall)
                    .error(R.drawable.defgall)
                    .override(100, 100)
                    .thumbnail(0.1f)
                    .into(iv_addimage);
        } else {
            iv_addimage.setImageResource(R.drawable.defgall);
        }
    }

    public void setupToolbar(String title1) {
    }

    public void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        iv_addimage = (ImageView) findViewById(R.id.addimage);
        ed_addtitle = (TextView) findViewById(R.id.ed_addtitle);
        ed_adddescription = (TextView) findViewById(R.id.ed_adddescription);
    }
}
