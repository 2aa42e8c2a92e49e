/*
 * Asks DataManager for the representations of one thread in one account each time execute() runs,
 * and passes the answer to whichever listener is set when the answer arrives.
 */
package ru.pelraro.logic.usecase;

import ru.pelraro.data.dao.ObservableContent;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.UseCaseAccessor;

/**
 * The representations of one thread of an account, loaded again each time the representations
 * change.
 */
public class LoadRepresentationUseCase extends ContentUseCase<DataManager.LoadThreadRepresentationsListener> {
    private final DataManager dataManager;
    private final long threadId;
    private final String account;

    public LoadRepresentationUseCase(DataManager dataManager, ObservableContent observableContent,
                                     UseCaseAccessor accessor, long threadId, String account) {
        super(observableContent, MailThreadRepresentation.class);
        this.dataManager = dataManager;
        this.threadId = threadId;
        this.account = account;
    }

    @Override
    void execute() {
        // The thread id goes over as its decimal text, so 42 becomes "42"; DataManager answers
        // through a callback.
        dataManager.loadThreadRepresentations(account, String.valueOf(threadId), call -> {
            // The listener is read when the answer comes back, not when the load starts, and a
            // null listener means the answer is dropped.
            final DataManager.LoadThreadRepresentationsListener listener = getListener();
            if (listener != null) {
                call.call(listener);
            }
        });
    }
}
