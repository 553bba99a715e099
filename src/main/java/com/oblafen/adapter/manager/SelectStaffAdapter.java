/*
 * Lists users with a round profile picture and their name, and opens a chat with the user whose
 * row is tapped. Each bind loads the picture through Glide with a circle crop, or a bundled
 * placeholder when the item has no picture. The chat screen that opens depends on the stored login
 * flag, which is read from preferences when the row is tapped, not when it is bound.
 */
package com.oblafen.adapter.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.oblafen.R;
import com.oblafen.activity.employee.EmpChatActivity;
import com.oblafen.activity.manager.ChatActivity;
import com.oblafen.models.getUserList.DataItem;
import com.oblafen.preference.AppPreference;

import java.util.ArrayList;

public class SelectStaffAdapter extends RecyclerView.Adapter<SelectStaffAdapter.ViewHolder> {

    private final Activity activity;
    private final ArrayList<DataItem> arrayListUserData;
    /**
     * Preference store read on each click to choose between the manager and employee chat screens.
     */
    private final AppPreference app_pref;

    public SelectStaffAdapter(Activity activity, ArrayList<DataItem> arrayListUserData) {
        this.activity = activity;
        this.arrayListUserData = arrayListUserData;
        app_pref = new AppPreference(activity);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with a null parent; RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_accounting_fragment_layout, null);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivEmployee;
        private final TextView mTextViewEmployeeName;
        private final LinearLayout mLlAccount;

        private ViewHolder(View itemView) {
            super(itemView);
            ivEmployee = itemView.findViewById(R.id.ivEmployee);
            mTextViewEmployeeName = itemView.findViewById(R.id.mTextViewEmployeeName);
            mLlAccount = itemView.findViewById(R.id.mLlAccount);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // TextUtils.isEmpty is true for both null and an empty string, so either case shows the
        // placeholder instead of parsing a URI.
        if (TextUtils.isEmpty(arrayListUserData.get(position).getProfilePicture())) {
            Glide.with(activity).load(R.drawable.no_image_available)
                    .apply(RequestOptions.circleCropTransform())
                    .into(viewHolder.ivEmployee);
        } else {
            // Any non-empty value is parsed as a URI and handed to Glide; circleCropTransform
            // makes the loaded image round.
            Glide.with(activity).load(Uri.parse(arrayListUserData.get(position).getProfilePicture()))
                    .apply(RequestOptions.circleCropTransform())
                    .into(viewHolder.ivEmployee);
        }
        viewHolder.mTextViewEmployeeName.setText(arrayListUserData.get(position).getUsername());

        viewHolder.mLlAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                // True opens ChatActivity, false opens EmpChatActivity; both get the same three
                // extras.
                if (app_pref.getIsLoginManager()) {
                    intent = new Intent(activity, ChatActivity.class);
                } else {
                    intent = new Intent(activity, EmpChatActivity.class);
                }
                intent.putExtra("friend_id", arrayListUserData.get(position).getUserId());
                intent.putExtra("username", arrayListUserData.get(position).getUsername());
                // The raw picture value is passed unchanged, even when it is null or empty.
                intent.putExtra("profile_image", arrayListUserData.get(position).getProfilePicture());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayListUserData.size();
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id changes when earlier items are added or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so holders are reused only for the same position.
        return position;
    }
}
