/*
 * An area record with non-null defaults, built empty, with only a type, or by copying an AreaInfo.
 */
package com.zennoren.apk.xcnet.widget.address

import com.zennoren.apk.xcnet.bean.AreaInfo

class AddressRecord {
	 var id = 0
	 var code = ""
	 var name = ""
	 var parent_code = ""
	 var type = 0
	constructor()
	constructor(type: Int) {
		this.type = type
	}
	
	constructor(info: AreaInfo) {
		id = info.id.toInt()
		// Null code or name become empty strings, so callers can check them with
		// TextUtils.isEmpty.
		code = info.code ?: ""
		name = info.name ?: ""
		parent_code = info.parent_code.toString()
		type = info.type.toInt()
	}
	
	override fun toString(): String {
		return "AddressRecord(id=$id, code='$code', name='$name', parent_code='$parent_code', type=$type)"
	}
}
