package ru.pelraro.data.cmd;

import java.util.List;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.ui.fragments.view.AddressViewModel;

/**
 * Finds the addresses that match the typed text.
 */
public class LoadAddressViewModelsCmd extends Command<LoadAddressViewModelsCmd.Params, List<AddressViewModel>> {

    public LoadAddressViewModelsCmd(Params params) {
        super(params);
    }

    @Override
    protected List<AddressViewModel> onExecute(ExecutorSelector selector) {
        throw new UnsupportedOperationException();
    }

    public static class Params {
        private final String text;

        public Params(String text) {
            this.text = text;
        }
    }
}
