/*
 * Shared do-nothing callback for slots that need a () -> Unit value.
 */
package app.data

class UnitAction private constructor() : () -> Unit {
    override fun invoke() {}

    companion object {
        val instance = UnitAction()
    }
}
