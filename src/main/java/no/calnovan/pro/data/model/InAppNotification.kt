/*
 * Pairs an in-app notification type, which carries a numeric priority, with whether it should be
 * shown or hidden.
 */
package no.calnovan.pro.data.model

class InAppNotification(val type: InAppNotificationType, val status: InAppNotificationStatus) {

    enum class InAppNotificationType(val priority: Int) {
        BLUETOOTH(1),
        CONNECTION(2),
        SIGNAL(3),
        BATTERY(4);
    }

    enum class InAppNotificationStatus {
        SHOW, HIDE
    }
}
