/*
 * Declares the test tab fragment, binding it to test_tab_content_screen with no added behaviour.
 */
package no.calnovan.pro.ui.main.test

import no.calnovan.pro.R
import no.calnovan.pro.databinding.TestTabContentScreenBinding
import no.calnovan.pro.ui.base.BaseFragment

class TestTabContentFragment : BaseFragment<TestTabContentScreenBinding>(R.layout.test_tab_content_screen)
