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
    String[] params;
    Activity activity;
    String response = null;
    String endpoint = "user_registration", budget;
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
        try{
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost("https://matchapp.example/webservices/admin/" + endpoint);

            MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            ContentType contentType = ContentType.create("text/plain", "UTF-8");

            if(imagepath.length()>0){
                File f=new File(imagepath.toString());
                entity.addPart("image_name", new FileBody(f));
            }

            entity.addPart("Full_Name", new StringBody(params[0],contentType));
            entity.addPart("Age", new StringBody(params[1],contentType));
            entity.addPart("User_Dob",new StringBody(params[2]));
            entity.addPart("Birth_Time",new StringBody(params[3]));
            entity.addPart("Birth_Place",new StringBody(params[4]));
            entity.addPart("Height",new StringBody(params[5]));
            entity.addPart("Complexion",new StringBody(params[6]));
            entity.addPart("Blood_Group",new StringBody(params[7]));
            entity.addPart("Education", new StringBody(params[8]));
            entity.addPart("Cast", new StringBody(params[9]));
            entity.addPart("Sub_Cast", new StringBody(params[10]));
            entity.addPart("Job", new StringBody(params[11]));
            entity.addPart("Job_Location", new StringBody(params[12]));
            entity.addPart("Monthly_Income",new StringBody(params[13]));
            entity.addPart("Relationship",new StringBody(params[14]));
            entity.addPart("Country",new StringBody(params[15]));
            entity.addPart("State",new StringBody(params[16]));
            entity.addPart("District",new StringBody(params[17]));
            entity.addPart("City",new StringBody(params[18]));
            entity.addPart("Contact1", new StringBody(params[19]));
            entity.addPart("Contact2", new StringBody(params[20]));
            entity.addPart("propertyDetails", new StringBody(params[21]));
            entity.addPart("Partner_Acceptation",new StringBody(params[22]));
            entity.addPart("Gender",new StringBody(params[23]));
            entity.addPart("Physical_disorder",new StringBody(params[24]));
            entity.addPart("Address", new StringBody(params[26]));
            entity.addPart("Username", new StringBody(params[27]));
            entity.addPart("Password", new StringBody(params[28]));
            entity.addPart("InterCast", new StringBody(params[29]));
            entity.addPart("Manglik", new StringBody(params[30]));
            entity.addPart("Devak", new StringBody(params[31]));
            entity.addPart("Rashi", new StringBody(params[32]));
            entity.addPart("Nakshatra", new StringBody(params[33]));
            entity.addPart("Gan", new StringBody(params[34]));
            entity.addPart("Nadi", new StringBody(params[35]));
            entity.addPart("Charanghat", new StringBody(params[36]));
            entity.addPart("ispaid", new StringBody(String.valueOf(ispaid)));
            entity.addPart("amount", new StringBody(amount));
            if (budget != null) entity.addPart("Budget", new StringBody(budget));

            httpPost.setEntity(entity);
            ResponseHandler<String> responseHandler = new BasicResponseHandler();
            response = httpClient.execute(httpPost, responseHandler);
            System.out.println("save respone==== " + response);
        } catch (Exception e) {
            Log.e(e.getClass().getName(), e.getMessage(), e);
            System.out.println("calendar "+e.getMessage());
        }
        return response;
    }

    @Override
    protected void onPostExecute(String sResponse) {
        try {
            pbar.setVisibility(View.GONE);
            Log.d("sResponse-> ", sResponse);
            if (sResponse.indexOf(";")>0) {
                String status = sResponse.substring(0, sResponse.indexOf(";"));
                String lastindex = sResponse.substring(sResponse.indexOf(";") + 1);
                Log.d("status-> ", status +" length: "+status.length()+"  "+status.equals("success"));
                Log.d("lastindex-> ",lastindex);
                if (status.equals("success")) {
                    new AlertDialog.Builder(activity)
                            .setTitle("Success")
                            .setMessage("Registration Successful..\n " +
                                    "प्रोफाईल Activate होन्यासाठी फोटो व बायोडाटा 9000000000 या नंबर ला पाठवा.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                    Intent i = new Intent(activity, successScreen);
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
