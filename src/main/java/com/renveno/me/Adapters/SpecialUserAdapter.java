/*
 * Lists UserItem profiles in special_user_records rows, showing profile fields, a budget amount
 * and a photo, and opens ViewSpecialUserDetails for the tapped row. Each row is inflated once in
 * onCreateViewHolder, with its views cached by the ViewHolder. onBindViewHolder then refills the
 * row from the list each time RecyclerView reuses it. The tap sends only the user id, read back
 * from the row's own text.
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
import com.renveno.me.Dao.UserItem;
import com.renveno.me.R;
import com.renveno.me.ViewSpecialUserDetails;

import java.util.ArrayList;

public class SpecialUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    LayoutInflater inflater;
    ArrayList<UserItem> userslist ;
    Context context;
    public SpecialUserAdapter(Context ctx,ArrayList<UserItem> userList) {
        this.context=ctx;
        this.userslist=userList;
        inflater = LayoutInflater.from(ctx);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.special_user_records, parent, false);
        ViewHolder vh = new ViewHolder(view);

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder myholder = (ViewHolder) holder;
        // The item is fetched by adapter position, so the position must lie within the size that
        // getItemCount reported from this same list.
        final UserItem  pitem = userslist.get(position);
        myholder.user_id.setText(pitem.getUser_id());
        myholder.age.setText(pitem.getAge());
        myholder.height.setText(pitem.getHeight());
        myholder.status.setText(pitem.getStatus());
        myholder.month_salary.setText(pitem.getMonth_salary());
        myholder.education.setText(pitem.getEducation());
        myholder.job.setText(pitem.getJob());
        myholder.joblocation.setText(pitem.getJoblocation());
        myholder.address.setText(pitem.getAddress());
        myholder.cast.setText(pitem.getCast());
        myholder.subcast.setText(pitem.getSubcast());
        // The budget goes into budget_amount, a view that the rows of UserAdapter do not look up.
        myholder.budget_amount.setText(pitem.getBudget());
        // Any image value except the empty string, null included, goes to Glide, which shows
        // defgall while loading or on failure. An empty value sets defgall directly, which also
        // replaces an image left from the row's previous use.
        if (!"".equals(pitem.getImage())) {
            Glide.with(context).load(pitem.getImage())
                    .placeholder(R.drawable.defgall)
                    .error(R.drawable.defgall)
                    .override(100,100)
                    .thumbnail(0.1f)
                    .into(myholder.user_img);
        } else {
            myholder.user_img.setImageResource(R.drawable.defgall);
        }
        myholder.main_lay.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view) {
                Intent i=new Intent(context, ViewSpecialUserDetails.class);
                // The id is the text the user_id view holds, so it is whatever getUser_id returned
                // at bind time, passed as a string.
                i.putExtra("user_id",myholder.user_id.getText().toString());
                context.startActivity(i);
            }
        });
    }



    @Override
    public int getItemCount() {
        // The count is the size of the list passed to the constructor, which the adapter keeps by
        // reference.
        return userslist.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView user_id, age,height, status,education,job,month_salary,joblocation,address,cast,subcast,user_name;
        TextView budget_amount;
        LinearLayout main_lay;
        ImageView user_img;

        /**
         * Looks up each view once per inflated row, so binding only sets text and images.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            // Each cast assumes the view with that id in special_user_records is a TextView,
            // ImageView or LinearLayout as written; a different type throws ClassCastException
            // when the row is created.
            this.user_id = (TextView) itemView.findViewById(R.id.user_id);
            this.age = (TextView) itemView.findViewById(R.id.age);
            this.height =  (TextView) itemView.findViewById(R.id.height);
            this.status = (TextView) itemView.findViewById(R.id.status);
            this.education = (TextView) itemView.findViewById(R.id.education);
            this.job =  (TextView) itemView.findViewById(R.id.job);
            this.month_salary = (TextView) itemView.findViewById(R.id.month_salary);
            this.joblocation = (TextView) itemView.findViewById(R.id.joblocation);
            this.address =  (TextView) itemView.findViewById(R.id.address);
            this.cast = (TextView) itemView.findViewById(R.id.cast);
            this.subcast = (TextView) itemView.findViewById(R.id.subcast);
            this.budget_amount = (TextView) itemView.findViewById(R.id.budget_amount);
            this.user_img =  (ImageView) itemView.findViewById(R.id.user_img);
            this.main_lay=(LinearLayout) itemView.findViewById(R.id.main_lay);

        }
    }

}
