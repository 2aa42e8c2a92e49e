// Stand-in for the VK ID SDK's silent sign-in (sign-in is not rebuilt): the VK accounts signed in on the device.
package com.vk.silentauth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A VK account of the device's VK apps (accounts of type "com.vk.account" with their user data
 * "photo_200" and "expire_time", seconds since 1970).
 */
public class SilentAuthInfo {
    private final String photo200;
    private final long expireTime;

    SilentAuthInfo(String photo200, long expireTime) {
        this.photo200 = photo200;
        this.expireTime = expireTime;
    }

    public String getPhoto200() {
        return photo200;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public static List<SilentAuthInfo> getSilentAuthInfos(Context context) {
        final AccountManager manager = AccountManager.get(context);
        final List<SilentAuthInfo> infos = new ArrayList<>();
        for (Account account : manager.getAccountsByType("com.vk.account")) {
            final String expireTime = manager.getUserData(account, "expire_time");
            infos.add(new SilentAuthInfo(manager.getUserData(account, "photo_200"),
                    expireTime == null ? 0 : Long.parseLong(expireTime)));
        }
        return infos;
    }
}
