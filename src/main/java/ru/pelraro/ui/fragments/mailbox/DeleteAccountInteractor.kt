/*
 * Declares an interactor interface with no members, and an implementation that takes a repository,
 * a network manager and analytics when constructed.
 */
package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.logic.content.NetworkManager

/**
 * Deletes the account on the server.
 */
interface DeleteAccountInteractor

class DeleteAccountInteractorImpl(
    private val deleteAccountRepository: DeleteAccountRepository,
    private val networkManager: NetworkManager,
    private val analytics: MailAppAnalytics
) : DeleteAccountInteractor
