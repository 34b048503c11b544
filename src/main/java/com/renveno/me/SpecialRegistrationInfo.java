/*
 * Lets the user pick a special registration budget from a spinner, or type a custom amount, before
 * moving on to SpecialRegistrationActivity. The amount label and field start hidden. Choosing a
 * numeric spinner entry, or entering a number in the prompt shown for a non-numeric entry, calls
 * setBudget, which reveals them and fills in the amount, while position 0 hides them again. The
 * submit button checks only that the field is visible and that its text parses as an int, and on
 * success passes that number on as a string extra.
 */
package com.renveno.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

public class SpecialRegistrationInfo extends AppCompatActivity {
    Spinner spn_spr_budget;
    EditText edt_spr_amount;
    TextView tv_sp_reg_amount;
    Button btn_spr_form;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_registration_info);

        spn_spr_budget=(Spinner)findViewById(R.id.spn_spr_budget);
        tv_sp_reg_amount=(TextView)findViewById(R.id.tv_sp_reg_amount);
        edt_spr_amount=(EditText)findViewById(R.id.edt_spr_amount);
        btn_spr_form=(Button)findViewById(R.id.btn_spr_form);
        // These views stay hidden until a budget is chosen, and the submit button treats their
        // visibility as the sign that a selection was made.
        tv_sp_reg_amount.setVisibility(View.GONE);
        edt_spr_amount.setVisibility(View.GONE);
        btn_spr_form.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(edt_spr_amount.getVisibility()==View.VISIBLE){
                    String s=edt_spr_amount.getText().toString();
                    try{
                        // The user may edit the field after a selection. Parsing normalises the
                        // text, so 0500 is sent as 500, while empty text or a value beyond the int
                        // range, such as 3000000000, throws and shows the dialog below.
                        int spramt=Integer.parseInt(s);
                        Intent intent=new Intent(SpecialRegistrationInfo.this,SpecialRegistrationActivity.class);
                        intent.putExtra("special_reg_amount",""+spramt);
                        startActivity(intent);
                    }
                    catch (Exception e){
                        AlertDialog.Builder builder=new AlertDialog.Builder(SpecialRegistrationInfo.this);
                        builder.setTitle("Amount Required..");
                        builder.setMessage("Please Enter Valid Special Registration budget..");
                        builder.setCancelable(false);
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }
                }
                else{
                    AlertDialog.Builder builder=new AlertDialog.Builder(SpecialRegistrationInfo.this);
                    builder.setTitle("Amount Required..");
                    builder.setMessage("Please Select Valid Special Registration budget..");
                    builder.setCancelable(false);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }

            }
        });
        spn_spr_budget.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Position 0 counts as no selection and goes to the else branch, which hides the
                // amount views.
                if(i>0){
                    String selecteditem=(String)spn_spr_budget.getSelectedItem();
                    try{
                        // An entry whose text parses as an int is used directly; any other entry
                        // text throws and opens the custom amount prompt instead.
                        int budget=Integer.parseInt(selecteditem);

                        setBudget(budget);

                    }
                    catch (Exception e){
                        // Non-numeric entry: ask the user for a custom amount
                        edt_spr_amount.setText("");
                        AlertDialog.Builder builder=new AlertDialog.Builder(SpecialRegistrationInfo.this);
                        builder.setTitle("Enter Amount");
                        final EditText input = new EditText(SpecialRegistrationInfo.this);
                        // The number input type limits the keyboard to digits, but the text can
                        // still be empty or too large for an int, so the parse below still needs
                        // its catch.
                        input.setInputType(InputType.TYPE_CLASS_NUMBER);
                        builder.setMessage("Please Enter Other Amount");
                        builder.setView(input);
                        builder.setCancelable(true);
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                try{
                                    int amount=Integer.parseInt(input.getText().toString());
                                    setBudget(amount);
                                    Log.d("amount","pass "+amount);
                                }
                                catch (Exception e1){
                                    AlertDialog.Builder builderInner = new AlertDialog.Builder(SpecialRegistrationInfo.this);
                                    builderInner.setTitle("Invalid Amount");
                                    builderInner.setMessage("Please Enter Valid Amount..");
                                    builderInner.setCancelable(false);
                                    builderInner.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // Closes the prompt and puts the spinner back to
                                            // position 0, which runs the listener's hiding branch
                                            // if the selection changes; the two views are also
                                            // hidden directly here.
                                            dialog.dismiss();
                                            spn_spr_budget.setSelection(0);
                                            tv_sp_reg_amount.setVisibility(View.GONE);
                                            edt_spr_amount.setVisibility(View.GONE);
                                        }
                                    });
                                    builderInner.show();
                                }
                            }

                        });


                        // Runs when the prompt is cancelled, and it returns the spinner to
                        // position 0. Pressing OK dismisses the dialog rather than cancelling it,
                        // so this does not run then, and the custom entry stays selected.
                        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                spn_spr_budget.setSelection(0);
                            }
                        });
                        builder.show();

                    }

                }
                else{

                    tv_sp_reg_amount.setVisibility(View.GONE);
                    edt_spr_amount.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Reveals the amount label and field and writes the budget into the field as text, so 2500
     * shows as 2500; after this the submit button accepts the field.
     */
    public void setBudget(int budget){
        tv_sp_reg_amount.setVisibility(View.VISIBLE);
        edt_spr_amount.setVisibility(View.VISIBLE);
        edt_spr_amount.setText(""+budget);
    }
}
