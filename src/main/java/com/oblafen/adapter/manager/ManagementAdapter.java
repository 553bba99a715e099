/*
 * Shows a manager's employees as cards with name, email and a round profile picture, opens an
 * employee detail screen when a card is tapped, and deactivates an employee after a confirmation
 * dialog. The delete button calls deleteEmployeeDeactivate. If the user confirms, that calls
 * getEmployeeDeactivate with the row's user id and the stored auth token. The request goes
 * asynchronously through the Retrofit client built in the constructor. When the server reports
 * success, the row is removed from the list the caller passed in and every row is redrawn. The
 * constructor keeps that list by reference, so the caller sees the removal too.
 */
package com.oblafen.adapter.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.oblafen.R;
import com.oblafen.activity.LoginActivity;
import com.oblafen.activity.manager.EmployeeTestActivity;
import com.oblafen.models.employeeDeactivate.EmployeeDeactivateResponse;
import com.oblafen.models.getAllEmployee.DataItem;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;
import com.oblafen.utils.AndyUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManagementAdapter extends RecyclerView.Adapter<ManagementAdapter.ViewHolder> {

    private static final String TAG = "ManagementAdapter";
    private final Activity activity;
    private final ArrayList<DataItem> arrayListEmployeeData;
    private final ApiInterface apiInterface;
    /**
     * Supplies the auth token sent with each deactivation, and holds the manager login flag that
     * is cleared when the server reports a failed login.
     */
    private final AppPreference app_pref;

    public ManagementAdapter(Activity activity, ArrayList<DataItem> arrayListEmployeeData, AppPreference app_pref) {
        this.activity=activity;
        this.arrayListEmployeeData=arrayListEmployeeData;
        // One Retrofit service is built per adapter and reused for every deactivation started from
        // its rows.
        this.apiInterface= Api.getClient().create(ApiInterface.class);
        this.app_pref=app_pref;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_management_fragement_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.mTextView_text_name.setText(arrayListEmployeeData.get(position).getUsername());
        holder.mTextView_text_email.setText(arrayListEmployeeData.get(position).getEmail());

        // A null or empty picture URL falls back to the bundled placeholder; either way the image
        // is cropped to a circle.
        if (TextUtils.isEmpty(arrayListEmployeeData.get(position).getProfilePicture()))
        {
            Glide.with(activity).load(R.drawable.no_image_available).apply(RequestOptions.circleCropTransform()).into(holder.mImageView_profile_image);
        }else {
            Glide.with(activity).load(Uri.parse(arrayListEmployeeData.get(position).getProfilePicture())).apply(RequestOptions.circleCropTransform()).into(holder.mImageView_profile_image);
        }

        // Both listeners capture the position given at bind time, so a click reads whatever item
        // sits at that index when it happens.
        holder.mCardView_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(activity, EmployeeTestActivity.class);
                intent.putExtra("user_type",arrayListEmployeeData.get(position).getUserType());
                intent.putExtra("image_url",arrayListEmployeeData.get(position).getProfilePicture());
                intent.putExtra("email",arrayListEmployeeData.get(position).getEmail());
                intent.putExtra("par_hour",arrayListEmployeeData.get(position).getParHour());
                intent.putExtra("username",arrayListEmployeeData.get(position).getUsername());
                // The user id goes out under both friend_id and user_id, and the picture URL under
                // both image_url and profile_image.
                intent.putExtra("friend_id",arrayListEmployeeData.get(position).getUserId());
                intent.putExtra("profile_image",arrayListEmployeeData.get(position).getProfilePicture());
                intent.putExtra("user_id",arrayListEmployeeData.get(position).getUserId());
                intent.putExtra("sh_id",arrayListEmployeeData.get(position).getScheduleId());
                activity.startActivity(intent);
            }
        });

        holder.mButtonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteEmployeeDeactivate(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayListEmployeeData.size();
    }

    /**
     * Ids are row indexes, so an id follows the position, not the employee.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position makes each row its own view type, so a holder created for one
     * position is only reused for that same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public TextView mTextView_text_name,mTextView_text_email;
        public ImageView mImageView_profile_image;
        private final CardView mCardView_profile;
        public final Button mButtonDelete;

        private ViewHolder(@NonNull View view) {
            super(view);
            mTextView_text_name =view.findViewById(R.id.mTextView_text_name);
            mTextView_text_email =view.findViewById(R.id.mTextView_text_email);
            mImageView_profile_image =view.findViewById(R.id.mImageView_profile_image);
            mCardView_profile =view.findViewById(R.id.mCardView_profile);
            mButtonDelete=view.findViewById(R.id.mButtonDelete);
        }
    }

    /**
     * Nothing is sent unless the user presses Delete; Cancel or dismissing the cancelable dialog
     * leaves the row untouched.
     */
    private void deleteEmployeeDeactivate(int pos) {

        //Show dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(true);
        builder.setTitle("Delete");
        builder.setMessage("Stored data will be permanently deleted.");
        builder.setPositiveButton("Delete",
                new DialogInterface.OnClickListener() {
                    @SuppressLint("NewApi")
                    public void onClick(DialogInterface dialog, int which) {
                        //Delete data
                        Log.d(TAG, "onClick:deleteEmp"+arrayListEmployeeData.get(pos).getUserId());
                        // The user id is read at confirm time, using the index captured when the
                        // row was bound.
                        getEmployeeDeactivate(arrayListEmployeeData.get(pos).getUserId(),app_pref.getAuthToken(),pos);
                    }
                });
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
        // AlertDialog buttons exist only after show(), so the colours are applied afterwards: blue
        // for Cancel, red for Delete.
        dialog.getButton(dialog.BUTTON_NEGATIVE)
                .setTextColor(activity.getResources().getColor(R.color.colorBlue));
        dialog.getButton(dialog.BUTTON_POSITIVE)
                .setTextColor(activity.getResources().getColor(R.color.colorRed));
    }

    /**
     * With no network it only shows the no-connection dialog. Otherwise it shows a progress
     * dialog, and each callback removes that dialog first.
     */
    private void getEmployeeDeactivate(String userId, String authToken, int pos) {
        if (AndyUtils.isNetworkAvailable(activity))
        {
            AndyUtils.showSimpleProgressDialog(activity);

            Call<EmployeeDeactivateResponse> employeeDeactivateResponseCall=apiInterface.callEmployeeDeactivateAPI(userId,authToken);
            employeeDeactivateResponseCall.enqueue(new Callback<EmployeeDeactivateResponse>() {
                @SuppressLint("LongLogTag")
                @Override
                public void onResponse(Call<EmployeeDeactivateResponse> call, Response<EmployeeDeactivateResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    EmployeeDeactivateResponse employeeDeactivateResponse=response.body();
                    // A null body, as Retrofit gives for a non-2xx response or an empty body, gets
                    // the same toast as a transport failure.
                    if (employeeDeactivateResponse!=null)
                    {
                        if (employeeDeactivateResponse.isStatus())
                        {
                            Log.d(TAG, "onResponse:"+employeeDeactivateResponse);
                            // Removes by the index captured at bind time, then redraws every row,
                            // which rebinds the listeners with current positions.
                            arrayListEmployeeData.remove(pos);
                            notifyDataSetChanged();
                        }else {
                            Toast.makeText(activity, employeeDeactivateResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            // A failed status whose message equals "login failed" in any letter
                            // case clears the manager login flag and opens the login screen; any
                            // other message is only toasted.
                            if (employeeDeactivateResponse.getMessage().equalsIgnoreCase("login failed"))
                            {
                                app_pref.putIsLoginManger(false);
                                Intent intent=new Intent(activity,LoginActivity.class);
                                activity.startActivity(intent);
                            }
                        }
                    } else {
                        Toast.makeText(activity, "server is not response", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<EmployeeDeactivateResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(activity, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            AndyUtils.DialogForNoInternetConnection(activity);
        }
    }
}
