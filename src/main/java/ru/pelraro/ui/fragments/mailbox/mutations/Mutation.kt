package ru.pelraro.ui.fragments.mailbox.mutations

/**
 * A change to the letter screen (a plate or promo shown for the letter), undone by remove.
 */
interface Mutation {
    fun apply() {
    }

    fun remove()
}

/**
 * Applies the mutations in the order given; a mutation with no plate to show changes nothing.
 */
fun applyMutations(mutations: List<Mutation>) {
    mutations.forEach { it.apply() }
}
