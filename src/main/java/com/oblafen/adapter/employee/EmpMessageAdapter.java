/*
 * Shows conversations as rows with the other user's name, a time of day, the item's text or the
 * llimage container, and a round profile picture loaded through Glide. Tapping a row opens
 * EmpChatActivity for that user. Each DataItem supplies the text and time, and its nested user
 * object supplies the name, id and picture. The list is held by reference, so the adapter must be
 * notified after it changes.
 */
package com.oblafen.adapter.employee;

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
import com.oblafen.models.getConversation.DataItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class EmpMessageAdapter extends RecyclerView.Adapter<EmpMessageAdapter.ViewHolder> {

    private static final String TAG = "EmpMessageAdapter";
    private final Activity activity;
    private final ArrayList<DataItem> arrayListChatList;

    public EmpMessageAdapter(Activity activity, ArrayList<DataItem> arrayListChatList) {
        this.activity = activity;
        this.arrayListChatList = arrayListChatList;
    }

    @NonNull
    @Override
    public EmpMessageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_fragment_layout, null);
        return new EmpMessageAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EmpMessageAdapter.ViewHolder holder, final int position) {

        holder.mTextView_employee_name.setText(arrayListChatList.get(position).getUser().getUsername());

        // The value is parsed as a yyyy-MM-dd HH:mm:ss timestamp in the default time zone and
        // locale.
        String duration = arrayListChatList.get(position).getTimeZone();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Starts at the current time, so if parsing throws, the row shows the present time instead
        // of nothing.
        Date convertedDate = new Date();
        try {
            convertedDate = simpleDateFormat.parse(duration);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Uses a 12-hour clock with an AM/PM marker in the default locale; for example 14:05:00
        // becomes 02:05 PM.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
        String finalTime = sdf.format(convertedDate);
        holder.mTextView_employee_time.setText(finalTime);

        // TextUtils.isEmpty is true for null or zero-length text; in that case llimage is made
        // visible, and otherwise the text goes into the message view.
        if (TextUtils.isEmpty(arrayListChatList.get(position).getText())) {
            holder.llimage.setVisibility(View.VISIBLE);
        } else {
            holder.mTextView_employee_message.setText(arrayListChatList.get(position).getText());
        }

        // An empty picture path loads the bundled placeholder; both branches apply
        // circleCropTransform, so every avatar is cropped to a circle. Glide.with(activity) ties
        // the request to the activity's lifecycle.
        if (TextUtils.isEmpty(arrayListChatList.get(position).getUser().getProfilePicture())) {
            Glide.with(activity)
                    .load(R.drawable.no_image_available)
                    .apply(RequestOptions.circleCropTransform())
                    .into(holder.mImageView_chat_image);

        } else {
            // The stored string is parsed with Uri.parse and handed to Glide to fetch and decode.
            Glide.with(activity)
                    .load(Uri.parse(arrayListChatList.get(position).getUser().getProfilePicture()))
                    .apply(RequestOptions.circleCropTransform())
                    .into(holder.mImageView_chat_image);
        }

        holder.llchatlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, EmpChatActivity.class);
                // These keys must match the ones EmpChatActivity reads; friend_id carries the
                // other user's id from the nested user object.
                intent.putExtra("friend_id", arrayListChatList.get(position).getUser().getUserId());
                intent.putExtra("username", arrayListChatList.get(position).getUser().getUsername());
                intent.putExtra("profile_image", arrayListChatList.get(position).getUser().getProfilePicture());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayListChatList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift whenever items are inserted or removed before a row.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is recycled only for the same index.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mImageView_chat_image;
        private final TextView mTextView_employee_name;
        private final TextView mTextView_employee_time;
        private final TextView mTextView_employee_message;
        private final LinearLayout llchatlist;
        private final LinearLayout llimage;

        /**
         * Views are looked up once per inflated row, so binds reuse these references instead of
         * searching the layout each time.
         */
        private ViewHolder(View itemView) {

            super(itemView);
            mImageView_chat_image = itemView.findViewById(R.id.mImageView_chat_image);
            mTextView_employee_name = itemView.findViewById(R.id.mTextView_employee_name);
            mTextView_employee_time = itemView.findViewById(R.id.mTextView_employee_time);
            mTextView_employee_message = itemView.findViewById(R.id.mTextView_employee_message);
            llchatlist = itemView.findViewById(R.id.llchatlist);
            llimage = itemView.findViewById(R.id.llimage);

        }
    }
}
