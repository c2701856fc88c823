/*
 * Drives a live heart-test screen with a pulsing heart icon, a bpm label, a scrolling ECG curve
 * and a dot chart of heart-rate values. onViewCreated sets up views and LiveData observers, then
 * asks the view model to start its event subscriptions. Each observer pushes its event into the
 * bound views. Heart-rate values fill a LineDataSet that holds up to HEART_BEAT_DATA_SIZE points
 * and restarts from x=0 when full. onResume and onPause bracket BpmTracker tracking and forward
 * the lifecycle to the view model.
 */
package no.calnovan.pro.ui.main.test.live

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.navigation.fragment.findNavController

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter

import org.koin.androidx.viewmodel.ext.android.viewModel

import no.calnovan.pro.R
import no.calnovan.pro.databinding.LiveTestScreenBinding
import no.calnovan.pro.ui.base.BaseFragment
import no.calnovan.pro.ui.base.BottomBarManager
import no.calnovan.pro.ui.custom.BpmTracker
import no.calnovan.pro.util.ext.setBackAction

/**
 * Number of heart-rate points shown before the chart is wiped; it also sets the x-axis span, so 30
 * points at x 0..29 sit inside a 0..32 range.
 */
private const val HEART_BEAT_DATA_SIZE = 30

class LiveTestFragment : BaseFragment<LiveTestScreenBinding>(R.layout.live_test_screen) {

    /**
     * The same key must reach both startTracking and stopTracking so that onPause ends the
     * tracking begun in onResume.
     */
    private val bpmTrackerId = this.javaClass.simpleName

    private val viewModel: LiveTestViewModel by viewModel()

    /**
     * Assigned in initHeartBeatChart, which runs before initObservers, so no heart-rate event can
     * reach updateHeartBeatDiagram before it is set.
     */
    private lateinit var lineData: LineData

