/*
 * Receives lists of WorkSpec entries when their constraints are met or change.
 */
package work.constraints

import androidx.work.impl.model.WorkSpec

interface ConstraintsListener {

    fun onConstraintsMet(workSpecs: ArrayList<WorkSpec>)

    fun onConstraintsChanged(workSpecs: MutableList<WorkSpec>)
}
