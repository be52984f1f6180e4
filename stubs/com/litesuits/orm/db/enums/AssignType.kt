// Stand-in for the ORM library com.litesuits.orm: how a primary key gets its value.
package com.litesuits.orm.db.enums

enum class AssignType { AUTO_INCREMENT }
