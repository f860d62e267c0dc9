// Stand-in for MMKV (com.tencent.mmkv, key-value store; its native library can't load here): each
// store is a properties file named by its id in the folder given to initialize(), written on every change.
package com.tencent.mmkv

import java.io.File
import java.util.Properties

class MMKV private constructor(private val file: File) {
    private val values = Properties().apply { if (file.isFile) file.inputStream().use { load(it) } }

    companion object {
        private var root: File? = null
        private val stores = HashMap<String, MMKV>()

        @JvmStatic
        fun initialize(rootDir: String): String = synchronized(stores) {
            root = File(rootDir).apply { mkdirs() }
            stores.clear()
            rootDir
        }

        @JvmStatic
        fun mmkvWithID(mmapID: String): MMKV = synchronized(stores) {
            val dir = checkNotNull(root) { "MMKV.initialize() must be called first" }
            stores.getOrPut(mmapID) { MMKV(File(dir, mmapID)) }
        }
    }

    fun encode(key: String, value: String?): Boolean = put(key, value)

    fun encode(key: String, value: Boolean): Boolean = put(key, value.toString())

    fun decodeString(key: String): String? = synchronized(values) { values.getProperty(key) }

    fun decodeBool(key: String, defaultValue: Boolean): Boolean = decodeString(key)?.toBoolean() ?: defaultValue

    private fun put(key: String, value: String?): Boolean = synchronized(values) {
        if (value == null) values.remove(key) else values.setProperty(key, value)
        file.outputStream().use { values.store(it, null) }
        true
    }
}
