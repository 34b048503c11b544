/*
 * Runs a registration upload as an AsyncTask. onPreExecute shows the bar. doInBackground sends a
 * multipart POST on a worker thread. Its text parts come from the strings passed to execute(),
 * because the varargs parameter shadows the params field. onPostExecute runs on the UI thread,
 * splits a "status;id" reply and shows a dialog for each status. On "success", the constructor's
 * array, the id, the amount and the paid flag are passed on to successScreen.
 */
package com.renveno.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import java.io.File;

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

public class Save_UserDetails extends AsyncTask<String, Integer, String> {
    ProgressBar pbar;
    boolean ispaid;
    String imagepath;
    String amount;
    /**
     * Constructor array. It is not read while building the body; it is forwarded as "MyArray"
     * after success.
     */
    String[] params;
    Activity activity;
    /**
     * Stays null when the request throws, and onPostExecute then ends up in its catch branch.
     */
    String response = null;
    /**
     * endpoint is appended to the base URL. budget is added as a part only when it is non-null.
     */
    String endpoint = "user_registration", budget;
    /**
     * Screen opened after a successful registration.
     */
    Class<?> successScreen = UserRegistrationSuccess.class;
    public Save_UserDetails(boolean _ispaid, String _imagepath, String _amount, String[] _params, ProgressBar _pbar, Activity _activity){
        this.pbar=_pbar;
        this.ispaid=_ispaid;
        this.imagepath=_imagepath;
        this.amount=_amount;
        this.params=_params;
        this.activity=_activity;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pbar.setVisibility(View.VISIBLE);
    }

