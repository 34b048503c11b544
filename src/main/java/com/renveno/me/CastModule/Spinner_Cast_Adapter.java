package com.renveno.me.CastModule;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/* Shows the names of a list of CastItem in a spinner; the callers refill that same list and call notifyDataSetChanged. */
public class Spinner_Cast_Adapter extends ArrayAdapter<CastItem> {

    public Spinner_Cast_Adapter(Context context, ArrayList<CastItem> items) {
        super(context, android.R.layout.simple_spinner_item, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
