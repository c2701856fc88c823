package no.calnovan.pro.ui.custom

/**
 * This is a cascade of second-order sections in direct form II. The stages keep state between
 * calls, so one instance must serve only one continuous signal.
 */
class IirFilter(coef: Array<DoubleArray>, private val g: Double) {
    // Constructor accepting a double[coef][5] array where each value in array
    // contains coefficients for B0, B1, B2, A1, and A2 respectively. The new
    // object creates a struct array of stage variables for each value of coef.
    // g is the final gain value. The B values are usual FIR coefs, and the A 
    // values are the feedback coefs for the stage.
    private val stages: Array<Stage> = Array(coef.size) { i ->
        if (coef[i].size != 5) {
            // Each row must hold exactly five values. An empty coef array gives no stages, so
            // filter returns value × g.
            throw RuntimeException("IIR must be initialized with double[5][n]")
        }
        Stage(coef[i][0], coef[i][1], coef[i][2], coef[i][3], coef[i][4])
    }

    fun filter(value: Double): Double {
        // Filter passes x through each of the seperate stage filters to get a chain
        // of filters. S is used to hold the output of each stage before being
        // sent to the next stage. Finally each result is multiplied by the
        // gain g and the result is returned.
        var s = value
        // Stages run in array order, and each stage's output feeds the next. map is used here only
        // for its side effect.
        stages.map { s = it.filter(s) }
        // The gain is applied once after the whole cascade, not per stage.
        return s * g
    }

    fun reset() {
        stages.map { it.reset() }
    }

    private inner class Stage(
        private val B0: Double,
        private val B1: Double,
        private val B2: Double,
        private val A1: Double,
        private val A2: Double
    ) {
        var W2: Double = 0.0
        var W1: Double = W2

        fun filter(value: Double): Double {
            // Filtering for each stage use B0, B1, and B2 for FIR and A1 and A2 for
            // inverse FIR (feedback). W0, W1 and W2 hold the value at each clock
            // transition. Note that W0 is always calculated and then shifted to 
            // W1, then W2.
            val W0 = value - (W2 * A2) - (W1 * A1)
            val result = (W0 * B0) + (W2 * B2) + (W1 * B1)
            // W2 must take the old W1 before W1 is overwritten. Otherwise the two-sample delay
            // collapses into one.
            W2 = W1
            W1 = W0
            return result
        }

        fun reset() {
            // Clears the array of values so that the filter has no history when
            // starting. You must call this function before adding the first new
            // value after an existing one.
            W1 = 0.0
            W2 = W1
        }
    }
}
