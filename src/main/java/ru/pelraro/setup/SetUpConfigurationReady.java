package ru.pelraro.setup;

class SetUpConfigurationReady extends SetUpNoOp {
}
