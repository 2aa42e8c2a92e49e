package ru.pelraro.logic.content.impl;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.TimerEvaluator;

/**
 * The read time of a letter for analytics, in whole seconds counted in milliseconds. A time below
 * a second is no reading, and its event is dropped.
 */
public class MessageReadDurationEvaluator implements LogEvaluator<Long> {

    private static final int STEP_MILLIS = 1000;

    private boolean abort;

    @Override
    public String evaluate(Long duration) {
        abort = duration < STEP_MILLIS;
        return new TimerEvaluator(STEP_MILLIS).evaluate(duration);
    }

    @Override
    public boolean abort() {
        return abort;
    }
}
