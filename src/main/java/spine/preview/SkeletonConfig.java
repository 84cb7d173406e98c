/*
 * Reads config.json from a directory into parallel lists of entry names and animation names, and
 * builds per-entry file paths from them. load() resets first, so a missing file or an empty or
 * absent "param" array leaves getParamCount() at zero.
 */
package spine.preview;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * 骨骼动画预览配置文件解析
 */
public class SkeletonConfig {
    public int paramCount;
    public String basePath;
    public Array<String> names = new Array<String>();
    public Array<String> animations = new Array<String>();

    public SkeletonConfig() {
        reset();
    }

    private void reset() {
        paramCount = 0;
        basePath = "";
        names.clear();
        animations.clear();
    }

    public void load(String path) {
        reset();

        basePath = path;

        FileHandle configFile = Gdx.files.absolute(basePath + "/config.json");
        if(configFile == null || !configFile.exists()){
            return;
        }
        // 解析json
        JsonValue root = new JsonReader().parse(configFile);
        JsonValue param = root.get("param");
        if(param != null && param.size > 0 && param.type() == JsonValue.ValueType.array){
            paramCount = param.size;
            // Both lists are grown to the entry count up front so set(paramIndex, ...) can fill
            // them by position.
            names.setSize(paramCount);
            animations.setSize(paramCount);
            JsonValue current = root.getChild("param");
            int paramIndex = 0;
            // Walks the array's children through their next links; a "param" of two objects fills
            // indices 0 and 1, and a missing "name" or "animation" key stores the empty string.
            while(current != null && paramIndex < param.size){
                String name = current.getString("name", "");
                if(name != null){
                    names.set(paramIndex, name);
                }
                String animation = current.getString("animation", "");
                if(animation != null){
                    animations.set(paramIndex, animation);
                }
                current = current.next;
                paramIndex++;
            }
        }
    }

    public String skeletonPath(int index){
        // With basePath "/data/x" and name "hero" this yields "/data/x/hero.skel"; jsonPath and
        // atlasPath differ only in the extension.
        return basePath + "/" + names.get(index) + ".skel";
    }

    public String jsonPath(int index){
        return basePath + "/" + names.get(index) + ".json";
    }

    public String atlasPath(int index){
        return basePath + "/" + names.get(index) + ".atlas";
    }

    public String animationName(int index){
        return animations.get(index);
    }

    public int getParamCount() {
        return paramCount;
    }
}
