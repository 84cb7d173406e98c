/*
 * Base type of a command that takes a typed output of an earlier step as input and returns a
 * CommandChain describing what follows. The static factories create chains and builders, and the
 * nested Builder turns a command class into a CommandInfo2: it holds a CommandSpec with a fresh
 * UUID id, a tag set, an optional CommandConfig and delay settings, and at build() copies the
 * chosen config's strategies into the spec. The config comes from an explicit setConfig, else the
 * class's Config annotation, else CommandConfig.DEFAULT, unless annotations are skipped. The input
 * type of a command is recovered from its generic superclass at run time.
 */
package gaia.command;

import android.content.Context;

import com.galtavel.commandmanager.CommandType;
import com.galtavel.commandmanager.config.GaiaPriorityStrategy;
import com.galtavel.commandmanager.config.GaiaRepetitionStrategy;

import data.CommandOutput;
import commandapi.Config;
import commandapi.Tags;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import app.command.dao.CommandSpec;
import gaia.commandmanager.strategy.Constraints;
import gaia.commandmanager.strategy.ExecutionStrategy;
import gaia.commandmanager.strategy.TimingStrategy;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Gaia command.
 *
 */
public abstract class GaiaCommand<I extends CommandOutput> {


    /**
     * 创建{@link Builder}
     *
     * @param gaiaCommand {@link GaiaCommand}
     * @return {@link Builder}
     */
    public static Builder builderOf(Class<? extends GaiaCommand> gaiaCommand) {
        // Equivalent to the Builder constructor; each call yields a builder with a new random id.
        return new Builder(gaiaCommand);
    }

    @NonNull
    public static <O extends CommandOutput> CommandChain chainOf(O input) {
        return new CommandChain.ChainImpl<>(input);
    }

    /**
     * create command chain
     *
     * @return {@link CommandChain.ChainBuilder}
     */
    @NonNull
    public static CommandChain.ChainBuilder newChainBuilder() {
        return new CommandChain.ChainBuilder();
    }

    /**
     * create command chain
     *
     * @return {@link CommandChain}
     */
    @NonNull
    public static CommandChain newChain() {
        return new CommandChain.ChainImpl();
    }

    /**
     * execute command
     *
     * @param context {@link Context}
     * @param input   指令入参
     * @return {@link CommandChain}
     */
    @NonNull
    @WorkerThread
    public abstract CommandChain execute(@NonNull Context context, @NonNull I input);


    /**
     * Reads the type argument of the direct superclass, e.g. class Fetch extends
     * GaiaCommand<UserOutput> gives UserOutput.class; if the direct superclass is not
     * parameterized, getGenericSuperclass returns a plain Class and this throws.
     */
    @NonNull
    private Class<? extends CommandOutput> resolveCommandClass() {
        final Type type = getClass().getGenericSuperclass();
        if (type instanceof Class<?>) {
            throw new RuntimeException("Missing type parameter.");
        }
        final ParameterizedType parameterized = (ParameterizedType) type;
        return (Class<? extends CommandOutput>) parameterized.getActualTypeArguments()[0];
    }


    @NonNull
    public Class<? extends CommandOutput> getCommandClass() {
        // Resolved again by reflection on every call; nothing is cached.
        return resolveCommandClass();
    }

    /**
     * create builder
     *
     * @return chain builder
     */
    @NonNull
    public static <O extends CommandOutput> CommandChain.TypedChainBuilder<O> builderFor(O output) {
        CommandChain.TypedChainBuilder<O> typedChainBuilder = new CommandChain.TypedChainBuilder<O>(output);
        return typedChainBuilder;
    }

    /**
     * create builder
     *
     * @return chain builder
     */
    @NonNull
    public static CommandChain.TypedChainBuilder newBuilder() {
        CommandChain.TypedChainBuilder<CommandOutput> typedChainBuilder = new CommandChain.TypedChainBuilder<>();
        return typedChainBuilder;
    }

    /**
     * builder command
     */
    public final static class Builder {

