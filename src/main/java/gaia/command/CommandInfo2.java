package gaia.command;

import d.b.h0;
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
    @h0
    public String name;
    /**
     * 命令配置
     **/
    @h0
    public CommandSpec spec;

    @h0
    public Set<String> tags;

    public CommandInfo2(GaiaCommand.Builder builder) {
        // The name is the spec's random UUID id, not the command class name.
        this.name = builder.spec.id;
        this.spec = builder.spec;
        // This is the builder's own set, shared rather than copied.
        this.tags = builder.tags;
    }

    /**
     * get command spec
     *
     * @return {@link CommandSpec}
     */
    @h0
    public CommandSpec getRecord() {
        return spec;
    }

    @h0
    public String getName() {
        return name;
    }

    @h0
    public Set<String> getTags() {
        return tags;
    }

}
