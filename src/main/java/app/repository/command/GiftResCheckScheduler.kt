/*
 * Enqueues GiftResCheckCommand on the shared CommandManager under its class name, built from the
 * command class.
 */
package app.repository.command

import gaia.command.CommandManager
import gaia.command.GaiaCommand

/**
 * <p>检测 res文件是否有更新.
 *
 */
object GiftResCheckScheduler {

    @JvmField
    val TIMEOUT = 30L

    fun schedule() {
        CommandManager.getInstance().beginWithNamedBuilder(
            "GiftResCheckCommand",
            GaiaCommand.builderOf(GiftResCheckCommand::class.java)
        ).enqueue()
    }
}
