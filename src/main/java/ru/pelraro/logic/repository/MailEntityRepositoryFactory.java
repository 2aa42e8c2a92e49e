package ru.pelraro.logic.repository;

import android.app.Application;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.AccessorFactory;

/**
 * Makes the repositories that the data manager's list use cases read through.
 */
public class MailEntityRepositoryFactory {
    private final Application application;
    private final DataManager dataManager;

    public MailEntityRepositoryFactory(Application application, DataManager dataManager,
                                       AccessorFactory accessorFactory) {
        this.application = application;
        this.dataManager = dataManager;
    }

    public MailEntityRepository<Long, MailMessage> a() {
        return new MailEntityRepository<>(application, dataManager, MailMessage.class, "folderId", false);
    }

    public MailEntityRepository<Long, MailThreadRepresentation> b() {
        return new MailEntityRepository<>(application, dataManager, MailThreadRepresentation.class, "folderId",
                true);
    }

    public MailEntityRepository<String, MailMessage> c() {
        throw new UnsupportedOperationException();
    }

    public MailEntityRepository<MailboxSearch, MailMessage> e() {
        throw new UnsupportedOperationException();
    }
}
