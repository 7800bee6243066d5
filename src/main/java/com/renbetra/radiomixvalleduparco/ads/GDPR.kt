/*
 * Stores one yes/no answer under the key personalised in the private preferences file gdpr and
 * turns it into ad requests. updateConsentStatus asks only while no answer is stored. getAdRequest
 * reads the answer each time it builds a request, so an answer given later affects only the
 * requests built after it.
 */
package com.renbetra.radiomixvalleduparco.ads

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.renbetra.radiomixvalleduparco.R
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest

/**
 * Asks once whether ads may be personalised and keeps the answer; until the user agrees, ad
 * requests ask for non-personalised ads.
 */
object GDPR {
    private const val PREFS = "gdpr"
    private const val PERSONALISED = "personalised"

    fun updateConsentStatus(activity: Activity) {
        val preferences = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // Any stored answer, yes or no, skips the dialog. Because the dialog cannot be cancelled,
        // it closes only when one of its two buttons stores an answer.
        if (preferences.contains(PERSONALISED)) return
        AlertDialog.Builder(activity)
            .setMessage(R.string.consent_message)
            .setCancelable(false)
            .setPositiveButton(R.string.yes) { _, _ -> preferences.edit().putBoolean(PERSONALISED, true).apply() }
            .setNegativeButton(R.string.no) { _, _ -> preferences.edit().putBoolean(PERSONALISED, false).apply() }
            .show()
    }

    fun getAdRequest(context: Context?): AdRequest {
        val builder = AdRequest.Builder()
        val personalised = context?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)?.getBoolean(PERSONALISED, false)
        // A null context, a missing answer and a stored no all leave this null or false. Only an
        // explicit yes leaves out the npa extra.
        if (personalised != true) {
            val extras = Bundle()
            extras.putString("npa", "1")
            builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
        }
        return builder.build()
    }
}
