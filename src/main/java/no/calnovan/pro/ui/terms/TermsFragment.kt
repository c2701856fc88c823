/*
 * Shows the terms HTML in a WebView inside a scroll view, tracks whether the user has read it, and
 * can start sign-in from an agree button. A global layout listener waits until the WebView has
 * content. If the content is taller than the scroll view, the terms count as read once the user
 * has scrolled; otherwise they count as read at once. Agreeing sets isLoading and calls signIn
 * with three callbacks, and the view model's isOnboardingRequired and onErrorEvent decide where to
 * navigate next.
 */
package no.calnovan.pro.ui.terms

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import no.calnovan.pro.R
import no.calnovan.pro.databinding.TermsScreenBinding
import no.calnovan.pro.service.MsalAuthService
import no.calnovan.pro.ui.base.BaseFragment
import no.calnovan.pro.ui.base.BottomBarManager
import no.calnovan.pro.util.ext.setBackAction
import no.calnovan.pro.util.ext.showSnackBar
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class TermsFragment : BaseFragment<TermsScreenBinding>(R.layout.terms_screen) {

    /**
     * Ensures the scroll listener is attached only once per view, since onGlobalLayout runs on
     * every layout pass; onDestroyView resets it so a recreated view attaches its own listener.
     */
    private var isListenerSet = false
    val viewModel: TermsViewModel by viewModel()
    private val msalAuthService: MsalAuthService by inject()
    private val args: TermsFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewModel = viewModel
        // The navigation argument decides whether agreeing is offered at all; when it is hidden,
        // the screen can only be left through the back actions.
        binding.agreeButton.isVisible = args.showAgreeButton

        initViews()
        initObserver()
    }

    private fun initViews() {
        BottomBarManager.showBar(false)
        setBackAction(viewLifecycleOwner) { findNavController().popBackStack() }
        binding.webView.webViewClient = object : WebViewClient() {
            // Any URL the page tries to open is passed to an external ACTION_VIEW activity, and
            // true keeps the WebView on the terms; it returns false only when the request or its
            // URL is null.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                request?.url?.let {
                    startActivity(Intent(Intent.ACTION_VIEW, it))
                    return true
                }
                return false
            }
        }
        binding.webView.setBackgroundColor(Color.TRANSPARENT)
        binding.termsScrollView.viewTreeObserver.addOnGlobalLayoutListener(scrollObserver)
        // The HTML renders asynchronously after this call, which is why the layout listener checks
        // contentHeight before deciding anything.
        binding.webView.loadData(getString(R.string.terms_content), "text/html", "utf-8")

        binding.backButton.setOnClickListener {
            findNavController().popBackStack()
        }

        binding.agreeButton.setOnClickListener {
            viewModel.isLoading.value = true
            // The first callback asks the view model to check the profile, and navigation follows
            // from isOnboardingRequired; the second clears loading and shows a snackbar when
            // success is false; the third only clears loading. Both of the last two also set
            // isTermsRead back to true.
            msalAuthService.signIn(requireActivity(), args.authMode, {
                viewModel.checkProfile()
            }, { success ->
                viewModel.isLoading.value = false
                viewModel.isTermsRead.value = true

                if (!success) {
                    showSnackBar(R.string.msal_login_failed_dialog_message)
                }
            }, {
                viewModel.isLoading.value = false
                viewModel.isTermsRead.value = true
            })
        }
    }

    private fun initObserver() {
        viewModel.isOnboardingRequired.observe(viewLifecycleOwner) {
            if (it) {
                findNavController().navigate(TermsFragmentDirections.actionIntroToProfileUpdate())
            } else {
                findNavController().navigate(TermsFragmentDirections.actionTermsToMain())
            }
        }
        viewModel.onErrorEvent.observe(viewLifecycleOwner) {
            showSnackBar(R.string.something_went_wrong)
            findNavController().popBackStack()
        }
    }

    // Marks the terms as read once the user has scrolled, or right away when the content fits on screen
    private val scrollObserver = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val webView = binding.webView
            val scrollView = binding.termsScrollView

            // contentHeight stays 0 until the HTML is laid out; deciding earlier would treat the
            // empty page as fitting and mark the terms as read.
            if (webView.contentHeight == 0) {
                return
            }

            // For example, a scroll view 800 px tall with a 1500 px child leaves the terms unread
            // until scrollY is above 0, while a 600 px child marks them read at once.
            if (scrollView.height < scrollView.getChildAt(0).height) {
                viewModel.isTermsRead.value = scrollView.scrollY > 0
                if (!isListenerSet) {
                    isListenerSet = true
                    binding.termsScrollView.setOnScrollChangeListener { _, _, scrollY, _, _ ->
                        viewModel.isTermsRead.value = scrollY > 0
                    }
                }
            } else {
                viewModel.isTermsRead.value = true
            }
        }
    }

    override fun onDestroyView() {
        // The listener captures the binding, so it is removed here before the view goes away.
        binding.termsScrollView.viewTreeObserver.removeOnGlobalLayoutListener(scrollObserver)
        isListenerSet = false
        super.onDestroyView()
    }
}
