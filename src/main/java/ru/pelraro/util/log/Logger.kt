/*
 * Lets Kotlin code name Log as Logger; both names are the same type.
 */
package ru.pelraro.util.log

typealias Logger = Log
