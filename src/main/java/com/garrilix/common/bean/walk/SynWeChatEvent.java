/*
 * Immutable event with one flag, set at construction and read through isSynWeChat.
 */
package com.garrilix.common.bean.walk;

public class SynWeChatEvent {
    private final boolean synWeChat;

    public SynWeChatEvent(boolean synWeChat) { this.synWeChat = synWeChat; }

    public boolean isSynWeChat() { return synWeChat; }
}
