/*
 * Start step that registers nothing; executing it only writes SetUpNoOp's debug log.
 */
package ru.pelraro.setup;

class SetUpSSL extends SetUpNoOp {
}
