package ru.pelraro.util.vk_account

import com.vk.silentauth.SilentAuthInfo

/**
 * The VK account signed in on the device.
 */
interface VkAccountProvider {
    suspend fun getSilentAuthInfo(): SilentAuthInfo?
}
