/*
 * Changes how NvwaURLBuilder turns an entity's reflected fields into request parameters. Each
 * non-null field value is stored under the field's name, but a Map value is spread so that its
 * entries land under their own keys. An IllegalAccessException ends the loop early and is printed.
 */
package com.melvabex.gscommoncomponent.share

import android.util.Log
import com.quavatro.ingkee.network.http.param.IParamEntity
import com.obronix.common.network.api.NvwaURLBuilder
import java.lang.reflect.Field

class ShareURLBuilder : NvwaURLBuilder(){
    override fun parseParams(fields: Map<String, Field>?, entity: IParamEntity?, paramsMap: MutableMap<String?, Any?>) {
        // With no fields, paramsMap is left as it was and the final log line is skipped.
        if (fields == null) return
        try {
            fields.entries.forEach {
                val value = it.value[entity]
                value?.apply {
                    if (this is Map<*, *>) {
                        for (entry in this.entries) {
                            @Suppress("UNCHECKED_CAST")
                            paramsMap.put(entry.key as String, entry.value)
                            Log.d("IKNetwork", "parse: entityMap.put" + it.key + "/value:" + this)
                        }
                    } else {
                        paramsMap.put(it.key, this)
                        Log.d("IKNetwork", "parse: entityMap.put" + it.key + "/value:" + this)
                    }
                }
            }
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

        Log.d("IKNetwork", "parse: paramsMap.toString" + paramsMap.toString())
    }

}
