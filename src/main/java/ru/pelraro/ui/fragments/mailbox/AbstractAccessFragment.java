package ru.pelraro.ui.fragments.mailbox;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ru.pelraro.logic.content.AccessCallBack;
import ru.pelraro.ui.RequestCode;

/**
 * A screen whose data goes through access checks. It builds its view in onCreateMailView, hears
 * of the view's end in onViewDestroyed, and gets the results of what it started, and of the
 * dialogs it is the target of, as a RequestCode in handleRequestResult.
 */
public abstract class AbstractAccessFragment extends Fragment implements AccessCallBack {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return onCreateMailView(inflater, container, savedInstanceState);
    }

    public abstract View onCreateMailView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onViewDestroyed();
    }

    /**
     * Called once the view is gone. Nothing of the base is tied to the view.
     */
    protected void onViewDestroyed() {
    }

    /**
     * A request code that is not one of RequestCode's ids is not this screen's and is dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode >= 0 && requestCode < RequestCode.values().length) {
            handleRequestResult(RequestCode.values()[requestCode], resultCode, data);
        }
    }

    /**
     * Results of the base's own requests: it makes none.
     */
    public void handleRequestResult(RequestCode requestCode, int resultCode, Intent data) {
    }

    /**
     * Starts the activity so that its result comes back to handleRequestResult under the code.
     */
    protected void launchForResult(Intent intent, RequestCode requestCode) {
        startActivityForResult(intent, requestCode.id());
    }

    /**
     * The call back that the access checks made for this screen answer to.
     */
    protected AccessCallBack getAccessProcessor() {
        return this;
    }
}
