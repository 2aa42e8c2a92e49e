/*
 * The ways a banner gets dismissed; the holder's close button reports QA_CLICK.
 */
package ru.pelraro.ads.ui.folder

enum class DismissedBy { QA_CLICK, ADCHOICES_CLICK, ICON_CLICK }
