package ru.pelraro.logic.content;

public class MetaThreadEnableState {
}
