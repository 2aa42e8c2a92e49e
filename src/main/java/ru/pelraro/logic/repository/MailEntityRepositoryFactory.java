/*
 * Builds MailEntityRepository instances that share one application and data manager and differ
 * only by entity class, the column their key is matched on and a boolean flag. The search
 * repository alone overrides select, matching the sender column with LIKE; the others pass just
 * the column name.
 */
package ru.pelraro.logic.repository;

import android.app.Application;

import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.AccessorFactory;

/**
 * Makes the repositories that the data manager's list use cases read through.
 */
public class MailEntityRepositoryFactory {
    /**
     * Handed unchanged, together with dataManager, to every repository made here.
     */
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

    /**
     * Same folder column as a(), but for thread representations and with the flag set to true.
     */
    public MailEntityRepository<Long, MailThreadRepresentation> b() {
        return new MailEntityRepository<>(application, dataManager, MailThreadRepresentation.class, "folderId",
                true);
    }

    /**
     * The messages of a thread, by the thread's id.
     */
    public MailEntityRepository<String, MailMessage> c() {
        return new MailEntityRepository<>(application, dataManager, MailMessage.class, "mailThreadId", false);
    }

    /**
     * The messages, in every folder, whose sender contains the search's text.
     */
    public MailEntityRepository<MailboxSearch, MailMessage> e() {
        return new MailEntityRepository<MailboxSearch, MailMessage>(application, dataManager, MailMessage.class, "from",
                false) {
            @Override
            Where<MailMessage, ?> select(Where<MailMessage, ?> where, MailboxSearch search) throws SQLException {
                // The text is wrapped in % on both sides, so a search for "bob" becomes the
                // pattern "%bob%". A % or _ in the search text also acts as a LIKE wildcard.
                return where.like("from", "%" + search.getFrom() + "%");
            }
        };
    }
}
