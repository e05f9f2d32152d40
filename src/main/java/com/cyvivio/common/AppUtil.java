package com.cyvivio.common;

import android.Manifest;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyvivio.common.listener.Callback;
import com.cyvivio.util.ServerManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * App-level helpers: local broadcasts, device ids, system screens, small animations, the
 * customer-service call and the remembered-password cipher.
 */
public class AppUtil {

    /** Request code of the CALL_PHONE permission; BaseActivity calls again when it is granted. */
    public static final int REQUEST_CODE_CALL_PHONE = 102;

    private static final String KEY_DEVICE_UUID = "device_uuid";

    private AppUtil() {
    }

    public static Application getApp() {
        return BUtils.getApp();
    }

    public static boolean isLogin(Context context) {
        return AccountUtil.isLogin(context);
    }

    //<editor-fold desc="local broadcasts">
    public static void sendLocalBroadcast(Context context, Intent intent) {
        Context c = context != null ? context : BUtils.getApp();
        if (intent != null) {
            LocalBroadcastManager.getInstance(c).sendBroadcast(intent);
        }
    }

    public static void sendLocalBroadcast(Context context, String action) {
        sendLocalBroadcast(context, new Intent(action));
    }

    public static void registerLocalBroadcast(Context context, BroadcastReceiver receiver, String... actions) {
        if (context == null || receiver == null || actions == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            if (action != null) {
                filter.addAction(action);
            }
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public static void unregisterLocalBroadcast(Context context, BroadcastReceiver receiver) {
        if (context != null && receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
    }
    //</editor-fold>

    //<editor-fold desc="device">

    /**
     * An id made for this installation on first use and kept in SharedPreferences.
     */
    public static String getUUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PreferencesConfig.PREFERENCE_NAME_CONFIG, Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY_DEVICE_UUID, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_DEVICE_UUID, uuid).apply();
        }
        return uuid;
    }

    /**
     * Device id sent as "imei": apps may no longer read the IMEI, so this is the ANDROID_ID, or
     * the installation id when there is none.
     */
    public static String getImei(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(id) ? getUUID(context) : id;
    }

    /** The system's version, e.g. "14". */
    public static String getAndroidUVI(Context context) {
        return Build.VERSION.RELEASE;
    }

    /** Resource id of the app's label; defaultRes when the manifest names none. */
    public static int getAppNameResId(Context context, int defaultRes) {
        int res = context.getApplicationInfo().labelRes;
        return res != 0 ? res : defaultRes;
    }

