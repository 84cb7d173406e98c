package commandapi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import gaia.command.CommandConfig;

/**
 * The CommandConfig a command class runs with; CommandConfig.class itself selects
 * CommandConfig.DEFAULT. Read by GaiaCommand.Builder.build().
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Config {
    Class<? extends CommandConfig> value();
}
