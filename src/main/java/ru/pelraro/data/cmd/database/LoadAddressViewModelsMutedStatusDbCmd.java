package ru.pelraro.data.cmd.database;

import android.content.Context;

import java.util.List;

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

    @Override
    protected AsyncDbHandler.CommonResponse<AddressViewModel, Integer> onExecute(ExecutorSelector selector) {
        throw new UnsupportedOperationException();
    }

    public static class Params {
        private final String login;
        private final List<AddressViewModel> addresses;

        public Params(String login, List<AddressViewModel> addresses) {
            this.login = login;
            this.addresses = addresses;
        }
    }
}
