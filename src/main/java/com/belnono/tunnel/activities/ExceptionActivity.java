/*
 * Shows a string passed in the launching intent inside a scrollable text view, with the whole
 * layout built in code.
 */
package com.belnono.tunnel.activities;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.util.CommonUtils;

import app.base.BaseActivity;

public class ExceptionActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LinearLayout layout = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(params);
        setContentView(layout);
        // The ScrollView holds a single child, here the TextView, and lets text longer than the
        // screen be scrolled.
        ScrollView scrollView = new ScrollView(this);
        TextView textView = new TextView(this);
        scrollView.addView(textView);
        layout.addView(scrollView);
        // If the intent lacks this extra, getStringExtra returns null and the view shows no text.
        textView.setText(getIntent().getStringExtra(CommonUtils.xorDecode("", "")));
    }
}
