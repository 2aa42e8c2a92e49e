package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.DataManager
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.ui.fragments.InteractorAccessor

/**
 * The list's edit mode, in which items are selected for an action.
 */
class EditModeDelegate(
        configuration: Configuration,
        actionDialogFlow: MutableEventFlow<ActionDialog>,
        accessor: InteractorAccessor,
        dataManager: DataManager
) {
    // How many items the list's selection holds now.
    var selectedCount = 0

    fun isInEditMode(): Boolean = selectedCount > 0
}
