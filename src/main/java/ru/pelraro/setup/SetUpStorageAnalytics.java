/*
 * Executing this step changes no state beyond one debug log line.
 */
package ru.pelraro.setup;

class SetUpStorageAnalytics extends SetUpNoOp {
}
