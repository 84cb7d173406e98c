/*
 * Command configuration with EXTREMELY_HIGH priority and the REPLACE repetition strategy. Both
 * builder hooks return the builder's defaults untouched, adding no constraints or execution
 * options of their own.
 */
package app.gaia.command

import com.galtavel.commandmanager.config.GaiaPriorityStrategy
import com.galtavel.commandmanager.config.GaiaRepetitionStrategy
import gaia.command.CommandConfig
import gaia.commandmanager.strategy.Constraints
import gaia.commandmanager.strategy.ExecutionStrategy

class GaiaCommandConfig: CommandConfig(){
    override fun buildTaskPolicy(builder: Constraints.ConstraintsBuilder): Constraints = builder.build()

    override fun getPriority(): GaiaPriorityStrategy = GaiaPriorityStrategy.EXTREMELY_HIGH

    override fun getRepetition(): GaiaRepetitionStrategy = GaiaRepetitionStrategy.REPLACE

    override fun buildExecutionConfig(builder: ExecutionStrategy.ExecutionStrategyBuilder): ExecutionStrategy = builder.build()
}
