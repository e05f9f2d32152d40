package com.cyvivio.app.widget;

import android.app.Activity;
import android.text.Editable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvivio.R;

import net.valvarex.toolkit.UIUtils;

/**
 * The in-app keyboard for stock codes: digits, the common code prefixes (600, 000, 300, 002),
 * delete, clear, hide, and "ABC" to switch to the system keyboard. It is built into the given
 * parent and types into the EditText given to showKeyboard.
 */
public class DzKeyboardUtil {

    /** 删除键。 */
    public static final int KEY_DELETE = -5;
    /** 清空键。 */
    public static final int KEY_CLEAR = -4;
    /** 隐藏键。 */
    public static final int KEY_HIDE = -3;
    /** 切换系统键盘。 */
    public static final int KEY_SYSTEM = -2;

    /**
     * Told of every key press: the key code (the typed character, or one of the KEY_ constants)
     * and the text it stands for.
     */
    public interface Callback {
        void onKey(int keyCode, String msg);
    }

    private static final String[][] KEYS = {
            {"600", "1", "2", "3", "DEL"},
            {"000", "4", "5", "6", "CLR"},
            {"300", "7", "8", "9", "ABC"},
            {"002", "HIDE", "0", "00", "OK"}
    };

    private final Activity mActivity;
    private final ViewGroup mParent;
    private EditText mEditText;
    private Callback mCallback;
    private boolean isUseSystemKeyboard = false;
    private View mKeyboardView;

    public DzKeyboardUtil(Activity activity, View parent) {
        this.mActivity = activity;
        this.mParent = parent instanceof ViewGroup ? (ViewGroup) parent : null;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /** @return true after the user switched to the system keyboard. */
    public boolean isUseSystemKeyboard() {
        return isUseSystemKeyboard;
    }

    /**
     * Shows the keyboard, typing into editText.
     */
    public void showKeyboard(EditText editText) {
        mEditText = editText;
        isUseSystemKeyboard = false;
        if (mParent == null) {
            return;
        }
        if (mKeyboardView == null) {
            mKeyboardView = createKeyboard();
            mParent.addView(mKeyboardView);
        }
        mParent.setVisibility(View.VISIBLE);
        mKeyboardView.setVisibility(View.VISIBLE);
    }

    /** Hides the keyboard. */
    public void closeCustomKeyboard() {
        if (mKeyboardView != null) {
            mKeyboardView.setVisibility(View.GONE);
        }
        if (mParent != null) {
            mParent.setVisibility(View.GONE);
        }
    }

    private View createKeyboard() {
        LinearLayout keyboard = new LinearLayout(mActivity);
        keyboard.setOrientation(LinearLayout.VERTICAL);
        keyboard.setBackgroundColor(UIUtils.getColorByAttr(mActivity, R.attr.popup_list_bg));
        int height = UIUtils.dp2px(mActivity, 48);
        int gap = UIUtils.dp2px(mActivity, 1);
        for (String[] row : KEYS) {
            LinearLayout line = new LinearLayout(mActivity);
            line.setOrientation(LinearLayout.HORIZONTAL);
            for (String key : row) {
                TextView keyView = new TextView(mActivity);
                keyView.setText(getLabel(key));
                keyView.setGravity(Gravity.CENTER);
                keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                keyView.setTextColor(UIUtils.getColorByAttr(mActivity, R.attr.popup_list_normal));
                keyView.setBackgroundColor(UIUtils.getColorByAttr(mActivity, R.attr.app_background));
                keyView.setOnClickListener(v -> onKey(key));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, height, 1);
                params.setMargins(gap, gap, gap, gap);
                line.addView(keyView, params);
            }
            keyboard.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return keyboard;
    }

    private String getLabel(String key) {
        switch (key) {
            case "DEL":
                return "删除";
            case "CLR":
                return "清空";
            case "HIDE":
                return "隐藏";
            case "OK":
                return "确定";
            default:
                return key;
        }
    }

    private void onKey(String key) {
        int keyCode;
        switch (key) {
            case "DEL":
                keyCode = KEY_DELETE;
                deleteOne();
                break;
            case "CLR":
                keyCode = KEY_CLEAR;
                if (mEditText != null) mEditText.setText("");
                break;
            case "HIDE":
            case "OK":
                keyCode = KEY_HIDE;
                closeCustomKeyboard();
                break;
            case "ABC":
                keyCode = KEY_SYSTEM;
                switchToSystemKeyboard();
                break;
            default:
                keyCode = key.charAt(0);
                insert(key);
                break;
        }
        if (mCallback != null) {
            mCallback.onKey(keyCode, key);
        }
    }

    private void insert(String text) {
        if (mEditText == null) {
            return;
        }
        Editable editable = mEditText.getText();
        int start = Math.max(0, mEditText.getSelectionStart());
        int end = Math.max(start, mEditText.getSelectionEnd());
        editable.replace(start, end, text);
    }

    private void deleteOne() {
        if (mEditText == null) {
            return;
        }
        Editable editable = mEditText.getText();
        int start = mEditText.getSelectionStart();
        int end = mEditText.getSelectionEnd();
        if (start != end && start >= 0) {
            editable.delete(Math.min(start, end), Math.max(start, end));
        } else if (start > 0) {
            editable.delete(start - 1, start);
        }
    }

    private void switchToSystemKeyboard() {
        isUseSystemKeyboard = true;
        closeCustomKeyboard();
        if (mEditText != null) {
            mEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }
}
