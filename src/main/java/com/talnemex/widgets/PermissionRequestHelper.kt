package com.talnemex.widgets

import android.app.Activity
import android.support.annotation.BoolRes
import android.support.annotation.StringRes
import android.support.v4.app.ActivityCompat
import com.talnemex.utils.PermissionUtil
import com.talnemex.utils.RxPhoneUtils
import com.tbruyelle.rxpermissions.RxPermissions
import rx.Single

/**
 * Asks the user for one permission. Where the rationale is enabled (a bool resource) and the
 * system advises one, a dialog with the rationale message comes first; declining it denies.
 */
class PermissionRequestHelper(
    private val permission: String,
    @BoolRes private val rationaleEnabledRes: Int,
    @StringRes private val rationaleMessageRes: Int
) {
    /**
     * Emits true when the permission is granted, at once if it already was; false with no activity to ask from.
     */
    fun show(activity: Activity?): Single<Boolean> = when {
        activity == null -> Single.just(false)
        PermissionUtil.hasPermission(activity, permission) -> Single.just(true)
        // The dialog shows only when the resource enables it and the system advises a rationale.
        // Cancel gives false without asking.
        activity.resources.getBoolean(rationaleEnabledRes) &&
                ActivityCompat.shouldShowRequestPermissionRationale(activity, permission) ->
            RxPhoneUtils.showAlertDialog(
                activity,
                message = activity.getString(rationaleMessageRes),
                yes = activity.getString(android.R.string.ok),
                no = activity.getString(android.R.string.cancel)
            ).flatMap { accepted -> if (accepted) request(activity) else Single.just(false) }
        else -> request(activity)
    }

    /**
     * Takes the first result: true only if granted.
     */
    private fun request(activity: Activity): Single<Boolean> =
        RxPermissions(activity).request(permission).first().toSingle()
}
