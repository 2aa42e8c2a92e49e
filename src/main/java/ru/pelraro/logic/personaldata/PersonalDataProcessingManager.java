package ru.pelraro.logic.personaldata;

/**
 * Keeps the user's consent to personal data processing.
 */
public interface PersonalDataProcessingManager {
}
