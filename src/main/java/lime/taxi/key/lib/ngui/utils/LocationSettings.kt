/*
 * Checks whether the device's location settings satisfy a location request and, when the check
 * fails with a resolvable error, launches the system resolution dialog. The result comes back
 * under REQUEST_CHECK_SETTINGS, to the fragment when one was given and otherwise to the activity,
 * so the caller must handle it in that component's onActivityResult.
 */
package lime.taxi.key.lib.ngui.utils

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.content.IntentSender
import android.support.v4.app.Fragment

import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest

class LocationSettings(val activity: Activity, val fragment: Fragment?) {
    private var settingsRequest: LocationSettingsRequest? = null

    fun requestLocationSettings() {
        // Without fine location permission nothing is checked and no dialog appears; the call just
        // returns.
        if (!hasPermission(ACCESS_FINE_LOCATION)) return

        // Only failure is handled, so settings that already pass produce no callback at all; the
        // listener is tied to the activity's lifecycle.
        LocationServices.getSettingsClient(activity).checkLocationSettings(createSettingsRequest()).addOnFailureListener(activity, object: OnFailureListener{
            override fun onFailure(e: Exception) {
                // Failures that cannot be resolved by the user are dropped without any action.
                if (e is ResolvableApiException) {
                    try {
                        if (fragment == null) {
                            e.startResolutionForResult(activity, REQUEST_CHECK_SETTINGS)
                        } else {
                            // Going through the fragment's startIntentSenderForResult with the
                            // resolution's IntentSender makes the result arrive in the fragment's
                            // onActivityResult rather than the activity's.
                            fragment.startIntentSenderForResult(e.resolution.intentSender,
                                    REQUEST_CHECK_SETTINGS, null, 0, 0, 0, null)
                        }
                    } catch (e: IntentSender.SendIntentException) {
                        // Ignore the error.
                    }


                }
            }
        })
    }

    /**
     * Builds the request on the first call and caches it in settingsRequest, so later checks reuse
     * the same object.
     */
    private fun createSettingsRequest(): LocationSettingsRequest {
        if (settingsRequest == null) {
            val locationRequest = LocationRequest.create()
            locationRequest.setPriority(100)
            val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
            builder.setAlwaysShow(true)
            settingsRequest = builder.build()
        }
        return settingsRequest!!
    }

    private fun hasPermission(permission: String): Boolean {
        return RuntimePermissionUtils.getInstance().hasPermission(activity, permission)
    }

    companion object {
        /**
         * Request code the receiving activity or fragment must match in onActivityResult to
         * recognise the settings dialog's result.
         */
        const val REQUEST_CHECK_SETTINGS = 1000
    }
}
