/* Stand-in for the Stripe Android SDK's models (see com.stripe.android.Stripe). */
package com.stripe.android.model

data class PaymentIntent(val id: String, val clientSecret: String, val amount: Long?, val currency: String?)

class PaymentMethod(val id: String)
