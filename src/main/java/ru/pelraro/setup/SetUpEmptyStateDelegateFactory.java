/*
 * Adds no service to the locator; its inherited execute just logs its name.
 */
package ru.pelraro.setup;

class SetUpEmptyStateDelegateFactory extends SetUpNoOp {
}
