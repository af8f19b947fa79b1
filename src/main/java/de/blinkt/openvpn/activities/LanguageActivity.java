/*
 * Lists seven fixed languages, each with its display name and code, in a RecyclerView. The entry
 * matching the current locale's language is marked and colored. Choosing an entry applies that
 * language code and closes the screen.
 */
package de.blinkt.openvpn.activities;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dev.darwinsoft.denavpn.R;

import app.binding.LanguageListBaseBinding;

import app.adapters.ServerAdapter;

import language.LanguageItem;

import java.util.ArrayList;

import base.BaseActivity;

public class LanguageActivity extends BaseActivity {

    private LanguageListBaseBinding binding;

    private ServerAdapter<LanguageItem> adapter;

    private ArrayList<LanguageItem> buildLanguages() {
        ArrayList<LanguageItem> languages = new ArrayList<>();

        languages.add(new LanguageItem("English", "en"));
        languages.add(new LanguageItem("العربية", "ar"));
        languages.add(new LanguageItem("فارسی", "fa"));
        languages.add(new LanguageItem("Italiano", "it"));
        languages.add(new LanguageItem("Россия", "ru"));
        languages.add(new LanguageItem("Português", "pt"));
        languages.add(new LanguageItem("中文", "zh"));
        return languages;
    }

    private void setupList() {
        // The adapter is built only once; later calls leave the existing list as it is.
        if (adapter == null) {
            RecyclerView recyclerView = binding.recyclerView;
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new ServerAdapter<>(buildLanguages(), R.layout.item_language, this);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Codes are compared case-insensitively with the current locale's language. For example, with
     * a locale language of "fa", only the "fa" entry gets VISIBLE and every other entry gets GONE.
     */
    public int checkVisibility(LanguageItem item) {
        if (item.getCode().equalsIgnoreCase(getCurrentLocale().getLanguage())) {
            return View.VISIBLE;
        }
        return View.GONE;
    }

    /**
     * Uses the same match as checkVisibility, so the marked entry is also the green one.
     */
    public int getTextColor(LanguageItem item) {
        int green = ContextCompat.getColor(this, R.color.green);
        int defaultColor = ContextCompat.getColor(this, R.color.text);
        if (item.getCode().equalsIgnoreCase(getCurrentLocale().getLanguage())) {
            return green;
        }
        return defaultColor;
    }

    public void close() {
        finish();
    }

    /**
     * The new language is applied before the screen closes.
     */
    public void selectLanguage(LanguageItem item) {
        setLanguage(item.code);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.language_activity);
        binding.setActivity(this);
        this.setupList();
    }

}
