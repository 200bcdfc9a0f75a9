/*
 * Keeps the chosen branch, null until set, and a delivery flag that starts true, in one shared
 * instance.
 */
package storage

import com.foodsoul.data.dto.branch.Branch

class BranchStore private constructor() {
    var isDelivery: Boolean = true
    private var mBranch: Branch? = null

    fun getBranch(): Branch? {
        return mBranch
    }

    fun setBranch(branch: Branch?) {
        mBranch = branch
    }

    companion object {
        val instance = BranchStore()
    }
}
