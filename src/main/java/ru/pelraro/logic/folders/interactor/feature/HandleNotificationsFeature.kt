/*
 * Finds the stored letters a list shows and clears their notifications. The query is limited to
 * one account, then narrowed by the params' container, and the found ids go to the notification
 * handler with that login.
 */
package ru.pelraro.logic.folders.interactor.feature

import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.SelectArg
import ru.pelraro.data.dao.OrmContentProvider
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.folders.interactor.AbstractFolderItemsParams
import ru.pelraro.logic.folders.interactor.FolderItemsParams
import ru.pelraro.util.log.Log
import ru.pelraro.util.push.ClearNotificationParams
import ru.pelraro.util.push.NotificationHandler

/**
 * Clears the notifications of the letters a list shows: those stored for its account in its folder,
 * or from the sender it searches; it holds nothing to reset or release.
 */
class HandleNotificationsFeature(private val dataManager: DataManager, private val log: Log) {

    fun clearNotifications(params: AbstractFolderItemsParams<*>) {
        // Only FolderItemsParams carry a login. Other params, and a null login, fall back to the
        // data manager's current login.
        val login = (params as? FolderItemsParams)?.login ?: dataManager.currentLogin
        val context = dataManager.applicationContext
        val where = OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content")
                .getDao<Dao<MailMessage, Long>, MailMessage>(MailMessage::class.java).queryBuilder().where()
                .eq("accountName", login).and()
        // A Long container is a folder id, matched exactly. A search matches senders containing
        // its from text, passed as a bound argument, e.g. from "anna" gives %anna%. Any other
        // container queries nothing, and the handler is still called, with no ids.
        val letters = when (val container = params.container) {
            is Long -> where.eq("folderId", container).query()
            is MailboxSearch -> where.like("from", SelectArg("%${container.from}%")).query()
            else -> emptyList()
        }
        log.d("Clearing the notifications of ${letters.size} letters")
        NotificationHandler.from(context).clearNotification(ClearNotificationParams.Builder(login)
                .setMessageIds(letters.map { it.id }).build())
    }

    fun resetToDefault() {
    }

    fun cleanUp() {
    }
}
