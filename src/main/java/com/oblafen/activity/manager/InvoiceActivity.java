/*
 * Shows one invoice passed in through intent extras: its name, amount and bill number as text, and
 * three image paths loaded into three image views with Glide. onCreate copies the extras into
 * fields first, because initializeWidgets reads those fields when it fills the text views, and the
 * image views must be bound before Glide and the click listeners can use them. Tapping an image
 * opens ImageDisplayActivity with the matching path under the "image" extra, and the back arrow
 * leaves through onBackPressed.
 */
package com.oblafen.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.oblafen.R;

import org.apache.commons.io.FilenameUtils;

public class InvoiceActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "InvoiceActivity";

    /**
     * image_1, image_2 and image_3 pair in order with invoice_image, invoice_image1 and
     * invoice_image2, both for loading and for the path sent on click.
     */
    private ImageView mImageView_icon_back, image_1, image_2, image_3;
    private TextView mTextView_invoice_name, mTextView_amount, mTextView_bill, mTextView_image, mTextViewInvoiceName;
    private String invoice_name, invoice_amount, invoice_billno, invoice_image, invoice_image1, invoice_image2;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);

        Bundle bundle = getIntent().getExtras();
        // Without extras every invoice field stays null and the screen is built from those nulls.
        if (bundle != null) {
            invoice_name = bundle.getString("invoice_name");
            invoice_amount = bundle.getString("invoice_amount");
            invoice_billno = bundle.getString("invoice_billno");
            invoice_image = bundle.getString("invoice_image");
            invoice_image1 = bundle.getString("invoice_image1");
            invoice_image2 = bundle.getString("invoice_image2");
        }
        initializeWidgets();
        onClickListener();
        statusColorChange();

        Glide.with(this).load(invoice_image).into(image_1);
        Glide.with(this).load(invoice_image1).into(image_2);
        Glide.with(this).load(invoice_image2).into(image_3);

    }

    //for status bar color
    private void statusColorChange() {
        // setStatusBarColor only takes effect when the window draws its own system bar backgrounds
        // and the status bar is not translucent, so both flags are set first.
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorBrown));
    }

    //set click listeners
    private void onClickListener() {
        mImageView_icon_back.setOnClickListener(this);
        image_1.setOnClickListener(this);
        image_2.setOnClickListener(this);
        image_3.setOnClickListener(this);
    }

    //bind widgets and show invoice data
    private void initializeWidgets() {
        mImageView_icon_back = findViewById(R.id.mImageView_icon_back);
        mTextView_invoice_name = findViewById(R.id.mTextView_invoice_name);
        mTextView_amount = findViewById(R.id.mTextView_amount);
        mTextView_bill = findViewById(R.id.mTextView_bill);
        image_1 = findViewById(R.id.image_1);
        image_2 = findViewById(R.id.image_2);
        image_3 = findViewById(R.id.image_3);

        image_1.setVisibility(View.VISIBLE);
        image_2.setVisibility(View.VISIBLE);
        image_3.setVisibility(View.VISIBLE);

        mTextView_image = findViewById(R.id.mTextView_image);
        // FilenameUtils.getName keeps only the part after the last path separator, so a path such
        // as "uploads/bills/b12.jpg" shows as "b12.jpg".
        mTextView_image.setText(FilenameUtils.getName(invoice_image));
        mTextViewInvoiceName = findViewById(R.id.mTextViewInvoiceName);
        mTextViewInvoiceName.setText(invoice_name);

        mTextView_invoice_name.setText(invoice_name);
        mTextView_amount.setText(invoice_amount);
        mTextView_bill.setText(invoice_billno);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mImageView_icon_back:
                onBackPressed();
                break;
            case R.id.image_1:
                intent = new Intent(this, ImageDisplayActivity.class);
                // String.valueOf turns a null path into the text "null", so the extra passed on is
                // never a null reference.
                intent.putExtra("image",String.valueOf(invoice_image));
                startActivity(intent);
                break;
            case R.id.image_2:
                intent = new Intent(this, ImageDisplayActivity.class);
                intent.putExtra("image",String.valueOf(invoice_image1));
                startActivity(intent);
                break;
            case R.id.image_3:
                intent = new Intent(this, ImageDisplayActivity.class);
                intent.putExtra("image",String.valueOf(invoice_image2));
                startActivity(intent);
                break;
        }
    }
}
