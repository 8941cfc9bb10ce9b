/*
 * Starts the app: it sets the main layout, initializes Parse with the application id and server
 * URL from string resources, and then builds two tabs whose fragments are shown in R.id.container.
 * The first tab holds Fragment1 with one string argument, and the second holds Fragment2 with
 * none.
 */
package com.valrolia.chinese_chinesetranslator;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;

import com.parse.Parse;

public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById below, or the tab host lookup returns null.
        setContentView(R.layout.activity_main);

        //Parse
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .server(getString(R.string.parse_server_url))
                .build());

        FragmentTabHost tabHost = findViewById(android.R.id.tabhost);
        // setup must run before any addTab, because the tab host needs the fragment manager and
        // container to create the fragments.
        tabHost.setup(this, getSupportFragmentManager(), R.id.container);

        Bundle args = new Bundle();
        args.putString("string", "Fragment1");
        // The first tab added becomes the current one, so Fragment1 is what shows at start.
        tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator(getString(R.string.tab_translate)), Fragment1.class, args);
        tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator(getString(R.string.tab_saved)), Fragment2.class, null);
    }
}
