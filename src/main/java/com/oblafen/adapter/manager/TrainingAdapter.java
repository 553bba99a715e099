/*
 * Shows tools and training entries as rows with a title and a file name taken from the entry's
 * link. The entry's typesOfFile, compared case-insensitively against image, video and document,
 * decides both which link is shown and what a tap does. Images and videos open in
 * ImageVideoDocumentDisplayActivity. Documents open a same-named copy in the public Downloads
 * folder as a PDF if one exists, or the remote link otherwise. When no installed app can handle a
 * view intent, a toast is shown instead.
 */
package com.oblafen.adapter.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblafen.R;
import com.oblafen.activity.manager.ImageVideoDocumentDisplayActivity;
import com.oblafen.models.getToolsAndTraining.DataItem;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;

public class TrainingAdapter extends RecyclerView.Adapter<TrainingAdapter.ViewHolder> {

    private static final String TAG = "TrainingAdapter";
    private final Activity activity;
    private final ArrayList<DataItem> arrayListToolAndTraining;

    public TrainingAdapter(Activity activity, ArrayList<DataItem> arrayListToolAndTraining) {
        this.activity = activity;
        this.arrayListToolAndTraining = arrayListToolAndTraining;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_tools_fragment_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        // TextUtils.isEmpty treats null and "" alike, so both show "No Title".
        if (TextUtils.isEmpty(arrayListToolAndTraining.get(position).getTitle()))
            viewHolder.mTextViewFileTypeName.setText("No Title");
        else
            viewHolder.mTextViewFileTypeName.setText(arrayListToolAndTraining.get(position).getTitle());

        //FilenameUtils.getName() get file name from URL
        if (arrayListToolAndTraining.get(position).getTypesOfFile().equalsIgnoreCase("image")) {
            // Video entries keep their link in getVideo, while images and documents use getFile.
            // FilenameUtils.getName keeps the text after the last slash, so a link ending in
            // /docs/guide.pdf shows guide.pdf.
            viewHolder.mTextViewFileNameDisplay.setText(FilenameUtils.getName(arrayListToolAndTraining.get(position).getFile()));
        } else if (arrayListToolAndTraining.get(position).getTypesOfFile().equalsIgnoreCase("video")) {
            viewHolder.mTextViewFileNameDisplay.setText(FilenameUtils.getName(arrayListToolAndTraining.get(position).getVideo()));
        } else if (arrayListToolAndTraining.get(position).getTypesOfFile().equalsIgnoreCase("document")) {
            viewHolder.mTextViewFileNameDisplay.setText(FilenameUtils.getName(arrayListToolAndTraining.get(position).getFile()));
        }

        viewHolder.mLlTools.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Images and videos share one viewer. The link passed is the video link for videos
                // and the file link otherwise, matching what the row displays.
                if (arrayListToolAndTraining.get(position).getTypesOfFile().equalsIgnoreCase("image") || arrayListToolAndTraining.get(position).getTypesOfFile().equalsIgnoreCase("video")) {

                    Intent intent = new Intent(activity, ImageVideoDocumentDisplayActivity.class);
                    intent.putExtra("link", arrayListToolAndTraining.get(position).getTypesOfFile().equalsIgnoreCase("video") ? arrayListToolAndTraining.get(position).getVideo() : arrayListToolAndTraining.get(position).getFile());
                    intent.putExtra("typesOfFile", arrayListToolAndTraining.get(position).getTypesOfFile());
                    activity.startActivity(intent);

                } else if (arrayListToolAndTraining.get(position).getTypesOfFile().equalsIgnoreCase("document")) {

                    // The local lookup uses only the link's last path segment. It finds a copy
                    // only if one was saved directly in the public Downloads folder under that
                    // same name.
                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), FilenameUtils.getName(arrayListToolAndTraining.get(position).getFile()));
                    // Logs the folder and the file name separately, so a failed lookup can be
                    // traced to either part.
                    Log.d(TAG, "onCreate:path" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
                    Log.d(TAG, "onCreate:path" + FilenameUtils.getName(arrayListToolAndTraining.get(position).getFile()));
                    if (file.exists()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri uri = Uri.fromFile(file);
                        // The MIME type is fixed to application/pdf, so only PDF handlers are
                        // offered for a local document whatever its extension.
                        intent.setDataAndType(uri, "application/pdf");
                        // FLAG_ACTIVITY_NO_HISTORY keeps the viewer out of the back stack once the
                        // user leaves it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                        try {
                            // startActivity throws ActivityNotFoundException when no app accepts
                            // the intent; the toast is shown in its place.
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(activity, "No Application available to view pdf", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Not downloaded yet: open the remote link instead
                        String url = arrayListToolAndTraining.get(position).getFile();
                        // With no MIME type set, the system chooses a handler from the URL's
                        // scheme.
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        try {
                            activity.startActivity(i);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(activity, "No Application available to view pdf", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayListToolAndTraining.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they stay stable only while the list order does not change.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so RecyclerView never rebinds a
        // holder from one row to a different row.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTextViewFileTypeName;
        private final TextView mTextViewFileNameDisplay;
        private final LinearLayout mLlTools;

        private ViewHolder(View view) {
            super(view);
            mTextViewFileTypeName = view.findViewById(R.id.mTextViewFileTypeName);
            mTextViewFileNameDisplay = view.findViewById(R.id.mTextViewFileNameDisplay);
            mLlTools = view.findViewById(R.id.mLlTools);
        }
    }
}
