// Stand-in for the Cocos2d-x engine's script bridge (host engine, not served by any registry): there is no
// script engine here, so the scripts the app hands to the game are kept in order, as the game would
// receive them.
package org.cocos2dx.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Java's way into the game's script. */
public class Cocos2dxJavascriptJavaBridge {

    private static final List<String> evaluated = new CopyOnWriteArrayList<>();

    /** Hands one script to the game (on the engine's thread). */
    public static int evalString(String script) {
        evaluated.add(script);
        return 0;
    }

    /** The scripts handed to the game so far, oldest first. */
    public static List<String> evaluated() {
        return evaluated;
    }
}
