/*
 * Hosts the main navigation screen and reacts to what happens during a test. onCreate lays the
 * window out edge to edge with hand-applied insets, takes a procedure id from a push intent,
 * resolves invite links (either opened directly through the invite host or via Firebase Dynamic
 * Links) and routes them through the global logout action, then starts the view model's testing,
 * Bluetooth, sensor-connection and signal-quality subscriptions. The view model's notification map
 * passes through a 5000 ms debounce, and the highest-priority entry marked SHOW drives an event
 * bar that moves in and out by rewriting its constraints. isNotificationVisible records which of
 * the two constraint layouts is applied, so showNotification and hideNotification change it only
 * on a transition.
 */
package no.calnovan.pro.ui

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat.Type
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.launch
import no.calnovan.pro.R
import no.calnovan.pro.data.api.OkHttpClientCreator
import no.calnovan.pro.data.model.InAppNotification
import no.calnovan.pro.data.model.InAppNotification.InAppNotificationStatus
import no.calnovan.pro.data.model.InAppNotification.InAppNotificationType
import no.calnovan.pro.databinding.LandingActivityBinding
import no.calnovan.pro.service.helpers.ForegroundNotificationData
import no.calnovan.pro.service.helpers.InvestigationState
import no.calnovan.pro.service.helpers.TestingState
import no.calnovan.pro.service.push.FcmMessagesParser
import no.calnovan.pro.service.push.NotificationsHelper
import no.calnovan.pro.ui.base.BaseActivity
import no.calnovan.pro.util.ext.debounce
import no.calnovan.pro.util.ext.dpToPx
import no.calnovan.pro.util.ext.vibrate
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class LandingActivity : BaseActivity() {

    companion object {

        /**
         * The intent carries no data or extras, so handlePushForwards finds no procedure id and
         * the invite-host branch of handleInvites does not match.
         */
        fun getIntent(context: Context) = Intent(context, LandingActivity::class.java)
    }

    private lateinit var binding: LandingActivityBinding

    private val viewModel: LandingViewModel by viewModel()
    private val investigationState: InvestigationState by inject()

    /**
     * True while eventBar is pinned to the parent's top, false while it sits above it; it starts
     * false, matching the hidden position.
     */
    private var isNotificationVisible = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content is drawn behind the system bars, so updateInsets must apply the padding and
        // margins itself; it runs after setContentView because it needs the binding.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = DataBindingUtil.setContentView(this, R.layout.landing_activity)
        updateInsets()
        handlePushForwards()
        handleInvites()
        initObservers()
        showPrivateSpaceWarning()

        viewModel.subscribeForTestingStateChanges()
        viewModel.subscribeBluetoothChanges()
        viewModel.subscribeForSensorConnectionStateChanges()
        viewModel.subscribeForSignalQualityChanges()
        // The flag is reset on every creation of this activity, including after a configuration
        // change.
        NotificationsHelper.setAppClosedDuringTest(false)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only intents that carry a URI are handled, and the intent is passed explicitly because
        // getIntent() still returns the launch intent here.
        intent.data?.let { handleInvites(intent) }
    }

    private fun handlePushForwards() {
        // with(FcmMessagesParser) brings getProcedureId into scope as an Intent extension;
        // pushProcedureId is overwritten only when an id is found.
        with(FcmMessagesParser) { intent.getProcedureId() }?.let { viewModel.pushProcedureId = it }
    }

    private fun handleInvites(deepLinkIntent: Intent? = null) {
        // When called from onCreate there is no argument, so the launch intent is used.
        val handlingIntent = deepLinkIntent
            ?: intent

        // Only a URI whose host equals the invite host string takes the direct path; any other
        // host, or an intent without data, goes through Firebase.
        if (handlingIntent?.data?.host == getString(R.string.invite_link_host)) {
            // Invite link opened directly through the app's invite host
            lifecycleScope.launch {
                // The work runs in lifecycleScope, so it is cancelled with the activity; a null
                // result from extractInviteLink drops the link silently.
                OkHttpClientCreator.extractInviteLink(handlingIntent?.data.toString())?.let(::handleInviteLink)
            }
        } else {
            with(Firebase.dynamicLinks.getDynamicLink(handlingIntent)) {
                // Binding the listener to this activity means it is removed when the activity
                // stops, so handleInviteLink is not called on a stopped screen.
                addOnSuccessListener(this@LandingActivity) {
                    val deepLink = it?.link
                    if (deepLink != null) {
                        handleInviteLink(deepLink.toString())
                    } else {
                        // Deep link is null so we fallback to handling as a deep link
                        handlingIntent?.data?.let { uri ->
                            lifecycleScope.launch {
                                OkHttpClientCreator.extractInviteLink(uri.toString())?.let(::handleInviteLink)
                            }
                        }
                    }
                }
                // A failed lookup is only logged; unlike the null-link case, the raw URI is not
                // tried as a fallback.
                addOnFailureListener {
                    Timber.e("Error when handle dynamic link: ${it.message}")
                }
            }
        }
    }

    @VisibleForTesting
    fun handleInviteLink(inviteLink: String) {
        // Opening the same link twice gives false, which keeps the stored URL and tells the
        // destination not to restart the procedure.
        val shouldRestartInviteLinkProcedure = inviteLink != viewModel.currentInviteUrl
        if (shouldRestartInviteLinkProcedure) {
            viewModel.setInviteUrl(inviteLink)
        }
        with(findNavController(R.id.navHostFragment)) {
            val bundle = Bundle()
            bundle.putSerializable(
                "shouldRestartInviteLinkProcedure",
                shouldRestartInviteLinkProcedure
            )
            // Navigation happens for every link, repeated or new; only the boolean under
            // "shouldRestartInviteLinkProcedure" differs.
            navigate(R.id.action_global_logout, bundle)
        }
    }


    private fun initObservers() {
        // Emissions within the 5000 ms window are collapsed, and a null map is ignored, leaving
        // the bar as it is.
        viewModel.notificationsEvent.debounce(5000L, lifecycleScope).observe(this) {
            it?.let(::refreshNotifications)
        }
    }

    private fun refreshNotifications(notifications: HashMap<InAppNotificationType, InAppNotification>) {
        // From entries with status SHOW, the one with the highest type.priority wins; for example,
        // with BATTERY and SIGNAL both shown, the one whose priority is larger is displayed.
        val notificationToShow = notifications.values.filter { it.status == InAppNotificationStatus.SHOW }
            .maxByOrNull { it.type.priority }
        if (notificationToShow != null && viewModel.isTestInProgress) { // Don't show in app notifications when the test is not in progress
            // Any type other than these four leaves the bar's text, icon and position unchanged.
            when (notificationToShow.type) {
                InAppNotificationType.BLUETOOTH -> {
                    showNotification(
                        R.string.notification_bluetooth_deactivated_title,
                        R.string.notification_bluetooth_deactivated_body,
                        R.drawable.ic_signal
                    )
                }
                InAppNotificationType.CONNECTION -> {
                    showNotification(
                        R.string.notification_sensor_disconnected_title,
                        R.string.notification_sensor_disconnected_body,
                        R.drawable.ic_signal
                    )
                }
                InAppNotificationType.SIGNAL -> {
                    showNotification(
                        R.string.notification_low_signal_quality_title,
                        R.string.notification_low_signal_quality_body,
                        R.drawable.ic_ecg
                    )
                }
                InAppNotificationType.BATTERY -> {
                    showNotification(
                        R.string.notification_sensor_battery_low_title,
                        R.string.notification_sensor_battery_low_body,
                        R.drawable.ic_battery_alert
                    )
                }
                else -> {}
            }
        } else {
            hideNotification()
        }
    }

    private fun showNotification(
        @StringRes title: Int,
        @StringRes details: Int,
        @DrawableRes icon: Int
    ) {
        // Text and icon are set on every call, so a higher-priority event replaces the contents of
        // a bar that is already visible.
        binding.eventTitle.setText(title)
        binding.eventDetails.setText(details)
        binding.eventIcon.setImageResource(icon)

        // Vibration and the constraint change happen only on the hidden-to-visible transition, not
        // on each refresh.
        if (!isNotificationVisible) {
            isNotificationVisible = true
            vibrate()
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.content)
            // The bottom-to-top anchor used while hidden must be removed first; otherwise the bar
            // would stay constrained on both edges.
            constraintSet.clear(R.id.eventBar, ConstraintSet.BOTTOM)
            constraintSet.connect(R.id.eventBar, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
            constraintSet.applyTo(binding.content)
        }
    }

    private fun hideNotification() {
        if (isNotificationVisible) {
            isNotificationVisible = false
            val constraintSet = ConstraintSet()
            // The px value of 2 dp, truncated by toInt, becomes the margin that keeps the hidden
            // bar's bottom that far above the parent's top edge.
            val extraOffset = 2f.dpToPx(this).toInt()

            constraintSet.clone(binding.content)
            constraintSet.clear(R.id.eventBar, ConstraintSet.TOP)
            constraintSet.connect(R.id.eventBar, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.TOP, extraOffset)
            constraintSet.applyTo(binding.content)
        }
    }

    private fun updateInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.content) { v, insets ->
            val visibleInsets = ViewCompat.getRootWindowInsets(v)
            // While the keyboard is visible, the bottom padding follows the IME inset so content
            // stays above it; otherwise it follows the navigation bar inset.
            if (visibleInsets?.isVisible(Type.ime()) == true) {
                val bottom = insets.getInsets(Type.ime()).bottom
                v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bottom)
            } else {
                val bottom = insets.getInsets(Type.navigationBars()).bottom
                v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bottom)
            }
            // Insets are returned unconsumed, so child views such as navHostFragment still receive
            // them.
            insets
        }
        ViewCompat.setOnApplyWindowInsetsListener(binding.navHostFragment) { v, insets ->
            val params = v.layoutParams as ConstraintLayout.LayoutParams
            // Only the top margin changes, to the status bar height, keeping the navigation host
            // below the status bar; the other margins are preserved.
            val top = insets.getInsets(Type.statusBars()).top
            params.setMargins(params.leftMargin, top, params.rightMargin, params.bottomMargin)
            v.layoutParams = params
            insets
        }
    }

    private fun showPrivateSpaceWarning() {
        // Private Space is assumed to be available from API 35 on, so the warning is shown there
        // unless the user has chosen not to see it again.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE && viewModel.showPrivateSpaceWarning) {
            // Because the dialog is not cancelable, only a button closes it; OK shows it again on
            // the next creation, while the neutral button records the opt-out first.
            val dialog = MaterialAlertDialogBuilder(this)
                .setTitle(R.string.private_space_warning_title)
                .setMessage(R.string.private_space_warning_message)
                .setPositiveButton(R.string.button_ok) { di, _ ->
                    di.dismiss()
                }
                .setNeutralButton(R.string.button_dont_show_again) { di, _ ->
                    viewModel.dontShowPrivateSpaceWarningAgain()
                    di.dismiss()
                }
                .setCancelable(false)
                .create()

            dialog.show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // When the activity is destroyed mid-test, other than for a configuration change, the
        // foreground notification is rewritten to tell the user the app was closed while recording.
        if (!isChangingConfigurations && investigationState.testingState == TestingState.IN_PROGRESS) {
            // isChangingConfigurations is false only for a real destroy, so rotating mid-test
            // leaves the foreground notification alone; the test state comes from the injected
            // investigationState rather than the view model.
            NotificationsHelper.updateForegroundNotification(
                ForegroundNotificationData(
                    getString(R.string.notification_app_terminated_during_test_body),
                    getString(R.string.notification_app_terminated_during_test_title)
                )
            )
        }
    }
}
