/*
 * Three send policies: always send, send only when no subscription exists, or never send.
 */
package app.delivery;

public enum SendPolicy {
    SEND,
    SEND_IF_SUBSCRIPTION_DOES_NOT_EXIST,
    DO_NOT_SEND
}
