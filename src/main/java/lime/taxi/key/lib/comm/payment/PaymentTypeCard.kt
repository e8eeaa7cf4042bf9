/*
 * Card payment choice. Equality compares the bonus flag, the coupon id and only the card's
 * bindingId, so choices on one binding match whatever else the card holds, and two choices without
 * a card also match.
 */
package lime.taxi.key.lib.comm.payment

import lime.taxi.taxiclient.webAPIv2.CardBindInfo

class PaymentTypeCard constructor(
        val withBouns: Boolean = false,
        val couponId: Long? = null,
        val cardBindInfo: CardBindInfo? = null
) :
        PaymentType() {

    override fun equals(other: Any?): Boolean {
        return other is PaymentTypeCard
                && this.withBouns == other.withBouns
                && this.couponId == other.couponId
                && ((cardBindInfo?.bindingId.equals(other.cardBindInfo?.bindingId))
                || (cardBindInfo == null && other.cardBindInfo == null))
    }
}
