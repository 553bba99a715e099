/*
 * Lists tools and training items, each with a title and a file name taken from its file or video
 * URL, and opens the item when tapped. Images and videos go to ImageVideoDocumentDisplayActivity
 * with their link and type. A document opens as a PDF from the public Downloads folder when a file
 * of the same name is there; otherwise its URL is handed to whatever app handles ACTION_VIEW. The
 * fragment supplies the Context and also starts the activities.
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
import com.oblafen.fragment.employee.EmpToolsFragment;
import com.oblafen.models.getToolsAndTraining.DataItem;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;

public class EmpToolsAdapter extends RecyclerView.Adapter<EmpToolsAdapter.ViewHolder> {

    private final ArrayList<DataItem> arrayListToolAndTraining;
    private final EmpToolsFragment empToolsFragment;

    public EmpToolsAdapter(EmpToolsFragment empToolsFragment, ArrayList<DataItem> arrayListToolAndTraining) {
        this.empToolsFragment = empToolsFragment;
        this.arrayListToolAndTraining = arrayListToolAndTraining;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emp_tools_fragment_layout, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // TextUtils.isEmpty covers both null and "", and either one shows "No Title".
        if (TextUtils.isEmpty(arrayListToolAndTraining.get(position).getTitle())) {
            holder.mTextViewFileTypeName.setText("No Title");
        } else {
            holder.mTextViewFileTypeName.setText(arrayListToolAndTraining.get(position).getTitle());
        }

        // FilenameUtils.getName keeps the part after the last separator, so "docs/guide.pdf" gives
        // "guide.pdf". Types other than image or video, including document, leave this text as it
        // was.
        if (arrayListToolAndTraining.get(position).getTypesOfFile().equalsIgnoreCase("image")) {
            holder.mTextViewFileNameDisplay.setText(FilenameUtils.getName(arrayListToolAndTraining.get(position).getFile()));

        } else if (arrayListToolAndTraining.get(position).getTypesOfFile().equalsIgnoreCase("video")) {
            holder.mTextViewFileNameDisplay.setText(FilenameUtils.getName(arrayListToolAndTraining.get(position).getVideo()));
        }

        // position is final so the listener can capture it. The list is read again at click time.
        holder.mLlTools.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

              // Type comparisons ignore case. A type that matches none of the three branches makes
              // the tap do nothing.
              if(arrayListToolAndTraining.get(position).getTypesOfFile().equalsIgnoreCase("image")||
                    arrayListToolAndTraining.get(position).getTypesOfFile().equalsIgnoreCase("video"))
              {
                  Intent intent = new Intent(empToolsFragment.getActivity(), ImageVideoDocumentDisplayActivity.class);
                  // Videos pass their video URL and images pass their file URL.
                  intent.putExtra("link", arrayListToolAndTraining.get(position).getTypesOfFile().equalsIgnoreCase("video") ? arrayListToolAndTraining.get(position).getVideo() : arrayListToolAndTraining.get(position).getFile());
                  intent.putExtra("typesOfFile", arrayListToolAndTraining.get(position).getTypesOfFile());
                  empToolsFragment.startActivity(intent);
              }
              else if (arrayListToolAndTraining.get(position).getTypesOfFile().equalsIgnoreCase("document"))
              {

                  // The local lookup uses only the file-name part of the URL, so two documents
                  // with the same name at different URLs map to the same downloaded file.
                  File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), FilenameUtils.getName(arrayListToolAndTraining.get(position).getFile()));

                  if (file.exists()) {
                      Intent intent = new Intent(Intent.ACTION_VIEW);
                      Uri uri = Uri.fromFile(file);
                      intent.setDataAndType(uri, "application/pdf");
                      // NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
                      intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                      // Only this launch is guarded. If no app can show a PDF, a toast appears
                      // instead.
                      try {
                          empToolsFragment.startActivity(intent);
                      } catch (ActivityNotFoundException e) {
                          Toast.makeText(empToolsFragment.getActivity(), "No Application available to view pdf", Toast.LENGTH_LONG).show();
                      }
                  }else {
                      // The file is not in Downloads, so the raw URL is opened with ACTION_VIEW.
                      String url = arrayListToolAndTraining.get(position).getFile();
                      Intent i = new Intent(Intent.ACTION_VIEW);
                      i.setData(Uri.parse(url));
                      empToolsFragment.startActivity(i);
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
        return position;
    }

    /**
     * The position is used as the view type, so each row keeps its own holder pool, matching the
     * position-based getItemId.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTextViewFileTypeName;
        private final TextView mTextViewFileNameDisplay;
        private final LinearLayout mLlTools;

        private ViewHolder(View itemView) {
            super(itemView);
            mTextViewFileTypeName = itemView.findViewById(R.id.mTextViewFileTypeName);
            mTextViewFileNameDisplay = itemView.findViewById(R.id.mTextViewFileNameDisplay);
            mLlTools = itemView.findViewById(R.id.mLlTools);

        }
    }
}
