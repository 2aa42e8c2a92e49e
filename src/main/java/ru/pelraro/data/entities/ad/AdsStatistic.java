package ru.pelraro.data.entities.ad;

public class AdsStatistic {
    /**
     * What happened to a banner; the server counts each under its lower-case name.
     */
    public enum ActionType {
        SHOW, CLICK, CLOSE
    }
}
