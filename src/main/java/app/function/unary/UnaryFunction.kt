package app.function.unary

// 函数对象的公共基接口
interface UnaryFunction<R> : Function<R>
