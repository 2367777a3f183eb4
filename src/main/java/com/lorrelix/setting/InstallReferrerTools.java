/*
 * Connects to the Play install referrer service and, once setup finishes, reads the referrer
 * string and passes it to InstallReferrerHelper.record. Only a FEATURE_NOT_SUPPORTED answer stores
 * checkedInstallReferrer here; other response codes store nothing. The connection is ended after
 * every setup result.
 */
package com.lorrelix.setting;

import android.content.Context;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.lorrelix.baselibrary.utils.PrefsUtil;

import w3.InstallReferrerHelper;

/** Reads the Play install referrer once, reports it, and sets "checkedInstallReferrer" when the answer is final. */
public class InstallReferrerTools {
    public void checkReferrer(Context context) {
        final InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
        client.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    try {
                        // getInstallReferrer can throw, for example when the service connection
                        // drops. The exception is swallowed so that endConnection below still
                        // runs.
                        InstallReferrerHelper.record(context, client.getInstallReferrer().getInstallReferrer());
                    } catch (Exception ignored) {
                    }
                } else if (responseCode == InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED) {
                    PrefsUtil.putBoolean(context, "checkedInstallReferrer", true);
                }
                client.endConnection();
            }

            // A dropped connection is left as it is; nothing here retries.
            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }
}
