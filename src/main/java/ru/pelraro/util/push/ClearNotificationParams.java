/*
 * Carries an account and a list of letter ids and is built through Builder. The account is fixed
 * when the builder is made, and the ids default to an empty list.
 */
package ru.pelraro.util.push;

import java.util.Collections;
import java.util.List;

/**
 * Which notifications to clear: those of the account's letters with these ids.
 */
public class ClearNotificationParams {

    private final String account;
    private final List<String> messageIds;

    private ClearNotificationParams(String account, List<String> messageIds) {
        this.account = account;
        this.messageIds = messageIds;
    }

    public String getAccount() {
        return account;
    }

    public List<String> getMessageIds() {
        return messageIds;
    }

    public static class Builder {
        private final String account;
        /**
         * The empty-list default keeps getMessageIds from returning null when setMessageIds is
         * never called; that list cannot be added to.
         */
        private List<String> messageIds = Collections.emptyList();

        public Builder(String account) {
            this.account = account;
        }

        public Builder setMessageIds(List<String> messageIds) {
            // The list is stored as given, not copied, so later changes by the caller show up in
            // built params.
            this.messageIds = messageIds;
            return this;
        }

        public ClearNotificationParams build() {
            return new ClearNotificationParams(account, messageIds);
        }
    }
}
