// Stand-in for the Cocos2d-x engine's Lua bridge (host engine, not served by any registry): there is no
// Lua engine here, so a call into a Lua function is kept in order as "<handler>:<value>", and a
// released function is called no more.
package org.cocos2dx.lib;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Java's way into the game's Lua functions, named by the handler ids Lua hands to Java. */
public class Cocos2dxLuaJavaBridge {

    private static final List<String> calls = new CopyOnWriteArrayList<>();
    private static final Set<Integer> released = ConcurrentHashMap.newKeySet();

    /** Calls the Lua function [luaFunctionId] with one string; 0 when it was called, -1 when it is released. */
    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        if (released.contains(luaFunctionId)) {
            return -1;
        }
        calls.add(luaFunctionId + ":" + value);
        return 0;
    }

    /** Lets the Lua function go; later calls to it do nothing. */
    public static int releaseLuaFunction(int luaFunctionId) {
        released.add(luaFunctionId);
        return 0;
    }

    /** The calls made so far, oldest first. */
    public static List<String> calls() {
        return calls;
    }
}
