package lime.taxi.key.lib.comm

/**
 * One word of an address search, matched by prefix against the full-text tables.
 */
class FindRec(val findpart: String)
