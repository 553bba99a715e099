/*
 * Lists training items from the fragment's list, showing each item's title and, for image or video
 * items, the file name taken from the end of its path. A tap on a row picks an action by the
 * item's type: images and videos open ImageVideoDocumentDisplayActivity with a link and the type,
 * and documents open a local copy in the public Downloads folder if one exists, or else the stored
 * path as a URI. The fragment supplies the context and starts each activity.
 */
package com.oblafen.adapter.employee;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblafen.R;
import com.oblafen.activity.manager.ImageVideoDocumentDisplayActivity;
import com.oblafen.fragment.employee.EmpTrainingFragment;
import com.oblafen.models.getToolsAndTraining.DataItem;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;

public class EmpTrainingAdapter extends RecyclerView.Adapter<EmpTrainingAdapter.ViewHolder> {

    /**
     * Kept by reference, not copied, so the caller's later changes to the list appear once the
     * adapter is notified.
     */
    private final ArrayList<DataItem> arrayListToolAndTraining;
    private final EmpTrainingFragment empTrainingFragment;

    public EmpTrainingAdapter(EmpTrainingFragment empTrainingFragment, ArrayList<DataItem> arrayListToolAndTraining) {
        this.empTrainingFragment = empTrainingFragment;
        this.arrayListToolAndTraining = arrayListToolAndTraining;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_emp_tools_fragment_layout, null);
        return new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTextViewFileTypeName,mTextViewFileNameDisplay;
        private final LinearLayout mLlTraining;
        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTextViewFileTypeName = itemView.findViewById(R.id.mTextViewFileTypeName);
            mTextViewFileNameDisplay = itemView.findViewById(R.id.mTextViewFileNameDisplay);
            // Field mLlTraining is bound to the layout's mLlTools view, which receives the row
            // tap.
            mLlTraining = itemView.findViewById(R.id.mLlTools);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // TextUtils.isEmpty treats both null and "" as empty, so either shows the fixed text No
        // Title.
        if (TextUtils.isEmpty(arrayListToolAndTraining.get(position).getTitle())) {
            viewHolder.mTextViewFileTypeName.setText("No Title");
        } else {
            viewHolder.mTextViewFileTypeName.setText(arrayListToolAndTraining.get(position).getTitle());
        }

        // The type check ignores case, so "Video" also matches. Only image and video set the
        // file-name text, and a document row leaves it as it was. The shown name is the part after
        // the last separator, e.g. uploads/docs/guide.pdf gives guide.pdf.
        if (arrayListToolAndTraining.get(position).getTypesOfFile().equalsIgnoreCase("image")) {
            viewHolder.mTextViewFileNameDisplay.setText(FilenameUtils.getName(arrayListToolAndTraining.get(position).getFile()));
        } else if (arrayListToolAndTraining.get(position).getTypesOfFile().equalsIgnoreCase("video")) {
            viewHolder.mTextViewFileNameDisplay.setText(FilenameUtils.getName(arrayListToolAndTraining.get(position).getVideo()));
        }
        viewHolder.mLlTraining.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Image and video share one screen. The link extra is the video path for videos
                // and the file path for images, and the type string is passed on as received.
                if (arrayListToolAndTraining.get(position).getTypesOfFile().equalsIgnoreCase("image") || arrayListToolAndTraining.get(position).getTypesOfFile().equalsIgnoreCase("video")) {
                    Intent intent = new Intent(empTrainingFragment.getActivity(), ImageVideoDocumentDisplayActivity.class);
                    intent.putExtra("link", arrayListToolAndTraining.get(position).getTypesOfFile().equalsIgnoreCase("video") ? arrayListToolAndTraining.get(position).getVideo() : arrayListToolAndTraining.get(position).getFile());
                    intent.putExtra("typesOfFile", arrayListToolAndTraining.get(position).getTypesOfFile());
                    empTrainingFragment.startActivity(intent);
                } else if (arrayListToolAndTraining.get(position).getTypesOfFile().equalsIgnoreCase("document")) {
                    // Looks for a local copy named after the last segment of the file path, e.g.
                    // uploads/docs/guide.pdf is looked for as guide.pdf in Downloads.
                    final File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), FilenameUtils.getName(arrayListToolAndTraining.get(position).getFile()));
                    if (file.exists()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(file), "application/pdf");
                        // NO_HISTORY keeps the viewer out of the back stack once the user leaves
                        // it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        try {
                            // If no installed app can show a PDF, a long toast reports it instead
                            // of the tap crashing.
                            empTrainingFragment.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(empTrainingFragment.getActivity(), "No Application available to view pdf", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        // Without a local copy, the stored file path is parsed as a URI and given
                        // to whichever app handles it.
                        String pdfURL = arrayListToolAndTraining.get(position).getFile();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(pdfURL));
                        empTrainingFragment.startActivity(intent);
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
        // Ids are simply positions, so an item's id changes when it moves in the list.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as the view type gives every row its own type, so RecyclerView
        // reuses a holder only for that same position.
        return position;
    }


}
