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

public class ExpenseActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "ExpenseActivity";

    private ImageView mImageView_icon_back, image_1, image_2, image_3;
    private TextView mTextView_invoice_name, mTextView_amount, mTextView_bill, mTextView_image, mTextViewInvoiceName;
    private String expense_name, expense_amount, expense_billno, expense_image, expense_image1, expense_image2;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            expense_name = bundle.getString("expense_name");
            expense_amount = bundle.getString("expense_amount");
            expense_billno = bundle.getString("expense_billno");
            expense_image = bundle.getString("expense_image");
            expense_image1 = bundle.getString("expense_image1");
            expense_image2 = bundle.getString("expense_image2");
        }
        initializeWidgets();
        onClickListener();
        statusColorChange();

        Glide.with(this).load(expense_image).into(image_1);
        Glide.with(this).load(expense_image1).into(image_2);
        Glide.with(this).load(expense_image2).into(image_3);

    }

    //for status bar color
    private void statusColorChange() {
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

    //bind widgets and show expense data
    private void initializeWidgets() {
        mImageView_icon_back = (ImageView) findViewById(R.id.mImageView_icon_back);
        mTextView_invoice_name = (TextView) findViewById(R.id.mTextView_invoice_name);
        mTextView_amount = (TextView) findViewById(R.id.mTextView_amount);
        mTextView_bill = (TextView) findViewById(R.id.mTextView_bill);
        image_1 = (ImageView) findViewById(R.id.image_1);
        image_2 = (ImageView) findViewById(R.id.image_2);
        image_3 = (ImageView) findViewById(R.id.image_3);

        image_1.setVisibility(View.VISIBLE);
        image_2.setVisibility(View.VISIBLE);
        image_3.setVisibility(View.VISIBLE);

        mTextView_image = (TextView) findViewById(R.id.mTextView_image);
        mTextView_image.setText(FilenameUtils.getName(expense_image));
        mTextViewInvoiceName = (TextView) findViewById(R.id.mTextViewInvoiceName);
        mTextViewInvoiceName.setText(expense_name);

        mTextView_invoice_name.setText(expense_name);
        mTextView_amount.setText(expense_amount);
        mTextView_bill.setText(expense_billno);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mImageView_icon_back:
                onBackPressed();
                break;
            case R.id.image_1:
                intent = new Intent(this, ImageDisplayActivity.class);
                intent.putExtra("image", String.valueOf(expense_image));
                startActivity(intent);
                break;
            case R.id.image_2:
                intent = new Intent(this, ImageDisplayActivity.class);
                intent.putExtra("image", String.valueOf(expense_image1));
                startActivity(intent);
                break;
            case R.id.image_3:
                intent = new Intent(this, ImageDisplayActivity.class);
                intent.putExtra("image", String.valueOf(expense_image2));
                startActivity(intent);
                break;
        }
    }
}
