/*
 * A full-screen ad screen from its own layout: a click on the ad view opens a web page in a
 * viewer, and a click on any other registered view closes the screen.
 */
package com.valrolia.chinese_chinesetranslator;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

//自社広告 (AppGallery 版): 広告はガイドページを開き、close で閉じる
public class OriginalAdController extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.original_ad);
        findViewById(R.id.ad).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ad) {
            Uri uri = Uri.parse("https://tour-guide.example/category/chinese/");
            // The ad screen stays open after this, so closing it still takes the close button.
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else {
            // Only the close view reaches this branch, since it and the ad view are the only views
            // given this listener.
            finish();
        }
    }
}
