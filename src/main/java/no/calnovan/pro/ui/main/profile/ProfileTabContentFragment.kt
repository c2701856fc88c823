/*
 * Shows the profile tab's content screen by binding profile_tab_content_screen through
 * BaseFragment, without extra behaviour.
 */
package no.calnovan.pro.ui.main.profile

import no.calnovan.pro.R
import no.calnovan.pro.databinding.ProfileTabContentScreenBinding
import no.calnovan.pro.ui.base.BaseFragment

class ProfileTabContentFragment : BaseFragment<ProfileTabContentScreenBinding>(R.layout.profile_tab_content_screen)
