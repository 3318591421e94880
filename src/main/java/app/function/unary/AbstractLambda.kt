package app.function.unary

import java.io.Serializable
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

/**
 * The arity passed in is reported through FunctionBase, and toString renders like a Kotlin lambda.
 */
abstract class AbstractLambda<R>(override val arity: Int) : UnaryFunction<R>, FunctionBase<R>, Serializable {

    override fun toString(): String {
        return Reflection.renderLambdaToString(this)
    }

}
