package ru.pelraro.data.entities.ad;

public class AdvertisingParameters {
}
