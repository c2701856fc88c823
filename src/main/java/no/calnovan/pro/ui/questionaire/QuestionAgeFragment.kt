/*
 * Lets the user pick an age from a horizontally snapping carousel, then moves on to the gender
 * question. initViews pads the carousel so items can center, fills an AgeAdapter with the view
 * model's age range, attaches the snap helper and scrolls to a start position based on any age
 * already stored. Whenever scrolling comes to rest, and again on continue, storeSelectedAge parses
 * the snapped row's text into viewModel.age, so the view model holds the last age settled on.
 */
package no.calnovan.pro.ui.questionaire

import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import org.koin.androidx.viewmodel.ext.android.viewModel
import no.calnovan.pro.R
import no.calnovan.pro.databinding.QuestionAgeScreenBinding
import no.calnovan.pro.ui.base.BaseFragment
import no.calnovan.pro.ui.base.BottomBarManager
import no.calnovan.pro.ui.custom.CenterZoomLayoutManager
import no.calnovan.pro.util.ext.dimen
import no.calnovan.pro.util.ext.setBackAction

class QuestionAgeFragment : BaseFragment<QuestionAgeScreenBinding>(R.layout.question_age_screen) {

    private val viewModel: QuestionAgeViewModel by viewModel()
    private val args: QuestionAgeFragmentArgs by navArgs()
    /**
     * Kept as a field because storeSelectedAge asks it for the centered view, which works only
     * after it is attached to the carousel further down.
     */
    private val ageSnapHelper = LinearSnapHelper()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
    }

    private fun initViews() {
        BottomBarManager.showBar(false)

        setBackAction(viewLifecycleOwner) {
            findNavController().popBackStack()
        }

        binding.ageCarousel.layoutManager = CenterZoomLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)

        val layoutRecyclerView = binding.ageCarousel

        // Start position for the carousel; stays 0, the first age, unless a stored age is found in
        // the list.
        var pos = 0

        // Width is 0 when view is not laid out
        if (layoutRecyclerView.measuredWidth == 0 || layoutRecyclerView.measuredHeight == 0) {
            // Observe view when we know it's width and height
            layoutRecyclerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself only once both sizes are nonzero, so the padding
                    // is set once and earlier zero-size passes are ignored.
                    if (layoutRecyclerView.measuredWidth > 0 && layoutRecyclerView.measuredHeight > 0) {
                        // Actual layout code here
                        layoutRecyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                        // We want the snapping items to start and end in center.
                        // Ensure we know width of our RV
                        // Ensure we know size of our item
                        val paddingEdges = layoutRecyclerView.width / 2 - dimen(layoutRecyclerView.context, R.dimen.questionnaireAgeItemWidth) / 2

                        // Side padding of half the carousel width minus half an item width lets
                        // the first and last ages reach the middle; for a 1080 px carousel and 200
                        // px item that is 540 - 100 = 440 px on each side.
                        layoutRecyclerView
                            .setPadding(
                                paddingEdges,
                                layoutRecyclerView.paddingTop,
                                paddingEdges,
                                layoutRecyclerView.paddingBottom
                            )
                    }
                }
            })
        } else {
            // Actual layout code here

            // We want the snapping items to start and end in center.
            // Ensure we know width of our RV
            // Ensure we know size of our item
            val paddingEdges = layoutRecyclerView.width / 2 - dimen(layoutRecyclerView.context, R.dimen.questionnaireAgeItemWidth) / 2

            // Same padding as in the listener, applied at once because the carousel already has
            // its size.
            layoutRecyclerView.setPadding(
                paddingEdges,
                layoutRecyclerView.paddingTop,
                paddingEdges,
                layoutRecyclerView.paddingBottom
            )
        }

        val ageAdapter = AgeAdapter()
        // until leaves out maxAge, so with minAge 18 and maxAge 100 the list holds 18 to 99, 82
        // items.
        val range = viewModel.minAge until viewModel.maxAge

        val list = mutableListOf<Int>()

        for (x in range) {
            list.add(x)
        }

        ageAdapter.submitList(list)

        binding.ageCarousel.adapter = ageAdapter

        ageSnapHelper.attachToRecyclerView(binding.ageCarousel)

        // A stored age of 0 or minAge keeps pos at 0, so the carousel starts at the first item.
        if (viewModel.age != 0 && viewModel.age != viewModel.minAge) {
            // Already set, and is not the default age

            val index = ageAdapter.currentList.indexOf(viewModel.age)

            if (index > -1) {
                // The start position is one before the stored age's index; for minAge 18 and
                // stored age 25 the index is 7 and pos becomes 6. An age not in the list leaves
                // pos at 0.
                pos = index - 1
            }
        }

        binding.ageCarousel.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                when (newState) {
                    // Only the idle state stores an age, so the value is read once the snap has
                    // settled, not while the carousel is still moving.
                    RecyclerView.SCROLL_STATE_IDLE -> storeSelectedAge()
                }
            }
        })

        binding.ageCarousel.scrollToPosition(pos)

        binding.backButton.setOnClickListener {
            findNavController().popBackStack()
        }

        binding.continueButton.setOnClickListener {
            // Stores the age again before leaving, so a carousel that was never scrolled still
            // saves whichever age is snapped.
            storeSelectedAge()

            // isFromSettings is passed on unchanged, so the next screen gets the same origin flag
            // this screen received.
            findNavController().navigate(QuestionAgeFragmentDirections.actionIntroToGender(args.isFromSettings))
        }
    }

    private fun storeSelectedAge() {
        // The snapped row view is read as a TextView and its text is parsed as the age; if no view
        // is snapped, viewModel.age keeps its previous value.
        val selectedAgeView = ageSnapHelper.findSnapView(binding.ageCarousel.layoutManager) as TextView?
        selectedAgeView?.let { view ->
            viewModel.age = view.text.toString().toInt()
        }
    }
}
