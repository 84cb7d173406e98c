package app.model.profile

/**
 * 魅力等级信息
 */
data class GSCharmLevelData(val charmLevelUrl: String,
                            val charmHallLevelUrl: String,
                            val charmLevel: Int,
                            val charmValue: Long)
