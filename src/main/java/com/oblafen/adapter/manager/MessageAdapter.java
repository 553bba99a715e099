/*
 * Shows the conversation list. Each row has the item's user name, round picture, message text and
 * the message's time of day, and tapping a row opens the chat screen with that conversation's ids.
 * Every bind parses the row's time string again and formats it as a 12-hour clock. Binds and
 * clicks read the list by index, so the list must not change without the adapter being notified.
 */
package com.oblafen.adapter.manager;

import android.app.Activity;
import android.content.Intent;
import android.icu.text.SimpleDateFormat;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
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
import com.oblafen.activity.manager.ChatActivity;
import com.oblafen.models.getConversation.DataItem;

import java.util.ArrayList;
import java.util.Date;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    private static final int FOR_HOURS = 3600000;
    private static final int FOR_MIN = 60000;
    private static final String TAG = "MessageAdapter";
    private final Activity activity;
    private final ArrayList<DataItem> arrayListChatList;
    private SimpleDateFormat formatter;
    private String newEstimatedTime;
    private Date testDate;

    public MessageAdapter(Activity activity, ArrayList<DataItem> arrayListChatList)
    {
        this.activity=activity;
        this.arrayListChatList=arrayListChatList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent, the layout params declared on the item's root view are not applied
        // to the row.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_fragment_layout,null);
        return new ViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.mTextView_employee_name.setText(arrayListChatList.get(position).getUser().getUsername());
        // The value is parsed as yyyy-MM-dd HH:mm:ss. If it is null or malformed, the exception is
        // printed and convertedDate keeps the time of the bind, so the row shows the current time.
        String dateString = arrayListChatList.get(position).getTimeZone();
        String reformattedStr = "";
        java.text.SimpleDateFormat myFormat = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date convertedDate = new Date();
        try {
            convertedDate = myFormat.parse(dateString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Formats as a 12-hour clock with an AM/PM marker: a time part of 14:05:00 shows as 02:05
        // PM, with the marker text taken from the default locale.
        java.text.SimpleDateFormat sdfnewformat = new java.text.SimpleDateFormat("hh:mm a");
        reformattedStr = sdfnewformat.format(convertedDate);
        holder.mTextView_employee_time.setText(reformattedStr);
        // A null or empty text reveals the image block instead of setting the message text.
        if (TextUtils.isEmpty(arrayListChatList.get(position).getText()))
        {
            holder.llimage.setVisibility(View.VISIBLE);
        }else {
            holder.mTextView_employee_message.setText(arrayListChatList.get(position).getText());
        }
        if (TextUtils.isEmpty(arrayListChatList.get(position).getUser().getProfilePicture()))
        {
            Glide.with(activity).load(R.drawable.no_image_available)
                    .apply(RequestOptions.circleCropTransform())
                    .into(holder.mImageView_chat_image);
        }else {
            Glide.with(activity).load(Uri.parse(arrayListChatList.get(position).getUser().getProfilePicture()))
                    .apply(RequestOptions.circleCropTransform())
                    .into(holder.mImageView_chat_image);
        }
        // The whole row opens the chat, passing the item's user id as friend_id together with the
        // conversation's sender and receiver ids.
        holder.llchatlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(activity, ChatActivity.class);
                intent.putExtra("friend_id",arrayListChatList.get(position).getUser().getUserId());
                intent.putExtra("username",arrayListChatList.get(position).getUser().getUsername());
                intent.putExtra("profile_image",arrayListChatList.get(position).getUser().getProfilePicture());
                intent.putExtra("receiver_id",arrayListChatList.get(position).getReceiverId());
                intent.putExtra("sender_id",arrayListChatList.get(position).getSenderId());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayListChatList.size();
    }

    /**
     * Ids are row indexes, so an id follows the position, not the conversation.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position is its own view type, so a holder is only reused for the same position it was
     * created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private final ImageView mImageView_chat_image;
        private final TextView mTextView_employee_name,mTextView_employee_time;
        private final TextView mTextView_employee_message;
        private final LinearLayout llchatlist;
        private final LinearLayout llimage;

        private ViewHolder(@NonNull View view) {
            super(view);
            mImageView_chat_image =view.findViewById(R.id.mImageView_chat_image);
            mTextView_employee_name =view.findViewById(R.id.mTextView_employee_name);
            mTextView_employee_time =view.findViewById(R.id.mTextView_employee_time);
            mTextView_employee_message =view.findViewById(R.id.mTextView_employee_message);
            llchatlist =view.findViewById(R.id.llchatlist);
            llimage =view.findViewById(R.id.llimage);
        }
    }

}
