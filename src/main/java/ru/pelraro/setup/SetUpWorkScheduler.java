package ru.pelraro.setup;

class SetUpWorkScheduler extends SetUpNoOp {
}
