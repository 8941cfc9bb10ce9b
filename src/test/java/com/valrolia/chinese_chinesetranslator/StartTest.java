/*
 * Robolectric tests for the app's start-up and its two simple activities. The static start()
 * builds MainActivity and runs pending main-thread work, and JobsTest also uses it. The tests
 * check the tabs and Fragment1's views, and text-to-speech set-up and shutdown. They also check
 * that the floating button opens PrivacyPolicy, which they then build from that intent, and that
 * the ad screen opens a page and closes.
 */
package com.valrolia.chinese_chinesetranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static ActivityController<MainActivity> start() {
        // setup() takes the activity through create, start and resume. Idling afterwards runs the
        // posted fragment transactions, so the tab fragments and their views exist when this
        // returns.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void startShowsFragment1AndTheSavedTab() {
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        FragmentTabHost tabHost = activity.findViewById(android.R.id.tabhost);
        assertEquals("tab1", tabHost.getCurrentTabTag());
        assertNotNull(shadowOf(tabHost).getSpecByTag("tab2"));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tab1") instanceof Fragment1);
        int[] views = {R.id.originalText, R.id.resultText1, R.id.translate, R.id.copy1, R.id.voice1,
                R.id.save1, R.id.delete, R.id.pinyin, R.id.pinyin2, R.id.pinyin3, R.id.switch1,
                R.id.RadioGroup, R.id.radioButton1, R.id.webView1, R.id.adaptiveContainer, R.id.fab};
        for (int id : views) {
            // The resource's entry name is the assertion message, so a failing run names the
            // missing view.
            assertNotNull(activity.getResources().getResourceEntryName(id), activity.findViewById(id));
        }
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS); // as the engine does once bound
        // A successful init sets the engine's language to Chinese.
        assertEquals(Locale.CHINESE, shadowOf(tts).getCurrentLanguage());

        controller.destroy();
        // Destroying the activity must shut down the text-to-speech engine it created.
        assertTrue(shadowOf(tts).isShutdown());
    }

    @Test
    public void fabOpensThePrivacyPolicy() {
        MainActivity activity = start().get();
        activity.findViewById(R.id.fab).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyPolicy.class.getName(), started.getComponent().getClassName());

        // The activity is built from the intent that was started, as the system would do.
        PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class, started).setup().get();
        // The content frame's first child is the ScrollView, and the ScrollView's only child is
        // the policy TextView.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(policy.getString(R.string.privacy_policy), ((TextView) scroll.getChildAt(0)).getText().toString());
    }

    @Test
    public void houseAdOpensTheGuideAndCloses() {
        // The ad screen is built on its own, without MainActivity.
        OriginalAdController ad = Robolectric.buildActivity(OriginalAdController.class).setup().get();
        ad.findViewById(R.id.ad).performClick();
        Intent opened = shadowOf(ad).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://tour-guide.example/category/chinese/", opened.getDataString());

        ad.findViewById(R.id.close).performClick();
        // finish() only marks the activity as finishing here. No further lifecycle step runs.
        assertTrue(ad.isFinishing());
    }
}
