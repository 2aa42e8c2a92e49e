package ru.pelraro.setup;

class SetUpAdCache extends SetUpNoOp {
}
