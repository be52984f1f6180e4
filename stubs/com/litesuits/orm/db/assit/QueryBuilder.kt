// Stand-in for the ORM library com.litesuits.orm: a query on one class's table, with a where clause whose values are parameters.
package com.litesuits.orm.db.assit

class QueryBuilder<T>(val clazz: Class<T>) {
    var whereClause: String? = null
        private set
    var whereArgs: Array<String> = emptyArray()
        private set

    fun where(where: String, vararg args: Any?): QueryBuilder<T> {
        whereClause = where
        whereArgs = args.map { if (it is Boolean) (if (it) "1" else "0") else it.toString() }.toTypedArray()
        return this
    }
}
