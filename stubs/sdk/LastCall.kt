// Not an SDK type: the ad-SDK stand-ins note here the arguments of their last call.
package sdk

object LastCall {
    var args: List<Any?> = emptyList()

    fun record(vararg args: Any?) {
        this.args = args.toList()
    }
}
