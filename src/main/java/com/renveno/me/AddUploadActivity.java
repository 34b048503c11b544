/*
 * Lets a team member post an add and shows the adds the server returns for their id, which is the
 * UID read from default shared preferences. onCreate binds the views, reads agent_id and requests
 * add_list. Tapping the photo goes through Imageutils, whose callback image_attachment shows the
 * bitmap, writes it to external storage and keeps its path in imagepath. Upload sends the agent
 * id, title, description and that file as a multipart POST on a background AsyncTask; a reply of
 * success resets the form and reloads the list. The list, its adapter and imagepath are shared
 * between these paths.
 */
package com.renveno.me;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renveno.me.Adapters.AddAdapter;
import com.renveno.me.Dao.Add;
import com.renveno.me.ImageAttachment.Imageutils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A team member uploads an add (title, description, photo) and sees the adds uploaded so far.
 */
public class AddUploadActivity extends AppCompatActivity implements View.OnClickListener,
        Imageutils.ImageAttachmentListener {

    Toolbar toolbar;
    ImageView imv_back, imv_addimage;
    TextView title;
    EditText ed_addtitle, ed_adddescription;
    Button btnUpload;
    ProgressBar pbar;
    RecyclerView rv_addlist;
    /**
     * Backing list of addAdapter; volleyGetAdds clears and refills this same instance, so it must
     * not be swapped for a new list once the adapter holds it.
     */
    ArrayList<Add> addsList;
    AddAdapter addAdapter;
    Imageutils imageutils;
    /**
     * Full path of the saved photo, or empty when none is attached; an empty value makes the
     * upload leave out the image part, and a successful upload sets it back to empty.
     */
    String imagepath = "";
    /**
     * Holds the UID preference, which is the agent id Login stores for a team member, or empty
     * when none is stored; both requests send it.
     */
    String agent_id = "";
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because the framework throws
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_add_upload);
        // initViews must run before setupToolbar, which writes to the title view that initViews
        // looks up.
        initViews();
        setupToolbar("Add Collection");
        prefs = PreferenceManager.getDefaultSharedPreferences(AddUploadActivity.this);
        agent_id = prefs.getString("UID", "");
        // Imageutils casts this activity to its listener, so this class has to implement
        // ImageAttachmentListener.
        imageutils = new Imageutils(this);

        addsList = new ArrayList<>();
        addAdapter = new AddAdapter(this, addsList);
        rv_addlist.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_addlist.setAdapter(addAdapter);

        imv_addimage.setOnClickListener(this);
        btnUpload.setOnClickListener(this);
        imv_back.setOnClickListener(this);

        // The list is fetched only when online; otherwise it stays empty until a successful upload
        // triggers a reload.
        if (WebConstants.getInstance(AddUploadActivity.this).isOnline()) {
            volleyGetAdds();
        } else {
            Toast.makeText(AddUploadActivity.this, "Internet not available", Toast.LENGTH_LONG).show();
        }
    }

    public void setupToolbar(String title1) {
        title.setText(title1);
    }

    public void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        imv_back = (ImageView) toolbar.findViewById(R.id.imv_back);
        title = (TextView) toolbar.findViewById(R.id.title);
        ed_addtitle = (EditText) findViewById(R.id.ed_addtitle);
        ed_adddescription = (EditText) findViewById(R.id.ed_adddescription);
        imv_addimage = (ImageView) findViewById(R.id.imv_addimage);
        btnUpload = (Button) findViewById(R.id.btnUpload);
        pbar = (ProgressBar) findViewById(R.id.pbar);
        rv_addlist = (RecyclerView) findViewById(R.id.rv_addlist);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imv_back:
                finish();
                break;
            case R.id.imv_addimage:
                // Imageutils stores the 1 and hands it back as from in image_attachment, where
                // this screen does not use it.
                imageutils.imagepicker(1);
                break;
            case R.id.btnUpload:
                if (WebConstants.getInstance(AddUploadActivity.this).isOnline()) {
                    // doInBackground reads these by position: params[0] is the agent id, params[1]
                    // the title and params[2] the description, sent as typed.
                    new Upload_Add().execute(agent_id, ed_addtitle.getText().toString(),
                            ed_adddescription.getText().toString());
                } else {
                    Toast.makeText(AddUploadActivity.this, "Internet not available", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void image_attachment(int from, String filename, Bitmap file, Uri uri) {
        imv_addimage.setImageBitmap(file);
        // Saves the bitmap under ImageAttach on external storage with the generated name, e.g.
        // img_1234.jpg becomes <external>/ImageAttach/img_1234.jpg. createImage gets replace
        // false, so an existing file of that name is kept, but imagepath is set to that path
        // either way.
        String path = Environment.getExternalStorageDirectory() + File.separator
                + "ImageAttach" + File.separator;
        imageutils.createImage(file, filename, path, false);
        imagepath = path + filename;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result to Imageutils, which drops any result that is not RESULT_OK or has
        // no data, and otherwise calls image_attachment back.
        imageutils.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs the upload on a worker thread; onPreExecute and onPostExecute run on the main thread
     * and show and hide the progress bar around it.
     */
    private class Upload_Add extends AsyncTask<String, Integer, String> {

        /**
         * Stays null when the request throws, and onPostExecute treats null as a failure.
         */
        String response = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(WebConstants.SITE_URL + "upload_add");

                MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                ContentType contentType = ContentType.create("text/plain", "UTF-8");

                // The image part is added only when a photo was attached; the three text parts are
                // always sent as UTF-8 plain text.
                if (imagepath.length() > 0) {
                    File f = new File(imagepath);
                    entity.addPart("image_name", new FileBody(f));
                }
                entity.addPart("agent_id", new StringBody(params[0], contentType));
                entity.addPart("title", new StringBody(params[1], contentType));
                entity.addPart("description", new StringBody(params[2], contentType));

                httpPost.setEntity(entity);
                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                // BasicResponseHandler returns the body as a string and throws for a status of 300
                // or above; the catch then leaves response null.
                response = httpClient.execute(httpPost, responseHandler);
                System.out.println("upload_add respone==== " + response);
            } catch (Exception e) {
                Log.e(e.getClass().getName(), e.getMessage(), e);
            }
            return response;
        }

        @Override
        protected void onPostExecute(String sResponse) {
            pbar.setVisibility(View.GONE);
            // Only a body that equals success after trimming counts; any other text, an empty body
            // or null shows Upload Failed and keeps the form as typed.
            if (sResponse != null && sResponse.trim().equals("success")) {
                Toast.makeText(AddUploadActivity.this, "Add Uploaded Successfully", Toast.LENGTH_LONG).show();
                ed_addtitle.setText("");
                ed_adddescription.setText("");
                // Clearing imagepath here stops the next upload from resending the same photo, and
                // the reload then shows the new add.
                imv_addimage.setImageResource(R.drawable.defgall);
                imagepath = "";
                volleyGetAdds();
            } else {
                Toast.makeText(AddUploadActivity.this, "Upload Failed", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * POSTs agent_id as a form field to add_list and, on reply, replaces the whole list with the
     * entries of the returned add_list array.
     */
    public void volleyGetAdds() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                WebConstants.SITE_URL + "add_list",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Hidden on both the reply and the error path, so the bar does not stay up
                        // after a reload started by an upload.
                        pbar.setVisibility(View.GONE);
                        System.out.println("add_list response=" + response);
                        try {
                            JSONObject jobj = new JSONObject(response);
                            JSONArray jsonArray = jobj.getJSONArray("add_list");
                            // The list is cleared only after the add_list array is found, so a
                            // reply without it keeps the old entries. A key missing in one item
                            // stops the loop midway, and the adapter is then not notified.
                            addsList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jobj1 = jsonArray.getJSONObject(i);
                                Add add = new Add();
                                add.setAdd_id(jobj1.getString("add_id"));
                                add.setTitle(jobj1.getString("title"));
                                add.setAdddesc(jobj1.getString("description"));
                                // The reply gives only an image name, which is prefixed with
                                // IMAGEURL; a name a.jpg becomes IMAGEURL followed by a.jpg.
                                add.setAdd_Image(WebConstants.IMAGEURL + jobj1.getString("Image_Name"));
                                addsList.add(add);
                            }
                            addAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            System.out.println("parse eror=" + e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pbar.setVisibility(View.GONE);
                        System.out.println("volley error.." + error.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("agent_id", agent_id);
                return params;
            }
        };
        // Uses the queue held by the WebConstants instance instead of creating a new queue for
        // each request.
        RequestQueue requestQueue = WebConstants.getInstance(AddUploadActivity.this).getRequestQueue();
        requestQueue.add(stringRequest);
    }
}
