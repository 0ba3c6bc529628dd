// Stand-in for Guava's RegularImmutableList (its EMPTY list).
package collect

import com.google.common.collect.ImmutableList

object RegularList {
    val EMPTY: ImmutableList<Any> = ImmutableList.of()
}
