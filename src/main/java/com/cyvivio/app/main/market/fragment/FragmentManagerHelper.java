package com.cyvivio.app.main.market.fragment;

import android.view.View;

import com.cyvivio.app.base.BaseFragment;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The tab pages of a screen that keeps each page once made: a page is added with its tag and the
 * container it sits in; showing one tag shows its container (and tells its page it is shown) and
 * hides the others.
 */
public class FragmentManagerHelper {

    private static class Entry {
        final View container;
        final BaseFragment fragment;

        Entry(View container, BaseFragment fragment) {
            this.container = container;
            this.fragment = fragment;
        }
    }

    private final Map<String, Entry> mEntries = new LinkedHashMap<>();
    private String mCurrentTag;

    public BaseFragment get(String tag) {
        Entry entry = mEntries.get(tag);
        return entry == null ? null : entry.fragment;
    }

    public void add(String tag, View container, BaseFragment fragment) {
        mEntries.put(tag, new Entry(container, fragment));
    }

    public String getCurrentTag() {
        return mCurrentTag;
    }

    public void show(String tag) {
        mCurrentTag = tag;
        for (Map.Entry<String, Entry> e : mEntries.entrySet()) {
            Entry entry = e.getValue();
            boolean shown = e.getKey().equals(tag);
            if (entry.container != null) {
                entry.container.setVisibility(shown ? View.VISIBLE : View.GONE);
            }
            if (entry.fragment == null) continue;
            if (shown) {
                entry.fragment.onFragmentShown();
            } else if (entry.fragment.isFragmentShown()) {
                entry.fragment.onFragmentHidden();
            }
        }
    }

    /** Hides every page (the screen shows none of the kept pages). */
    public void hideAll() {
        mCurrentTag = null;
        for (Entry entry : mEntries.values()) {
            if (entry.container != null) entry.container.setVisibility(View.GONE);
            if (entry.fragment != null && entry.fragment.isFragmentShown()) entry.fragment.onFragmentHidden();
        }
    }

    /**
     * The page of tag is no longer seen (its screen went away): it is told it is hidden; its
     * container stays as it is, so showing the tag again brings the same page back.
     */
    public void hide(String tag) {
        Entry entry = tag == null ? null : mEntries.get(tag);
        if (entry != null && entry.fragment != null && entry.fragment.isFragmentShown()) {
            entry.fragment.onFragmentHidden();
        }
    }
}
