package ru.pelraro.util.vk_account

/**
 * The VK account signed in on the device.
 */
interface VkAccountProvider
