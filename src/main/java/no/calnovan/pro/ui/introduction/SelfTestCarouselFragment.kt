/*
 * Builds the pre-sign-in product pages from string resources looked up by name, shows them in a
 * pager with a dots indicator, and sends the login button to the introduction screen. The
 * page-count string must parse as an integer. Each page number from 1 to that count needs its own
 * image, title and description strings.
 */
package no.calnovan.pro.ui.introduction

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import no.calnovan.pro.R
import no.calnovan.pro.data.model.IntroPage
import no.calnovan.pro.databinding.SelfTestCarouselScreenBinding
import no.calnovan.pro.ui.base.BaseFragment
import no.calnovan.pro.util.ext.getAsStringResId
import no.calnovan.pro.util.ext.safeNavigate

/**
 * Product introduction shown before sign-in. The pages come from the
 * product_introduction_content_*_N strings, N from 1 to product_introduction_number_of_pages.
 */
class SelfTestCarouselFragment :
    BaseFragment<SelfTestCarouselScreenBinding>(R.layout.self_test_carousel_screen) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The pages are read when the view is created, so they follow the resources of the current
        // configuration.
        binding.pager.adapter = IntroPagesAdapter(getIntroPages())
        binding.dotsIndicator.attachTo(binding.pager)

        binding.loginButton.setOnClickListener {
            findNavController().safeNavigate(
                SelfTestCarouselFragmentDirections.actionSelfTestCarouselFragmentToIntroduction()
            )
        }
    }

    private fun getIntroPages(): List<IntroPage> {
        // toInt throws NumberFormatException unless the string is a plain integer. A count of 0
        // gives the empty range 1..0, so the pager has no pages.
        val pagesCount = getString(R.string.product_introduction_number_of_pages).toInt()
        // Example: a count of 3 reads product_introduction_content_image_1 to _3, and likewise the
        // title and description strings for pages 1, 2 and 3.
        return (1..pagesCount).map { page ->
            IntroPage(
                imageUrl = getStringByName("product_introduction_content_image_$page"),
                title = getStringByName("product_introduction_content_title_$page"),
                message = getStringByName("product_introduction_content_description_$page")
            )
        }
    }

    /**
     * The names are built at run time, so the compiler cannot check that each page's strings
     * exist.
     */
    private fun getStringByName(name: String): String =
        getString(name.getAsStringResId(requireContext()))
}
