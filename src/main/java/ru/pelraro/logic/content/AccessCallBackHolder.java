package ru.pelraro.logic.content;

/**
 * Handed in by whoever asks for data, for the access checks made on its behalf. The screens that
 * answer a refused access put their call backs here.
 */
public class AccessCallBackHolder {
}
