package ru.pelraro.webcomponent.ssl

/**
 * The SSL certificates the app trusts.
 */
interface SSLCertificatesManager
