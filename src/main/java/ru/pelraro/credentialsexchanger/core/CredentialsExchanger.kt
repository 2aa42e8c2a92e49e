package ru.pelraro.credentialsexchanger.core

/**
 * Asks the sign-in service about the social accounts bound to an email.
 */
interface CredentialsExchanger
