package ru.pelraro.logic.helpers;

/**
 * One helper of an account: a switch the server keeps for it, such as whether threads are on.
 */
public interface Helper {

    boolean getValue();
}
