package family.tags

import app.recycler.BaseRecyclerModel

/**
 * Has no members, so only its type tells it apart among recycler models.
 */
class Marker : BaseRecyclerModel
