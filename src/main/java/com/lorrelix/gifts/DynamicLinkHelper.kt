/*
 * Builds Firebase dynamic invite links that wrap a Play Store URL carrying an "invitedby" query
 * parameter, and reads that parameter back from incoming intents. buildDynamicLink assembles a
 * long link locally, while createShortDynamicLink launches on the main dispatcher and reports the
 * shortened link through OnShortLinkListener. registerLink does nothing once the "isUpload_invite"
 * preference is true; otherwise it saves the inviter id to preferences and notifies
 * OnActiveInvite. A lazily created singleton also holds the advertising id last fetched by
 * loadAdvertisingId.
 */
package com.lorrelix.gifts

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.lorrelix.baselibrary.AppScope
import com.lorrelix.baselibrary.utils.PrefsUtil
import com.lorrelix.common.util.info.InfoUtil
import com.lorrelix.gifts.TaskAccountUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The constructor is private, so instances come only from getInstance.
 */
class DynamicLinkHelper private constructor() {
    private fun saveInviterAccountId(context : Context, accountId : String?) {
        // A null accountId is passed to PrefsUtil unchanged.
        PrefsUtil.putString(context, "inviter_accountId", accountId)
    }

    private val domain : String
        private get() = "https://invite.example"

    fun buildDynamicLink(context: Context): String {
        val appInfo: String = InfoUtil.getAppInfo(context)
        // The inviter value here comes from InfoUtil.getAppInfo, whereas createShortDynamicLink
        // uses the account id.
        val link = Uri.parse("https://play.google.com/store/apps/details?id=com.example.keyboard.turkey" + "&invitedby=" + appInfo)
        val dynamicLink: DynamicLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(link)
                .setDomainUriPrefix(domain)
                .setAndroidParameters(DynamicLink.AndroidParameters.Builder().build())
                .buildDynamicLink()
        // The long-form URI is assembled from the builder's parameters without a network call.
        return dynamicLink.uri.toString()
    }
    

    fun createShortDynamicLink(listener : OnShortLinkListener) {
        AppScope.launch(Dispatchers.Main) {
            val id : String = TaskAccountUtil.getInstance().getAccountId()
            val link = Uri.parse("https://play.google.com/store/apps/details?id=com.example.keyboard.turkey&invitedby=${id}")
            FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(link)
                .setDomainUriPrefix(domain)
                .setAndroidParameters(DynamicLink.AndroidParameters.Builder().build())
                .buildShortDynamicLink()
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        // If the result or its shortLink is null, the listener receives null.
                        listener.onLinkCreated(task.result?.shortLink?.toString())
                    } else {
                        // Failure is reported as an empty string, so listeners must treat both
                        // null and "" as having no link.
                        listener.onLinkCreated("")
                    }
                }
        }
    }
    
    interface OnShortLinkListener {
        fun onLinkCreated(url : String?)
    }

    interface OnActiveInvite {
        fun onInviteReceived(accountId : String?)
    }

    // Returns the Google advertising id, or an empty string when it is unavailable.
    fun loadAdvertisingId(context : Context) : String {
        var ad : AdvertisingIdClient.Info? = null
        var advertisingId : String? = ""
        try {
            ad = AdvertisingIdClient.getAdvertisingIdInfo(context)
            // googleAdId changes only when the lookup succeeds; after an exception it keeps its
            // previous value.
            googleAdId = ad.id
            advertisingId = ad.id
        } catch (e : Exception) {
        }
        // For example, an id of "null" or "NULL" becomes "", as does a null id.
        if (advertisingId.isNullOrEmpty() || advertisingId == "null" || advertisingId == "NULL" || advertisingId == "Null"
        ) {
            advertisingId = ""
        }
        return advertisingId
    }

    fun registerLink(intent : Intent?, context : Context?, invite : OnActiveInvite?) {
        // With a null intent or context the call returns at once and the invite callback never
        // fires.
        if (intent == null || context == null) return
        if (PrefsUtil.getBoolean(context, "isUpload_invite", false)) {
            return
        }
        FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
                .addOnSuccessListener { pendingDynamicLinkData: PendingDynamicLinkData? ->
                    if (pendingDynamicLinkData != null) {
                        val dynamicLinkUri = pendingDynamicLinkData.link
                        if (dynamicLinkUri != null) {
                            // For a link ending in "&invitedby=42" this yields "42"; without the
                            // parameter it is null, which is still saved and reported.
                            val accountId = dynamicLinkUri.getQueryParameter("invitedby")
                            saveInviterAccountId(context, accountId)
                            invite?.onInviteReceived(accountId)
                        }
                    }
                }
                .addOnFailureListener { e ->
                    e.printStackTrace()
                }
    }

    companion object {
        private var instance : DynamicLinkHelper? = null

        @JvmStatic
        var googleAdId : String? = ""

        @JvmStatic
        fun getInstance() : DynamicLinkHelper {
            // The first call creates the instance; later calls return the same one.
            if (instance == null) {
                instance = DynamicLinkHelper()
            }
            return instance!!
        }
    }
}
