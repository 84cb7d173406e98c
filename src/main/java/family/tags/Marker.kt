/*
 * An empty model type that implements BaseRecyclerModel, so recycler lists can hold it.
 */
package family.tags

import com.melvabex.common.recycler.model.BaseRecyclerModel

class Marker : BaseRecyclerModel
