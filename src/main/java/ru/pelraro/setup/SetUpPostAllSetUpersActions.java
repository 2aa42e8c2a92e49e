package ru.pelraro.setup;

class SetUpPostAllSetUpersActions extends SetUpNoOp {
}
