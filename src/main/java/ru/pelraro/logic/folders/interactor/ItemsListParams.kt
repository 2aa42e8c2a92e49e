package ru.pelraro.logic.folders.interactor

/**
 * What an items list shows; T is its container.
 */
interface ItemsListParams<T> {
    fun <R> accept(visitor: ItemsListParamsVisitor<R>): R
}
