/*
 * Stand-in for the Stripe Android SDK (billing): its runtime is not served here and no payment
 * service can be reached. Only the members the app calls. Nothing is ever paid: a payment sheet
 * always ends cancelled. Only test code may swap PaymentSheet.outcome.
 */
package com.stripe.android

import android.content.Context
import com.stripe.android.model.PaymentIntent

interface ApiResultCallback<in ResultType : Any> {
    fun onSuccess(result: ResultType)
    fun onError(e: Exception)
}

/** Hands the intent back from its client secret alone ("<intent id>_secret_<…>"); amount and currency stay unknown. */
class Stripe(context: Context, val publishableKey: String) {
    fun retrievePaymentIntent(clientSecret: String, callback: ApiResultCallback<PaymentIntent>) {
        val id = clientSecret.substringBefore("_secret_", "")
        if (id.isEmpty()) callback.onError(IllegalArgumentException("Invalid client secret"))
        else callback.onSuccess(PaymentIntent(id, clientSecret, amount = null, currency = null))
    }
}
