/*
 * Pairs an empty interface with an implementation that keeps the data manager, SSL certificates
 * manager and configuration it is built with.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.feedback

import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.DataManager
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager

/**
 * Writes the feedback letter to the support.
 */
interface FeedbackInteractor

class FeedbackInteractorImpl(
    private val dataManager: DataManager,
    private val sslCertificatesManager: SSLCertificatesManager,
    private val configuration: Configuration
) : FeedbackInteractor
