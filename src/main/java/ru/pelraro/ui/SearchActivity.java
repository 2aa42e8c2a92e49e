/*
 * Shows search results in a bare RecyclerView with the launcher's adapter, fed by a folder
 * interactor built with false as its first flag. The activity loads once with filtered params
 * built from the query extra, and every adapter state the channel sends replaces the rows on the
 * main thread. No scroll listener calls loadMore here. onDestroy releases the interactor that
 * onCreate built.
 */
package ru.pelraro.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.folders.interactor.FilteredFolderItemsParams;
import ru.pelraro.logic.folders.interactor.FolderItemsInteractorImpl;
import ru.pelraro.logic.folders.interactor.feature.FeatureFactory;
import ru.pelraro.ui.fragments.PersistentInteractorAccessor;
import ru.pelraro.ui.fragments.mailbox.filter.Filter;
import ru.pelraro.ui.readmail.ReadActivity;

/**
 * The mail search screen, opened with "extra_search_query" and "extra_search_type": the letters
 * found, in the launcher's rows; a letter picked opens as from the launcher.
 */
public class SearchActivity extends AppCompatActivity {

    private FolderItemsInteractorImpl interactor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each picked item is cast to MailMessage, so the results must hold letters only; a thread
        // row would throw ClassCastException on tap.
        final MailItemsAdapter itemsAdapter = new MailItemsAdapter(item -> ReadActivity.start(this, (MailMessage) item));
        final RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(itemsAdapter);
        setContentView(list);
        final CommonDataManager dataManager = CommonDataManager.from(this);
        // One accessor is shared by the feature factory and the interactor, as in the launcher.
        final PersistentInteractorAccessor accessor = new PersistentInteractorAccessor(new AccessCallBackHolder());
        // The search's list stays when the account or the folder changes.
        interactor = new FolderItemsInteractorImpl(false, new FeatureFactory(dataManager, accessor), dataManager,
                accessor, ConfigurationRepository.from(this).getConfiguration());
        interactor.onCreate();
        // Adapter updates are posted to the main thread because the channel's callback thread is
        // not relied on.
        interactor.getAdapterStateChannel().observe(state -> runOnUiThread(() -> itemsAdapter.setItems(state.getItems())));
        // Only "extra_search_query" is read here, and it has to be a Parcelable of the type the
        // params expect; the filter is fixed to Filter.ALL.
        interactor.loadItems(new FilteredFolderItemsParams(getIntent().getParcelableExtra("extra_search_query"), true,
                Filter.ALL, false, false));
    }

    @Override
    protected void onDestroy() {
        // onCreate always builds the interactor, so no null check is needed here.
        interactor.onDestroy();
        super.onDestroy();
    }
}
