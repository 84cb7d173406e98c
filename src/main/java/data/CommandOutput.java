package data;

import java.util.HashMap;
import java.util.Map;

/**
 * Input and output of a command. A subclass carries the command's own fields; the class name it
 * was stored under is the key by which a dependent command finds it among its merged inputs.
 * EMPTY stands for "no data" and is compared by identity.
 */
public class CommandOutput {

    public static final CommandOutput EMPTY = new CommandOutput();

    public String inputAndOutPutClass;

    /**
     * Outputs of prerequisite commands merged in before a run; not stored with the spec.
     */
    public transient Map<String, CommandOutput> merged = new HashMap<>();

    public void setInputAndOutPutClass(String inputAndOutPutClass) {
        this.inputAndOutPutClass = inputAndOutPutClass;
    }

    public String getInputAndOutPutClass() {
        return inputAndOutPutClass;
    }

    public void put(String key, CommandOutput output) {
        if (merged == null) {
            merged = new HashMap<>();
        }
        merged.put(key, output);
    }

    public <O extends CommandOutput> O get(String key) {
        return merged == null ? null : (O) merged.get(key);
    }
}
