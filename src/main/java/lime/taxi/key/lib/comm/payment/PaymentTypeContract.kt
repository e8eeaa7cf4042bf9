package lime.taxi.key.lib.comm.payment

/**
 * Contract payment carries no fields of its own.
 */
class PaymentTypeContract : PaymentType() {

    override fun equals(other: Any?): Boolean {
        // Contract payment has no fields, so any two are equal.
        return other is PaymentTypeContract
    }
}
