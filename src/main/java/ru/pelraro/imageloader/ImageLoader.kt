/*
 * Lets Kotlin code name ImageLoaderRepository as ImageLoader; both are one type.
 */
package ru.pelraro.imageloader

typealias ImageLoader = ImageLoaderRepository
