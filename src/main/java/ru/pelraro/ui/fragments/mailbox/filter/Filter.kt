package ru.pelraro.ui.fragments.mailbox.filter

/**
 * Which of the found letters a search list shows.
 */
enum class Filter {
    ALL
}
