// Stand-in for the ORM library com.litesuits.orm: stores objects on Android's SQLite, one table per
// @Table class, a column per instance field, the @PrimaryKey field as the row id.
package com.litesuits.orm

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.litesuits.orm.db.annotation.PrimaryKey
import com.litesuits.orm.db.annotation.Table
import com.litesuits.orm.db.assit.QueryBuilder
import java.lang.reflect.Field
import java.lang.reflect.Modifier

class LiteOrm private constructor(context: Context, name: String) {
    private val db: SQLiteDatabase = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null)
    private val created = HashSet<Class<*>>()

    /**
     * This always inserts a new row with a new key, because the key column is dropped. The
     * library's save replaces the row of an object that already has a key.
     */
    fun save(entity: Any): Long {
        val key = key(entity.javaClass)
        val values = values(entity)
        if (key != null && key.getAnnotation(PrimaryKey::class.java) != null) values.remove(key.name)
        val id = db.insert(table(entity.javaClass), null, values)
        if (key != null && id >= 0) {
            if (key.type == Long::class.javaPrimitiveType) key.setLong(entity, id) else key.setInt(entity, id.toInt())
        }
        return id
    }

    fun update(entity: Any): Int {
        val key = key(entity.javaClass) ?: return 0
        return db.update(table(entity.javaClass), values(entity), "${key.name} = ?", arrayOf(key.get(entity).toString()))
    }

    fun delete(entity: Any): Int {
        val key = key(entity.javaClass) ?: return 0
        return db.delete(table(entity.javaClass), "${key.name} = ?", arrayOf(key.get(entity).toString()))
    }

    fun <T> query(builder: QueryBuilder<T>): ArrayList<T> {
        val list = ArrayList<T>()
        db.query(table(builder.clazz), null, builder.whereClause, builder.whereArgs, null, null, null).use { c ->
            while (c.moveToNext()) list.add(read(builder.clazz, c))
        }
        return list
    }

    fun queryCount(builder: QueryBuilder<*>): Long {
        db.query(table(builder.clazz), arrayOf("count(*)"), builder.whereClause, builder.whereArgs, null, null, null).use { c ->
            return if (c.moveToFirst()) c.getLong(0) else 0
        }
    }

    /**
     * Boxed types such as Integer, which the library stores, get no column here, so fields of
     * those types are neither saved nor read.
     */
    private fun fields(clazz: Class<*>): List<Field> = clazz.declaredFields
            .filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) && sqlType(it.type) != null }
            .onEach { it.isAccessible = true }

    private fun key(clazz: Class<*>): Field? = fields(clazz).firstOrNull { it.getAnnotation(PrimaryKey::class.java) != null }

    private fun sqlType(type: Class<*>): String? = when (type) {
        String::class.java -> "TEXT"
        Int::class.javaPrimitiveType, Long::class.javaPrimitiveType, Boolean::class.javaPrimitiveType -> "INTEGER"
        Double::class.javaPrimitiveType, Float::class.javaPrimitiveType -> "REAL"
        else -> null
    }

    private fun table(clazz: Class<*>): String {
        val name = clazz.getAnnotation(Table::class.java)?.value ?: clazz.simpleName
        if (created.add(clazz)) {
            val columns = fields(clazz).joinToString(", ") {
                if (it.getAnnotation(PrimaryKey::class.java) != null) "${it.name} INTEGER PRIMARY KEY AUTOINCREMENT" else "${it.name} ${sqlType(it.type)}"
            }
            // An existing table keeps its old columns here, where the library adds columns for
            // fields a class has gained.
            db.execSQL("CREATE TABLE IF NOT EXISTS $name ($columns)")
        }
        return name
    }

    private fun values(entity: Any): ContentValues {
        val values = ContentValues()
        for (f in fields(entity.javaClass)) {
            when (val v = f.get(entity)) {
                null -> values.putNull(f.name)
                is Boolean -> values.put(f.name, if (v) 1 else 0)
                is Int -> values.put(f.name, v)
                is Long -> values.put(f.name, v)
                is Double -> values.put(f.name, v)
                is Float -> values.put(f.name, v)
                else -> values.put(f.name, v.toString())
            }
        }
        return values
    }

    private fun <T> read(clazz: Class<T>, c: Cursor): T {
        val entity = clazz.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        for (f in fields(clazz)) {
            val i = c.getColumnIndex(f.name)
            if (i < 0) continue
            when (f.type) {
                String::class.java -> f.set(entity, c.getString(i))
                Int::class.javaPrimitiveType -> f.setInt(entity, c.getInt(i))
                Long::class.javaPrimitiveType -> f.setLong(entity, c.getLong(i))
                Boolean::class.javaPrimitiveType -> f.setBoolean(entity, c.getInt(i) != 0)
                Double::class.javaPrimitiveType -> f.setDouble(entity, c.getDouble(i))
                Float::class.javaPrimitiveType -> f.setFloat(entity, c.getFloat(i))
            }
        }
        return entity
    }

    companion object {
        private val instances = HashMap<String, LiteOrm>()

        @JvmStatic @Synchronized
        fun newSingleInstance(context: Context, name: String): LiteOrm = instances.getOrPut(name) { LiteOrm(context, name) }
    }
}