    /** True while one of this app's activities is in front. */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && packageName.equals(process.processName)) {
                return true;
            }
        }
        return false;
    }
    //</editor-fold>

    //<editor-fold desc="system screens">

    /** Opens this app's page in the system settings. */
    public static void openAppDetailSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens url in a browser; in the app named by packageName when given and installed.
     */
    public static void startBrowserActivity(Context context, String url, String packageName) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            if (!TextUtils.isEmpty(packageName)) {
                startBrowserActivity(context, url, null);
            } else {
                e.printStackTrace();
            }
        }
    }

    /** Calls customer service (ServerManager.getCustomerServiceTel). */
    public static void callCustomerServiceTel(Activity activity) {
        callCustomerServiceTel(activity, REQUEST_CODE_CALL_PHONE, ServerManager.INSTANCE.getCustomerServiceTel());
    }

    /**
     * Calls phone. Without the CALL_PHONE permission it is asked for under requestCode instead;
     * the activity calls again once it is granted.
     */
    public static void callCustomerServiceTel(Activity activity, int requestCode, String phone) {
        if (activity == null || TextUtils.isEmpty(phone)) {
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, requestCode);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone.replace("-", "")));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //</editor-fold>

    //<editor-fold desc="views">

    /** Fades view from one alpha to another, e.g. 1 to 0. */
    public static void startAnimationForView(View view, float fromAlpha, float toAlpha, long duration,
                                             Animation.AnimationListener listener) {
        AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
        animation.setDuration(duration);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }

    /** Animates view's width in px from one value to another. */
    public static void startAnimationByWidth(final View view, int fromWidth, int toWidth, long duration,
                                             AnimatorListenerAdapter listener) {
        ValueAnimator animator = ValueAnimator.ofInt(fromWidth, toWidth);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                params.width = (int) animation.getAnimatedValue();
                view.setLayoutParams(params);
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    /** Turns view about its centre from one angle to another and keeps the end angle. */
    public static void startAnimationByRotating(View view, int fromDegrees, int toDegrees, long duration) {
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    /** True when the list is scrolled to its end and cannot scroll further down. */
    public static boolean isSlideToBottom(RecyclerView recyclerView) {
        return recyclerView != null
                && recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange();
    }

    /**
     * Sets up pull-to-refresh: each pull runs onRefresh on handler's thread.
     */
    public static SwipeRefreshLayout getRefreshView(Activity activity, SwipeRefreshLayout refreshLayout,
                                                    Handler handler, Runnable onRefresh) {
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(() -> {
                if (onRefresh == null) {
                    return;
                }
                if (handler != null) {
                    handler.post(onRefresh);
                } else {
                    onRefresh.run();
                }
            });
        }
        return refreshLayout;
    }
    //</editor-fold>

    //<editor-fold desc="remembered password">

    /**
     * Encrypts text with AES under key (any string; it is hashed to 256 bits). The result is
     * Base64 of a random IV followed by the cipher text; "" when it fails.
     */
    public static String simpleEncryptAES(String key, String text) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, aesKey(key), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** Reverses simpleEncryptAES; "" when text is empty, damaged or made with another key. */
    public static String simpleDecryptAES(String key, String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            byte[] in = Base64.decode(text, Base64.NO_WRAP);
            if (in.length <= 16) {
                return "";
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, aesKey(key), new IvParameterSpec(Arrays.copyOfRange(in, 0, 16)));
            return new String(cipher.doFinal(Arrays.copyOfRange(in, 16, in.length)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static SecretKeySpec aesKey(String key) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest((key == null ? "" : key).getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(hash, "AES");
    }
    //</editor-fold>

    //<editor-fold desc="feature licences">

    /** Shows the subscribe (contact us) popup over view. */
    public static void showSubscribeDialog(Context context, View view) {
        SubscribeUtils.showSubscribeDialog(context, view);
    }

    /**
     * Whether the user holds the licence funCode; without it the subscribe popup is shown and
     * false returned (SubscribeUtils.checkPermission).
     */
    public static boolean checkPermission(Context context, View view, String funCode) {
        return SubscribeUtils.checkPermission(context, view, funCode);
    }

    /**
     * Opens a licensed feature: with the licence funCode, callback goes on (nextStep(0, url));
     * without it the subscribe popup is shown and callback is not called.
     *
     * @param url  the page the caller opens, handed back to callback (may be null)
     * @param type kind of page, handed on unchanged
     */
    public static void jumpWebActivity(Context context, View view, String funCode, String url, int type, Callback callback) {
        if (!SubscribeUtils.checkPermission(context, view, funCode)) {
            return;
        }
        if (callback != null) {
            callback.nextStep(0, url);
        }
    }
    //</editor-fold>

    /**
     * Opens the famous-teacher pages at a big-coffee teacher of the text live. They are the home
     * menu's 名师栏目 and need its licence (mszl): without it the subscribe popup is shown (over the
     * activity; from any other context nothing opens).
     */
    public static void jumpGreatMasterActivity(Context context, com.cyvivio.app.main.market.feature.entity.Living living) {
        if (!(context instanceof Activity) || living == null) {
            return;
        }
        View anchor = ((Activity) context).getWindow().getDecorView();
        if (!SubscribeUtils.checkPermission(context, anchor, "mszl")) {
            return;
        }
        kotlin.Pair<String, java.util.Map<String, Object>> config =
                com.cyvivio.util.FlutterArgumentConfig.INSTANCE.getFamousTeacherPageConfig(context);
        java.util.Map<String, Object> arguments = new java.util.HashMap<>(config.getSecond());
        arguments.put("teacherID", living.getTeacherId());
        com.cyvivio.util.FlutterManager.INSTANCE.openFlutterPage(context, config.getFirst(), arguments);
    }
}
