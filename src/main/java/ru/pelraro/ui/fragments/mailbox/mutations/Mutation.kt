package ru.pelraro.ui.fragments.mailbox.mutations

/**
 * A change to the letter screen (a plate or promo shown for the letter), undone by remove.
 */
interface Mutation {
    fun remove()
}

fun applyMutations(mutations: List<Mutation>) {
    TODO()
}
