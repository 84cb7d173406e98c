package tormerel.task.title

import app.recycler.BaseRecyclerModel

data class TormeRelTaskTitle(val title:String):BaseRecyclerModel
