/*
 * Converts CommandSpec's column values for Room to and from storable forms. States map to fixed
 * integers through two switches that must stay mirror images, since the DAO queries compare on
 * these numbers; the two strategy enums and CommandType are stored by constant name, the
 * execution, timing and constraint objects as Gson JSON, and a CommandOutput as a JSON object
 * naming its runtime class beside its data. Every converter passes null through as null except the
 * state pair, where a null state throws NullPointerException at the switch, and outputFromString,
 * which reads null as EMPTY.
 */
package app.command.dao;

import android.text.TextUtils;

import androidx.room.TypeConverter;

import com.galtavel.commandmanager.CommandInfo;
import com.galtavel.commandmanager.CommandType;
import com.galtavel.commandmanager.config.GaiaPriorityStrategy;
import com.galtavel.commandmanager.config.GaiaRepetitionStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import data.CommandOutput;
import gaia.commandmanager.strategy.Constraints;
import gaia.commandmanager.strategy.ExecutionStrategy;
import gaia.commandmanager.strategy.TimingStrategy;

/**
 * Column values of CommandSpec. Enums are stored by name, strategies as JSON, states as the
 * integers the DAO queries compare against (2 SUCCEEDED, 3 FAILED, 5 CANCELLED are finished), and
 * a command output as JSON together with its class name; EMPTY is stored as an empty string.
 */
public class CommandConverters {

    /**
     * One Gson instance shared by all converters; Gson instances can be used from several threads
     * at once.
     */
    public static final Gson GSON = new Gson();
    /**
     * Keys of the wrapper object that outputToString writes and outputFromString reads; renaming
     * either makes rows already stored fail to read.
     */
    public static final String KEY_CLASS = "class";
    public static final String KEY_DATA = "data";

    @TypeConverter
    public static int stateToInt(CommandInfo.State state) {
        // These numbers are part of the stored data: changing one reinterprets existing rows, so a
        // new state needs a new number, mirrored in intToState.
        switch (state) {
            case ENQUEUED:
                return 0;
            case RUNNING:
                return 1;
            case SUCCEEDED:
                return 2;
            case FAILED:
                return 3;
            case BLOCKED:
                return 4;
            case CANCELLED:
                return 5;
            case COMING_WORK:
                return 6;
            case IN_WORK:
                return 7;
            default:
                throw new IllegalArgumentException("Could not convert " + state + " to int");
        }
    }

    @TypeConverter
    public static CommandInfo.State intToState(int value) {
        switch (value) {
            case 0:
                return CommandInfo.State.ENQUEUED;
            case 1:
                return CommandInfo.State.RUNNING;
            case 2:
                return CommandInfo.State.SUCCEEDED;
            case 3:
                return CommandInfo.State.FAILED;
            case 4:
                return CommandInfo.State.BLOCKED;
            case 5:
                return CommandInfo.State.CANCELLED;
            case 6:
                return CommandInfo.State.COMING_WORK;
            case 7:
                return CommandInfo.State.IN_WORK;
            default:
                // A stored number outside 0..7 fails the whole row read with
                // IllegalArgumentException rather than falling back to a default state.
                throw new IllegalArgumentException("Could not convert " + value + " to State");
        }
    }

    @TypeConverter
    public static String priorityToString(GaiaPriorityStrategy value) {
        return value == null ? null : value.name();
    }

    @TypeConverter
    public static GaiaPriorityStrategy priorityFromString(String value) {
        // valueOf throws IllegalArgumentException for a stored name that no longer matches a
        // constant, so renaming a constant breaks reading older rows; the same holds for the other
        // two enums.
        return value == null ? null : GaiaPriorityStrategy.valueOf(value);
    }

    @TypeConverter
    public static String repetitionToString(GaiaRepetitionStrategy value) {
        return value == null ? null : value.name();
    }

    @TypeConverter
    public static GaiaRepetitionStrategy repetitionFromString(String value) {
        return value == null ? null : GaiaRepetitionStrategy.valueOf(value);
    }

    @TypeConverter
    public static String commandTypeToString(CommandType value) {
        return value == null ? null : value.name();
    }

    @TypeConverter
    public static CommandType commandTypeFromString(String value) {
        return value == null ? null : CommandType.valueOf(value);
    }

    @TypeConverter
    public static String executionToString(ExecutionStrategy value) {
        return value == null ? null : GSON.toJson(value);
    }

    @TypeConverter
    public static ExecutionStrategy executionFromString(String value) {
        return value == null ? null : GSON.fromJson(value, ExecutionStrategy.class);
    }

    @TypeConverter
    public static String timingToString(TimingStrategy value) {
        return value == null ? null : GSON.toJson(value);
    }

    @TypeConverter
    public static TimingStrategy timingFromString(String value) {
        return value == null ? null : GSON.fromJson(value, TimingStrategy.class);
    }

    @TypeConverter
    public static String constraintsToString(Constraints value) {
        return value == null ? null : GSON.toJson(value);
    }

    @TypeConverter
    public static Constraints constraintsFromString(String value) {
        return value == null ? null : GSON.fromJson(value, Constraints.class);
    }

    @TypeConverter
    public static String outputToString(CommandOutput output) {
        if (output == null) {
            return null;
        }
        // An identity check: only the shared EMPTY instance is written as an empty string, and any
        // other instance, even of the same class, goes through the JSON path.
        if (output == CommandOutput.EMPTY) {
            return "";
        }
        JsonObject json = new JsonObject();
        // Storing the runtime class name lets the read side rebuild the concrete subclass; an
        // output of class a.B with one field n=1 becomes {"class":"a.B","data":{"n":1}}.
        json.addProperty(KEY_CLASS, output.getClass().getName());
        json.add(KEY_DATA, GSON.toJsonTree(output));
        return json.toString();
    }

    /**
     * An empty string, or a class that is no longer there, reads back as EMPTY.
     */
    @TypeConverter
    public static CommandOutput outputFromString(String value) {
        // Covers both the empty string written for EMPTY and a null column.
        if (TextUtils.isEmpty(value)) {
            return CommandOutput.EMPTY;
        }
        JsonObject json = JsonParser.parseString(value).getAsJsonObject();
        try {
            // Only a missing class falls back to EMPTY; malformed JSON, a missing "class" key, a
            // class that is not a CommandOutput or data Gson cannot parse still throw.
            Class<?> clazz = Class.forName(json.get(KEY_CLASS).getAsString());
            return (CommandOutput) GSON.fromJson(json.get(KEY_DATA), clazz);
        } catch (ClassNotFoundException e) {
            // Renaming or moving a CommandOutput class therefore silently turns its stored outputs
            // into EMPTY.
            return CommandOutput.EMPTY;
        }
    }
}
