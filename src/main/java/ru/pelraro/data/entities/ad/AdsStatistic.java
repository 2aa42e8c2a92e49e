package ru.pelraro.data.entities.ad;

public class AdsStatistic {

    public enum ActionType {
    }
}
