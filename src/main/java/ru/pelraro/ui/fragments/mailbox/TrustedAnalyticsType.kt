package ru.pelraro.ui.fragments.mailbox

/**
 * An action on a trusted sender's letter, as its analytics name it.
 */
sealed class TrustedAnalyticsType {
    object MarkAsRead : TrustedAnalyticsType()
    object MarkAsUnread : TrustedAnalyticsType()
    object Delete : TrustedAnalyticsType()
    object Archive : TrustedAnalyticsType()
    object Spam : TrustedAnalyticsType()
}