        /**
         * Created in the constructor with a random UUID string as id and the command class name,
         * so every builder starts with its own spec.
         */
        public CommandSpec spec;
        /**
         * Always contains the command class name as a tag.
         */
        public Set<String> tags = new HashSet<>();
        public boolean skipAnnotations;
        public CommandConfig config;
        /**
         * Each build() call converts this into a new timing strategy, so setDelay only matters
         * when build() assigns the timing strategy.
         */
        public TimingStrategy.TimingStrategyBuilder delayConfig = new TimingStrategy.TimingStrategyBuilder();
        public Class<? extends GaiaCommand> commandClass;

        public Builder(Class<? extends GaiaCommand> commandClass) {
            spec = new CommandSpec(UUID.randomUUID().toString(), commandClass.getName());

            this.commandClass = commandClass;

            tags.add(commandClass.getName());
        }

        /**
         * 设置指令入参
         */
        @NonNull
        public <I extends CommandOutput> Builder input(@NonNull I input) {
            // Records the input's runtime class name both on the input and in the spec, so the
            // concrete type is known to whatever reads the spec later.
            spec.input = input;
            input.setInputAndOutPutClass(input.getClass().getName());
            spec.inputClassName = input.getClass().getName();
            return this;
        }

        /**
         * 设置执行策略，需先设置config
         *
         * @param isPersistent Boolean
         * @return {@link Builder}
         */
        @NonNull
        public Builder setPersistent(boolean isPersistent) {
            // This and the other strategy setters need setConfig first and throw
            // NullPointerException otherwise.
            if (config == null) {
                throw new NullPointerException("config 为空 请先设置config");
            }
            // Replaces the config's execution strategy with a new one whose only non-default
            // setting is the allowed flag.
            ExecutionStrategy executionStrategy = new ExecutionStrategy.ExecutionStrategyBuilder()
                    .setAllowed(isPersistent)
                    .build();
            config.executionConfig = executionStrategy;
            return this;
        }


        /**
         * 指令配置
         *
         * @param config
         * @param <I>    {@link CommandConfig}
         * @return {@link Builder}
         */
        @NonNull
        public <I extends CommandConfig> Builder setConfig(@NonNull I config) {
            // The passed object is kept by reference, so the setters below change that caller's
            // config instance.
            this.config = config;
            return this;
        }

        /**
         * 指令优先级
         *
         * @param priority {@link GaiaPriorityStrategy}
         * @return {@link Builder}
         */
        @NonNull
        public Builder setPriority(@NonNull GaiaPriorityStrategy priority) {
            if (config == null) {
                throw new NullPointerException("config 为空 请先设置config");
            }
            config.priority = priority;
            return this;
        }


        /**
         * 指令重复执行策略
         *
         * @param repetition {@link GaiaRepetitionStrategy}
         * @return {@link Builder}
         */
        @NonNull
        public Builder setRepetition(@NonNull GaiaRepetitionStrategy repetition) {
            if (config == null) {
                throw new NullPointerException("config 为空 请先设置config");
            }
            config.repetition = repetition;
            return this;
        }

        /**
         * 执行条件
         *
         * @param policy {@link Constraints.ConstraintsBuilder}
         * @return {@link Builder}
         */
        @NonNull
        public Builder setPolicy(@NonNull Constraints.ConstraintsBuilder policy) {
            if (config == null) {
                throw new NullPointerException("config 为空 请先设置config");
            }
            config.policy = policy.build();
            return this;
        }

        /**
         * 是否跳过注解配置
         *
         * @param skipAnnotations Boolean
         * @return {@link Builder}
         */
        public Builder setSkipAnnotations(boolean skipAnnotations) {
            this.skipAnnotations = skipAnnotations;
            return this;
        }

        /**
         * 添加tag
         *
         * @param tag String
         * @return {@link Builder}
         */
        public Builder addTag(String tag) {
            // Null and empty tags are ignored; the set discards duplicates.
            if (tag != null && tag.length() >= 1) {
                tags.add(tag);
            }
            return this;
        }

