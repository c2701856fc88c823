/*
 * Identity function for a Boolean location-permission state: it returns its input unchanged.
 */
package no.calnovan.pro.service

internal object LocationPermissionStateIdentity : (Boolean) -> Boolean {
    override fun invoke(it: Boolean) = it
}
