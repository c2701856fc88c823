/*
 * Stand-in for the Stripe payment sheet (billing; see com.stripe.android.Stripe): no card can be
 * charged here, so presenting the sheet ends cancelled. Only test code may swap `outcome`.
 */
package com.stripe.android.paymentsheet

import androidx.fragment.app.Fragment
import com.stripe.android.model.PaymentMethod

interface CreateIntentCallback {
    suspend fun onCreateIntent(paymentMethod: PaymentMethod, shouldSavePaymentMethod: Boolean): CreateIntentResult
}

sealed class CreateIntentResult {
    class Success(val clientSecret: String) : CreateIntentResult()
    class Failure(val cause: Exception) : CreateIntentResult()
}

sealed class PaymentSheetResult {
    object Canceled : PaymentSheetResult()
    object Completed : PaymentSheetResult()
    class Failed(val error: Throwable) : PaymentSheetResult()
}

class PaymentSheet(
    private val fragment: Fragment,
    createIntentCallback: CreateIntentCallback,
    private val paymentSheetResultCallback: (PaymentSheetResult) -> Unit,
) {
    class IntentConfiguration(val mode: Mode, val paymentMethodTypes: List<String>) {
        sealed class Mode {
            class Payment(val amount: Long, val currency: String) : Mode()
        }
    }

    fun presentWithIntentConfiguration(intentConfiguration: IntentConfiguration) {
        fragment.view?.post { paymentSheetResultCallback(outcome(intentConfiguration)) }
    }

    companion object {
        /** What the customer does with the sheet: here always cancels. */
        var outcome: (IntentConfiguration) -> PaymentSheetResult = { PaymentSheetResult.Canceled }
    }
}
