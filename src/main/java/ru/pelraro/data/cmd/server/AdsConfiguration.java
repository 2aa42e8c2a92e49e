package ru.pelraro.data.cmd.server;

public class AdsConfiguration {
}
