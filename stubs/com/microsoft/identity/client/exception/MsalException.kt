/*
 * Stand-in for MSAL's exception (sign-in service: the app runs with a plain local sign-in here).
 */
package com.microsoft.identity.client.exception

class MsalException(val errorCode: String, message: String?) : Exception(message)
