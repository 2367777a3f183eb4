package com.lorrelix.setting;

import android.content.Context;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.lorrelix.baselibrary.utils.EventBuilder;
import com.lorrelix.baselibrary.utils.PrefsUtil;

/** Reads the Play install referrer once, reports it, and sets "checkedInstallReferrer" when the answer is final. */
public class InstallReferrerTools {
    public void checkReferrer(Context context) {
        final InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
        client.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    try {
                        String referrer = client.getInstallReferrer().getInstallReferrer();
                        new EventBuilder(context).setEventName("InstallReferrer").put("referrer", referrer).submit();
                        PrefsUtil.putBoolean(context, "checkedInstallReferrer", true);
                    } catch (Exception ignored) {
                    }
                } else if (responseCode == InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED) {
                    PrefsUtil.putBoolean(context, "checkedInstallReferrer", true);
                }
                client.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }
}
