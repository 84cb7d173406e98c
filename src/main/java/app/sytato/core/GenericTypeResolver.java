/*
 * Finds the type argument a class supplies to a given generic interface, for use as a Gson target
 * type. Only the class's directly declared interfaces are examined. Null is returned when none of
 * them matches.
 */
package app.sytato.core;

import com.google.gson.internal.$Gson$Types;

import app.log.Logger;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class GenericTypeResolver {

    /**
     * 利用反射机制解析返回的真实 Type 以便解析返回的 json
     * 解析的这种方式我们应该对字节码比较了解涉及了
     * ParameterizedType
     * 泛型方面的知识
     *
     * @param subclass         指定类
     * @param targetInterface  指定接口
     * @param <RawType> 指定返回的 T --->如：Repo<T>
     * @return Type
     */
    public static <RawType> Type resolveTypeArgument(Class<RawType> subclass, Class targetInterface) {
        Logger.e("SytaToManager", "-------------------SytaToUtils.parameterizedType-------------------");
        Type resolvedType = null;
        try {
            Type[] types = subclass.getGenericInterfaces();

            if (types == null || types.length == 0) {
                Logger.e("SytaToManager", "---------该类没有实现接口");
                return null;
            }

            final int types_length = types.length;
            for (int i = 0; i < types_length; i++) {
                Type type = types[i];
                Logger.e("SytaToManager", "---------循环解析泛型 index=" + i + " type=" + type);
                //判断是否是参数化类型
                if (type instanceof ParameterizedType) {
                    Type rawType = ((ParameterizedType) type).getRawType();

                    //判断接口类型是否匹配
                    if (rawType == targetInterface) {
                        // The first matching interface wins; later ones are not examined.
                        resolvedType = type;
                        break;
                    }
                    Logger.e("SytaToManager", "---------不是指定类型,跳过");
                } else {
                    Logger.e("SytaToManager", "---------不是参数化类型,跳过");
                }
            }
            if (resolvedType == null) {
                Logger.e("SytaToManager", "---------解析失败");
                return null;
            }
            Logger.e("SytaToManager", "---------解析成功 type = " + resolvedType);

            // Example: for class A implements Callback<Repo<User>>, with Callback as the target,
            // this yields Repo<User> in Gson's canonical form, usable with Gson.fromJson. Only the
            // first type argument is taken.
            resolvedType = $Gson$Types.canonicalize(((ParameterizedType) resolvedType).getActualTypeArguments()[0]);

            return resolvedType;
        } catch (Exception exception) {
            Logger.logException("SytaToManager", "---------解析失败 Exception =" + exception);
        }
        return resolvedType;
    }
}
