package ru.pelraro.logic.usecase;

import ru.pelraro.data.dao.ObservableContent;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.UseCaseAccessor;

/**
 * The representations of one thread of an account.
 */
public class LoadRepresentationUseCase {

    public LoadRepresentationUseCase(DataManager dataManager, ObservableContent observableContent,
                                     UseCaseAccessor accessor, long threadId, String account) {
        throw new UnsupportedOperationException();
    }
}
