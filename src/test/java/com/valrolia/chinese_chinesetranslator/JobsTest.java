/*
 * Robolectric tests that start MainActivity through StartTest.start and drive Fragment1's controls
 * by clicks. They check the results on shadows of the toast, the log, the WebView, the clipboard,
 * text-to-speech, started intents, alarms and dialogs. Analytics events are read back from the
 * "FirebaseAnalytics" log tag. The two recommendation tests need a Parse Server running at PARSE.
 * One of them creates a Number object through the REST helper parse and deletes it again in a
 * finally block.
 */
package com.valrolia.chinese_chinesetranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Switch;

import androidx.fragment.app.FragmentTabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * The helper parse appends paths such as "classes/Number" to this base, so it must end with a
     * slash.
     */
    private static final String PARSE = "http://127.0.0.1:1337/parse/";

    /**
     * Every test calls start() before it reads this field.
     */
    private MainActivity activity;

    private void start() {
        activity = StartTest.start().get();
    }

    private EditText text(int id) {
        return activity.findViewById(id);
    }

    // Runs the main looper until the condition holds, for ten seconds at most.
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each sleep, so a condition that already holds returns at
        // once. Idling after each sleep runs the main-thread work that background threads have
        // posted meanwhile.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The check is repeated after the loop, so running out of attempts fails the test instead
        // of returning quietly.
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void translateLoadsThePageAndShowsTheResult() throws Exception {
        start();
        text(R.id.originalText).setText("汉字");
        activity.findViewById(R.id.translate).performClick();
        assertEquals("Loading...(^^)", ShadowToast.getTextOfLatestToast());
        // The logged line is the event name followed by space-separated key=value pairs. The
        // parameters are checked with contains because their order in the Bundle is not fixed.
        String event = ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg;
        assertTrue(event, event.startsWith("translateButton ") && event.contains(" translator=汉字")
                && event.contains(" bundleid=com.valrolia.chinese_chinesetranslator") && event.contains(" language=en"));
        WebView webView = activity.findViewById(R.id.webView1);
        // Robolectric loads nothing, so the test can only check the URL that was asked for. The
        // text is appended unencoded after the source and target language codes.
        assertEquals("https://translate.google.co.jp/m/translate?hl=ja#zh-CN/zh-CN/汉字",
                shadowOf(webView).getLastLoadedUrl()); // switch off: Simplified

        ((RadioButton) activity.findViewById(R.id.radioButton2)).setChecked(true);
        ((Switch) activity.findViewById(R.id.switch1)).setChecked(true);
        // With the second radio button and the switch both on, only the target code changes, to
        // zh-TW.
        activity.findViewById(R.id.translate).performClick();
        String page = shadowOf(webView).getLastLoadedUrl();
        assertEquals("https://translate.google.co.jp/m/translate?hl=ja#zh-CN/zh-TW/汉字", page);

        // The page-finished callback is called by hand, since no page really loads. The script URL
        // that follows arrives through the looper, hence the wait.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, page);
        waitFor(() -> shadowOf(webView).getLastLoadedUrl().startsWith("javascript:"));
        assertEquals("javascript:window.showHtml.showHTML(document.getElementById('result_box').innerHTML);",
                shadowOf(webView).getLastLoadedUrl());

        // The test calls the object registered under "showHtml" directly, as the page's script
        // would.
        Fragment1.JavaScriptInterface showHtml = (Fragment1.JavaScriptInterface) shadowOf(webView).getJavascriptInterface("showHtml");
        showHtml.showHTML("<span title=\"\">漢字</span><wbr><span title=\"\">詞典</span>");
        // A second result after the first must not change the field: only "漢字詞典" is expected,
        // built from the first call's span texts with the markup stripped.
        showHtml.showHTML("<span title=\"\">ignored</span>");
        // The result reaches the text field through the main looper, so it is idled before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("漢字詞典", text(R.id.resultText1).getText().toString());
    }

    @Test
    public void pageErrorAsksForWifi() {
        start();
        WebView webView = activity.findViewById(R.id.webView1);
        // The error callback is called directly, and only the toast it shows is checked.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "offline", "https://translate.google.co.jp/");
        assertEquals("Error!!! You need Wi-Fi(^^)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyAndSpeakTheResult() {
        start();
        text(R.id.resultText1).setText("漢字");
        activity.findViewById(R.id.copy1).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("漢字", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying also turns the result text red, and speaking sets another fixed color. This
        // shows which action ran last.
        assertEquals(Color.RED, text(R.id.resultText1).getCurrentTextColor());

        activity.findViewById(R.id.voice1).performClick();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals("漢字", shadowOf(tts).getLastSpokenText());
        assertEquals(0xff23ce34, text(R.id.resultText1).getCurrentTextColor());
    }

    @Test
    public void saveAppendsThePairAndShowsTheList() {
        start();
        // commit writes synchronously, so the seeded pair is in place before the save reads and
        // extends it.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("StringItem", "中文\t中文").commit();
        text(R.id.originalText).setText("汉字");
        activity.findViewById(R.id.save1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The result field was never filled in this test, so the saved pair ends in the text
        // "null". Fragment2 shows that text as it stands.
        assertEquals("中文\t中文\t汉字\tnull",
                PreferenceManager.getDefaultSharedPreferences(activity).getString("StringItem", null));
        FragmentTabHost tabHost = activity.findViewById(android.R.id.tabhost);
        // Saving also switches to the saved tab, which creates Fragment2 and so reads the newly
        // written string.
        assertEquals("tab2", tabHost.getCurrentTabTag());
        // Fragment2's whole view is the ListView, so the fragment's root view can be cast
        // directly.
        ListView list = (ListView) activity.getSupportFragmentManager().findFragmentByTag("tab2").getView();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("中文\n中文", list.getAdapter().getItem(0));
        assertEquals("汉字\nnull", list.getAdapter().getItem(1));
    }

    @Test
    public void deleteEmptiesBothFields() {
        start();
        text(R.id.originalText).setText("汉字");
        text(R.id.resultText1).setText("漢字");
        activity.findViewById(R.id.delete).performClick();
        assertEquals("", text(R.id.originalText).getText().toString());
        assertEquals("", text(R.id.resultText1).getText().toString());
    }

    @Test
    public void studyButtonsOpenTheirPages() {
        start();
        // The buttons and pages arrays are matched by index.
        int[] buttons = {R.id.pinyin, R.id.pinyin2, R.id.pinyin3};
        String[] pages = {"https://study-site.example/pinyin", "https://study-site.example/zhuyin",
                "https://study-site.example/pinyinToZhuyin"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent its own click started.
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(pages[i], opened.getDataString());
        }
    }

    @Test
    public void switchTellsTheScript() {
        start();
        Switch sw = activity.findViewById(R.id.switch1);
        sw.setChecked(true);
        // Each change of the switch shows a toast with the matching script name from the string
        // resources.
        assertEquals(activity.getString(R.string.TraditionalText), ShadowToast.getTextOfLatestToast());
        sw.setChecked(false);
        assertEquals(activity.getString(R.string.SimplifiedText), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fifthStartRecommendsWhenTheServerSaysSo() throws Exception {
        // A Number object with string "downloadParse" is created over REST. replaceAll keeps only
        // the objectId from the JSON reply, so a reply such as {"objectId":"ab12","createdAt":...}
        // gives "ab12".
        String id = parse("POST", "classes/Number", "{\"string\":\"downloadParse\"}").replaceAll(".*\"objectId\":\"([^\"]+)\".*", "$1");
        try {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                    .edit().putInt("START", 4).commit();
            start();
            // The Parse query answers off the main thread, so the dialog shows up only after some
            // idling.
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Recommend(^^)", shadowOf(dialog).getTitle());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("https://play.google.com/store/apps/details?id=net.p4p.sevenmin.free",
                    shadowOf(activity).getNextStartedActivity().getDataString());
        } finally {
            // The object is removed even when an assertion fails, because
            // noRecommendationWithoutTheObject uses the same server and expects no such object.
            parse("DELETE", "classes/Number/" + id, null);
        }
    }

    @Test
    public void noRecommendationWithoutTheObject() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("START", 4).commit();
        start();
        // The "score" log line shows the query has finished. Only after it does the missing dialog
        // prove anything.
        waitFor(() -> !ShadowLog.getLogsForTag("score").isEmpty());
        assertEquals("Retrieved 0 scores", ShadowLog.getLogsForTag("score").get(0).msg);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void reloadWebViewSetsAnAlarmThatStartsTheApp() {
        start();
        Fragment1 fragment = (Fragment1) activity.getSupportFragmentManager().findFragmentByTag("tab1");
        // A delay of 0 is passed, and the test checks only which activity the scheduled alarm
        // would start.
        fragment.reloadWebView(activity, 0);
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // The alarm's operation is a PendingIntent, and its shadow keeps the Intent it was built
        // from.
        Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
    }

    // The local Parse Server's REST API, with the master key that stubs/parse/start.sh gives it.
    private static String parse(String method, String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(PARSE + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("X-Parse-Application-Id", "chinese_chinesetranslator");
        connection.setRequestProperty("X-Parse-Master-Key", "local-master-key");
        connection.setRequestProperty("Content-Type", "application/json");
        // GET and DELETE calls pass a null body and send no output.
        if (body != null) {
            // Output must be enabled before getOutputStream is called, and the body is written
            // before the response is read.
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an HTTP error status, so a failed server call fails the calling
        // test.
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The delimiter \A makes next() return the whole stream as one token. An empty reply
            // gives "".
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        }
    }
}
