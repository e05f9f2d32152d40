package com.cyvivio.app.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cyvivio.R;

import net.valvarex.toolkit.UIUtils;

/**
 * Base of the app's pages: inflates getLayoutResource(), reads the arguments with readBundle, then
 * runs initLayout and initData once the view exists. The host tells a page when it is shown or
 * hidden (onFragmentShown / onFragmentHidden); the page then gets whether its init has run.
 */
public abstract class BaseFragment extends Fragment {

    protected FragmentActivity mActivity;
    protected boolean isFragmentShown;
    private boolean isInitDone;
    private boolean isPaused;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = requireActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readBundle(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResource(), container, false);
        if (isSetDefaultBackground()) {
            view.setBackgroundColor(UIUtils.getColorByAttr(inflater.getContext(), R.attr.app_background));
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initLayout(view);
        initData();
        isInitDone = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isInitDone = false;
    }

    protected abstract int getLayoutResource();

    protected abstract void initLayout(View view);

    protected abstract void initData();

    protected void readBundle(Bundle bundle) {
    }

    /** Whether the page's root gets the theme's app_background colour. */
    protected boolean isSetDefaultBackground() {
        return true;
    }

    public String getPageTitle() {
        return "";
    }

    /** Runs the action on the main thread, unless the page has left its activity by then. */
    public void post(Runnable action) {
        mMainHandler.post(() -> {
            if (isAdded()) {
                action.run();
            }
        });
    }

    public boolean isInitDone() {
        return isInitDone;
    }

    public boolean isPaused() {
        return isPaused;
    }

    public void onFragmentShown() {
        isFragmentShown = true;
        onFragmentShown(isInitDone);
    }

    public void onFragmentHidden() {
        isFragmentShown = false;
        onFragmentHidden(isInitDone);
    }

    public void onFragmentShown(boolean isInitDone) {
    }

    public void onFragmentHidden(boolean isInitDone) {
    }
}
