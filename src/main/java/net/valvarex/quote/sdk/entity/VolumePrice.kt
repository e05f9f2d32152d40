package net.valvarex.quote.sdk.entity

/**
 * One level of an order book: price, volume and the broker id (HK books; 0 or -1 when none).
 */
class VolumePrice(var price: Double, var volume: Double, var broker: Int) {
    override fun toString(): String = "[$price, $volume, $broker]"
}
