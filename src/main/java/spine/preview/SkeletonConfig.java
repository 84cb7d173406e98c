package spine.preview;

import com.badlogic.gdx.utils.JsonValue;

import i.d.a.g_2;
import i.d.a.y.e0;

/**
 * 骨骼动画预览配置文件解析
 */
public class SkeletonConfig {
    public int paramCount;
    public String basePath;
    public i.d.a.y.b<String> names = new i.d.a.y.b<String>();
    public i.d.a.y.b<String> animations = new i.d.a.y.b<String>();

    public SkeletonConfig() {
        reset();
    }

    private void reset() {
        paramCount = 0;
        basePath = "";
        names.clear();
        animations.clear();
    }

    /**
     * Clears earlier results first, so a missing config.json leaves paramCount at 0 and callers
     * see an empty list.
     */
    public void load(String path) {
        reset();

        basePath = path;

        i.d.a.s.a_2 configFile = g_2.d.b(basePath + "/config.json");
        if(configFile == null){
            return;
        }
        // 解析json
        JsonValue root = new e0().a(configFile);
        JsonValue param = root.get("param");
        if(param != null && param.j > 0 && param.o0() == JsonValue.ValueType.array){
            paramCount = param.j;
            names.e(paramCount);
            animations.e(paramCount);
            JsonValue current = root.e("param");
            int paramIndex = 0;
            // Stops at the end of the entry chain or after paramCount entries, whichever comes
            // first; a missing key stores "".
            while(current != null && paramIndex < param.j){
                String name = current.a("name", "");
                if(name != null){
                    names.set(paramIndex, name);
                }
                String animation = current.a("animation", "");
                if(animation != null){
                    animations.set(paramIndex, animation);
                }
                current = current.h;
                paramIndex++;
            }
        }
    }

    /**
     * Example: after load("anim/gift") with names[0] = "star", this returns "anim/gift/star.skel".
     */
    public String skeletonPath(int index){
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
