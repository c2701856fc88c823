/*
 * Shows one switch per sharing access. When the user flips a switch, the row is marked pending, a
 * spinner appears, and onSwitchToggled hands the decision to the caller. The caller reports the
 * outcome through updateStatus. That replaces the stored access and rebinds the row with it as a
 * payload, which hides the spinner and sets the switch to the confirmed status. setAccesses
 * replaces everything and forgets pending toggles.
 */
package no.calnovan.pro.ui.main.results.details.lists

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import no.calnovan.pro.R
import no.calnovan.pro.data.model.SharingAccess
import no.calnovan.pro.databinding.ReportAccessListItemBinding

class ResultShareAdapter(private val onSwitchToggled: (isChecked: Boolean, share: SharingAccess) -> Unit) :
    RecyclerView.Adapter<ResultShareAdapter.ShareSwitchViewHolder>() {

    /**
     * Row order; positions index this list.
     */
    private val switches: MutableList<SharingAccess> = mutableListOf()
    /**
     * Ids of accesses whose toggle is waiting for a result. Entries are removed by updateStatus(),
     * update() or setAccesses().
     */
    private val pending: MutableSet<String> = mutableSetOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareSwitchViewHolder {

        val binding: ReportAccessListItemBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context), R.layout.report_access_list_item, parent, false
        )

        return ShareSwitchViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ShareSwitchViewHolder, position: Int) =
        holder.bind(switches[position])

    override fun onBindViewHolder(
        holder: ShareSwitchViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isNotEmpty()) {
            // The payload is the replacement SharingAccess passed by updateStatus. This path
            // hides the pending spinner in place.
            holder.update(payloads[0] as SharingAccess)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    fun setAccesses(list: List<SharingAccess>) {
        switches.clear()
        switches.addAll(list)
        // Pending ids belong to the old list, so they are dropped with it.
        pending.clear()
        notifyDataSetChanged()
    }

    fun updateStatus(shareAccess: SharingAccess) {
        // The id leaves pending even if it is no longer in the list.
        pending.remove(shareAccess.id)
        val idx = switches.indexOfFirst { item -> item.id == shareAccess.id }
        if (idx != -1) {
            switches[idx] = shareAccess
            // Passing the access as payload routes the rebind to update instead of a full bind.
            notifyItemChanged(idx, shareAccess)
        }
    }

    override fun getItemCount(): Int = switches.size

    inner class ShareSwitchViewHolder(private val binding: ReportAccessListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        // True while the switch is set from the model rather than by the user
        private var settingState = false

        init {
            binding.doctorAccessSwitch.setOnCheckedChangeListener { _, isChecked ->
                if (settingState) return@setOnCheckedChangeListener
                // Skips taps on a row that is being removed or has no position.
                val pos = bindingAdapterPosition
                if (pos == RecyclerView.NO_POSITION) return@setOnCheckedChangeListener
                // Marked before the callback so a full rebind during the wait still shows the
                // spinner.
                pending.add(switches[pos].id)
                binding.progress.visibility = View.VISIBLE
                onSwitchToggled(isChecked, switches[pos])
            }
        }

        fun bind(shareAccess: SharingAccess) {
            // A recycled holder takes its spinner state from pending, not from what it showed
            // last.
            binding.progress.visibility =
                if (pending.contains(shareAccess.id)) View.VISIBLE else View.GONE
            binding.doctorAccessSwitch.text = shareAccess.doctor
            // Without this guard, setting the checked state of a recycled switch would call
            // onSwitchToggled with the new row's stored status as if the user had toggled it.
            settingState = true
            binding.doctorAccessSwitch.isChecked =
                (shareAccess.status == SharingAccess.ShareStatus.Active)
            settingState = false
        }

        fun update(shareAccess: SharingAccess) {
            pending.remove(shareAccess.id)
            binding.progress.visibility = View.GONE
            settingState = true
            // If the request failed and the status is unchanged, this also flips the switch back
            // to its stored status.
            binding.doctorAccessSwitch.isChecked =
                (shareAccess.status == SharingAccess.ShareStatus.Active)
            settingState = false
        }
    }
}
