/*
 * Robolectric shadow that answers every Play services availability check with SUCCESS, so code
 * depending on Play services runs under test.
 */
package com.renbetra.radiomixvalleduparco

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The device has Play services: Robolectric would otherwise answer SERVICE_INVALID. */
@Implements(GoogleApiAvailability::class)
class ShadowGoogleApiAvailability {
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
}
