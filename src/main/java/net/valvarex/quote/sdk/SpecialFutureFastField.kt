/*
 * A FastField returning a new list of exactly two future fields, in this fixed order.
 */
package net.valvarex.quote.sdk

class SpecialFutureFastField : FastField {
    override fun getFields(): List<Field> {
        return arrayListOf(
                Field.futureDiffEndCount,
                Field.futureHighLowWater
        )
    }
}