    /**
     * Owned by the fragment rather than its view, so a recreated view wraps these same entries in
     * a new LineData.
     */
    private val dataSet = LineDataSet(ArrayList<Entry>(), "")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initObservers()
        // The view model outlives a configuration change with its subscriptions, so it subscribes once.
        if (!viewModel.isSubscribed) {
            viewModel.subscribeForCardioEvent()
            viewModel.subscribeForBpmChanges()
            viewModel.subscribeForEcgWaveformSamples()
            viewModel.subscribeForHearBeatDiagramData()
            viewModel.subscribeMferTransmitting()
            viewModel.isSubscribed = true
        }
    }

    private fun initViews() {
        BottomBarManager.showBar(isShow = false)
        setBackAction(viewLifecycleOwner) {
            findNavController().popBackStack()
        }
        binding.closeButton.setOnClickListener {
            findNavController().popBackStack()
        }
        initHeartBeatChart()
    }

    private fun initObservers() {
        viewModel.cardioEvent.observe(viewLifecycleOwner) {
            // The pulse animation plays only while BpmTracker does not flag the current bpm as out
            // of range.
            if (BpmTracker.isOutOfRange.not())
                binding.heartIcon.playAnimation()
        }
        viewModel.bpmLive.observe(viewLifecycleOwner) {
            // A null bpm shows the placeholder string instead of a number.
            binding.bpm.text = it?.toString() ?: getString(R.string.bpm_empty)
        }
        viewModel.ecgEvents.observe(viewLifecycleOwner) {
            // Incoming ECG samples swap the transmitting label for the curve; the mferTransmitting
            // observer below swaps them back.
            binding.mferTransmittingLabel.visibility = View.GONE
            binding.ecgCurveGraph.visibility = View.VISIBLE
            binding.ecgCurveGraph.showNextEcgSamples(it!!)
        }
        viewModel.minuteHeartBeatEvent.observe(viewLifecycleOwner) {
            updateHeartBeatDiagram(
                heartRate = it!!,
            )
        }
        viewModel.mferTransmitting.observe(viewLifecycleOwner) {
            binding.mferTransmittingLabel.visibility = View.VISIBLE
            binding.ecgCurveGraph.visibility = View.GONE
        }
    }

    private fun initHeartBeatChart() {
        // A transparent line colour leaves only the dots visible, with no line joining them.
        dataSet.color = requireContext().getColor(android.R.color.transparent)
        dataSet.valueTextColor = requireContext().getColor(R.color.heartBeatChartValuesTextColor)
        dataSet.setCircleColor(requireContext().getColor(R.color.heartBeatChartDotColor))
        dataSet.circleRadius = 4.0f
        dataSet.setDrawCircleHole(false)
        dataSet.isHighlightEnabled = false
        dataSet.setDrawValues(false)
        dataSet.axisDependency = YAxis.AxisDependency.RIGHT
        lineData = LineData(dataSet)
        binding.heartBeatChart.legend.isEnabled = false
        binding.heartBeatChart.description.isEnabled = false
        binding.heartBeatChart.setDoubleTapToZoomEnabled(false)
        binding.heartBeatChart.setScaleEnabled(false)
        binding.heartBeatChart.setAutoScaleMinMaxEnabled(false)
        // Keeps 60 px free above and 20 px below the plot; left and right are flush.
        binding.heartBeatChart.setViewPortOffsets(0f, 60f, 0f, 20f)
        binding.heartBeatChart.xAxis.setDrawGridLines(false)
        binding.heartBeatChart.xAxis.setDrawAxisLine(false)
        binding.heartBeatChart.xAxis.setDrawLabels(false)
        binding.heartBeatChart.xAxis.spaceMax = 3F
        binding.heartBeatChart.xAxis.spaceMin = 1F
        binding.heartBeatChart.xAxis.axisMinimum = 0f
        binding.heartBeatChart.xAxis.axisMaximum = (HEART_BEAT_DATA_SIZE + 2).toFloat()
        binding.heartBeatChart.axisLeft.isEnabled = false
        binding.heartBeatChart.axisRight.setDrawAxisLine(false)
        binding.heartBeatChart.axisRight.gridColor =
            requireContext().getColor(R.color.heartBeatChartGridColor)
        binding.heartBeatChart.axisRight.gridLineWidth = 1f

        binding.heartBeatChart.axisRight.textColor =
            requireContext().getColor(R.color.heartBeatChartValuesTextColor)
        binding.heartBeatChart.axisRight.textSize = 14f
        binding.heartBeatChart.axisRight.setLabelCount(4)
        // Only label the axis at multiples of 100 bpm
        binding.heartBeatChart.axisRight.valueFormatter = object : ValueFormatter() {
            // The value is truncated to an int first, so 100.4 prints as 100 and 150 prints as an
            // empty label.
            override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                val intValue = value.toInt()
                return if (intValue % 100 == 0) intValue.toString() else ""
            }
        }
        binding.heartBeatChart.axisRight.position = YAxis.YAxisLabelPosition.INSIDE_CHART
        // A fixed 0..200 bpm range, with autoscale off, keeps the grid from jumping as points
        // arrive.
        binding.heartBeatChart.axisRight.axisMinimum = 0f
        binding.heartBeatChart.axisRight.axisMaximum = 200f
        binding.heartBeatChart.axisRight.yOffset = -10f

        binding.heartBeatChart.data = lineData
        binding.heartBeatChart.invalidate()
        // The posted redraw runs after the main thread finishes its current work, such as the
        // first layout pass.
        Handler(Looper.getMainLooper()).post {
            binding.heartBeatChart.postInvalidate()
        }
    }

    /**
     * Locks on the fragment instance, so concurrent calls cannot interleave the clear and add
     * steps.
     */
    @Synchronized
    private fun updateHeartBeatDiagram(heartRate: Int) {
        // Example: after 30 points at x 0..29, the 31st call clears the set, and its entry gets
        // x=0 because entryCount has dropped back to 0.
        if (dataSet.entryCount >= HEART_BEAT_DATA_SIZE) {
            dataSet.clear()
        }
        dataSet.addEntryOrdered(Entry(dataSet.entryCount.toFloat(), heartRate.toFloat()))
        // Notifies from the inside out: data set, then LineData, then chart, so recalculated
        // bounds are in place before the redraw.
        dataSet.notifyDataSetChanged()
        lineData.notifyDataChanged()
        binding.heartBeatChart.notifyDataSetChanged()
        binding.heartBeatChart.invalidate()
    }

    override fun onResume() {
        super.onResume()
        BpmTracker.startTracking(
            id = bpmTrackerId,
            lottieAnimationView = binding.heartIcon,
            labelTextView = binding.bpm
        )
        viewModel.onResume()
    }

    override fun onPause() {
        // Shuts down in the reverse order of onResume: the view model first, then tracking.
        viewModel.onPause()
        BpmTracker.stopTracking(bpmTrackerId)
        super.onPause()
    }
}
