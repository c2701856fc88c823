/*
 * Fragment that inflates the results tab content layout through BaseFragment and adds nothing
 * else.
 */
package no.calnovan.pro.ui.main.results

import no.calnovan.pro.R
import no.calnovan.pro.databinding.ResultsTabContentScreenBinding
import no.calnovan.pro.ui.base.BaseFragment

class ResultsTabContentFragment :
    BaseFragment<ResultsTabContentScreenBinding>(R.layout.results_tab_content_screen)
