package ru.pelraro.setup;

class SetUpAds extends SetUpNoOp {
}
