package ru.pelraro.logic.helpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.arbiter.RequestArbiter;

/**
 * The helpers repository over the helpers stored on the device and on the server, whose commands
 * run through the arbiter. Listeners are kept per helper index, in the order they were added.
 */
public class HelpersRepositoryImpl implements HelpersRepository {

    private final RequestArbiter arbiter;
    private final LocalHelpersStorageImpl localStorage;
    private final ServerHelpersStorage serverStorage;
    private final Map<Integer, List<HelperUpdateListener>> listeners = new HashMap<>();

    public HelpersRepositoryImpl(RequestArbiter arbiter, LocalHelpersStorageImpl localStorage,
                                 ServerHelpersStorage serverStorage) {
        this.arbiter = arbiter;
        this.localStorage = localStorage;
        this.serverStorage = serverStorage;
    }

    @Override
    public synchronized void addUpdateListener(int helperIndex, HelperUpdateListener listener) {
        listeners.computeIfAbsent(helperIndex, index -> new ArrayList<>()).add(listener);
    }
}
