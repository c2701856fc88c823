/*
 * Builds the main screen: a three-page ViewPager2 with swiping turned off, so the bottom
 * navigation bar alone picks the page. onViewCreated sets the insets listener first, then builds
 * the views, then subscribes to BottomBarManager events. Choosing a bar item selects the tab
 * indicator and pager page with the same index. BottomBarManager LiveData, observed with the view
 * lifecycle, shows or hides the bar and locks its items. The view model gives pro mode, which sets
 * the first bar visibility, and a stored push procedure id, which jumps to results.
 */
package no.calnovan.pro.ui.main

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import no.calnovan.pro.R
import no.calnovan.pro.databinding.MainScreenBinding
import no.calnovan.pro.ui.base.BaseFragment
import no.calnovan.pro.ui.base.BottomBarManager
import no.calnovan.pro.ui.main.profile.ProfileTabContentFragment
import no.calnovan.pro.ui.main.results.ResultsTabContentFragment
import no.calnovan.pro.ui.main.test.TestTabContentFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class MainFragment : BaseFragment<MainScreenBinding>(R.layout.main_screen) {

    private val viewModel: MainViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updateInsets()

        initViews()
        initObservers()
    }

    private fun initViews() {
        // Swiping is disabled, so the page changes only through the bottom bar listener below.
        binding.viewPager.isUserInputEnabled = false

        // Pro mode asks BottomBarManager to hide the bar; every other mode asks for it to be
        // shown.
        if (viewModel.isProMode()) {
            BottomBarManager.showBar(false)
        } else {
            BottomBarManager.showBar(true)
        }

        // The cast needs the bar's background to be a MaterialShapeDrawable; any other background
        // throws ClassCastException here.
        val shapeDrawable = binding.homeNavigationBar.background as MaterialShapeDrawable

        val cornerSize = resources.getDimension(R.dimen.bottomAppBarRadius)

        // Only the two top corners are rounded; the bottom corners keep whatever the existing
        // shape model had.
        shapeDrawable.shapeAppearanceModel = shapeDrawable.shapeAppearanceModel.toBuilder()
            .setTopLeftCorner(CornerFamily.ROUNDED, cornerSize)
            .setTopRightCorner(CornerFamily.ROUNDED, cornerSize)
            .build()

        // Positions 0, 1 and 2 map to the test, results and profile tabs; the else branch is not
        // reached while getItemCount returns 3.
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
               return when(position){
                    0 -> TestTabContentFragment()
                    1 -> ResultsTabContentFragment()
                    2 -> ProfileTabContentFragment()
                    else -> {
                        TestTabContentFragment()
                    }
                }
            }

            override fun getItemCount(): Int {
                return 3
            }
        }

        // With three pages and a limit of 2, every page stays created from any current page, so
        // switching tabs keeps each tab's fragment alive.
        binding.viewPager.offscreenPageLimit = 2

        // Titles are set by position, so the menu order must match the pager order: item 0 test, 1
        // results, 2 profile.
        binding.homeNavigationBar.menu.getItem(0)?.title =
            getString(R.string.home_menu_test)
        binding.homeNavigationBar.menu.getItem(1)?.title =
            getString(R.string.home_menu_results)
        binding.homeNavigationBar.menu.getItem(2)?.title =
            getString(R.string.home_menu_profile)

        // Each known id moves the indicator and the pager to the same index; an unknown id changes
        // nothing but is still accepted as the selection.
        binding.homeNavigationBar.setOnItemSelectedListener {
            when (it.itemId) {
                R.id.home -> {
                    binding.tabIndicator.getTabAt(0)?.select()
                    binding.viewPager.setCurrentItem(0)
                }

                R.id.results -> {
                    binding.tabIndicator.getTabAt(1)?.select()
                    binding.viewPager.setCurrentItem(1)
                }

                R.id.profile -> {
                    binding.tabIndicator.getTabAt(2)?.select()
                    binding.viewPager.setCurrentItem(2)
                }
            }

            // Return true to indicate the item selection
            true
        }

        // A stored push procedure id opens results after one second; setting selectedItemId fires
        // the listener above, which moves the pager to page 1.
        if (viewModel.getPushProcedureId() != null) {
            binding.homeNavigationBar.postDelayed({
                binding.homeNavigationBar.selectedItemId = R.id.results
            }, 1000)
        }
    }

    private fun initObservers() {
        BottomBarManager.bottomTabBarVisibilityEvent.observe(viewLifecycleOwner) {
            binding.homeNavigationBar.visibility = if (it) View.VISIBLE else View.GONE
        }

        // A true event shows the overlay view and disables every menu item; a false event hides
        // the overlay and enables the items again.
        BottomBarManager.bottomTabBarDisableEvent.observe(viewLifecycleOwner) { shouldDisableMenu ->
            binding.disableBottomMenuView.visibility =
                if (shouldDisableMenu) View.VISIBLE else View.GONE

            //Disable all menu items
            val menu = binding.homeNavigationBar.menu
            for (i in 0 until menu.size()) {
                menu.getItem(i).isEnabled = shouldDisableMenu.not()
            }
        }
    }

    private fun updateInsets() {
        // Keep the navigation bar flush with the bottom edge
        ViewCompat.setOnApplyWindowInsetsListener(binding.homeNavigationBar) { view, insets ->
            val lp = view.layoutParams as ConstraintLayout.LayoutParams
            // Each insets pass forces the bottom margin to 0, keeps the other margins, and returns
            // the insets unchanged.
            lp.setMargins(
                lp.leftMargin,
                lp.topMargin,
                lp.rightMargin,
                0
            )
            view.layoutParams = lp
            insets
        }
    }
}
