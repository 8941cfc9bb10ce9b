/*
 * Hosts the first tab of a Chinese translator screen: the user types text, and a hidden WebView
 * loads a translate page whose URL carries the phrase. Each finished page load triggers
 * cloud-function calls whose replies are fed back through a JavaScript bridge into the result
 * field. The switch picks the target script, and the result can be copied, spoken with
 * TextToSpeech, or saved as a tab-separated pair in shared preferences before the host switches to
 * its second tab. A shared translateCount preference counts translate, copy and speech taps and
 * decides when interstitials or OriginalAdController appear, with the is_paid and is_huawei
 * resource flags choosing which ad paths run. View creation also sets up banner and interstitial
 * ads and may show a recommendation dialog on every fifth eligible start.
 */
package com.valrolia.chinese_chinesetranslator;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.parse.FindCallback;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Implements the listener interfaces itself, so every button shares onClick, the switch reports
 * through onCheckedChanged(CompoundButton, boolean), and the speech engine reports readiness
 * through onInit.
 */
public class Fragment1 extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        CompoundButton.OnCheckedChangeListener, TextToSpeech.OnInitListener{

    private RadioGroup rg;
    private RadioButton radioButton1;
    private Button button;
    private EditText originalText;
    private Button copy1;
    private Button buttonSpeech;
    private Button saveButton1;
    private TextToSpeech tts;
    private Switch sw;
    View _tabView;
    private Button delete;
    private Button pinyin;
    private Button pinyin2;
    private Button pinyin3;
    /**
     * Counts every showHTML call; only odd counts update the result field, so the first, third and
     * fifth replies are shown and the second, fourth and sixth are dropped.
     */
    private int showHtmlCount = 0;

    //Firebase
    private FirebaseAnalytics mFirebaseAnalytics;

    //admob
    private AdView adaptiveBanner;
    /**
     * Stays null on paid builds because createInterstitial is only called when is_paid is false;
     * displayInterstitial checks the same flag before it touches this field.
     */
    private InterstitialAd interstitial;

    private LinearLayout adaptiveContainer;

    //LoadWebView
    private WebView mWebView;
    /**
     * Set to true by showHTML and afterwards only logged; nothing in this class resets it.
     */
    boolean _isLoaded;
    Thread thread;
    /**
     * Bound to the looper of the thread that built the fragment; showHTML posts through it because
     * bridge methods are called off the UI thread, and the EditText must be changed on the UI
     * thread.
     */
    final Handler handler = new Handler();

