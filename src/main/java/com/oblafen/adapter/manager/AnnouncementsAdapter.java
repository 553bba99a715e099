/*
 * Binds announcement items to rows that show a title and a creation date, and opens the
 * announcement screen with the title and detail when a row is tapped. Dates from the server in
 * "yyyy-MM-dd HH:mm:ss" form are shown as "MMM dd,yyyy"; a string that fails to parse is shown as
 * it came.
 */
package com.oblafen.adapter.manager;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblafen.R;
import com.oblafen.activity.manager.AnnouncementsActivity;
import com.oblafen.models.getAnnouncement.DataItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AnnouncementsAdapter extends RecyclerView.Adapter<AnnouncementsAdapter.ViewHolder> {

    private final Activity activity;
    /**
     * Keeps the caller's list rather than a copy, so getItemCount and the bindings always read its
     * current contents.
     */
    private final ArrayList<DataItem> arrayListAnnouncement;

    public AnnouncementsAdapter(Activity activity, ArrayList<DataItem> arrayListAnnouncement) {
        this.activity = activity;
        this.arrayListAnnouncement = arrayListAnnouncement;
    }

    @NonNull
    @Override
    public AnnouncementsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_announcements_fragment_layout, parent, false);
        return new AnnouncementsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AnnouncementsAdapter.ViewHolder holder, final int position) {
        holder.tvTitle.setText(arrayListAnnouncement.get(position).getTitle());

        String currentDateTimeString = arrayListAnnouncement.get(position).getCreatedAt();

        // Both formats use the default locale, so the month abbreviation shown follows the
        // device's language.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // date stays null when parsing throws a ParseException, which selects the raw-text
        // fallback below.
        Date date = null;
        try {
            date = format.parse(currentDateTimeString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat newFormat = new SimpleDateFormat("MMM dd,yyyy");

        if (date != null) {
            holder.tvDetails.setText(newFormat.format(date));
        } else {
            holder.tvDetails.setText(currentDateTimeString);
        }

        // The click listener is set again on every bind because row holders are reused for
        // different items.
        holder.llAnnouncements.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AnnouncementsActivity.class);
                // Only title and detail are passed; AnnouncementsActivity receives nothing about
                // the date.
                intent.putExtra("title", arrayListAnnouncement.get(position).getTitle());
                intent.putExtra("detail", arrayListAnnouncement.get(position).getDetail());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayListAnnouncement.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvTitle;
        private final TextView tvDetails;
        private final LinearLayout llAnnouncements;

        private ViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDetails = itemView.findViewById(R.id.tvDetails);
            llAnnouncements = itemView.findViewById(R.id.llAnnouncements);

        }
    }

}
