package com.galtavel.commandmanager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.gaia.command.GaiaCommandConfig;
import app.repository.command.GiftResCheckCommand;
import app.repository.command.WebZipCheckCommand;
import gaia.command.AutoCommands;
import gaia.command.GaiaCommand;

/**
 * The commands the manager enqueues when it starts: each command class marked
 * {@code @AutoService(config)} (commandapi.Config), with that config. The command framework's
 * annotation processor is not run in this build (see README), so this table is kept by hand: a
 * command class that gains the mark gets a line here.
 */
public class AutoCommandsImpl implements AutoCommands {

    @Override
    public List<GaiaCommand.Builder> getCommands() {
        List<GaiaCommand.Builder> commands = new ArrayList<>();
        commands.add(GaiaCommand.builderOf(GiftResCheckCommand.class).setConfig(new GaiaCommandConfig()));
        commands.add(GaiaCommand.builderOf(WebZipCheckCommand.class).setConfig(new GaiaCommandConfig()));
        return commands;
    }

    @Override
    public List<ArrayList<GaiaCommand.Builder>> getChains() {
        return Collections.emptyList();
    }
}