        /**
         * 添加tag列表
         *
         * @param tags List<String>
         * @return {@link Builder}
         */
        public Builder addTags(List<String> tags) {
            this.tags.addAll(tags);
            return this;
        }

        /**
         * 设置延迟执行
         *
         * @param delay 延迟时间
         * @return {@link Builder}
         */
        public Builder setDelay(long delay) {
            delayConfig.setInterval(delay);
            return this;
        }

        /**
         * 构建 {@link CommandInfo2}
         *
         * @return {@link CommandInfo2}
         */
        public CommandInfo2 build() {
            // Three paths fill the spec: annotations are read only when not skipped and no config
            // was set; an explicit config always wins; with annotations skipped and no config, the
            // spec strategies are left as they are.
            if (!skipAnnotations) {
                if (config == null) {
                    Config annotation;
                    if ((annotation = commandClass.getAnnotation(Config.class)) != null) {
                        try {
                            CommandConfig commandConfig;
                            // The annotation's default value CommandConfig itself is abstract, so
                            // it maps to the shared DEFAULT instead of being instantiated.
                            if (annotation.value() == CommandConfig.class) {
                                commandConfig = CommandConfig.DEFAULT;
                            } else {
                                // Needs an accessible no-argument constructor; only the two
                                // reflection exceptions are wrapped, with the command class name
                                // in the message.
                                commandConfig = (CommandConfig) annotation.value().newInstance();
                            }
                            // init() must run before the fields are read, since they are null
                            // until then.
                            commandConfig.init();

                            spec.priorityStrategy = commandConfig.priority;
                            spec.timingStrategy = delayConfig.build();
                            spec.repetitionStrategy = commandConfig.repetition;
                            spec.executionStrategy = commandConfig.executionConfig;
                            spec.constraintsStrategy = commandConfig.policy;
                        } catch (IllegalAccessException e) {
                            throw new RuntimeException("指令->" + commandClass.getName() + " 初始化异常");
                        } catch (InstantiationException e) {
                            throw new RuntimeException("指令->" + commandClass.getName() + " 初始化异常");
                        }
                    } else {
                        // No annotation: falls back to the shared DEFAULT, re-running its init()
                        // each build.
                        CommandConfig.DEFAULT.init();
                        spec.priorityStrategy = CommandConfig.DEFAULT.priority;
                        spec.timingStrategy = delayConfig.build();
                        spec.repetitionStrategy = CommandConfig.DEFAULT.repetition;
                        spec.executionStrategy = CommandConfig.DEFAULT.executionConfig;
                        spec.constraintsStrategy = CommandConfig.DEFAULT.policy;
                    }
                } else {
                    // An explicit config is re-initialized here, so its four fields are recomputed
                    // from its abstract methods before being copied.
                    config.init();
                    spec.priorityStrategy = config.priority;
                    spec.timingStrategy = delayConfig.build();
                    spec.repetitionStrategy = config.repetition;
                    spec.executionStrategy = config.executionConfig;
                    spec.constraintsStrategy = config.policy;
                }
                Tags tags;
                // Tags from the annotation are added only on the non-skipped path, on top of the
                // class name and any addTag calls.
                if ((tags = commandClass.getAnnotation(Tags.class)) != null) {
                    this.tags.addAll(Arrays.asList(tags.value()));
                }
            } else {
                if (config != null){
                    config.init();
                    spec.priorityStrategy = config.priority;
                    spec.timingStrategy = delayConfig.build();
                    spec.repetitionStrategy = config.repetition;
                    spec.executionStrategy = config.executionConfig;
                    spec.constraintsStrategy = config.policy;
                }
            }
            // Applies on every path, so subclasses of RxCommand are marked even when annotations
            // are skipped.
            if (RxCommand.class.isAssignableFrom(commandClass)) {
                spec.commandType = CommandType.RXCOMMAND;
            }
            
            // The CommandInfo2 shares this builder's spec and tag set rather than copying them, so
            // later builder changes show through.
            return new CommandInfo2(this);
        }
    }
}