    @Override
    protected String doInBackground(String... params) {
        // A new client is made for each run; finally shuts its connection manager down on every
        // outcome.
        HttpClient httpClient = new DefaultHttpClient();
        try{
            HttpPost httpPost = new HttpPost("https://matchapp.example/webservices/admin/" + endpoint);

            MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            ContentType contentType = ContentType.create("text/plain", "UTF-8");

            // An empty path adds no image part. A null path throws here, and the error is caught
            // and logged.
            if(imagepath.length()>0){
                File f=new File(imagepath.toString());
                entity.addPart("image_name", new FileBody(f));
            }

            entity.addPart("Full_Name", new StringBody(params[0],contentType));
            entity.addPart("Age", new StringBody(params[1],contentType));
            entity.addPart("User_Dob",new StringBody(params[2],contentType));
            entity.addPart("Birth_Time",new StringBody(params[3],contentType));
            entity.addPart("Birth_Place",new StringBody(params[4],contentType));
            entity.addPart("Height",new StringBody(params[5],contentType));
            entity.addPart("Complexion",new StringBody(params[6],contentType));
            entity.addPart("Blood_Group",new StringBody(params[7],contentType));
            entity.addPart("Education", new StringBody(params[8],contentType));
            entity.addPart("Cast", new StringBody(params[9],contentType));
            entity.addPart("Sub_Cast", new StringBody(params[10],contentType));
            entity.addPart("Job", new StringBody(params[11],contentType));
            entity.addPart("Job_Location", new StringBody(params[12],contentType));
            entity.addPart("Monthly_Income",new StringBody(params[13],contentType));
            entity.addPart("Relationship",new StringBody(params[14],contentType));
            entity.addPart("Country",new StringBody(params[15],contentType));
            entity.addPart("State",new StringBody(params[16],contentType));
            entity.addPart("District",new StringBody(params[17],contentType));
            entity.addPart("City",new StringBody(params[18],contentType));
            entity.addPart("Contact1", new StringBody(params[19],contentType));
            entity.addPart("Contact2", new StringBody(params[20],contentType));
            entity.addPart("propertyDetails", new StringBody(params[21],contentType));
            entity.addPart("Partner_Acceptation",new StringBody(params[22],contentType));
            entity.addPart("Gender",new StringBody(params[23],contentType));
            entity.addPart("Physical_disorder",new StringBody(params[24],contentType));
            entity.addPart("Address", new StringBody(params[26],contentType));
            entity.addPart("Username", new StringBody(params[27],contentType));
            entity.addPart("Password", new StringBody(params[28],contentType));
            entity.addPart("InterCast", new StringBody(params[29],contentType));
            entity.addPart("Manglik", new StringBody(params[30],contentType));
            entity.addPart("Devak", new StringBody(params[31],contentType));
            entity.addPart("Rashi", new StringBody(params[32],contentType));
            entity.addPart("Nakshatra", new StringBody(params[33],contentType));
            entity.addPart("Gan", new StringBody(params[34],contentType));
            entity.addPart("Nadi", new StringBody(params[35],contentType));
            entity.addPart("Charanghat", new StringBody(params[36],contentType));
            // Sent as the text "true" or "false".
            entity.addPart("ispaid", new StringBody(String.valueOf(ispaid),contentType));
            entity.addPart("amount", new StringBody(amount,contentType));
            if (budget != null) entity.addPart("Budget", new StringBody(budget,contentType));

            httpPost.setEntity(entity);
            ResponseHandler<String> responseHandler = new BasicResponseHandler();
            // BasicResponseHandler returns the body for 2xx replies and throws for status 300 or
            // higher, which leaves response null.
            response = httpClient.execute(httpPost, responseHandler);
            System.out.println("save respone==== " + response);
        } catch (Exception e) {
            Log.e(e.getClass().getName(), e.getMessage(), e);
            System.out.println("calendar "+e.getMessage());
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return response;
    }

    @Override
    protected void onPostExecute(String sResponse) {
        try {
            pbar.setVisibility(View.GONE);
            // Android's Log rejects a null message with a NullPointerException, so a null reply
            // goes to the catch and shows "Registration Failed" followed by "null".
            Log.d("sResponse-> ", sResponse);
            // Requires at least one character before the semicolon. For example, "success;42"
            // gives status "success" and lastindex "42", while ";42" or a reply without a
            // semicolon goes to the Invalid Response dialog.
            if (sResponse.indexOf(";")>0) {
                String status = sResponse.substring(0, sResponse.indexOf(";"));
                String lastindex = sResponse.substring(sResponse.indexOf(";") + 1);
                Log.d("status-> ", status +" length: "+status.length()+"  "+status.equals("success"));
                Log.d("lastindex-> ",lastindex);
                // Exact, case-sensitive comparisons. A reply like "pending;7" matches none of them
                // and shows no dialog.
                if (status.equals("success")) {
                    new AlertDialog.Builder(activity)
                            .setTitle("Success")
                            .setMessage("Registration Successful..\n " +
                                    "प्रोफाईल Activate होन्यासाठी फोटो व बायोडाटा 9000000000 या नंबर ला पाठवा.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                    // lastindex is effectively final here, so the listener can
                                    // capture it.
                                    Intent i = new Intent(activity, successScreen);
                                    // Inside this listener, params means the constructor's field
                                    // array.
                                    i.putExtra("MyArray", params);
                                    i.putExtra("rid", lastindex);
                                    i.putExtra("amount", amount);
                                    i.putExtra("ispaid", ispaid);
                                    activity.startActivity(i);
                                    activity.finish();
                                }
                            }).show();
                }
                else if (status.equals("error")) {
                    // The "error" status sends the user to Login and closes the form screen.
                    new AlertDialog.Builder(activity)
                            .setTitle("Success")
                            .setMessage("Error In Registration Check Internet Connection,Try Again..")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                    Intent i = new Intent(activity,Login.class);
                                    activity.startActivity(i);
                                    activity.finish();
                                }
                            }).show();
                } else if (status.equals("exist")) {
                    // The "exist" status only dismisses the dialog, which leaves the user on the
                    // form to change the number.
                    new AlertDialog.Builder(activity)
                            .setTitle("Success")
                            .setMessage("Registration Failed,Mobile No Already Exist..")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            } else {
                new AlertDialog.Builder(activity)
                        .setTitle("Invalid Response")
                        .setMessage("Internet Connection Interrupted.." + sResponse)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        }catch(Exception e){
            // Hides the bar again, because the failure may happen before the first line of the try
            // has run.
            pbar.setVisibility(View.GONE);
            e.printStackTrace();
            new AlertDialog.Builder(activity)
                    .setTitle("Invalid Response")
                    .setMessage("Registration FailedPlease Check Internet Connection.." + sResponse)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    }).show();
            Log.e(e.getClass().getName(), e.getMessage(), e);
            System.out.println("errrrrr" + e.getMessage());
        }
    }
}
