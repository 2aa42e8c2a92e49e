/*
 * Describes a filtered search list over a MailboxSearch container, which builds its loading use
 * case from the DataManager and reports itself to visitors through visitFilteredFolderItems.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.UseCaseAccessor
import ru.pelraro.logic.usecase.LoadItemsUseCase
import ru.pelraro.ui.fragments.mailbox.filter.Filter

data class FilteredFolderItemsParams(
        override val container: MailboxSearch,
        override val useAnimatedEmptyStates: Boolean,
        val filter: Filter,
        private val withLocalResult: Boolean,
        val isMetathreadScreen: Boolean
) : AbstractFolderItemsParams<MailboxSearch> {

    override fun createLoadUseCase(dataManager: DataManager, useCaseAccessor: UseCaseAccessor): LoadItemsUseCase<MailboxSearch> {
        // Only the container, withLocalResult and the animation flag reach the search use case;
        // filter and isMetathreadScreen are carried as data and are not used here.
        return dataManager.createSearchUseCase(useCaseAccessor, container, withLocalResult, useAnimatedEmptyStates)

    }

    override fun <T> accept(visitor: ItemsListParamsVisitor<T>): T =
            visitor.visitFilteredFolderItems(this)
}
