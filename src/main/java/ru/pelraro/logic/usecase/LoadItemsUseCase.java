package ru.pelraro.logic.usecase;

import java.util.List;

import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.data.cmd.imap.ImapActivationStateProvider;
import ru.pelraro.data.dao.ObservableContent;
import ru.pelraro.logic.content.UseCaseAccessor;
import ru.pelraro.logic.repository.MailEntityRepository;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Schedulers;

/**
 * Loads the first items of a container from its repository, and loads them again each time the
 * items' table changes, until it is released. The items are handed to the listener on the main
 * thread.
 */
public class LoadItemsUseCase<T> extends ContentUseCase<LoadItemsUseCase.Listener> {
    private final int pageSize;
    private int limit;
    private final T container;
    private final boolean loadFromServer;
    private final MailEntityRepository<T, ?> repository;

    /**
     * When either forceLoadFromServer or loadFromNetwork is set, the container is synced with the
     * server after the first load. The accessor, allowAccessError and the IMAP state provider are
     * not used by the loads written so far.
     */
    public LoadItemsUseCase(UseCaseAccessor accessor, ObservableContent observableContent, int limit, T container,
                            boolean forceLoadFromServer, MailEntityRepository<T, ?> repository,
                            boolean allowAccessError, boolean loadFromNetwork,
                            ImapActivationStateProvider imapActivationStateProvider) {
        super(observableContent, repository.getEntityClass());
        this.pageSize = limit;
        this.limit = limit;
        this.container = container;
        this.loadFromServer = forceLoadFromServer || loadFromNetwork;
        this.repository = repository;
    }

    @Override
    public void applyAndExecute(Listener listener) {
        super.applyAndExecute(listener);
        if (loadFromServer) {
            repository.sync(container, 0, limit);
        }
    }

    /**
     * Loads a page more: the items from the offset on are synced with the server and the list
     * grows to the page's end.
     */
    public void loadMore(int offset) {
        limit = offset + pageSize;
        repository.sync(container, offset, pageSize);
        execute();
    }

    /**
     * Syncs the items loaded so far with the server again; the list is loaded again as they change.
     */
    public ObservableFuture<?> refresh() {
        return repository.sync(container, 0, limit);
    }

    public int getLimit() {
        return limit;
    }

    @Override
    void execute() {
        repository.load(container, limit).observe(Schedulers.defaultScheduler(), new SuccessObserver<List<?>>() {
            @Override
            public void onDone(List<?> items) {
                final Listener listener = getListener();
                if (listener != null) {
                    listener.onItemsLoaded(items);
                }
            }
        });
    }

    public interface Listener {
        void onItemsLoaded(List<?> items);
    }
}
