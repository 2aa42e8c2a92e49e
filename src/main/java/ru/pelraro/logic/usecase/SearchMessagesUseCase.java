/*
 * Runs LoadItemsUseCase with a mailbox search as its container, so paging, refresh and reloading
 * on change work as for any other container.
 */
package ru.pelraro.logic.usecase;

import ru.pelraro.data.cmd.imap.ImapActivationStateProvider;
import ru.pelraro.data.dao.ObservableContent;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.content.UseCaseAccessor;
import ru.pelraro.logic.repository.MailEntityRepository;

/**
 * The messages that a search finds.
 */
public class SearchMessagesUseCase extends LoadItemsUseCase<MailboxSearch> {

    public SearchMessagesUseCase(UseCaseAccessor accessor, ObservableContent observableContent, int limit,
                                 MailboxSearch search, boolean forceLoadFromServer,
                                 MailEntityRepository<MailboxSearch, ?> repository, boolean allowAccessError,
                                 ImapActivationStateProvider imapActivationStateProvider) {
        // Passing false for loadFromNetwork leaves forceLoadFromServer as the only way to get the
        // server sync after the first load, since the parent ORs the two flags.
        super(accessor, observableContent, limit, search, forceLoadFromServer, repository, allowAccessError, false,
                imapActivationStateProvider);
    }
}
