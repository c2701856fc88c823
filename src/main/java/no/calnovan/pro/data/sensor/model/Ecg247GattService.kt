/*
 * Names the single GATT service, MAIN, by its UUID text and display title.
 */
package no.calnovan.pro.data.sensor.model

enum class Ecg247GattService(
    val uuid: String,
    val title: String
) {
    MAIN(
        uuid = "737b0000-cb13-4493-a8a3-d550bdc59a3d",
        title = "Main GATT Service"
    )
}
