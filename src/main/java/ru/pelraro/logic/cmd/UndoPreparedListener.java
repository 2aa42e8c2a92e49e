package ru.pelraro.logic.cmd;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

/**
 * Told when an operation on letters is done and can be undone.
 */
public interface UndoPreparedListener extends Serializable {

    /**
     * Offers the undo on the fragment that the operation reported to, with the operation's text.
     */
    void onUndoPrepared(Fragment fragment, String text);
}
