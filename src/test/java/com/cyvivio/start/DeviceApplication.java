package com.cyvivio.start;

import android.content.ContentProvider;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.cyvivio.app.base.CyvivioApplication;

/**
 * The app as a device process starts it: the content providers of the manifest (WorkManager's and
 * ProcessLifecycleOwner's initializers among them) are installed before Application.onCreate, as the
 * system does. Robolectric installs none, so WorkManager would not be initialised when the app's
 * onCreate starts its background check.
 */
public class DeviceApplication extends CyvivioApplication {

    @Override
    public void onCreate() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS);
            if (info.providers != null) {
                for (ProviderInfo provider : info.providers) {
                    try {
                        ContentProvider p = (ContentProvider) Class.forName(provider.name).getDeclaredConstructor().newInstance();
                        p.attachInfo(this, provider);
                    } catch (Exception | LinkageError e) {
                        System.out.println("provider " + provider.name + ": " + e);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
