/*
 * Builds a folder-items interactor tied to a fragment's lifecycle. It is wired from the data
 * manager and configuration of the fragment's context, started at once, and stopped when the
 * fragment is destroyed.
 */
package ru.pelraro.interactor;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.folders.interactor.FolderItemsInteractorImpl;
import ru.pelraro.logic.folders.interactor.LoadItemsInteractor;
import ru.pelraro.logic.folders.interactor.feature.FeatureFactory;
import ru.pelraro.ui.fragments.PersistentInteractorAccessor;

/**
 * Makes the interactors of a fragment; each lives until the fragment is destroyed.
 */
public class InteractorFactory {

    private final Fragment fragment;

    public InteractorFactory(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A folder's items that stay in their folder when the mailbox context changes.
     */
    public LoadItemsInteractor createLoadItemsInteractor() {
        // requireContext throws IllegalStateException while the fragment is not attached, so this
        // is called only between attach and detach.
        final Context context = fragment.requireContext();
        final CommonDataManager dataManager = CommonDataManager.from(context);
        // One accessor is shared by the feature factory and the interactor, so both work through
        // the same access callbacks.
        final PersistentInteractorAccessor accessor = new PersistentInteractorAccessor(new AccessCallBackHolder());
        final FolderItemsInteractorImpl interactor = new FolderItemsInteractorImpl(false,
                new FeatureFactory(dataManager, accessor), dataManager, accessor,
                ConfigurationRepository.from(context).getConfiguration());
        // Started before it is returned, so the caller gets a live interactor; each call makes and
        // starts a new one with its own destroy observer.
        interactor.onCreate();
        fragment.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                interactor.onDestroy();
            }
        });
        return interactor;
    }
}
