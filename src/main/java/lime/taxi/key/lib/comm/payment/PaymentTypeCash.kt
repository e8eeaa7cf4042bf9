/*
 * Cash payment choice; two are equal when their bonus flags and coupon ids match.
 */
package lime.taxi.key.lib.comm.payment

class PaymentTypeCash(
        val withBouns: Boolean,
        val couponId:  Long?
) : PaymentType() {

    override fun equals(other: Any?): Boolean {
        return other is PaymentTypeCash
                && this.withBouns == other.withBouns
                && this.couponId == other.couponId
    }
}
