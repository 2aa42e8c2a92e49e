package ru.pelraro.ads.ui.folder.mytarget

import android.content.Context
import android.net.ConnectivityManager

/**
 * An ad is asked for only with a network connection.
 */
class MyTargetBannerConditions {
    val failReason: String = "no network"

    @Suppress("DEPRECATION")
    fun canLoad(context: Context): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
}
