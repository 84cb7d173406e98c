/*
 * Immutable-by-convention snapshot of a built command: its id, the spec it runs from, and the tags
 * collected by the builder.
 */
package gaia.command;

import androidx.annotation.NonNull;
import app.command.dao.CommandSpec;

import java.util.Set;

/**
 * 指令信息 单指令
 *
 */
public class CommandInfo2 {

    /**
     * 命令名称
     **/
    @NonNull
    public String name;
    /**
     * 命令配置
     **/
    @NonNull
    public CommandSpec spec;

    @NonNull
    public Set<String> tags;

    public CommandInfo2(GaiaCommand.Builder builder) {
        // The name is the spec id, which the builder fills with a random UUID string, so two
        // builds of the same command class get different names.
        this.name = builder.spec.id;
        this.spec = builder.spec;
        this.tags = builder.tags;
    }

    /**
     * get command spec
     *
     * @return {@link CommandSpec}
     */
    @NonNull
    public CommandSpec getRecord() {
        return spec;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @NonNull
    public Set<String> getTags() {
        return tags;
    }

}
