/*
 * Declares a colored tags interactor interface with no members, and an implementation that only
 * holds the context, mailbox context, request arbiter, data manager and coroutine dispatcher it is
 * built with.
 */
package ru.pelraro.ui.fragments.mailbox.coloredtags

import android.content.Context
import kotlinx.coroutines.CoroutineDispatcher
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailboxContext

/**
 * Loads and changes the colored tags of the mailbox.
 */
interface ColoredTagsInteractor

class ColoredTagsInteractorImpl(
    private val context: Context,
    private val mailboxContext: MailboxContext,
    private val requestArbiter: RequestArbiter,
    private val dataManager: DataManager,
    private val dispatcher: CoroutineDispatcher
) : ColoredTagsInteractor
