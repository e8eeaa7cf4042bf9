/*
 * Serializable payload of a send flag and an agreement version; Jackson skips unknown JSON fields.
 */
package lime.taxi.key.lib.comm

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
data class ClientAgreeLicense constructor(
        val sendingToServ: Boolean,
        val agreementVer: Int
): Serializable
