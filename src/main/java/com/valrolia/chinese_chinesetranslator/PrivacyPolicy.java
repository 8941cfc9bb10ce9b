/*
 * Shows the privacy policy string resource in a padded TextView inside a ScrollView, with no
 * layout file.
 */
package com.valrolia.chinese_chinesetranslator;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

public class PrivacyPolicy extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView policy = new TextView(this);
        // setPadding takes pixels, so the margin's real size depends on the screen's density.
        policy.setPadding(32, 32, 32, 32);
        policy.setText(R.string.privacy_policy);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(policy);
        setContentView(scroll);
    }
}
