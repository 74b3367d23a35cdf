package com.prinera.yovoplugin.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Stand-in for the Play Store's install-referrer service, a host program that can't run here.
 * Under Robolectric it installs com.android.vending, new enough for the Install Referrer library,
 * with the service that the library binds to, and answers the library's getInstallReferrer call
 * with the referrer it is given.
 */
public class PlayStoreReferrerService
{
    private static final ComponentName _SERVICE = new ComponentName("com.android.vending",
            "com.google.android.finsky.externalreferrer.GetInstallReferrerService");

    public static void Install(final String referrer)
    {
        Application application = RuntimeEnvironment.getApplication();
        ShadowPackageManager packageManager = shadowOf(application.getPackageManager());
        PackageInfo playStore = new PackageInfo();
        playStore.packageName = _SERVICE.getPackageName();
        playStore.setLongVersionCode(80837300); // 8.3.73, the oldest that the library accepts
        packageManager.installPackage(playStore);
        packageManager.addServiceIfNotPresent(_SERVICE);
        packageManager.addIntentFilterForService(_SERVICE, new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));

        shadowOf(application).setComponentNameAndServiceForBindService(_SERVICE, new IGetInstallReferrerService.Stub()
        {
            // The request bundle is ignored and only install_referrer is set. The Play Store
            // answers for the calling package and also gives the click and install-begin
            // timestamps, which here read as 0.
            @Override
            public Bundle c(Bundle request)
            {
                Bundle answer = new Bundle();
                answer.putString("install_referrer", referrer);
                return answer;
            }
        });
    }
}
