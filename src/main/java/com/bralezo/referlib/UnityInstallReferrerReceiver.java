/*
 * Broadcast entry point that forwards the install referrer intent to the shared
 * InstallReferrerReceiver. It first calls InstallReferrer.Init so the Firebase callback is
 * registered before the referrer is processed.
 */
package com.bralezo.referlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.RequiresPermission;

public class UnityInstallReferrerReceiver extends BroadcastReceiver
{
    @Override
    @RequiresPermission(allOf={"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE", "android.permission.WAKE_LOCK"})
    public void onReceive(Context context, Intent intent)
    {
        // Catches only Error; exceptions from Init propagate, while the inner onReceive handles
        // its own.
        try
        {
            InstallReferrerReceiver referrer = InstallReferrerReceiver.instance();
            InstallReferrer.Init(context);
            referrer.onReceive(context, intent);
        } catch(Error error)
        {
            Log.Error("UnityInstallReferrerReceiver::onReceive : " + error.getMessage());
        }
    }
}
