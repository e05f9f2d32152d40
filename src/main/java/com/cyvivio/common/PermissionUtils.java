/*
 * Wraps Android runtime-permission checks and requests, and opens a device settings screen for
 * background or auto-start control. The check methods read the status through
 * ActivityCompat.checkSelfPermission and compare it with PERMISSION_GRANTED or PERMISSION_DENIED.
 * The request methods pass permission strings and a caller-chosen request code to a Fragment or an
 * Activity, and the result arrives in that component's permission-result callback under the same
 * code. jumpStartInterface stands apart: it picks a target screen from Build.MANUFACTURER and
 * falls back to the app details settings page when launching fails.
 */
package com.cyvivio.common;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import net.valvarex.toolkit.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    /** 读写权限 */
    public static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    public static final String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";

    /** 请求权限code */
    public static final int REQUEST_EXTERNAL_STORAGE = 100;
    public static final int REQUEST_CAMERA = 101;
    /** 拨打电话 */
    public static final int REQUEST_CALL_PHONE = 102;
    /** 拨打电话-3方 */
    public static final int REQUEST_CALL_PHONE_OTHER = 103;

    /** 拨打电话权限 */
    public static final String CALL_PHONE_PERMISSION = "android.permission.CALL_PHONE";
    public static final String CAMERA = "android.permission.CAMERA";

    /**
     * These mirror the platform's PackageManager values (-1 denied, 0 granted), which
     * checkSelfPermission returns, so comparisons against them match the real status.
     */
    public static final int PERMISSION_DENIED  = -1;
    public static final int PERMISSION_GRANTED = 0;

    /**
     * Only the write permission is checked, but when it is missing both read and write are
     * requested together under REQUEST_EXTERNAL_STORAGE (100), so the Activity's result callback
     * must handle that code and expect two entries.
     */
    public static void verifyStoragePermissions(Activity activity) {

        int permission = ActivityCompat.checkSelfPermission(activity, WRITE_EXTERNAL_STORAGE);

        if (permission != PERMISSION_GRANTED) {
            String[] PERMISSIONS_STORAGE = getPermissionsStorage();

            requestPermissions(activity, REQUEST_EXTERNAL_STORAGE, PERMISSIONS_STORAGE);
        }
    }
    /**
     * Builds a two-element array ordered read first, then write; the grant results passed back to
     * the callback follow this same order.
     */
    private static String[] getPermissionsStorage() {
        final List<String> list = new ArrayList<>(2);
        list.add(READ_EXTERNAL_STORAGE);
        list.add(WRITE_EXTERNAL_STORAGE);
        return list.toArray(new String[list.size()]);
    }
    /**
     * Treats any status other than PERMISSION_DENIED as granted; since checkSelfPermission yields
     * only 0 or -1, this is true just for 0.
     */
    public static boolean hasPermission(Activity activity, String permission) {
        int permissionStatus = ActivityCompat.checkSelfPermission(activity, permission);
        return permissionStatus != PERMISSION_DENIED;
    }

    public static boolean hasCameraPermission(Activity activity) {
        return hasPermission(activity, CAMERA);
    }

    public static boolean hasWriteStoragePermission(Activity activity) {
        return hasPermission(activity, WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The Fragment overload sends the result to the Fragment's own onRequestPermissionsResult,
     * while the Activity overload below goes through ActivityCompat and reports to the Activity;
     * pick the one whose callback handles requestCode.
     */
    public static void requestPermissions(Fragment fragment, int requestCode, String... permissions) {
        fragment.requestPermissions(permissions, requestCode);
    }

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        ActivityCompat.requestPermissions(activity, permissions,
                requestCode);
    }

    public static void requestCameraPermission(Activity activity, int requestCode) {
        requestPermissions(activity, requestCode, CAMERA);
    }

    public static void requestWriteStoragePermission(Activity activity, int requestCode) {
        requestPermissions(activity, requestCode, WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 判断手机类型
     */
    private static String getMobileType(){
        String mtype = Build.MANUFACTURER;
        return mtype;
    }

    //各种厂商开启后台设置
    public static void jumpStartInterface(Context context){
        try
        {
            Intent intent = new Intent();
            ComponentName componentName = null;
            LogUtils.DEBUG.e("PermissionUtils","******************当前手机型号为："+getMobileType());
            // Needed because the passed Context need not be an Activity, and starting an activity
            // from a non-Activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Manufacturer names are compared ignoring case. Each branch either sets a component,
            // sets only an action, or, in the final else, targets this package's app details page;
            // class names starting with '.' are expanded with the package part by
            // unflattenFromString.
            if (getMobileType().equalsIgnoreCase("Xiaomi")){
                componentName = ComponentName.unflattenFromString("com.miui.securitycenter/com.miui.permcenter.autostart.AutoStartManagementActivity");
            }else if (getMobileType().equalsIgnoreCase("Letv")){
                intent.setAction("com.letv.android.permissionautoboot");
            }else if (getMobileType().equalsIgnoreCase("samsung")){
                componentName = ComponentName.unflattenFromString("com.samsung.android.sm_cn/com.samsung.android.sm.ui.ram.AutoRunActivity");
            }else if (getMobileType().equalsIgnoreCase("HUAWEI")){
                componentName = ComponentName.unflattenFromString("com.huawei.systemmanager/.appcontrol.activity.StartupAppControlActivity");
            }else if (getMobileType().equalsIgnoreCase("vivo")){
                componentName = ComponentName.unflattenFromString("com.iqoo.secure/.safeguard.PurviewTabActivity");
            }else if (getMobileType().equalsIgnoreCase("Meizu")){
                componentName = ComponentName.unflattenFromString("com.meizu.safe/.permission.PermissionMainActivity");
            }else if (getMobileType().equalsIgnoreCase("OPPO")){
                // This branch first probes whether any activity resolves for a class name and,
                // when none does, switches to a second component.
                componentName =  ComponentName.unflattenFromString("com.oppo.safe/.permission.startup.StartupAppListActivity");
                Intent intent1 = new Intent();
                intent1.setClassName("com.oppo.safe/.permission.startup", "StartupAppListActivity");
                if(context.getPackageManager().resolveActivity(intent1, 0) == null){
                    componentName =  ComponentName.unflattenFromString("com.coloros.safecenter/.startupapp.StartupAppListActivity");
                }else if (getMobileType().equalsIgnoreCase("ulong")){
                    componentName = new ComponentName("com.yulong.android.coolsafe", ".ui.activity.autorun.AutoRunListActivity");
                }
            }else {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            }
            // When a branch left componentName null, this clears the component and the intent
            // resolves through its action instead.
            intent.setComponent(componentName);
            context.startActivity(intent);
        }catch (Exception e){
            // Any launch failure, such as a component that does not exist on the device, lands
            // here and opens the app details settings through AppUtil instead.
            AppUtil.openAppDetailSettings(context);
        }
    }
}
