/*
 * Holds a single title string as one item in a recycler list.
 */
package tormerel.task.title

import com.melvabex.common.recycler.model.BaseRecyclerModel

data class TormeRelTaskTitle(val title:String):BaseRecyclerModel
