/*
 * Shows the saved list: it reads one tab-separated string from the default shared preferences
 * under "StringItem", pairs up its fields, and gives each pair to a ListView, built in code, as
 * one two-line row.
 */
package com.valrolia.chinese_chinesetranslator;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

//保存リスト: Fragment1 の saveArray が "StringItem" にタブ区切りで書いた 原文, 結果 の組
public class Fragment2 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String saved = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("StringItem", null);
        List<String> items = new ArrayList<>();
        if (saved != null) {
            // The limit of -1 keeps trailing empty fields, so a pair with an empty second part
            // still counts.
            String[] parts = saved.split("\t", -1);
            // Fields are taken two at a time, and an odd last field is dropped. For example,
            // "中文\t中文\t汉字\tnull" gives the rows "中文\n中文" and "汉字\nnull". A missing key gives an
            // empty list.
            for (int i = 0; i + 1 < parts.length; i += 2) {
                items.add(parts[i] + "\n" + parts[i + 1]);
            }
        }
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, items));
        return listView;
    }
}
