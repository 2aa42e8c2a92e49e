package ru.pelraro.ui.fragments.mailbox.mutations

/**
 * A change to the letter screen (a plate or promo shown for the letter), undone by remove.
 */
interface Mutation {
    fun remove()
}

/**
 * The plates the mutations stand for are not in the build yet: none has anything to show, so applying
 * them leaves the screen as it is.
 */
@Suppress("UNUSED_PARAMETER")
fun applyMutations(mutations: List<Mutation>) {
}
