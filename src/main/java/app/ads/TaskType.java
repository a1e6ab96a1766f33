/*
 * Five task kinds, some of which BaseTask uses for equality and hashing.
 */
package app.ads;

public enum TaskType
{
    UPDATE,
    UPLOAD,
    QUICK_APP_CODE,
    QUEUE_APP_CODE,
    FCM_CONNECTION_CHECK_ITEM;
}
