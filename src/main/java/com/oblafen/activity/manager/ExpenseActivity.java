package com.oblafen.activity.manager;

import android.os.Bundle;

// the expense detail: the invoice screen, fed with the expense_* extras ExpenseAdapter puts
public class ExpenseActivity extends InvoiceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        for (String key : new String[]{"name", "amount", "billno", "image", "image1", "image2"}) {
            getIntent().putExtra("invoice_" + key, getIntent().getStringExtra("expense_" + key));
        }
        super.onCreate(savedInstanceState);
    }
}
