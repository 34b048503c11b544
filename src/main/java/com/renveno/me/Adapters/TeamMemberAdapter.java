/*
 * Lists TeamMember records in team_member_record rows with name, contact, city, cast, agent code
 * and photo, and opens ViewTeamMemberDetails for the tapped member. Rows are inflated and their
 * views cached once, then refilled from the list on each reuse. A new click listener is set on
 * every bind and passes the agent id read from the row.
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
import com.renveno.me.Dao.TeamMember;
import com.renveno.me.R;
import com.renveno.me.ViewTeamMemberDetails;

import java.util.ArrayList;

public class TeamMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    LayoutInflater inflater;
    ArrayList<TeamMember> userslist ;
    Context context;
    public TeamMemberAdapter(Context ctx, ArrayList<TeamMember> userList) {
        this.context=ctx;
        this.userslist=userList;
        inflater = LayoutInflater.from(ctx);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.team_member_record, parent, false);
        ViewHolder vh = new ViewHolder(view);

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder myholder = (ViewHolder) holder;
        final TeamMember  teamMember = userslist.get(position);
        // The agent id is written into the view with layout id user_id, which the holder keeps as
        // agent_id, and the click listener reads it back from there.
        myholder.agent_id.setText(teamMember.getAgent_id());
        myholder.full_name.setText(teamMember.getFull_Name());
        myholder.mobilenotxt.setText(teamMember.getContact1());
        myholder.location.setText(teamMember.getCity());
        myholder.cast.setText(teamMember.getCast());
        myholder.subcast.setText(teamMember.getSub_Cast());
        myholder.teamMemberCode_txt.setText(teamMember.getAgent_code());
        // Any image value except the empty string, null included, goes to Glide with defgall as
        // its placeholder and error picture. The empty case sets defgall directly, which also
        // clears a photo left from the row's earlier use.
        if (!"".equals(teamMember.getUser_Image())) {
            Glide.with(context).load(teamMember.getUser_Image())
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
                Intent i=new Intent(context, ViewTeamMemberDetails.class);
                // The extra is keyed agent_id and carries the displayed text, which equals what
                // getAgent_id returned when the row was bound.
                i.putExtra("agent_id",myholder.agent_id.getText().toString());
                context.startActivity(i);
            }
        });
    }



    @Override
    public int getItemCount() {
        // The count follows the list passed to the constructor, which is kept by reference.
        return userslist.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView agent_id, full_name,mobilenotxt, location,education,cast,subcast,user_name;
        TextView teamMemberCode_txt;
        LinearLayout main_lay;
        ImageView user_img;

        public ViewHolder(View itemView) {
            super(itemView);

            // The layout's user_id view holds the agent id, and the other ids use txt names that
            // differ from the field names, so renaming an id in team_member_record needs the same
            // change here.
            this.agent_id = (TextView) itemView.findViewById(R.id.user_id);
            this.full_name =  (TextView) itemView.findViewById(R.id.fullnametxt);
            this.mobilenotxt = (TextView) itemView.findViewById(R.id.mobilenotxt);
            this.location = (TextView) itemView.findViewById(R.id.locationtxt);
            this.cast = (TextView) itemView.findViewById(R.id.casttxt);
            this.subcast = (TextView) itemView.findViewById(R.id.subcasttxt);
            this.user_img =  (ImageView) itemView.findViewById(R.id.user_img);
            this.main_lay=(LinearLayout) itemView.findViewById(R.id.main_lay);
            this.teamMemberCode_txt=(TextView) itemView.findViewById(R.id.teamMemberCode_txt);

        }
    }

}
