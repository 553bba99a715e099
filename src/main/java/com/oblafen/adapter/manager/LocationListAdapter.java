/*
 * Lists saved locations by title and lets the user view or delete each one. Tapping a row opens
 * CheckLocationActivity with the location's latitude, longitude and title, and isLocation set to
 * true. Tapping the delete icon shows a confirmation dialog. Confirming sends the manager id and
 * auth token from AppPreference, plus the location id, to the delete endpoint. Only a response
 * body reporting success removes the item and refreshes the adapter. The list is the caller's own
 * ArrayList, so that removal also shows in the caller's list.
 */
package com.oblafen.adapter.manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblafen.R;
import com.oblafen.activity.manager.CheckLocationActivity;
import com.oblafen.models.deleteLocation.DeleteLocationResponse;
import com.oblafen.models.getLocation.DataItem;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;
import com.oblafen.utils.AndyUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocationListAdapter extends RecyclerView.Adapter<LocationListAdapter.ViewHolder> {

    private static final String TAG = "LocationListAdapter";
    private final Activity activity;
    private final ArrayList<DataItem> arrayListLocation;

    /**
     * Built once in the constructor from Api.getClient() and reused for every delete request.
     */
    private final ApiInterface apiInterface;
    private final AppPreference app_pref;

    public LocationListAdapter(Activity activity, ArrayList<DataItem> arrayListLocation, AppPreference app_pref) {
        this.activity = activity;
        this.arrayListLocation = arrayListLocation;
        apiInterface = Api.getClient().create(ApiInterface.class);
        this.app_pref = app_pref;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder( @NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_location_layout, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.mTvName.setText(arrayListLocation.get(position).getTitle());

        holder.mLlLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CheckLocationActivity.class);
                intent.putExtra("latitude",arrayListLocation.get(position).getLatitude());
                intent.putExtra("longitude",arrayListLocation.get(position).getLongitude());
                intent.putExtra("title",arrayListLocation.get(position).getTitle());
                intent.putExtra("isLocation",true);
                activity.startActivity(intent);
            }
        });

        holder.mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bind-time position is handed on to the dialog and then to the request, so it
                // identifies the item through the whole delete flow.
                deleteLocationItem(position);
            }
        });
    }

    private void deleteLocationItem(final int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Being cancelable, a back press or a tap outside closes the dialog without deleting, the
        // same as Cancel.
        builder.setCancelable(true);
        builder.setTitle("Delete");
        builder.setMessage("Stored data will be permanently deleted.");
        builder.setPositiveButton("Delete",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The location id is read when Delete is pressed, from whatever item holds
                        // the bind-time position at that moment.
                        deleteLocation(app_pref.getManager_Id(),arrayListLocation.get(pos).getLocationId(), app_pref.getAuthToken(),pos);
                    }
                });

        // The empty listener adds nothing; pressing Cancel only dismisses the dialog.
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        AlertDialog alert = builder.create();
        // The colours are applied after show(), because getButton only returns the buttons once
        // the dialog has built its views.
        alert.show();
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.colorBlue));
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.colorRed));
    }

    private void deleteLocation(String managerId, String locationId, String authToken, final int pos) {
        // Without a network connection no request is made, and the no-internet dialog is shown
        // instead.
        if (AndyUtils.isNetworkAvailable(activity)) {
            // The progress dialog is removed in both onResponse and onFailure, so every completed
            // call clears it.
            AndyUtils.showSimpleProgressDialog(activity);
            apiInterface.callDeleteLocationAPI(managerId,locationId,authToken).enqueue(new Callback<DeleteLocationResponse>() {
                @Override
                public void onResponse(Call<DeleteLocationResponse> call, Response<DeleteLocationResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    // Retrofit gives a null body for non-2xx or empty responses; in that case
                    // nothing is removed and no message is shown.
                    DeleteLocationResponse deleteLocationResponse = response.body();
                    if (deleteLocationResponse != null) {
                        if (deleteLocationResponse.isStatus()) {
                            Log.d(TAG, "onResponse:deleteLocationResponse" + deleteLocationResponse);
                            // Removes by the bind-time position, then notifyDataSetChanged rebinds
                            // every row so the handlers capture fresh positions. For example,
                            // deleting index 1 of 3 shifts the old index 2 to 1, and the rebind
                            // gives its handlers position 1.
                            arrayListLocation.remove(pos);
                            notifyDataSetChanged();
                        } else {
                            // On a body reporting failure, the list is left unchanged and the
                            // server's message is shown.
                            Toast.makeText(activity, deleteLocationResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                }

                @Override
                public void onFailure(Call<DeleteLocationResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    // Retrofit calls onFailure for network errors and for failures building the
                    // request or converting the response, so all of these show the same toast.
                    Toast.makeText(activity, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            AndyUtils.DialogForNoInternetConnection(activity);
        }
    }


    @Override
    public int getItemCount() {
        return arrayListLocation.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTvName;
        private final ImageView mIvDelete;
        private final LinearLayout mLlLocation;

        private ViewHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.mTvName);
            mIvDelete = itemView.findViewById(R.id.mIvDelete);
            mLlLocation = itemView.findViewById(R.id.mLlLocation);
        }
    }
}
