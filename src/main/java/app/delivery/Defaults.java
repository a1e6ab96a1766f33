/*
 * Shared defaults: exactly-once QoS and the SEND policy, both implicitly static and final.
 */
package app.delivery;

import app.qos.QosLevel;

public interface Defaults {
    QosLevel defaultQos = QosLevel.EXACTLY_ONCE;
    SendPolicy defaultSendPolicy = SendPolicy.SEND;
}
