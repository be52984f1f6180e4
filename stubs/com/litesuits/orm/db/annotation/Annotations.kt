// Stand-in for the ORM library com.litesuits.orm: the annotations that map a class to a table.
package com.litesuits.orm.db.annotation

import com.litesuits.orm.db.enums.AssignType

/** The table a class is stored in. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Table(val value: String)

/** The key column; AUTO_INCREMENT lets SQLite assign it on save. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class PrimaryKey(val value: AssignType)
