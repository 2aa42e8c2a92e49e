package ru.pelraro.ui.auth.universal.logscollector

import android.content.Context
import ru.pelraro.logic.content.DataManager

/**
 * Collects the logs of a sign-in.
 */
interface LoginLogsInteractor

class LoginLogsInteractorImpl(
    private val dataManager: DataManager,
    private val context: Context
) : LoginLogsInteractor
