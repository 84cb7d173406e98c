package app.push

/**
 * A structured push message: its alert (title, body), business type, task, time, link and type.
 */
data class SGPushMsgEntity(
    var title: String = "",
    var body: String = "",
    var push_buz_type: String = "",
    var taskid: String = "",
    var timestamp: Long = 0,
    var link: String = "",
    var type: String = ""
)
