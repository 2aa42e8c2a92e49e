package ru.pelraro.ui.fragments.mailbox.plates.pushPromo

import android.content.Context
import android.content.SharedPreferences
import androidx.core.app.NotificationManagerCompat

/**
 * Offers to turn the notifications on.
 */
interface PushPromoInteractor

class PushPromoInteractorImpl(
    private val context: Context,
    private val notificationManager: NotificationManagerCompat,
    private val preferences: SharedPreferences
) : PushPromoInteractor
