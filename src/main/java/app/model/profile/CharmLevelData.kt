package app.model.profile

/**
 * A user's charm level: its icon [url], the hall icon [hallUrl], [level] and [exp].
 */
data class CharmLevelData(val url: String, val hallUrl: String, val level: Int, val exp: Long)
