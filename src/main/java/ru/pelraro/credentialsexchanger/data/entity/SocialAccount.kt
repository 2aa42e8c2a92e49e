package ru.pelraro.credentialsexchanger.data.entity

/**
 * A social account bound to an email, as "id@vk".
 */
class SocialAccount(val login: String)
