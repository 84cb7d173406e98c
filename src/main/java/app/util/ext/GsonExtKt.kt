package app.util.ext

import com.google.gson.Gson

// 使用范例  gson.fromJson<Bean>(json)
inline fun <reified T> Gson.fromJson(json: String): T = this.fromJson(json, T::class.java)
