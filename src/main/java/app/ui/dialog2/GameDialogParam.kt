/*
 * Sealed set of two immutable parameter records: ShareParams adds a share type and allows null
 * game type, mode and uid, while GameParams requires them.
 */
package app.ui.dialog2

sealed class GameDialogParam {
  data class ShareParams(
    val shareType: Int,
    val source: Int,
    val gameType: Int?,
    val gameMode: Int?,
    val roomId: String,
    val uid: Long?
  ) : GameDialogParam()

  data class GameParams(
    val source: Int,
    val gameType: Int,
    val gameMode: Int,
    val roomId: String,
    val uid: Long
  ) : GameDialogParam()
}
