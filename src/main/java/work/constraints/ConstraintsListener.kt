package work.constraints

import spec.WorkSpec

interface ConstraintsListener {

    /**
     * Implementations must accept an ArrayList here but any MutableList in onConstraintsChanged.
     */
    fun onConstraintsMet(workSpecs: ArrayList<WorkSpec>)

    fun onConstraintsChanged(workSpecs: MutableList<WorkSpec>)
}
