package app.gs.voice.message

import com.obronix.common.baselibcomponent.base.BaseDataEntity

/** A chat line of a voice room as the long link's "c.pub" carries it ([c]: the text). */
class RoomTextEntity(@JvmField val c: String) : BaseDataEntity<Any>()
