package lime.taxi.key.lib.comm.payment

/**
 * How an order is paid: cash, bound card or contract. Each kind tells equality by its own fields.
 */
abstract class PaymentType
