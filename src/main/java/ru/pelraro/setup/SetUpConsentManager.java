package ru.pelraro.setup;

class SetUpConsentManager extends SetUpNoOp {
}
