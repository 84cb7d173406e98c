package app.model.profile

/**
 * 本地化自己的资料数据
 */
data class GSLocalProfile(val portrait_frame: String?,
                                 val nick: String?,
                                 val portrait: String?,
                                 val uid: Long?,
                                 val charm: GSCharmLevelData?)
