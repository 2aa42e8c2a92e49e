/*
 * A start step with an empty effect: only the inherited log runs.
 */
package ru.pelraro.setup;

class SetUpBetaStateKeeper extends SetUpNoOp {
}
