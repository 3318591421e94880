/*
 * Merges the three interfaces d_2, a_2 and c_2 into one generic type.
 */
package app.function.types

import app.function.types.a_2
import app.function.types.c_2
import app.function.types.d_2

interface Composite<T> : d_2, a_2, c_2
