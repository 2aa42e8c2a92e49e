package ru.pelraro.logic.content.ad;

public interface AdsManager {
}
