/*
 * For each address given, onExecute counts the LocalNotificationFilter rows matching the login and
 * the address's email, and wraps the address in MutedAddress when any exist. The list is built in
 * the input order and returned in a CommonResponse, or the SQLException is returned instead. One
 * count query runs for each address.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.LocalNotificationFilter;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.ui.fragments.view.AddressViewModel;

/**
 * Marks which of the addresses have their notifications muted for the login.
 */
public class LoadAddressViewModelsMutedStatusDbCmd extends DatabaseCommandBase<LoadAddressViewModelsMutedStatusDbCmd.Params,
        AsyncDbHandler.CommonResponse<AddressViewModel, Integer>> {

    public LoadAddressViewModelsMutedStatusDbCmd(Context context, Params params) {
        super(context, params);
    }

    /**
     * The items are the addresses in their order, those with a local notification filter muted.
     */
    @Override
    protected AsyncDbHandler.CommonResponse<AddressViewModel, Integer> onExecute(ExecutorSelector selector) {
        try {
            final Dao<LocalNotificationFilter, Long> dao = getDao(LocalNotificationFilter.class);
            final List<AddressViewModel> addresses = new ArrayList<>();
            for (AddressViewModel address : getParams().addresses) {
                // countOf avoids loading the filter rows; any count above zero means muted.
                final boolean muted = dao.queryBuilder().where().eq("accountName", getParams().login).and()
                        .eq("address", address.getEmail()).countOf() > 0;
                // Addresses that are not muted are passed through as the same object.
                addresses.add(muted ? new MutedAddress(address) : address);
            }
            return new AsyncDbHandler.CommonResponse<>(addresses);
        } catch (SQLException e) {
            return new AsyncDbHandler.CommonResponse<>(e);
        }
    }

    /**
     * Delegates every view-model getter to the wrapped address except isMuted, which always
     * answers true, so the wrapped object's own muted state is not consulted.
     */
    private static class MutedAddress implements AddressViewModel {
        private final AddressViewModel address;

        MutedAddress(AddressViewModel address) {
            this.address = address;
        }

        public String getName() {
            return address.getName();
        }

        public String getEmail() {
            return address.getEmail();
        }

        public String getDisplayName() {
            return address.getDisplayName();
        }

        public boolean isFull() {
            return address.isFull();
        }

        public boolean isMuted() {
            return true;
        }

        public boolean isHighlighted() {
            return address.isHighlighted();
        }
    }

    /**
     * Both fields are read by onExecute on the database executor; an empty address list yields an
     * empty response.
     */
    public static class Params {
        private final String login;
        private final List<AddressViewModel> addresses;

        public Params(String login, List<AddressViewModel> addresses) {
            this.login = login;
            this.addresses = addresses;
        }
    }
}
