/*
 * Shows a list of Add records in a RecyclerView, one adds_record row per record, and opens
 * ViewAddDetails in view mode when a row is tapped. onCreateViewHolder inflates a row and caches
 * its views in a ViewHolder. onBindViewHolder fills those views from the item at the position and
 * stores the item on the holder, and the click listener reads the details back from the holder.
 */
package com.renveno.me.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renveno.me.Dao.Add;
import com.renveno.me.R;
import com.renveno.me.ViewAddDetails;

import java.util.ArrayList;

public class AddAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    LayoutInflater inflater;
    ArrayList<Add> addslist ;
    Context context;
    public AddAdapter(Context ctx,ArrayList<Add> addslist) {
        this.context=ctx;
        this.addslist=addslist;
        inflater = LayoutInflater.from(ctx);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.adds_record, parent, false);
        ViewHolder vh = new ViewHolder(view);

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder myholder = (ViewHolder) holder;
        final Add add = addslist.get(position);
        // The click handler reads the record stored on the holder, so after a recycled holder is
        // rebound it opens the record now shown, not the one shown earlier.
        myholder.setAddobj(add);
        myholder.add_title.setText(add.getTitle());
        myholder.add_desc.setText(add.getAdddesc());
        // Any image value other than the empty string, null included, goes to Glide, which shows
        // defgall while loading or on failure. The request is sized to 100 by 100 pixels, and a
        // thumbnail at a tenth of that size shows first.
        if (!"".equals(add.getAdd_Image())) {
            Glide.with(context)
                    .load(add.getAdd_Image())
                    .placeholder(R.drawable.defgall)
                    .error(R.drawable.defgall)
                    .override(100,100)
                    .thumbnail(0.1f)
                    .into(myholder.add_img);

        } else {
            // Setting the default picture here also replaces any image left from an earlier bind
            // of this recycled row.
            myholder.add_img.setImageResource(R.drawable.defgall);
        }
        myholder.main_lay.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view) {
                Intent i=new Intent(context, ViewAddDetails.class);
                i.putExtra("mode","view");
                i.putExtra("add_id",myholder.getAddobj().getAdd_id());
                i.putExtra("add_title",myholder.getAddobj().getTitle());
                i.putExtra("add_desc",myholder.getAddobj().getAdddesc());
                i.putExtra("add_image",myholder.getAddobj().getAdd_Image());
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The adapter keeps the caller's list itself, so the row count follows any change the
        // caller makes to it.
        return addslist.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView add_title, add_desc,adds_id;
        LinearLayout main_lay;
        ImageView add_img;
        Add addobj;
        public ViewHolder(View itemView) {
            super(itemView);

            this.add_title = (TextView) itemView.findViewById(R.id.add_title);
            this.add_desc = (TextView) itemView.findViewById(R.id.add_desc);
            this.add_img =  (ImageView) itemView.findViewById(R.id.add_img);
            this.main_lay=(LinearLayout) itemView.findViewById(R.id.main_lay);
        }

        public Add getAddobj() {
            return addobj;
        }

        public void setAddobj(Add addobj) {
            this.addobj = addobj;
        }
    }

}
