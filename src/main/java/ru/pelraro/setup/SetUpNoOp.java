package ru.pelraro.setup;

import androidx.annotation.NonNull;

import ru.pelraro.MailApplication;
import ru.pelraro.util.log.Log;

/**
 * A step whose service nothing in the application uses yet: it only logs that it has nothing to
 * set up.
 */
abstract class SetUpNoOp implements SetUp {

    private static final Log LOG = Log.getLog(SetUpNoOp.class);

    @Override
    public void execute(@NonNull MailApplication context) {
        LOG.d("Nothing to set up in " + getClass().getSimpleName());
    }
}
