/*
 * Room entity for one remembered address, keyed by idx together with configId so an address is
 * stored once per config; configId defaults to the session's current district idx.
 */
package lime.taxi.key.lib.dao.addressbase

import android.arch.persistence.room.Entity

import lime.taxi.key.lib.service.SessionController

@Entity(primaryKeys = arrayOf("idx", "configId"))
data class AddressHistory
        constructor(
                var idx: String = "",
                var description: String? = "",
                var isFavorited: Boolean = false,
                var json: String = "",
                var createtime: String = "",
                var configId: Int = SessionController.getInstance().settings.currentConfig.districtInfo.idx
        )
