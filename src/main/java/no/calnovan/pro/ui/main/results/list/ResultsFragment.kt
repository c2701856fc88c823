/*
 * Shows the results list screen, backed by ResultsViewModel and a ResultsAdapter. Each resume
 * reloads procedures with false, and pull-to-refresh reloads them with true. Every results
 * emission stops the refresh spinner, toggles the empty-state view and submits the list. Tapping a
 * row, or a non-null pushProcedureId on that emission, navigates to the details destination with
 * the procedure id.
 */
package no.calnovan.pro.ui.main.results.list

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import org.koin.androidx.viewmodel.ext.android.viewModel
import no.calnovan.pro.R
import no.calnovan.pro.ui.base.BaseFragment
import no.calnovan.pro.ui.base.BottomBarManager
import no.calnovan.pro.databinding.ResultScreenBinding
import no.calnovan.pro.util.ext.safeNavigate
import no.calnovan.pro.util.ext.showSnackBar

class ResultsFragment : BaseFragment<ResultScreenBinding>(R.layout.result_screen) {
    private val viewModel by viewModel<ResultsViewModel>()

    /**
     * The adapter belongs to the fragment instance, so it outlives recreated views.
     * findNavController is looked up only when a row is clicked.
     */
    private val resultsAdapter: ResultsAdapter = ResultsAdapter {
        findNavController().safeNavigate(
            ResultsFragmentDirections.showTestResultsDetails(it),
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.viewModel = viewModel
        initViews()
        initObservers()
    }

    private fun initViews() {
        // The bottom bar is hidden in pro mode and shown otherwise.
        if (viewModel.isProMode) {
            BottomBarManager.showBar(false)
        } else {
            BottomBarManager.showBar(true)
        }
        binding.results.adapter = resultsAdapter

        binding.refreshLayout.setOnRefreshListener {
            viewModel.loadProcedures(true)
        }
    }

    private fun initObservers() {
        // The event payload is ignored, and every error shows the same generic message.
        viewModel.onErrorEvent.observe(viewLifecycleOwner) {
            showSnackBar(R.string.something_went_wrong)
        }
        viewModel.results.observe(viewLifecycleOwner) {
            binding.refreshLayout.isRefreshing = false
            binding.noResultsFound.isVisible = it.isEmpty()
            resultsAdapter.submitList(it)

            // This check runs after the list is submitted, on every emission, so any emission with
            // a set id opens that procedure's details.
            viewModel.pushProcedureId
                ?.let {
                    findNavController().safeNavigate(
                        ResultsFragmentDirections.showTestResultsDetails(
                            it,
                        ),
                    )
                }
        }
    }

    override fun onDestroyView() {
        // Clearing the adapter lets the destroyed RecyclerView release its reference to the
        // longer-lived adapter.
        binding.results.adapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        viewModel.loadProcedures(false)
    }
}
