/*
 * Shows invoice records as rows with a name and an image, and opens the expense detail screen for
 * a tapped row. The constructor keeps the caller's list by reference, and every count, bind and
 * click reads it again, so rows follow the list's contents at the time RecyclerView asks. Each
 * bind fills the name, starts a Glide load of the item's image string as a Uri, and attaches a
 * click handler. That handler copies the item's name, amount, bill number and three image strings
 * into "expense_"-keyed extras for ExpenseActivity.
 */
package com.oblafen.adapter.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.oblafen.R;
import com.oblafen.activity.manager.ExpenseActivity;
import com.oblafen.models.getInvoice.DataItem;

import java.util.ArrayList;

public class ExpenseAdapter extends RecyclerView.Adapter<ExpenseAdapter.ViewHolder> {

    private final Activity activity;
    private final ArrayList<DataItem> arrayListInvoices;

    public ExpenseAdapter(Activity activity, ArrayList<DataItem> arrayListInvoices) {
        this.activity = activity;
        this.arrayListInvoices = arrayListInvoices;
    }

    /**
     * The id is the adapter position, so it follows the slot rather than the record in it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every position becomes its own view type, and RecyclerView pools holders per type, so a
     * holder is only ever reused for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the inflater has no parent layout to build the row root's
        // layout params from.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_expense_fragment_layout, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Glide.with(activity) ties the image request to the activity's lifecycle, so the load is
        // dropped if the activity is destroyed.
        holder.mTextView_invoice_image_name.setText(arrayListInvoices.get(position).getInvoiceName());

        // set invoice image

        Glide
                .with(activity)
                .load(Uri.parse(arrayListInvoices.get(position).getInvoiceImage()))
                .into(holder.mImageView_invoice_image);

        // The handler reads the list at click time with the position captured at bind, so it sends
        // whatever item holds that index when tapped.
        holder.llInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity, ExpenseActivity.class);
                intent.putExtra("expense_name", arrayListInvoices.get(position).getInvoiceName());
                intent.putExtra("expense_amount", arrayListInvoices.get(position).getInvoiceAmount());
                intent.putExtra("expense_billno", arrayListInvoices.get(position).getInvoiceBillno());
                intent.putExtra("expense_image", arrayListInvoices.get(position).getInvoiceImage());
                intent.putExtra("expense_image1", arrayListInvoices.get(position).getInvoiceImage1());
                intent.putExtra("expense_image2", arrayListInvoices.get(position).getInvoiceImage2());
                activity.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayListInvoices.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTextView_invoice_image_name;
        private final ImageView mImageView_invoice_image;
        private final LinearLayout llInvoice;
        
        private ViewHolder(View itemView) {
            super(itemView);
            mTextView_invoice_image_name = itemView.findViewById(R.id.mTextView_invoice_image_name);
            mImageView_invoice_image = itemView.findViewById(R.id.mImageView_invoice_image);
            llInvoice = itemView.findViewById(R.id.llInvoice);
        }
    }
}
