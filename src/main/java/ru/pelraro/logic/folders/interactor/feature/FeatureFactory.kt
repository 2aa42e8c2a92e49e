/*
 * Builds the features an items list interactor uses, passing the factory's data manager and
 * accessor to those that need them, so callers supply only the per-list parts such as the channel
 * factory and log. The items actions feature is wired to the load and select features it is given.
 * Those two must therefore be created first, and the same instances must be shared with the
 * interactor.
 */
package ru.pelraro.logic.folders.interactor.feature

import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.folders.interactor.ChannelFactory
import ru.pelraro.logic.folders.interactor.CommonEditorFactoryCreator
import ru.pelraro.logic.folders.interactor.MailsUndoStringProviderCreator
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.fragments.mailbox.EditModeDelegate
import ru.pelraro.util.log.Log

/**
 * Makes the features an items list interactor hands its work to, over the data manager.
 */
class FeatureFactory(private val dataManager: DataManager, private val accessor: InteractorAccessor) {

    fun createLoadItemsFeature(channelFactory: ChannelFactory, log: Log,
                               listener: LoadItemsFeature.ItemsListLoadingListener) =
            LoadItemsFeature(channelFactory, log, dataManager, accessor)

    fun createSelectItemsFeature(channelFactory: ChannelFactory) = SelectItemsFeature(channelFactory)

    fun createItemsActionsFeature(loadItemsFeature: LoadItemsFeature, selectItemsFeature: SelectItemsFeature,
                                  editorFactoryCreator: CommonEditorFactoryCreator, editModeDelegate: EditModeDelegate,
                                  undoStringProviderCreator: MailsUndoStringProviderCreator, log: Log) =
            ItemsActionsFeature(dataManager, loadItemsFeature, selectItemsFeature, log)

    /**
     * Notification clearing needs no channels, since it queries the database directly through the
     * data manager's context.
     */
    fun createHandleNotificationsFeature(log: Log) = HandleNotificationsFeature(dataManager, log)

    fun createActionBarFeature(channelFactory: ChannelFactory) = ActionBarFeature(channelFactory)
}