    final Intent intent = new Intent();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Reads the arguments bundle, so the fragment must be created with arguments set; a null
        // from getArguments() would throw here.
        String string = args.getString("string");
        // Initialization is asynchronous: onInit runs once the engine is ready, and onDestroy
        // shuts this instance down.
        tts = new TextToSpeech(getActivity(), this);
    }

    @Override
    public void onDestroy() {
        // Releases the speech engine built in onCreate before the fragment is torn down.
        tts.shutdown();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so the layout's root layout_* attributes are not applied
        // against container; every later view lookup, including those in the click handlers and
        // the bridge, goes through _tabView.
        _tabView = inflater.inflate(R.layout.fragment_tab_host_fragment_1, null);

        copy1 = _tabView.findViewById(R.id.copy1);
        copy1.setOnClickListener(this);

        buttonSpeech = _tabView.findViewById(R.id.voice1);
        buttonSpeech.setOnClickListener(this);

        originalText = _tabView.findViewById(R.id.originalText);

        saveButton1 = _tabView.findViewById(R.id.save1);
        saveButton1.setOnClickListener(this);

        button = _tabView.findViewById(R.id.translate);
        button.setOnClickListener(this);

        sw = _tabView.findViewById(R.id.switch1);
        sw.setOnCheckedChangeListener(this);

        delete = _tabView.findViewById(R.id.delete);
        delete.setOnClickListener(this);

        rg = _tabView.findViewById(R.id.RadioGroup);
        rg.setOnCheckedChangeListener(this);

        pinyin = _tabView.findViewById(R.id.pinyin);
        pinyin.setOnClickListener(this);

        pinyin2 = _tabView.findViewById(R.id.pinyin2);
        pinyin2.setOnClickListener(this);

        pinyin3 = _tabView.findViewById(R.id.pinyin3);
        pinyin3.setOnClickListener(this);


        // LoadWebView
        mWebView = _tabView.findViewById(R.id.webView1);

        //JavaScript有効
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // JavaScriptから呼び出すインターフェースを登録
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "showHtml");

        // Page-finish events from this client start the cloud-function round trip that fills the
        // result field.
        mWebView.setWebViewClient(new WebViewClientSample());

        adaptiveContainer = _tabView.findViewById(R.id.adaptiveContainer);
        adaptiveBanner = new AdView(getActivity());
        String myAdmobAdUnitId = getString(R.string.bannerID);
        adaptiveBanner.setAdUnitId(myAdmobAdUnitId);
        // The banner is built in code and placed inside the container view from the layout.
        adaptiveContainer.addView(adaptiveBanner);

        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        AdSize adSize = getAdSize();
        // The ad size has to be set before loadAd, which runs below only on unpaid builds.
        adaptiveBanner.setAdSize(adSize);

    Resources res = getResources();
    boolean isPaid = res.getBoolean(R.bool.is_paid);
    boolean isHuawei = res.getBoolean(R.bool.is_huawei);
    // Unpaid builds set up both ad networks here; paid builds skip all ad loading, leaving
    // interstitial null and the banner without a request.
    if (!isPaid) {
            //admob
            createInterstitial();

            //AppLovin
            initializeAdSDKs();
            // The SDK is initialized on the line above, before this first ad request.
            loadInterstitialAd();

            myIncent = AppLovinIncentivizedInterstitial.create(getActivity());
            // Preloads the incentivized interstitial with a null listener, so load success or
            // failure is not observed here.
            myIncent.preload(null);

            adaptiveBanner.loadAd(adRequest);

        }

    // With is_huawei set, the recommendation counter advances on every view creation; otherwise it
    // advances only when the Parse query finds exactly one row in the Number class whose string
    // column equals downloadParse.
    if (isHuawei) {
        showUpdate();
    } else {

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Number");
        // ↓こがparseで「Number」というDataBaseのstringの値を指定する所の名前
        query.whereEqualTo("string", "downloadParse");
        // Runs in the background and calls done when finished; zero rows or two or more rows skip
        // showUpdate, and a query error is only logged.
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> scoreList, ParseException e) {
                if (e == null) {
                    Log.d("score", "Retrieved " + scoreList.size() + " scores");
                    //↓ここは1か0の判断をする。
                    if(scoreList.size() == 1){
                        showUpdate();
                    }
                } else {
                    Log.d("score", "Error: " + e.getMessage());
                }
            }
        });
    }

        final FloatingActionButton fab = _tabView.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("fab----push");
                // The floating button opens the PrivacyPolicy activity.
                Intent intent = new Intent(getActivity(), PrivacyPolicy.class);
                startActivity(intent);
            }
        });


        // Fetched here and used by the translate case to log each translation request.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        return _tabView;
    }

    //admob-------------------------------------------------------------------------------------
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Converts the pixel width to density-independent units; for example, 1080 px at density
        // 3.0 gives 360, the width the adaptive banner size is computed for.
        int adWidth = (int) (metrics.widthPixels / metrics.density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), adWidth);
    }

    public void createInterstitial () {
        // Makes repeated calls a no-op once the ad object exists, so only one interstitial and one
        // close listener are ever attached.
        if(interstitial == null) {
            Log.d("admob", "showInterstitial2");
            AdRequest adRequest = new AdRequest.Builder().build();
            String myAdmobAdUnitId = getString(R.string.interstitialID);
            interstitial = new InterstitialAd(getActivity());
            interstitial.setAdUnitId(myAdmobAdUnitId);
            interstitial.loadAd(adRequest);

            // Each close immediately requests the next ad, so the same object is reused for every
            // later show.
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    requestNewInterstitial();
                }
            });
        }
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        // Reloads the single interstitial; its only caller is the close listener installed by
        // createInterstitial, so the field is already set when this runs.
        interstitial.loadAd(adRequest);
    }

    private void displayInterstitial() {
        boolean isPaid = getResources().getBoolean(R.bool.is_paid);
        if (!isPaid) {
            Log.d("admob", "showInterstitial1");
            // An ad that has not finished loading is skipped silently, with no retry and no queued
            // show.
            if(!interstitial.isLoaded()){return;}
            interstitial.show();
        }
    }

    public void reloadWebView(Context context, int requestCode) {
        // Schedules a fresh MainActivity launch through the system alarm service.
        Intent mStartActivity = new Intent(context, MainActivity.class);
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier pending intent for the same
        // MainActivity intent before this one is created.
        PendingIntent mPendingIntent = PendingIntent.getActivity(context, 0, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // RTC fires one millisecond from now by wall-clock time and does not wake a sleeping
        // device.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1, mPendingIntent);
        Log.d("reloadWebView", "reloadWebView");
    }


    @Override
    public void onClick(View v) {
        // The copy, voice and translate cases all raise the same translateCount preference, so
        // taps of one kind shift when the ads tied to another kind appear.
        switch (v.getId()) {
            case R.id.copy1: {
                Log.v("onClick", "Copy1");
                EditText etCopyResult1 = _tabView.findViewById(R.id.resultText1);
                String copiedStr = etCopyResult1.getText().toString();

                // Turns the copied result red as a visible sign that the copy happened.
                etCopyResult1.setTextColor(Color.RED);
                //copy---------------------------------------------------------------------------------
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("%s", copiedStr));

                //OriginalAd
                Resources res = getResources();
                boolean isPaid = res.getBoolean(R.bool.is_paid);
                boolean isHuawei = res.getBoolean(R.bool.is_huawei);
                // Paid builds stop here; unpaid is_huawei builds count the copy as a use and open
                // OriginalAdController on every 25th count, so a stored 24 becomes 25 and opens
                // it; other builds do nothing more.
                if (isPaid == true) {
                } else if (isHuawei == true) {
                    SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    int translateCount = pre.getInt("translateCount", 0);
                    // The pre-increment stores and tests the new value, and commit writes
                    // synchronously, so the next tap reads the updated count.
                    pre.edit().putInt("translateCount", ++translateCount).commit();
                    if (translateCount % 25 == 0) {
                        Intent intent = new Intent(getActivity(), OriginalAdController.class);
                        startActivity(intent);
                    }
                } else {
                }

                break;
            }

            case R.id.delete: {
                Log.v("onClick", "DELETE");
                EditText edit = _tabView.findViewById(R.id.originalText);
                // Clears both the input and the result field.
                edit.setText("");

                EditText edit2 = _tabView.findViewById(R.id.resultText1);
                edit2.setText("");
                break;
            }

            case R.id.pinyin: {
                    Uri uri4 = Uri.parse("https://study-site.example/pinyin");
                    Intent i4 = new Intent(Intent.ACTION_VIEW, uri4);
                    // Opens the page in whatever app handles ACTION_VIEW for web links.
                    startActivity(i4);
                break;
            }

            case R.id.pinyin2: {
                    Uri uri5 = Uri.parse("https://study-site.example/zhuyin");
                    Intent i5 = new Intent(Intent.ACTION_VIEW, uri5);
                    startActivity(i5);
                break;
            }

            case R.id.pinyin3: {
                    Uri uri6 = Uri.parse("https://study-site.example/pinyinToZhuyin");
                    Intent i6 = new Intent(Intent.ACTION_VIEW, uri6);
                    startActivity(i6);
                break;
            }

            case R.id.save1: {
                EditText editSave = _tabView.findViewById(R.id.originalText);
                EditText editSave2 = _tabView.findViewById(R.id.resultText1);
                // An empty result is replaced by the text null in the field itself, so both the
                // saved pair's second item and the visible field read null.
                if (editSave2.getText().toString().equals("")) {
                    editSave2.setText("null");
                } else {

                }

                // The pair order is fixed: source text first, result second.
                String[] stArray = {editSave.getText().toString(), editSave2.getText().toString()};
                String spKey = "StringItem";
                // Appends the source and the result as two more tab-separated items under
                // StringItem.
                saveArray(stArray, spKey);
                // The host activity must contain a FragmentTabHost with id android.R.id.tabhost,
                // or this lookup returns null and the next line throws.
                FragmentTabHost tabHost = getActivity().findViewById(android.R.id.tabhost);
                // Moves the user to the second tab right after the save.
                tabHost.setCurrentTab(1);

                displayInterstitial();

                break;
            }

            case R.id.translate: {
                Log.v("onClick", "TRANSLATE");

                //Toast---------------------------------------------------------------------------------
                Toast toast = Toast.makeText(getActivity(), "Loading...(^^)", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                // ----------editTextの文字をStringに変換---------------------------------------------------
                EditText edittext = _tabView.findViewById(R.id.originalText);
                // Captured once, so the logged phrase and the phrase placed in the URL are the
                // same text.
                final String phrase = edittext.getText().toString();

                // ----------Firebase Analytics Start--------------------------------------------------------------
                // 言語とパッケージ名の取得
                String languageToLoadOrigin = Locale.getDefault().getLanguage();
                // The package of this class is sent with the event so it can be told apart from
                // other builds.
                final String bundleId = getClass().getPackage().getName();
                // データの送信
                final Bundle bundle = new Bundle();
                bundle.putString("translator", phrase);//FB送信
                bundle.putString("bundleid", bundleId);//FB送信
                bundle.putString("language",languageToLoadOrigin);//FB送信
                // Logs the raw phrase, the package name and the device language under the
                // translateButton event.
                mFirebaseAnalytics.logEvent("translateButton", bundle);
                // ----------Firebase Analytics End--------------------------------------------------------------

                // Webのスクレイピング開始--------------------------------------------------------------------

                radioButton1 = _tabView.findViewById(R.id.radioButton1);


                // 繁体字---------------------------------------
                if (radioButton1.isChecked() == true && sw.isChecked() == true){
                    Log.v("Chinese", "繁体字");
                    for(int i = 1; i <= 2; i++) {
                        //TW
                        mWebView.loadUrl(String.format("https://translate.google.co.jp/m/translate?hl=ja#zh-CN/zh-TW/%s", phrase));
                        mWebView.loadUrl(String.format("https://translate.google.co.jp/m/translate?hl=ja#zh-CN/zh-TW/%s", phrase));

                    }
                }
                    else{}

                // 簡体字---------------------------------------
                if (radioButton1.isChecked() == true && sw.isChecked() == false){
                    Log.v("Chinese", "簡体字");
                    for(int i = 1; i <= 2; i++) {
                        //CN
                        mWebView.loadUrl(String.format("https://translate.google.co.jp/m/translate?hl=ja#zh-CN/zh-CN/%s", phrase));
                        mWebView.loadUrl(String.format("https://translate.google.co.jp/m/translate?hl=ja#zh-CN/zh-CN/%s", phrase));

                    }
                }
                else{}


                // 繁体字---------------------------------------
                if (radioButton1.isChecked() == false && sw.isChecked() == true){
                    for(int i = 1; i <= 2; i++){
                        Log.v("Chinese", "繁体字");
                        mWebView.loadUrl(String.format("https://translate.google.co.jp/m/translate?hl=ja#zh-CN/zh-TW/%s", phrase));
                        mWebView.loadUrl(String.format("https://translate.google.co.jp/m/translate?hl=ja#zh-CN/zh-TW/%s", phrase));

                    }
                }
                else {}

                // 簡体字---------------------------------------
                if (radioButton1.isChecked() == false && sw.isChecked() == false){
                    for(int i = 1; i <= 2; i++){
                        Log.v("Chinese", "簡体字");
                        mWebView.loadUrl(String.format("https://translate.google.co.jp/m/translate?hl=ja#zh-CN/zh-CN/%s", phrase));
                        mWebView.loadUrl(String.format("https://translate.google.co.jp/m/translate?hl=ja#zh-CN/zh-CN/%s", phrase));

                    }
                }
                else {}

                // Webのスクレイピング終了--------------------------------------------------------------------

                // キーボードをキャンセル---------------------------------------------
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard using the tapped button's window token.
                imm.hideSoftInputFromWindow(v.getWindowToken(),0);

                //OriginalAd
                SharedPreferences pre =  PreferenceManager.getDefaultSharedPreferences(getActivity());
                int translateCount = pre.getInt("translateCount",0);
                // Counts this translate tap; the value after the increment drives the ad cadence
                // below.
                pre.edit().putInt("translateCount", ++translateCount).commit();

                //OriginalAd
                Resources res = getResources();
                boolean isHuawei = res.getBoolean(R.bool.is_huawei);
                // is_huawei builds show the interstitial on counts 5, 10, 15 and so on, and
                // displayInterstitial skips paid builds. Other builds show the AppLovin
                // interstitial on counts 10, 20 and so on, but only when unpaid.
                if (isHuawei == true) {
                    System.out.println("判定-HUAWEI");
                    if (translateCount % 5 == 0) {
                        displayInterstitial();
                    }
                } else {
                    System.out.println("判定-PLAYSTORE");
                    boolean isPaid = res.getBoolean(R.bool.is_paid);
                    if (translateCount % 10 == 0) {
                        if (isPaid == false) {
                                //AppLovin
                                showInterstitialAd();
                        } else {
                        }
                    }
                }

                break;
            }

            case R.id.voice1: {
                //TEXT SPEECH START------------------------------------------------------------------------
                // ラジオボタンを見て、voiceを変える。
                callLocale();
                //（１）結果の言葉の色を変える→（２）言葉を発声する
                //（１）
                EditText series2 = _tabView.findViewById(R.id.resultText1);
                // Turns the result green as a visible sign that it is being spoken.
                series2.setTextColor(0xff23ce34);
                //（２）
                String speechText = series2.getText().toString();
                speechText(speechText);

                //OriginalAd
                Resources res = getResources();
                boolean isPaid = res.getBoolean(R.bool.is_paid);
                boolean isHuawei = res.getBoolean(R.bool.is_huawei);
                // Same counting as the copy case, sharing the translateCount key, with
                // OriginalAdController opened on every 25th count.
                if (isPaid == true) {
                } else if (isHuawei == true) {
                    SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    int translateCount = pre.getInt("translateCount", 0);
                    pre.edit().putInt("translateCount", ++translateCount).commit();
                    if (translateCount % 25 == 0) {
                        Intent intent = new Intent(getActivity(), OriginalAdController.class);
                        startActivity(intent);
                    }
                }
                else{}
                break;
                //TEXT SPEECH END------------------------------------------------------------------------
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    // -------------------------------------------------------------//
    // ここ以下はTextToSpeechのソース
    // -------------------------------------------------------------//

    @Override
    public void onInit(int status) {
        // Reads the radio button through _tabView, so the view must already be inflated when the
        // engine reports back.
        RadioButton rd1 = _tabView.findViewById(R.id.radioButton1);
        // On any status other than SUCCESS the language is left unset.
        if (status == TextToSpeech.SUCCESS) {
            Locale locale;
            if (rd1.isChecked()) {
                locale = Locale.CHINESE;
            } else {
                locale = Locale.CHINESE;
            }
            tts.setLanguage(locale);
        }
    }

    private void callLocale() {
        Locale locale;
        radioButton1 = _tabView.findViewById(R.id.radioButton1);
        if (radioButton1.isChecked()) {
            Log.v("radioButton1", "true: ");
            locale = Locale.CHINESE;
        } else {
            Log.v("radioButton1", "false: ");
            locale = Locale.CHINESE;
        }
        tts.setLanguage(locale);
    }

    private void speechText(String text) {
        // QUEUE_FLUSH drops whatever is still being spoken, so a new tap restarts speech with the
        // current result.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    //SharedPreferences----------------------------------------------------------------------------------
    private void saveArray(String[] sArray, String key_name){

        // Reads the stored string, appends each item with a tab before it unless the buffer is
        // still empty, and writes the whole string back. For example, a stored a\tb plus {c, d}
        // gives a\tb\tc\td, while nothing stored plus {c, d} gives c\td. A tab inside an item
        // can't be told apart from a separator.
        StringBuffer savedBuff = new StringBuffer();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // A missing key yields null, which leaves the buffer empty so the first item gets no
        // leading tab.
        String sSavedStrings = prefs.getString(key_name, null);

        if (sSavedStrings != null) {
            savedBuff.append(sSavedStrings);
        }
        for (int i = 0; i < sArray.length; i++){
            if(savedBuff.length() != 0) {
                savedBuff.append("\t");
            }
            savedBuff.append(sArray[i]);
        }
        // commit writes synchronously, so a read right after this call already sees the appended
        // items.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString(key_name, savedBuff.toString()).commit();

    }

    /**
     * Builds the dialog on every call but shows it only when the incremented START count is a
     * multiple of 5; calls 1 to 4 stay silent, and the fifth and tenth calls show it.
     */
    public void showUpdate() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle("Recommend(^^)");

        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Resources res = getResources();//HuaweiID判定
                        boolean isHuawei = res.getBoolean(R.bool.is_huawei);
                        // is_huawei builds open a web page; other builds open a store listing
                        // page.
                        if (isHuawei == true) {
                            System.out.println("判定-HUAWEI");
                            Uri uri = Uri.parse("https://tour-guide.example/category/chinese/");
                            Intent i = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(i);
                        } else {
                            System.out.println("判定-PLAYSTORE");
                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=net.p4p.sevenmin.free");
                            Intent i = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(i);
                        }

                    }
                });

        //"Cancel"ボタン、クリック時の処理
        alertDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(getActivity());
        int startCount = pre.getInt("START", 0);
        pre.edit().putInt("START", ++startCount).commit();
        // Reads the count back after the commit, which gives the same value as startCount.
        if (pre.getInt("START", 0) % 5 == 0) {
            alertDialogBuilder.show();
        }
    }

    //Switch判定------------------------------------------------------------------------------
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only shows a toast naming the chosen script; the switch state itself is read later, when
        // translate is tapped.
        if (isChecked) {
            String messageAlartTra = getString(R.string.TraditionalText);
            Toast toastTra = Toast.makeText(getActivity(), messageAlartTra, Toast.LENGTH_LONG);
            toastTra.setGravity(Gravity.CENTER, 0, 0);
            toastTra.show();
        } else {
            String messageAlartSim = getString(R.string.SimplifiedText);
            Toast toastSim = Toast.makeText(getActivity(), messageAlartSim, Toast.LENGTH_LONG);
            toastSim.setGravity(Gravity.CENTER, 0, 0);
            toastSim.show();
        }
    }

    //スクレイピング用-------------------------------------------------------------------------
    class JavaScriptInterface {

        /**
         * Private constructor; the only instance is the one registered in onCreateView.
         */
        private JavaScriptInterface() {
        }

        @JavascriptInterface
        public void showHTML(final String html) {
            _isLoaded = true;
            //受信回数カウント
            showHtmlCount++;
            // Even-numbered calls return here, before any logging or UI work.
            if(showHtmlCount % 2 == 0){
                return;
            }else {

            }
            //結果を表示させる
            Log.d("html",html);
            Log.d("_isLoaded_Result",String.valueOf(_isLoaded));

            // Moves the text update onto the handler's thread, because this method does not run on
            // the UI thread.
            handler.post(new Runnable() {
                @Override
                public void run() {

                    EditText resultText1 = _tabView.findViewById(R.id.resultText1);
                    // Strips the markup in this order: the combined wbr and span opener first,
                    // then closing spans, then any remaining bare openers. For example,
                    // a<wbr><span title="">b</span> becomes ab.
                    String strReplace1 = html.replace("<wbr><span title=\"\">", "");
                    String strReplace2 = strReplace1.replace("</span>", "");
                    String strReplace3 = strReplace2.replace("<span title=\"\">", "");
                    System.out.println(strReplace3);
                    resultText1.setText(strReplace3);

                    Log.d("setText",html);

                }
            });
        }
    }

    //スクレイピング用-------------------------------------------------------------------------
    private class WebViewClientSample extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Each finished page, including the pages opened by the javascript: URLs below, fires
            // 25 independent calls to googleResult2 with no parameters. Each successful reply is
            // sent into the page and reaches showHTML, where only odd-numbered arrivals are shown.
            for(int i = 1; i <= 25; i++) {

                ParseCloud.callFunctionInBackground("googleResult2", new HashMap<String, Object>(), new FunctionCallback<Object>() {
                    @Override
                    public void done(Object result, ParseException e) {
                        // Nothing to show when the function call failed.
                        if (e != null) {
                            // A failed call is dropped without retry, so fewer than 25 replies may
                            // arrive.
                            return;
                        }
                        String json = String.valueOf(result);

                        // Angle brackets become single quotes, so a reply like <text> turns into
                        // the JavaScript string literal 'text' that becomes showHTML's argument.
                        // The reply must form a valid expression after this swap, or the bridge
                        // method is never reached.
                        String jsonReplace1 = json.replace("<", "'");
                        System.out.println(jsonReplace1);
                        String jsonReplace2 = jsonReplace1.replace(">", "'");
                        System.out.println(jsonReplace2);
                        String js = "javascript:window.showHtml.showHTML(" + jsonReplace2 + ");";
                        // A javascript: URL runs the script in the page that is already loaded
                        // instead of going to a new page.
                        mWebView.loadUrl(js);

                    }
                });
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Any load error shows a toast asking for a network connection; the result field is
            // left as it was.
            if (mWebView != null) {
//                如果不是 空 或 null，则做加载失败的处理，否则相反
                Toast toast = Toast.makeText(getActivity(), "Error!!! You need Wi-Fi(^^)", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    //AppLovin---------------------------------------------------------------------------------
    private AppLovinAd loadedAd;

    // FULL SCREEN---------------------------------------------------------------------------
    private AppLovinIncentivizedInterstitial myIncent;

    private void initializeAndLoadBanner() {
    }

    private void loadInterstitialAd() {

        // Asks the AppLovin ad service for the next interstitial and keeps it in loadedAd; a
        // failure leaves loadedAd as it was.
        AppLovinSdk.getInstance(getActivity() ).getAdService().loadNextAd( AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener()
        {
            @Override
            public void adReceived(AppLovinAd ad)
            {

                loadedAd = ad;
            }

            @Override
            public void failedToReceiveAd(int errorCode)
            {
                // Look at AppLovinErrorCodes.java for list of error codes.
            }
        });
    }

    //AppLovin----------------------------------------------------------------------------------------
    private void initializeAdSDKs() {
        // Runs before loadInterstitialAd in onCreateView, so the SDK is set up before the first ad
        // request.
        AppLovinSdk.initializeSdk(getActivity());
    }

    private void showInterstitialAd() {
        Resources res = getResources();
        boolean isPaid = res.getBoolean(R.bool.is_paid);
        // Paid builds skip it; otherwise a new dialog is created and shown on each call.
        if(!isPaid) {
        AppLovinInterstitialAdDialog interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(getActivity()), getActivity());

        interstitialAd.setAdClickListener(new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd appLovinAd) {
            }
        });

        interstitialAd.show();
        }
    }
}
