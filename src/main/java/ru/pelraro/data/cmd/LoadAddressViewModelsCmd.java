package ru.pelraro.data.cmd;

import java.util.List;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
import ru.pelraro.ui.fragments.view.AddressViewModel;

/**
 * Finds the addresses that match the typed text: each address written in it, with its name when
 * one is given; none is highlighted, as none comes from a loaded letter.
 */
public class LoadAddressViewModelsCmd extends Command<LoadAddressViewModelsCmd.Params, List<AddressViewModel>> {

    public LoadAddressViewModelsCmd(Params params) {
        super(params);
    }

    @Override
    protected List<AddressViewModel> onExecute(ExecutorSelector selector) {
        return MailViewViewModel.parseAddresses(getParams().text, false);
    }

    public static class Params {
        private final String text;

        public Params(String text) {
            this.text = text;
        }
    }
}
