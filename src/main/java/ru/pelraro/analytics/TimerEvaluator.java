package ru.pelraro.analytics;

/**
 * Turns a duration into the analytics value of its bucket: the start of the step it falls in. With
 * a step of 10, 37 ms gives "30".
 */
public class TimerEvaluator {

    private final int step;

    public TimerEvaluator(int step) {
        this.step = step;
    }

    public String evaluate(long durationMillis) {
        return String.valueOf(durationMillis / step * step);
    }
}
