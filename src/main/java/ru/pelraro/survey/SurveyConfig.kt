package ru.pelraro.survey

/**
 * The CSAT survey of the configuration.
 */
interface SurveyConfig
